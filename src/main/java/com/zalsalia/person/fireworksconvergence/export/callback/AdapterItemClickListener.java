/*
 * Callback run when an adapter item is tapped, receiving an int position.
 */
package com.zalsalia.person.fireworksconvergence.export.callback;

public interface AdapterItemClickListener {
    void onclick(int position);
}
