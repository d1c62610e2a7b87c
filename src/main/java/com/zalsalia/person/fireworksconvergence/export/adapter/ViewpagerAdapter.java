/*
 * Pages through a list of BrandPublicity images, one zoomable GestureImageView per page, with page
 * views recycled by RecyclePagerAdapter. The page count is the list's current size, and binding a
 * page loads that item's image path into its holder through GlideHelper.loadFull. Each holder is
 * created with the pager linked to its gesture controller and with a click handler that calls the
 * shared listener.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalsalia.person.fireworksconvergence.export.callback.AdapterItemClickListener;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.utils.GlideHelper;

import java.util.ArrayList;

public class ViewpagerAdapter extends RecyclePagerAdapter<ViewpagerAdapter.ViewHolder>{

    private final ViewPager viewPager;
    /**
     * Held by reference, not copied, so getCount and binding see any later changes the caller
     * makes to this list.
     */
    private ArrayList<BrandPublicity> brandPublicities;
    private AdapterItemClickListener adapterItemClickListener;

    public ViewpagerAdapter(ViewPager viewPager, ArrayList<BrandPublicity> brandPublicities,
                            AdapterItemClickListener adapterItemClickListener) {
        this.viewPager = viewPager;
        this.brandPublicities = brandPublicities;
        this.adapterItemClickListener = adapterItemClickListener;
    }

    @Override
    public int getCount() {
        return brandPublicities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        ViewHolder holder = new ViewHolder(container);
        // Allowing to pass touches down to view pager
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the list directly, so it must be below the list's size at bind
        // time.
        GlideHelper.loadFull(holder.image, brandPublicities.get(position).getImagePath());
    }

    public class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;

        ViewHolder(ViewGroup container) {
            super(new GestureImageView(container.getContext()));
            image = (GestureImageView) itemView;
            // Caps zoom at 6x.
            image.getController().getSettings().setMaxZoom(6f);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always reports position 0, whichever page was tapped.
                    adapterItemClickListener.onclick(0);
                }
            });
        }
    }

    /**
     * The holder must be one this adapter created; any other RecyclePagerAdapter.ViewHolder
     * subclass fails the cast.
     */
    public GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

}
