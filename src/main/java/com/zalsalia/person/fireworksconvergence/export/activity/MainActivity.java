/*
 * Main screen with a side drawer of product categories, a top bar with search and shop info, and a
 * content area that swaps among home, product list, cart and brand fragments. Categories are read
 * from the local database once, in onCreate. A category click in the drawer records the picked
 * position and closes the drawer. The drawer-closed callback then either refreshes the existing
 * product list or switches to it. currentGroupPosition and currentChildPosition hold the category
 * being shown, clickGroupPosition and clickChildPosition the one just picked, and a child index of
 * -1 means a top-level category with no child. Callbacks from the home fragment lead to the other
 * pages, and the top bar turns white on home and red elsewhere.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.CategoryExpandAdapter;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.fragment.BaseFragment;
import com.zalsalia.person.fireworksconvergence.export.fragment.BrandPublicityFragment;
import com.zalsalia.person.fireworksconvergence.export.fragment.MainFragment;
import com.zalsalia.person.fireworksconvergence.export.fragment.ProductListFragment;
import com.zalsalia.person.fireworksconvergence.export.fragment.ShopCarFragment;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.utils.ToastUtil;
import com.zalsalia.person.fireworksconvergence.export.view.AnimatedExpandableListView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, MainFragment.MainFragmentInteraction {

    private DrawerLayout drawerLayout;
    /**
     * Drawer panel; every open and close call targets this view.
     */
    private View leftView;
    private AnimatedExpandableListView expandView;
    private RelativeLayout rl_controlParent;
    private ImageView iv_category;
    private ImageView iv_home;
    private ImageView iv_download;
    private ImageView iv_avatar;
    private TextView tv_storeName;
    private EditText et_search;
    /**
     * Page whose view currently fills contentLayout; each switch removes or hides it.
     */
    private BaseFragment currentFragment;//当前显示的fragment
    private ProductListFragment productListFragment;//商品列表
    private MainFragment mainFragment;//首页
    private BrandPublicityFragment brandPublicityFragment;//品牌宣传

    private ShopCarFragment shopCarFragment;//购物车

    /**
     * May be null; read once in onCreate and passed on to the home and brand fragments.
     */
    private StoreDownloadInfo storeDownloadInfo;//商铺下载信息
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;

    private CategoryListDBHelper categoryListDBHelper;
    private CategoryExpandAdapter categoryExpandAdapter;
    /**
     * Category currently shown in the product list; a child position of -1 means the group itself.
     */
    private int currentGroupPosition = 0;
    private int currentChildPosition = -1;
    /**
     * Position picked in the drawer; copied into the current positions only when the drawer
     * closes.
     */
    private int clickGroupPosition;
    private int clickChildPosition;
    private ArrayList<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
    private DrawerLayout.DrawerListener drawerListener;
    /**
     * False only between a category click and the next drawer close, so closing the drawer any
     * other way reloads nothing.
     */
    private boolean isClickOtherArea = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //初始化控件
        drawerLayout = findViewById(R.id.activity_na);
        rl_controlParent = findViewById(R.id.rl_controlParent);
        iv_category = findViewById(R.id.iv_category);
        iv_home = findViewById(R.id.iv_home);
        iv_download = findViewById(R.id.iv_download);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_storeName = findViewById(R.id.tv_storeName);
        et_search = findViewById(R.id.et_search);
        //初始化事件
        iv_category.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        leftView = findViewById(R.id.viewLeft);
        //设置监听事件
        leftView.findViewById(R.id.iv_close).setOnClickListener(this);
        //初始化自定义菜单视图
        categoryListDBHelper = new CategoryListDBHelper(this);
        // categoryInfos is filled once here and shared with the adapter; group and child positions
        // from the list index into it.
        categoryInfos.addAll(categoryListDBHelper.getMainCategorys());
        expandView = leftView.findViewById(R.id.expandView);
        categoryExpandAdapter = new CategoryExpandAdapter(this,categoryInfos);
        expandView.setAdapter(categoryExpandAdapter);
        //默认显示第一个一级分类的状态
        if(categoryInfos.size()!=0) {
            //是否存在二级分类
            if(categoryInfos.get(0).getChildren().size()!=0){
                // Expands group 0 and makes its first child the current category, so a product
                // list opened from home starts on that child; without children,
                // currentChildPosition stays -1 and group 0 itself is current.
                expandView.expandGroupWithAnimation(0);
                currentChildPosition=0;//默认选择第一个二级分类
                //同步adapter状态
                categoryExpandAdapter.notifyChildItemSelected(0,0);
                //同步adapterUI状态，否则列表滑动时候，会跟着滑动状态
                categoryExpandAdapter.defaultRotation(true);
            }else{//当前分类无二级分类
                //同步adapter状态，选择一级分类状态
                categoryExpandAdapter.notifyGroupItemSelected(0);
            }
        }
        //设置监听事件，并把所有子adapter的状态跟随位置position定好
        expandView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                //触发Group点击事件时候，先同意取消当前所有group状态,和child状态
                categoryExpandAdapter.defaultRotation(false);
                ImageView imageView = view.findViewById(R.id.iv_expand);
                // The child count decides both whether a group click picks a category and whether
                // the group animates.
                int currentParentSize = categoryInfos.get(groupPosition).getChildren().size();//判断是否存在二级分类
                // A group without children is a category in itself, so it is picked and products
                // reload at once; a group with children only opens or closes.
                if(currentParentSize==0){//如果当前分类组没有下级，默认选择当前分组
                    //同步adapter状态
                    categoryExpandAdapter.notifyChildItemSelected(groupPosition,-1);
                    categoryExpandAdapter.notifyGroupItemSelected(groupPosition);
                    clickGroupPosition = groupPosition;
                    clickChildPosition = -1;
                    reloadProducts();
                }
                if (expandView.isGroupExpanded(groupPosition)){//分组展开时点击
                    if(currentParentSize!=0) {//没有二级菜单时不走动画
                        // The icon turns from 90 back to 0 degrees on collapse and from 0 to 90 on
                        // expand, in step with the list animation.
                        expandView.collapseGroupWithAnimation(groupPosition);
                        //旋转图标
                        rotationExpandIcon(imageView, 90, 0);
                    }
                }else{
                    if(currentParentSize!=0) {//没有二级菜单时不走动画
                        expandView.expandGroupWithAnimation(groupPosition);
                        //旋转图标
                        rotationExpandIcon(imageView,0,90);
                    }

                }
                // Returning true consumes the click, so ExpandableListView does not also toggle
                // the group without animation.
                return true;
            }
        });
        expandView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                //旋转GroupView;
                categoryExpandAdapter.defaultRotation(false);
                //同步adatpter状态，选择当前二级分类状态
                categoryExpandAdapter.notifyGroupItemSelected(-1);
                categoryExpandAdapter.notifyChildItemSelected(groupPosition,childPosition);
                clickGroupPosition = groupPosition;
                // Only recorded here; the current positions change when the drawer closes.
                clickChildPosition = childPosition;
                //加载对应的内容
                reloadProducts();
                return true;
            }
        });

        //获取商铺信息
        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        // When this is null, the avatar and name keep their layout state and the home page falls
        // back to the slogan string.
        storeDownloadInfo = storeDownloadInfoDBHelper.getStoreInfo();
        //设置商铺信息
        if(storeDownloadInfo!=null) {
            // Loads a half-size thumbnail first, then cross-fades to the full avatar.
            Glide.with(this).load(storeDownloadInfo.getAvatarPath()).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
            tv_storeName.setText(storeDownloadInfo.getStore_name());
        }
        // The helper is closed right after reading; storeDownloadInfo stays in the field for
        // fragments made later.
        storeDownloadInfoDBHelper.closeDB();
        //添加默认Fragment
        addDefaultFragment();
        //设置监听事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //判断当前输入框的值是否为空
                    String keyWord = v.getText().toString();
                    // An empty query shows a toast and returns true, consuming the action so no
                    // search starts.
                    if(TextUtils.isEmpty(keyWord)){
                        ToastUtil.showToast(getResources().getString(R.string.please_entry_keyword_to_query));
                        return true;
                    }
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    //跳转搜索界面
                    Intent intent = SearchResultActivity.buildIntent(MainActivity.this, keyWord);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping home while already on home does nothing.
            case R.id.iv_home://主页
                if(currentFragment != mainFragment){ //如果不是主页就切换fragment
                    SwitchFragment(0);//切换Fragment
                }
                break;
            // The drawer's close icon and the category icon both toggle the drawer.
            case R.id.iv_close: //关闭左侧菜单
            case R.id.iv_category://显示/关闭分类
                openOrCloseView();
                break;
            case R.id.iv_download://下载
                //跳转更新界面
                Intent intent = ProductUpdateActivity.buildIntent(this);
                startActivity(intent);
                break;
        }
    }
    /**
     * 根据index隐藏与显示相应的Fragment
     * @param index 需要显示的Fragment类型
     */
    private void SwitchFragment(int index){
        // Index 0 is home with the white bar, 1 the product list, 3 the cart and 4 the brand page,
        // all with the red bar.
        if(index == 0)
            RedToWhite();//如果是要到首页，则切换背景颜色
        else
            WhiteToRed();//如果不是要到首页，则切换背景颜色

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //设置切换动画
        fragmentTransaction.setCustomAnimations(R.anim.activity_enter,R.anim.activity_exit);
        switch (index){
            case 0://首页
                // The home fragment is reused once made; its text is the shop description or,
                // without shop info, the slogan.
                if(mainFragment==null){
                    if(storeDownloadInfo!=null) {
                        mainFragment = MainFragment.newInstance(storeDownloadInfo.getStore_description());
                    }else{
                        mainFragment = MainFragment.newInstance(getString(R.string.slogan));
                    }
                }
                // Added only on first use. Leaving the product list only hides it, so it and its
                // category survive for the next visit; any other page is removed.
                if(!mainFragment.isAdded()) {
                    fragmentTransaction.add(R.id.contentLayout, mainFragment);
                }
                //隐藏上一个fragment
                if(currentFragment == productListFragment)
                    fragmentTransaction.hide(currentFragment).show(mainFragment);
                else
                    fragmentTransaction.remove(currentFragment).show(mainFragment);

                fragmentTransaction.commit();
                currentFragment = mainFragment;
                break;
            case 1://商品列表
                // Built only when missing, from the current positions: the group's id when the
                // child is -1, otherwise the child's id. For example, group 2 and child 1 give the
                // id of categoryInfos[2]'s child 1. Later category changes reach it through
                // onChange.
                if(productListFragment == null){
                    //防止上次选择为二级，本次为一级，参数写错
                    if(categoryInfos.size()==0){
                        // No category yet: -1 matches no goods, so the list shows its empty view.
                        productListFragment = ProductListFragment.newInstance(-1);
                    }else if(currentChildPosition==-1){
                        productListFragment = ProductListFragment.newInstance(categoryInfos.get(currentGroupPosition).getStcId());
                    }else {
                        productListFragment = ProductListFragment.newInstance(categoryInfos.get(currentGroupPosition).getChildren().get(currentChildPosition).getStcId());
                    }
                }
                if(!productListFragment.isAdded()) {
                    fragmentTransaction.add(R.id.contentLayout, productListFragment);
                }
                //移除上一个fragment
                fragmentTransaction.remove(currentFragment).show(productListFragment);
                fragmentTransaction.commit();
                currentFragment = productListFragment;
                break;
            case 3://购物车
                // A new cart is made on every visit, so it is always added here.
                shopCarFragment = new ShopCarFragment();
                if(!shopCarFragment.isAdded()) {
                    fragmentTransaction.add(R.id.contentLayout, shopCarFragment);
                }
                //移除上一个fragment
                fragmentTransaction.remove(currentFragment).show(shopCarFragment);
                fragmentTransaction.commit();
                currentFragment = shopCarFragment;
                break;
            case 4://品牌宣传
                // The brand page is also rebuilt on each visit, from shop info that may be null.
                brandPublicityFragment = BrandPublicityFragment.newInstance(storeDownloadInfo);
                if(!brandPublicityFragment.isAdded()) {
                    fragmentTransaction.add(R.id.contentLayout, brandPublicityFragment);
                }
                //移除上一个fragment
                fragmentTransaction.remove(currentFragment).show(brandPublicityFragment);
                fragmentTransaction.commit();
                currentFragment = brandPublicityFragment;
                break;
        }
    }
    /**
     * 初始化添加默认Fragment
     */
    private void addDefaultFragment(){
        // replace clears whatever contentLayout holds, and home becomes current. This must run
        // before any SwitchFragment, which removes or hides currentFragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(storeDownloadInfo!=null) {
            mainFragment = MainFragment.newInstance(storeDownloadInfo.getStore_description());
        }else{
            mainFragment = MainFragment.newInstance(getString(R.string.slogan));
        }
        fragmentTransaction.replace(R.id.contentLayout,mainFragment);
        fragmentTransaction.commit();
        currentFragment = mainFragment;
    }
    /**
     * 从白色切换为红色背景
     */
    private void WhiteToRed(){
        //背景颜色
        rl_controlParent.setBackgroundColor(getResources().getColor(R.color.selected_color));
        //图标
        iv_home.setImageResource(R.drawable.ic_home_white);
        iv_category.setImageResource(R.drawable.ic_category_white);
        iv_download.setImageResource(R.drawable.ic_download_white);
        //字体
        tv_storeName.setTextColor(getResources().getColor(R.color.white));
        et_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_search_whit_red_bg));
        et_search.setTextColor(getResources().getColor(R.color.white));

    }
    /**
     * 从红色背景切换为白色
     */
    private void RedToWhite(){
        //背景颜色
        rl_controlParent.setBackgroundColor(getResources().getColor(R.color.white));
        //图标
        iv_home.setImageResource(R.drawable.ic_home_black);
        iv_category.setImageResource(R.drawable.ic_category_black);
        iv_download.setImageResource(R.drawable.ic_download_black);
        //字体
        tv_storeName.setTextColor(getResources().getColor(R.color.default_color));
        et_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_search_whit_white_bg));
        et_search.setTextColor(getResources().getColor(R.color.default_color));

    }
    /*************************************实现MainFragment的三个接口Start*********************************************/
    /**
     * 调整到商品列表
     */
    @Override
    public void ToProductListFragment() {
        // Called from the home fragment; opens the product list on the current category positions.
        SwitchFragment(1);
    }

    /**
     * 调整到购物车
     */
    @Override
    public void ToShopCarFragment() {
        SwitchFragment(3);
    }

    /**
     * 调整到品牌宣传
     */
    @Override
    public void ToBrandPublicityFragment() {
        SwitchFragment(4);
    }
    /*************************************实现MainFragment的三个接口End***********************************************/

    /**
     * 旋转Icon
     * @param from
     * @param to
     */
    private void rotationExpandIcon(final ImageView iv_expand, float from, float to) {
        //保证SDK版本达要求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // ValueAnimator needs API 11, hence the guard. It animates the rotation over 500 ms,
            // slowing toward the end; for example, 0 to 90 gives the arrow a quarter turn.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    iv_expand.setRotation((Float) valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 重新加载内容
     */
    private void reloadProducts(){
        //关闭左侧栏当前会触发onDrawerClosed回调
        isClickOtherArea = false;
        // The close is posted back to the UI thread from a new thread, so it runs after the
        // current click handling has returned, not inside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openOrCloseView();
                    }
                });
            }
        }).start();
        // Added once and reused; it reads the click positions at close time, not those from when
        // it was made.
        if(drawerListener==null){
            drawerListener = new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Reacts only to closes started by a category click.
                    if(!isClickOtherArea){
                        if(currentFragment==productListFragment){
                            if(productListFragment!=null) {
                                // On the product list, a group-only pick reloads only if the group
                                // changed, and a child pick reloads if the group or child changed.
                                // For example, with 2/1 current, clicking 2/1 reloads nothing,
                                // while clicking 2/3 calls onChange with child 3's id.
                                if(clickChildPosition==-1){//单独刷新，第一级的数据
                                    //判断前后不是同一组，要刷新内容;如果当前是同一组，且点击的child相同，就不刷新
                                    if(currentGroupPosition!=clickGroupPosition){
                                        productListFragment.onChange(categoryInfos.get(clickGroupPosition).getStcId());
                                    }
                                }else{
                                    if(currentGroupPosition!=clickGroupPosition||currentChildPosition!=clickChildPosition) {
                                        productListFragment.onChange(categoryInfos.get(clickGroupPosition).getChildren().get(clickChildPosition).getStcId());
                                    }
                                }
                                // Updated even when nothing reloads, so the positions always match
                                // the drawer's selection.
                                currentGroupPosition = clickGroupPosition;
                                currentChildPosition = clickChildPosition;
                            }
                        }else{
                            // From another page, an existing list is refreshed without comparing
                            // positions. If none exists, SwitchFragment(1) builds it from the
                            // positions set just before it, so this order matters.
                            if(productListFragment!=null) {
                                if(clickChildPosition==-1){
                                    productListFragment.onChange(categoryInfos.get(clickGroupPosition).getStcId());
                                }else{
                                    productListFragment.onChange(categoryInfos.get(clickGroupPosition).getChildren().get(clickChildPosition).getStcId());
                                }
                            }
                            currentGroupPosition = clickGroupPosition;
                            currentChildPosition = clickChildPosition;
                            SwitchFragment(1);
                        }
                    }
                    // Reset on every close, so later closes by tapping outside or by the close
                    // icon do nothing.
                    isClickOtherArea = true;
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            };

            drawerLayout.addDrawerListener(drawerListener);
        }
    }

    /**
     * 打开或关闭左侧菜单
     */
    private void openOrCloseView(){

        // Toggles on the drawer's current state; after a category click the drawer is open, so
        // reloadProducts closes it here.
        if(drawerLayout.isDrawerOpen(leftView)){
            drawerLayout.closeDrawer(leftView);
        }else{
            drawerLayout.openDrawer(leftView);
        }
    }

    @Override
    public void onBackPressed() {
        //判断当前fragment
        if(brandPublicityFragment!=null&&currentFragment==brandPublicityFragment){
            ViewsTransitionAnimator<Integer> animator = brandPublicityFragment.getAnimator();
            if(!animator.isLeaving()){
                animator.exit(true);
            }else{
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

}
