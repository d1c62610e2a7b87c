package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for com.arjinmc:recyclerviewdecoration, which no registry here serves. A small
 * replacement with only what the app uses: grid lines of one colour and thickness, the outer
 * edges each optional. Every cell is offset by the thickness and the offsets are painted.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int thickness;
    private boolean gridTopVisible, gridBottomVisible, gridLeftVisible, gridRightVisible;
    private Paint paint = new Paint();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        boolean lastRow = position / spanCount == (state.getItemCount() - 1) / spanCount;
        // Spreads the lines evenly so every cell keeps the same width.
        outRect.left = column == 0 && !gridLeftVisible ? 0 : thickness - column * thickness / spanCount;
        outRect.right = column == spanCount - 1 && !gridRightVisible ? 0 : (column + 1) * thickness / spanCount;
        outRect.top = position < spanCount && gridTopVisible ? thickness : 0;
        outRect.bottom = !lastRow || gridBottomVisible ? thickness : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);
            int right = layoutManager.getDecoratedRight(child);
            int bottom = layoutManager.getDecoratedBottom(child);
            c.drawRect(left, top, right, child.getTop(), paint);
            c.drawRect(left, child.getBottom(), right, bottom, paint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration();

        public Builder(Context context) {
        }

        public Builder color(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        public Builder thickness(int thickness) {
            decoration.thickness = thickness;
            return this;
        }

        public Builder gridTopVisible(boolean visible) {
            decoration.gridTopVisible = visible;
            return this;
        }

        public Builder gridBottomVisible(boolean visible) {
            decoration.gridBottomVisible = visible;
            return this;
        }

        public Builder gridLeftVisible(boolean visible) {
            decoration.gridLeftVisible = visible;
            return this;
        }

        public Builder gridRightVisible(boolean visible) {
            decoration.gridRightVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return decoration;
        }
    }
}
