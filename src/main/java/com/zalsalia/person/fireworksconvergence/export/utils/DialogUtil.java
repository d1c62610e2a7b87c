package com.zalsalia.person.fireworksconvergence.export.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    /**
     * Builds a title-less dialog holding the view, centred on screen. The caller wires the buttons
     * and calls show().
     */
    public static Dialog showDialogAtCenter(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
}
