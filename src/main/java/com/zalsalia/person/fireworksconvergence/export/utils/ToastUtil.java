package com.zalsalia.person.fireworksconvergence.export.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalsalia.person.fireworksconvergence.export.MyApplication;

/**
 * Callable from any thread: the toast is always posted to the main thread.
 */
public class ToastUtil {
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
