/*
 * Shows goods in a package list. Each row loads the item's local image with Glide, shows the goods
 * name, and shows a video icon when the item has a video path. The adapter reads the list it was
 * given, so callers must notify it after changing that list.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;

import java.util.ArrayList;

/**
 * @Description:开始封装的适配器
 */
public class PackageListAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    private ArrayList<GoodsInfo> goodsInfos;

    public PackageListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        Glide.with(context)
                .load(goodsInfo.getImageLocalPath())
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(contentViewHolder.iv_image);

        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name());

        //视频号显示
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            contentViewHolder.iv_isHasVideo.setVisibility(View.GONE);
        } else {
            contentViewHolder.iv_isHasVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    class ContentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        ImageView iv_isHasVideo;

        public ContentViewHolder(View itemView) {
            super(itemView);

            iv_image = findViewById(R.id.iv_image);
            tv_title = findViewById(R.id.tv_title);
            iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        }
    }
}
