/*
 * Shows one store's brand page from the StoreDownloadInfo passed in arguments: avatar,
 * introduction text, an optional phone line, an optional video button and an optional account
 * image. The introduction has its encoded line breaks turned into newlines, "&nbsp;" turned into
 * spaces and paragraph markers dropped, and it is indented by four spaces. Three tabs switch the
 * body. The profile tab shows the scrolling text. The honor and style tabs load records by class
 * name from BrandPublicityDBHelper into the single brandPublicities list, which both the 4-column
 * grid and the full-screen ViewPager draw. Tapping a grid cell zooms it into the pager through a
 * ViewsTransitionAnimator, and tapping a pager page calls onclick to zoom back, while the
 * animator's position fades a dark background.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.BrandPublicityAdapter;
import com.zalsalia.person.fireworksconvergence.export.adapter.ViewpagerAdapter;
import com.zalsalia.person.fireworksconvergence.export.callback.AdapterItemClickListener;
import com.zalsalia.person.fireworksconvergence.export.db.BrandPublicityDBHelper;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 品牌宣传页面
 *
 */

public class BrandPublicityFragment extends BaseFragment implements View.OnClickListener,AdapterItemClickListener {

    private RelativeLayout rl_enterpriseProfile,rl_enterpriseHonor,rl_enterpriseStyle;
    /**
     * The entries start as null because the three fields are still unset when this initializer
     * runs. onViewCreated fills index 0 with profile, 1 with honor and 2 with style, matching the
     * values of currentSelectedIndex.
     */
    private RelativeLayout[] relativeLayouts = {rl_enterpriseProfile,rl_enterpriseHonor,rl_enterpriseStyle};
    private int currentSelectedIndex = 0;
    private ArrayList<BrandPublicity> enterpriseHonors = new ArrayList<>();
    private ArrayList<BrandPublicity> enterpriseStyles = new ArrayList<>();
    private ArrayList<BrandPublicity> brandPublicities = new ArrayList<> ();
    private BrandPublicityAdapter brandPublicityAdapter;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    private ImageView iv_avatar,iv_isHasVideo;
    private TextView tv_introduce,tv_contactInformation;
    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private ViewPager pager; // recycler_pager
    private View background; // recycler_full_background
    private ViewsTransitionAnimator<Integer> animator;
    private ViewpagerAdapter pagerAdapter; // recycler_pager的adapter
    private StoreDownloadInfo storeDownloadInfo;
    private ImageView iv_gzh;

    /**
     * Passes the store info through the arguments Bundle, so onViewCreated reads it back under the
     * key "data" even after the fragment is recreated.
     */
    public static BrandPublicityFragment newInstance(StoreDownloadInfo storeDownloadInfo){

        BrandPublicityFragment f = new BrandPublicityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",storeDownloadInfo);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brand_publicity,container,false);
    }

    // 初始化控件
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeLayouts[0] = findViewById(R.id.rl_enterpriseProfile);
        relativeLayouts[1] = findViewById(R.id.rl_enterpriseHonor);
        relativeLayouts[2] = findViewById(R.id.rl_enterpriseStyle);
        for (int i = 0; i < 3; i++) {
            relativeLayouts[i].setOnClickListener(this);
        }

        // Profile, index 0, starts selected, which agrees with currentSelectedIndex = 0 and with
        // the scroll view being the visible body.
        relativeLayouts[0].setSelected(true);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        iv_isHasVideo.setOnClickListener(this);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_contactInformation = findViewById(R.id.tv_contactInformation);
        iv_gzh = findViewById(R.id.iv_gzh);
        recyclerView = findViewById(R.id.recyclerView);
        scrollView = findViewById(R.id.scrollView);
        brandPublicityDBHelper = new BrandPublicityDBHelper(getContext());
        brandPublicityAdapter = new BrandPublicityAdapter(getContext(),brandPublicities);

        storeDownloadInfo = (StoreDownloadInfo)getArguments().getSerializable("data");

        if(storeDownloadInfo!=null){
            Glide.with(this).load(storeDownloadInfo.getPicPath())
                    .thumbnail(0.5f)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(iv_avatar);
            // The video button appears only when a path is set and that file exists on local
            // storage. An empty path or a missing file hides it.
            if(!TextUtils.isEmpty(storeDownloadInfo.getVideoPath())){

                File file = new File(storeDownloadInfo.getVideoPath());
                if (file.exists()) {
                    iv_isHasVideo.setVisibility(View.VISIBLE);
                }else{
                    iv_isHasVideo.setVisibility(View.GONE);
                }
            }else{

                iv_isHasVideo.setVisibility(View.GONE);
            }

            /**
             * store_introduce: "简介字段里面的&lt;br /&gt;为换行符，<br/>"+
             "&lt;p&gt;和&lt;/p&gt;为段落标签<br/>"+
             "&lt;&nbsp;&nbsp&gt为空格的html编码<br/>"+
             "请做相应的处理
             *
             */
            tv_introduce.setText("    "+storeDownloadInfo.getStore_introduce()
            .replace("&lt;br /&gt;","\n")
            .replace("&nbsp;"," ")
            .replace("&lt;/p&gt;","")
            .replace("&lt;p&gt;",""));

            // With no phone number the contact line keeps whatever visibility the layout gives it.
            // When it is shown, the text is the localized label followed by the number.
            if(!TextUtils.isEmpty(storeDownloadInfo.getStore_phone())){

                tv_contactInformation.setText(getResources().getString(R.string.contact_information)+storeDownloadInfo.getStore_phone());
                tv_contactInformation.setVisibility(View.VISIBLE);
            }

            // The account image and its label are shown together only when an image path is
            // present.
            if(!TextUtils.isEmpty(storeDownloadInfo.getGzhPath())){

                iv_gzh.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_gzh).setVisibility(View.VISIBLE);
                Glide.with(this).load(storeDownloadInfo.getGzhPath())
                        .thumbnail(0.5f)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(iv_gzh);
            }
        }

        // Four columns that scroll only vertically, used for the honor and style photo grids.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),4){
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

        // Draws 8-unit grey lines on all four sides of every cell, so the outer edge of the grid
        // is framed too.
        recyclerView.addItemDecoration(
                        new RecyclerViewItemDecoration.Builder(getContext())
                        .color(getResources().getColor(R.color.grey300))
                        .thickness(8)
                        .gridBottomVisible(true)
                        .gridTopVisible(true)
                        .gridLeftVisible(true)
                        .gridRightVisible(true)
                        .create());

        recyclerView.setAdapter(brandPublicityAdapter);

        // The animator is assigned later in this method, but a click can only arrive after
        // onViewCreated returns, so it is set by then. Entering at position opens the pager on the
        // tapped item.
        brandPublicityAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                animator.enter(position,true);
                pagerAdapter.notifyDataSetChanged();
            }
        });

        // The pager adapter gets the same brandPublicities list object as the grid adapter, so
        // both show the same items at the same indices. The fragment is passed as the
        // AdapterItemClickListener, so page taps land in onclick.
        pager = findViewById(R.id.recycler_pager);// 放大后的viewpager
        pagerAdapter = new ViewpagerAdapter(pager,brandPublicities,this); // 全屏图片的adapter
        pager.setAdapter(pagerAdapter); // 放大后的viewpager的adapter
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_12)); // 设置放大后每张图片之间的间距

        // Each tracker maps an item position to the view that the animation flies from or to. A
        // null result, when the row or page is not laid out, leaves the library with no view to
        // animate at that end.
        SimpleTracker listTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
                return holder == null ? null : brandPublicityAdapter.getImageView(holder);
            }
        };
        SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                return holder == null ? null : pagerAdapter.getImageView(holder);
            }
        };

        // 实现动画的库
        animator = GestureTransitions.from(recyclerView, listTracker)
                .into(pager, pagerTracker);


        // The background fades with the transition. For example, position 0.5 gives alpha 0.5, and
        // 0 makes it invisible.
        background = findViewById(R.id.recycler_full_background);//全屏图片的背景
        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position);
            }
        });

    }

    /**
     * Handles the three tab headers and the video button.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rl_enterpriseHonor:

                // Re-tapping the current tab does nothing. Otherwise the old header is deselected
                // before the index changes, so exactly one header stays selected.
                if(currentSelectedIndex != 1){
                    relativeLayouts[currentSelectedIndex].setSelected(false);
                    currentSelectedIndex = 1;
                    relativeLayouts[currentSelectedIndex].setSelected(true);
                    scrollView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // The category is queried at most once while its cached list is non-empty. A
                    // category with no rows is queried again on every visit.
                    if(enterpriseHonors.size() == 0){

                        enterpriseHonors = brandPublicityDBHelper.selectByClassName("企业荣誉");
                    }

                    // The list is refilled in place rather than replaced, because both the grid
                    // adapter and the pager adapter hold this same list object.
                    brandPublicities.clear();
                    brandPublicities.addAll(enterpriseHonors);
                    brandPublicityAdapter.notifyDataSetChanged();
                    // Setting the adapter again makes the pager drop its old pages and rebuild
                    // them for the new list.
                    pager.setAdapter(pagerAdapter);
                }

                break;

            // Returning to profile only swaps the visible body. The grid keeps the last loaded
            // category's items.
            case R.id.rl_enterpriseProfile:

                if(currentSelectedIndex != 0){

                    relativeLayouts[currentSelectedIndex].setSelected(false);
                    currentSelectedIndex = 0;
                    relativeLayouts[currentSelectedIndex].setSelected(true);
                    scrollView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                break;

            case R.id.rl_enterpriseStyle:

                // Same flow as the honor tab, using the style category and its own cached list.
                if(currentSelectedIndex != 2){
                    relativeLayouts[currentSelectedIndex].setSelected(false);
                    currentSelectedIndex = 2;
                    relativeLayouts[currentSelectedIndex].setSelected(true);
                    scrollView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    if(enterpriseStyles.size() == 0){

                        enterpriseStyles = brandPublicityDBHelper.selectByClassName("企业风采");
                    }

                    brandPublicities.clear();
                    brandPublicities.addAll(enterpriseStyles);
                    brandPublicityAdapter.notifyDataSetChanged();
                    pager.setAdapter(pagerAdapter);
                }

                break;

            case R.id.iv_isHasVideo:

                toPlayVideo();
                break;
        }
    }

    //播放视频
    private void toPlayVideo() {
        // Any failure, such as no app able to play video, is caught below, and the tap then does
        // nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            File file = new File(storeDownloadInfo.getVideoPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.zalsalia.person.fireworksconvergence.export.fileprovider", file);
                intent.setDataAndType(contentUri, "video/*");
                startActivity(intent);
            } else {
                intent.setDataAndType(Uri.parse("file://" + storeDownloadInfo.getVideoPath()), "video/*");
                startActivity(intent);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Position runs from 0, the grid cell, to 1, the full-screen pager.
     */
    private void applyImageAnimationState(float position) {
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    /**
     * Gives the pager adapter access to the transition. This returns null before onViewCreated has
     * run.
     */
    public ViewsTransitionAnimator<Integer> getAnimator(){

        return animator;
    }

    /**
     * viewpager的单击事件
     *
     * @param position
     */
    @Override
    public void onclick(int position){

        // While the zoom-out is already running, extra taps are ignored, so exit is not started
        // twice.
        if (animator.isLeaving()) {
            return;
        }

        animator.exit(true);
    }
}
