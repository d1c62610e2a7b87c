/*
 * Gives each dialog a show(manager) that uses the concrete class's simple name as the fragment
 * tag.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {
    public void show(FragmentManager manager) {
        super.show(manager, this.getClass().getSimpleName());
    }
}
