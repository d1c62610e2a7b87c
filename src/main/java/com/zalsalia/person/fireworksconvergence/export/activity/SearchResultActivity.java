/*
 * Shows the local goods whose name contains a search keyword in a five-column grid, and opens the
 * detail screen for a tapped item. A caller builds the launch intent with buildIntent, which
 * stores the keyword under the "keyWord" extra. onCreate reads that extra back, runs the database
 * query once, and hands the resulting list to a ProductListAdapter. The same list backs both the
 * adapter and the click handler. The layout's emptyView is registered with the adapter.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.ProductListAdapter;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;

import java.util.ArrayList;

/**
 * 搜索结果: the local goods whose name contains the keyword, in the same grid as the product list.
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Filled once in onCreate and never changed afterwards, so positions reported by the adapter
     * stay valid indexes into it.
     */
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();

    /**
     * The extra key must match the one onCreate reads. The keyword must be non-null, because the
     * search escapes it by calling replace on it.
     */
    public static Intent buildIntent(Context ctx, String keyWord) {
        Intent intent = new Intent(ctx, SearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        customTitle = getString(R.string.search_result);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Dividers 15 thick are drawn on all four sides of every cell, including the outer edges
        // of the grid.
        recyclerView.addItemDecoration(
                new RecyclerViewItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.split_line))
                        .thickness(15)
                        .gridBottomVisible(true)
                        .gridTopVisible(true)
                        .gridLeftVisible(true)
                        .gridRightVisible(true)
                        .create());

        // The query runs synchronously inside onCreate, so it runs on the main thread. Rows arrive
        // ordered by order_values, then goods_id. getStringExtra returns null if the activity was
        // started without buildIntent.
        goodsInfos.addAll(new LocalGoodsInfoDBHelper(this).getGoodsByKeyword(getIntent().getStringExtra("keyWord")));
        ProductListAdapter productListAdapter = new ProductListAdapter(this, goodsInfos);
        recyclerView.setAdapter(productListAdapter);
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
        productListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes goodsInfos, the list the adapter was built from, so the tapped
                // cell and the detail screen refer to the same goods.
                startActivity(ProductDetailActivity.buildIntent(SearchResultActivity.this, goodsInfos.get(position)));
            }
        });
    }
}
