/*
 * Shows goods waiting to be packaged. Each row shows a local image through FrescoHelper, the name,
 * the price, the item number, and a video icon only when the video file exists on disk. Rows come
 * from the list given to the constructor, indexed by position.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.utils.FrescoHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * @Description:待封装产品列表的适配器
 */
public class ProductListAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    private ArrayList<GoodsInfo> goodsInfos;

    public ProductListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        FrescoHelper.showThumb(Uri.parse("file://" + goodsInfo.getImageLocalPath()), contentViewHolder.iv_image);

        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name());
        // Price and item number are prefixed with string resources and appended as they are, with
        // no number formatting.
        contentViewHolder.tv_price.setText(context.getString(R.string.rmb) + goodsInfo.getGoods_price());
        contentViewHolder.tv_itemNo.setText(context.getResources().getString(R.string.business_no) + goodsInfo.getGoods_serial());
        //视频号显示
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
        } else {
            // A path alone is not enough: the file must exist, and this is checked on disk at each
            // bind.
            if ((new File(goodsInfo.getVideoLocalPath()).exists())) {
                contentViewHolder.iv_isHasVideo.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    class ContentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        /**
         * A Fresco view, so the image is set through FrescoHelper rather than Glide.
         */
        SimpleDraweeView iv_image;
        TextView tv_title;
        TextView tv_price;
        TextView tv_itemNo;
        ImageView iv_isHasVideo;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_image = findViewById(R.id.iv_image);
            tv_title = findViewById(R.id.tv_title);
            tv_price = findViewById(R.id.tv_price);
            tv_itemNo = findViewById(R.id.tv_itemNo);
            iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        }
    }
}
