/*
 * Shows one product's details: name, image, optional video, serial number, content, weight, short
 * description, box size, tube size, price and a specification list. It also lists the goods in the
 * same package, which it reads from the local database. onCreate reads the GoodsInfo passed in the
 * intent, fills the package list and then calls initView to fill the other fields. Tapping the
 * thumbnail animates it into a zoomable full-screen copy through the shared animator.
 * applyImageAnimationState fades the dark backdrop in step with that animation. Back presses and
 * handBack first close the full-screen image, and only then leave. Videos open in an outside
 * player through toPlayVideo.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.GoodSpecificationsAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.PackageListAdapter;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.utils.GlideHelper;
import com.zalsalia.person.fireworksconvergence.export.view.NoScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private GoodsInfo goodsInfo;

    private NoScrollRecyclerView noScrollRecyclerView;
    /**
     * Goods found under this product's package id; the adapter holds this same list, so click
     * positions index straight into it.
     */
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private PackageListAdapter packageListAdapter;
    /**
     * Links the thumbnail to the full-screen image; it is created in initView, so onClick,
     * onBackPressed and handBack depend on initView having run.
     */
    private ViewsTransitionAnimator animator;
    private View fullBackground; //半透明黑色背景
    private GestureImageView fullImage;//全屏图片
    private ImageView iv_product;
    private NoScrollRecyclerView recyclerView;
    private ImageView iv_isHasVideo;

    /**
     * The extra key must match the one read in onCreate, and GoodsInfo travels as a Serializable.
     */
    public static Intent buildIntent(Context ctx, GoodsInfo goodsInfo) {
        Intent intent = new Intent(ctx, ProductDetailActivity.class);
        intent.putExtra("goodsInfo", goodsInfo);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        recyclerView = findViewById(R.id.recyclerView);

        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        // Reads the database before initView runs, so the package list is filled before the screen
        // is built.
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByIds(goodsInfo.getPackage_id()));
        // With no related goods, the list gets no layout manager or adapter, and the header view
        // stays in its layout state.
        if (goodsInfos.size() != 0) {
            // Turning off focus on the nested list keeps it from taking focus away from the rest
            // of the page.
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            packageListAdapter = new PackageListAdapter(this, goodsInfos);
            recyclerView.setAdapter(packageListAdapter);
            packageListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Items without a local video path do nothing on tap; toPlayVideo does not
                    // check whether the file exists.
                    if (!TextUtils.isEmpty(goodsInfos.get(position).getVideoLocalPath())) {
                        toPlayVideo(goodsInfos.get(position).getVideoLocalPath());
                    }
                }
            });
            // This header is shown only when there are package items under it.
            findViewById(R.id.tv_).setVisibility(View.VISIBLE);
        }
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_isHasVideo:
                toPlayVideo(goodsInfo.getVideoLocalPath());
                break;
            case R.id.iv_product:
                openFullImage();
                break;
            // Tapping the full-screen image closes it, unless it is already leaving.
            case R.id.single_image_full:
                if (!animator.isLeaving()) {
                    animator.exit(true);
                }
                break;
        }
    }

    private void initView() {
        fullImage = findViewById(R.id.single_image_full);
        fullImage.setOnClickListener(this);
        fullBackground = findViewById(R.id.single_image_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.product_name) + goodsInfo.getGoods_name());
        //设置商品图片
        iv_product = findViewById(R.id.iv_product);
        // The thumbnail and the full-screen view must both be found before the animator links
        // them.
        animator = GestureTransitions.from(iv_product).into(fullImage);
        GlideHelper.loadThumb(iv_product, goodsInfo.getImageLocalPath());
        iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        // The video button stays only when a path is set and the file is on disk; a missing file
        // hides it just like an empty path.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            iv_isHasVideo.setVisibility(View.GONE);
        } else {
            File file = new File(goodsInfo.getVideoLocalPath());
            if (!file.exists()) {
                iv_isHasVideo.setVisibility(View.GONE);
            }
        }
        iv_isHasVideo.setOnClickListener(this);
        //设置商品编号
        String business_no = goodsInfo.getGoods_serial();
        if (TextUtils.isEmpty(business_no)) {
            findViewById(R.id.tv_businessNO).setVisibility(View.GONE);
        } else {
            TextView tv_businessNO = findViewById(R.id.tv_businessNO);
            tv_businessNO.setText(getResources().getString(R.string.business_no) + business_no);
        }
        //设置商品含量
        String content = goodsInfo.getHanliang();
        if (TextUtils.isEmpty(content)) {
            findViewById(R.id.tv_content).setVisibility(View.GONE);
        } else {
            TextView tv_content = findViewById(R.id.tv_content);
            tv_content.setText(getResources().getString(R.string.content) + goodsInfo.getHanliang());
        }
        //设置商品重量
        float weight = goodsInfo.getWeight();
        // A weight of 0 counts as unknown and hides the row; 2.5 would show as the label followed
        // by "2.5".
        if (weight == 0) {
            findViewById(R.id.tv_weight).setVisibility(View.GONE);
        } else {
            TextView tv_weight = findViewById(R.id.tv_weight);
            tv_weight.setText(getResources().getString(R.string.weight) + weight);
        }
        //设置商品简短描述
        String jingle = goodsInfo.getGoods_jingle();
        if (TextUtils.isEmpty(jingle)) {
            findViewById(R.id.tv_jingle).setVisibility(View.GONE);
        } else {
            TextView tv_jingle = findViewById(R.id.tv_jingle);
            // The stored description uses HTML line breaks, which become real newlines for the
            // TextView.
            tv_jingle.setText(goodsInfo.getGoods_jingle().replace("<br/>", "\n"));
        }
        //设置商品规格
        if (goodsInfo.getGoods_volume_chang() == 0.0f || goodsInfo.getGoods_volume_kuan() == 0.0f || goodsInfo.getGoods_volume_gao() == 0.0f) {
            findViewById(R.id.tv_size).setVisibility(View.GONE);
        } else {
            TextView tv_size = findViewById(R.id.tv_size);
            tv_size.setText(getResources().getString(R.string.size) + String.valueOf(goodsInfo.getGoods_volume_chang()) + "*" + String.valueOf(goodsInfo.getGoods_volume_kuan()) + "*" + String.valueOf(goodsInfo.getGoods_volume_gao()) + "cm");
        }
        //设置商品筒规尺寸
        String tubeSize = goodsInfo.getTonggui();
        if (TextUtils.isEmpty(tubeSize)) {
            findViewById(R.id.tv_tubeSize).setVisibility(View.GONE);
        } else {
            TextView tv_tubeSize = findViewById(R.id.tv_tubeSize);
            tv_tubeSize.setText(getResources().getString(R.string.tube_size) + goodsInfo.getTonggui());
        }
        //商品价格
        TextView tv_price = findViewById(R.id.tv_price);
        // Unlike the other rows, price is never hidden, and it is prefixed with the label and
        // currency strings.
        tv_price.setText(getResources().getString(R.string.price) + getResources().getString(R.string.rmb) + goodsInfo.getGoods_price());
        //商品规格参数
        noScrollRecyclerView = findViewById(R.id.noScrollRecyclerView);
        iv_product.setOnClickListener(this);
        noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no attributes, the specification list gets no adapter and stays empty.
        if (goodsInfo.getGoods_attr() != null) {
            noScrollRecyclerView.setAdapter(new GoodSpecificationsAdapter(this, goodsInfo.getGoods_attr()));
        }

        // Every animation step, going in or out, passes its position to applyImageAnimationState.
        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position, isLeaving);
            }
        });
    }

    /**
     * Any failure is caught and printed, so a bad path or a missing player app leaves the user on
     * this screen with no message.
     */
    private void toPlayVideo(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file  =new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
                // The authority must match the provider declared in the manifest, and the file
                // must be inside its configured paths, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(ProductDetailActivity.this, "com.zalsalia.person.fireworksconvergence.export.fileprovider", file);
                intent.setDataAndType(contentUri,"video/*");
                startActivity(intent);
            } else {
                intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Position runs from 0 (at the thumbnail) to 1 (full screen); at 0.5 the backdrop is half
     * transparent.
     */
    private void applyImageAnimationState(float position, boolean isLeaving) {
        fullBackground.setAlpha(position);
        // The overlay views are hidden only when closing has fully finished, so they stay visible
        // at position 0 while opening.
        fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
        fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
    }

    private void openFullImage() {
        // The first opening reuses the thumbnail's drawable so the transition has an image before
        // the full-size load finishes, and it sets the 6x zoom limit once.
        if (fullImage.getDrawable() == null) {
            fullImage.setImageDrawable(iv_product.getDrawable());
            fullImage.getController().getSettings().setMaxZoom(6f);
        }
        // Clears any zoom or pan left over from the last time the image was viewed.
        fullImage.getController().resetState();
        animator.enterSingle(true);
        GlideHelper.loadFull(fullImage, goodsInfo.getImageLocalPath());
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen image; only when the animator is already leaving does
        // the normal back action run.
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Same two-step rule as onBackPressed, applied to the base class's back handling.
     */
    @Override
    protected void handBack() {
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.handBack();
        }
    }
}
