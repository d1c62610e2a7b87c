/*
 * Base for the list adapters below. Subclasses build their holders on the nested ViewHolder, which
 * sends a click on the whole row to the adapter's shared listener and offers a typed view lookup.
 * The empty-state helpers register an observer that shows or hides a given view as the item count
 * changes.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener mItemClickListener;
    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Non-static inner class, so each holder reads mItemClickListener at click time; a listener
     * set after the holders exist is still used.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update
                        // is pending, so listeners should check for it.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                };
            });
        }

        protected final <T extends View> T findViewById(@IdRes int id) {
            // View.NO_ID yields null. A wrong target type fails with ClassCastException where the
            // result is assigned.
            return id == View.NO_ID ? null : itemView.findViewById(id);
        }
    }

    public void setEmptyView(final View v) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                v.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        // Only onChanged is overridden, so visibility is recomputed after notifyDataSetChanged but
        // not after item-range notifications. Each call adds another observer, and none is
        // removed.
        registerAdapterDataObserver(observer);
        // Called once by hand so the view starts in the right state before any data change.
        observer.onChanged();
    }

    // Shows the empty view when exactly one item is present
    public void setEmptyViewForOneItem(final View v) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                v.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(observer);
        observer.onChanged();
    }

}
