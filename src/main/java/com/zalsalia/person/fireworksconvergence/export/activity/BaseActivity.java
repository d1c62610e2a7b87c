/*
 * Base screen for the app's activities. After the subclass has built its layout, it takes over a
 * toolbar with id toolbar, shows the title in that toolbar's own title TextView, and sends
 * navigation clicks to handBack. It also offers two dialogs built from the same tip layout, which
 * report button clicks through DialogActionListener. Subclasses must set customTitle or hideBack
 * before onPostCreate runs for them to take effect.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.utils.DialogUtil;

public class BaseActivity extends AppCompatActivity {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * When null or empty, the activity's own title is shown instead.
     */
    protected String customTitle;
    /**
     * True hides the whole toolbar, not only the back arrow.
     */
    protected boolean hideBack=false;
    protected TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up here rather than in onCreate because by now the subclass has called
        // setContentView; layouts without this id get no title handling.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar!=null){
            tvTitle = toolbar.findViewById(R.id.title);
            if(TextUtils.isEmpty(customTitle)){
                tvTitle.setText(getTitle());
            }else{
                tvTitle.setText(customTitle);
            }
            // Clears the built-in title so the text appears only once, in tvTitle.
            toolbar.setTitle("");
            if(hideBack){
                toolbar.setVisibility(View.GONE);
            }
        }
        // Called even when the toolbar is null; the null check on the action bar covers that case.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // MainActivity gets the home icon and no up arrow; every other subclass gets the up
            // arrow.
            if (this instanceof MainActivity){
                ab.setDisplayHomeAsUpEnabled(false);
                ab.setDisplayShowHomeEnabled(true);
            }
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handBack();
                }
            });
        }
    }

    /**
     * Overridable target of the toolbar arrow; the base version only closes the screen.
     */
    protected void handBack(){
        finish();
    }

    /**
     * 标准Dialog 提供确认和取消操作
     * @param title
     * @param positive
     * @param negative
     * @param dialogActionListener
     */
    public void showChoiceDiaog(String title,String positive,String negative,DialogActionListener dialogActionListener){
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_tip, null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this, view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(positive);
        Button tvNegative = view.findViewById(R.id.bt_negative);
        // The negative button and split line are made visible only here, so the one-button dialog
        // leaves them as the layout defines them.
        tvNegative.setVisibility(View.VISIBLE);
        tvNegative.setText(negative);
        view.findViewById(R.id.view_splitline).setVisibility(View.VISIBLE);
        // Each button dismisses the dialog first, then calls the listener.
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerPositive();
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerNegative();
            }
        });
        dialog.show();
    }

    /**
     * 显示dialog，底部只有确认按钮
     * @param title
     * @param positive
     * @param dialogActionListener
     */
    public void showPositiveDiaog(String title,String positive,DialogActionListener dialogActionListener){
        // Only the positive button gets a listener, so handlerNegative is never called from this
        // dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_tip, null);
        final Dialog dialog = DialogUtil.showDialogAtCenter(this, view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        Button tvPositive = view.findViewById(R.id.bt_positive);
        tvPositive.setText(positive);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogActionListener.handlerPositive();
            }
        });
        dialog.show();
    }

    /**
     * Callers must implement both methods, even for the one-button dialog.
     */
    public interface DialogActionListener{
        void handlerPositive();
        void handlerNegative();
    }
}
