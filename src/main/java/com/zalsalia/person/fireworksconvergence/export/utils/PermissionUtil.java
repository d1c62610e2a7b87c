/*
 * Requests both storage permissions and reports the outcome through a callback. If every
 * permission is already granted, accept is called at once and no fragment is used. Otherwise a
 * headless fragment is added synchronously. Its onCreate issues the request, and its result
 * handler removes the fragment before calling accept or denied.
 */
package com.zalsalia.person.fireworksconvergence.export.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permissions. The answer goes to the callback through a headless fragment,
 * so the activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionCallback {
        void accept();

        void denied();
    }

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback) {
        for (String permission : PERMISSIONS) {
            // One missing permission is enough to request both, and the loop returns right after
            // adding the fragment.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.callback = callback;
                // commitNow attaches the fragment before this method returns, so its onCreate
                // starts the request straight away.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
                return;
            }
        }
        callback.accept();
    }

    public static class PermissionFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(PERMISSIONS, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The result can arrive after the activity has saved its state, which a plain commit
            // would reject.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result means the request was cancelled.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                // A single denial turns the result false. For example, [GRANTED, DENIED] leads to
                // denied.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.accept();
            } else {
                callback.denied();
            }
        }
    }
}
