/*
 * Lists the goods for one category id in a 5-column grid read from LocalGoodsInfoDBHelper. Tapping
 * an item opens ProductDetailActivity for it. onChange reloads the same grid for another id.
 * Fresco image loading is paused while the list moves and resumed when it stops.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.activity.ProductDetailActivity;
import com.zalsalia.person.fireworksconvergence.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.ProductListAdapter;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;

import java.util.ArrayList;

/**
 * 产品列表二级页面
 *
 */

public class ProductListFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private ProductListAdapter productListAdapter;
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
    /**
     * Holds -1 until onViewCreated reads the id from the arguments.
     */
    private int stcId = -1;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;

    // 利用bundle传递参数
    public static ProductListFragment newInstance(int stcId){

        ProductListFragment f = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stcId",stcId);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // goodsInfos is cleared before the query, so returning to this fragment does not add the
        // same items a second time.
        stcId = getArguments().getInt("stcId");
        goodsInfos.clear();

        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(getContext());
        recyclerView = findViewById(R.id.recyclerView);
        // Five columns that scroll only vertically.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),5){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);

        // Draws 15-unit split lines on every side of each cell, including the outer edge.
        recyclerView.addItemDecoration(
                        new RecyclerViewItemDecoration.Builder(getContext())
                        .color(getResources().getColor(R.color.split_line))
                        .thickness(15)
                        .gridBottomVisible(true)
                        .gridTopVisible(true)
                        .gridLeftVisible(true)
                        .gridRightVisible(true)
                        .create());

        // The id is wrapped in commas before the query. For example, id 7 is passed as ",7,".
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByStcId(","+stcId+","));
        productListAdapter = new ProductListAdapter(getContext(),goodsInfos);

        recyclerView.setAdapter(productListAdapter);
        // The adapter is given the layout's empty view to use when the query returns no goods.
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));

        productListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes goodsInfos directly, which works because the adapter was
                // built on this same list.
                startActivity(ProductDetailActivity.buildIntent(getContext(),goodsInfos.get(position)));
            }
        });

        // Image requests are paused during drag and fling and resumed at idle. The isPaused checks
        // skip calls that would not change the state.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // 停止滑动时恢复图片加载，滑动中暂停
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (Fresco.getImagePipeline().isPaused()) {
                            Fresco.getImagePipeline().resume();
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!Fresco.getImagePipeline().isPaused()) {
                            Fresco.getImagePipeline().pause();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void onChange(int stcId){

        // 清理内存
        System.gc();
        // The caller must invoke this only after onViewCreated, since it uses the helper, the
        // RecyclerView and the list set up there.
        System.gc();

        // The list is refilled in place because the adapter holds this list object.
        goodsInfos.clear();
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByStcId(","+stcId+","));
        // Setting the same adapter again makes the RecyclerView rebind every row for the new
        // goods.
        recyclerView.setAdapter(productListAdapter);
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
    }
}
