/*
 * Lists goods attributes, one text row per attribute, showing the name and value joined by a
 * space.
 */
package com.zalsalia.person.fireworksconvergence.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsAttribute;

import java.util.ArrayList;

/**
 * @description: 产品属性适配器
 */
public class GoodSpecificationsAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    private ArrayList<GoodsAttribute> goodsAttributes;

    public GoodSpecificationsAdapter(Context context, ArrayList<GoodsAttribute> goodsAttributes) {
        this.context = context;
        this.goodsAttributes = goodsAttributes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // parent; RecyclerView attaches the row.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_specifications, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GoodsAttribute goodsAttribute = goodsAttributes.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // name must be non-null, and value must be too when name starts with "Size".
        String name = goodsAttribute.getName();
        String value = goodsAttribute.getValue();

        //去除&quot;
        if (name.startsWith("Size")) {
            value = value.replace("&quot;", "\"");
        }
        // E.g. name "Color" and value "Red" show "Color Red".
        myViewHolder.tv_specifications.setText(name + " " + value);
    }

    @Override
    public int getItemCount() {
        return goodsAttributes.size();
    }

    class MyViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_specifications;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_specifications = findViewById(R.id.tv_specifications);
        }
    }
}
