/*
 * Lets fragment subclasses look up views in their inflated layout without going through getView()
 * themselves.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 使用findViewById直接查找控件
 *
 */

public class BaseFragment extends Fragment {

    public final <T extends View> T findViewById(@IdRes int id) {
        return getView().findViewById(id);
    }
}
