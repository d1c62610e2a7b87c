/*
 * A progress bar drawn by hand. Each setter stores its value and calls invalidate, and onDraw
 * paints the full track and then a filled bar whose width is proportional to currentValue over
 * maxValue.
 */
package com.zalsalia.person.fireworksconvergence.export.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条: a grey track with the part currentValue / maxValue filled from the left.
 */
public class DownLoadProgressbar extends View {
    /**
     * The default of 1 lets currentValue be given directly as a fraction from 0 to 1.
     */
    private float maxValue = 1f;
    private float currentValue;
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownLoadProgressbar(Context context) {
        this(context, null);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both paints are coloured once here, so onDraw allocates nothing.
     */
    public DownLoadProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        // For example, width 400, maxValue 200 and currentValue 50 fill 100 pixels from the left
        // edge.
        canvas.drawRect(0, 0, getWidth() * currentValue / maxValue, getHeight(), progressPaint);
    }
}
