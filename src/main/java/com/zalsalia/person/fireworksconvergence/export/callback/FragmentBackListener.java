/*
 * Single no-argument callback, onBack, for a back action to be handled.
 */
package com.zalsalia.person.fireworksconvergence.export.callback;

public interface FragmentBackListener {

    void onBack();
}
