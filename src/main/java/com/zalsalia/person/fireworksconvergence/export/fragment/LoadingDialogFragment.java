package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * There is one shared instance for every caller, and the static isShow tracks whether it has
     * been shown. A dialog that the system restores after a configuration change takes its place.
     */
    private static LoadingDialogFragment mFragment = new LoadingDialogFragment();
    public static TextView tv_hint;
    public static String showText;
    public static boolean cancel = true;
    public static boolean isShow = false;

    public static LoadingDialogFragment getInstance() {
        return mFragment;
    }

    public static void staticShow(FragmentManager manager) {
        staticShow(manager, true);
    }

    public static void staticShow(FragmentManager manager, String hint) {
        staticShow(manager, true, hint);
    }

    public static void staticShow(FragmentManager manager, boolean cancel) {

        // A call while already shown is ignored, so the cancel value from the first call stays in
        // effect.
        if (!isShow) {
            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);
            mFragment.show(manager);
            isShow = true;
        }
    }

    public static void staticShow(FragmentManager manager, boolean cancel, String hint) {

        // The hint is stored even when the dialog is already shown. It is applied only in
        // onViewCreated, so a dialog already on screen keeps its old text.
        showText = hint;

        if (!isShow) {

            LoadingDialogFragment.cancel = cancel;
            mFragment.setCancelable(cancel);
            mFragment.show(manager);
            isShow = true;
        }
    }

    public static void staticDismiss() {

        // isShow is cleared here, and in onCancel when the user cancels the dialog.
        if (isShow){

            mFragment.dismiss();
            isShow = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores (after a configuration change) is the one on screen:
        // staticDismiss must close it, and staticShow must not add another.
        if (savedInstanceState != null) {
            mFragment = this;
            isShow = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A dialog cancelled with the back key is gone, so the next staticShow shows it again.
        isShow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field must not keep the gone view, and with it its activity.
        tv_hint = null;
    }

    /**
     * 设置窗体
     */
    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, which is why the styling is done here.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_hint = view.findViewById(R.id.tv_hint);

        // A null or empty showText leaves the hint from the layout.
        if(!TextUtils.isEmpty(showText)){

            tv_hint.setText(showText);
        }
    }

    /**
     * Call this only while the dialog exists, because getDialog() is null otherwise.
     */
    public void setonKeyDownListener(DialogInterface.OnKeyListener onKeyDownListener) {
        getDialog().setOnKeyListener(onKeyDownListener);
    }



}
