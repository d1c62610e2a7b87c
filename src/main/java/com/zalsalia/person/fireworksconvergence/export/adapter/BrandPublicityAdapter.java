/*
 * Shows a list of brand images, one ImageView per row. Binding loads the item's image path into
 * that view with Glide, cross-fading from a half-size thumbnail. The adapter reads the list it was
 * given, so the caller must notify it after changing that list.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;

import java.util.ArrayList;

/**
 * @Description:广告适配器
 */
public class BrandPublicityAdapter extends BaseRecyclerViewAdapter {

    private Context context;


    private ArrayList<BrandPublicity> brandPublicities;

    public BrandPublicityAdapter(Context context, ArrayList<BrandPublicity> brandPublicities) {
        this.context = context;
        this.brandPublicities = brandPublicities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it
        // later.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_publicity, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        BrandPublicity brandPublicity = brandPublicities.get(position);

        Glide.with(context)
                .load(brandPublicity.getImagePath())
                .transition(new DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(contentViewHolder.iv_image);
    }

    @Override
    public int getItemCount() {
        return brandPublicities.size();
    }

    /**
     * Casts the holder, so it must come from this adapter or a ClassCastException is thrown.
     */
    public ImageView getImageView(RecyclerView.ViewHolder holder) {
        return ((ContentViewHolder) holder).iv_image;
    }

    class ContentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        ImageView iv_image;

        public ContentViewHolder(View view) {
            super(view);
            iv_image = findViewById(R.id.iv_image);
        }
    }
}
