/*
 * Pulls a store's catalogue from the server and mirrors it into local databases and into media
 * files on external storage, all started by one button. The presenter and this activity pass
 * control along a fixed chain of view callbacks: categories, then the store profile and its files,
 * then goods and their images and videos, then brand publicity images, and finally a restart
 * prompt. Each file stage queues FileDownloader tasks on its own listener and counts finished
 * tasks in two shared counter fields. The next request goes out only when that count reaches the
 * number of queued tasks, or at once when nothing was queued. The four rows in downloadDetails
 * feed the progress list, and every change to a row is followed by notifyDataSetChanged on the UI
 * thread.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.UpdateListAdapter;
import com.zalsalia.person.fireworksconvergence.export.contract.ProductUpdateContract;
import com.zalsalia.person.fireworksconvergence.export.db.BrandPublicityDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.manager.AccountManager;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.DownloadDetails;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.PublicParameters;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.ProductUpdatePresenter;
import com.zalsalia.person.fireworksconvergence.export.utils.FileUtil;
import com.zalsalia.person.fireworksconvergence.export.utils.MD5Util;
import com.zalsalia.person.fireworksconvergence.export.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the presenter's view, receiving each stage's server result through a show callback,
 * and as the click listener for the single start button.
 */
public class ProductUpdateActivity extends BaseActivity implements ProductUpdateContract.View,View.OnClickListener{

    /**
     * Builds an explicit intent for this screen from the caller's context. Nothing is put in its
     * extras, so the screen needs no arguments to start.
     */
    public static Intent buildIntent(Context ctx) {
        return new Intent(ctx, ProductUpdateActivity.class);
    }
    private RecyclerView recyclerView;
    private Button bt_start;
    private UpdateListAdapter updateListAdapter;
    /**
     * The adapter receives this same list object, so stages edit these row objects in place and
     * refresh the list rather than replacing it.
     */
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    /**
     * Built in onCreate with this activity as its view. Each request made on it is answered
     * through one of the show callbacks below, and the shown code makes the first request only
     * from onClick.
     */
    private ProductUpdateContract.Presenter presenter;
    /**
     * This helper and the three below stay null until the start button is pressed. onClick creates
     * them before the first request, so each callback that writes to a database runs after they
     * exist.
     */
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;//商品数据库
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;//店铺信息数据库
    private BrandPublicityDBHelper brandPublicityDBHelper;//添加品牌宣传数据库
    /**
     * Set by showProductList just before startDownload, whose worker thread walks it item by item.
     */
    private ArrayList<GoodsInfo> goodsList;
    /**
     * Kept so startDownloadStoreInfo can fill in the local file paths before saving the profile.
     */
    private StoreDownloadInfo storeDownloadInfo;
    /**
     * Sets up the screen, the four progress rows and the presenter. No network request is made
     * here; the chain waits for the start button.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_update);
        recyclerView = findViewById(R.id.recyclerView);
        bt_start = findViewById(R.id.bt_start);
        bt_start.setOnClickListener(this);

        //添加下载项
        // The rows must keep this order. The stages address them by index: 0 for categories, 1 for
        // the store profile, 2 for goods and 3 for brand publicity. Reordering these adds moves
        // progress onto the wrong row.
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.category_information)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.company_profile)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.product_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.brand_publicity)));

        // Passing the shared list means the row edits made by each stage show up once
        // notifyDataSetChanged runs.
        updateListAdapter = new UpdateListAdapter(this,downloadDetails);
        recyclerView.setAdapter(updateListAdapter);
        //初始化presenter
        presenter = new ProductUpdatePresenter(this,getSupportFragmentManager(),this);
    }

    /**
     * Flattens the two-level category tree into one list before saving it. Example: A with
     * children A1 and A2, then B with none, gives [A, A1, A2, B], with A flagged 1 for having
     * children and B flagged 0. Only one level of children is read, so children of A1 would not be
     * added. An empty result shows the failure toast and returns, so nothing is saved and the
     * store request is never sent.
     */
    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        int categoryListSize = categoryInfos.size();
        if(categoryListSize==0){
            //类目为空
            ToastUtil.showToast(getString(R.string.obtain_failure));
            return;
        }
        // Each parent is added before its children, so every first-level entry is followed
        // directly by its own subcategories in the saved list.
        ArrayList<CategoryInfo> returnList = new ArrayList<>();
        for(int i=0;i<categoryListSize;i++){
            CategoryInfo categoryInfo = categoryInfos.get(i);
            //保存一级类目
            returnList.add(categoryInfo);
            ArrayList<CategoryInfo> childrenList = categoryInfo.getChildren();
            int childrenListSize = childrenList.size();
            // The flag is set on the parent object that is already in returnList, so the saved row
            // carries it even though it is set after the add.
            if(childrenListSize!=0){
                //此类目有二级类目
                //并把一级类目的IsHaveChild设置为1
                categoryInfo.setIsHaveChild(1);
                for (int j=0;j<childrenListSize;j++){
                    returnList.add(childrenList.get(j));//保存二级类目
                }
            }else {
                //没有二级类目
                categoryInfo.setIsHaveChild(0);
            }
        }
        //调用数据库存储类目
        categoryListDBHelper.saveCategoryList(returnList);
        // Categories have no files to fetch, so once they are saved row 0 gets a count of zero
        // done out of zero.
        DownloadDetails downloadDetail = downloadDetails.get(0);
        downloadDetail.setTotalCount(0);
        downloadDetail.setCurrentIndex(0);
        // The refresh is posted with runOnUiThread so it works whichever thread the presenter
        // calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListAdapter.notifyDataSetChanged();
            }
        });
        // The loading dialog opened here stays up through the store stage. It is closed in the
        // goods stage, either by showProductList on an empty list or by startDownload's worker
        // thread once its scan ends.
        LoadingDialogFragment.staticShow(getSupportFragmentManager(),false,getString(R.string.pulling_data));
        //开始请求店铺信息
        presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());

    }

    /**
     * An empty goods list ends the chain with a toast and closes the loading dialog. Otherwise the
     * list is kept for the worker thread in startDownload.
     */
    @Override
    public void showProductList(ArrayList<GoodsInfo> goodsInfos) {
        int goodsListSize = goodsInfos.size();
        if(goodsListSize==0){
            LoadingDialogFragment.staticDismiss();
            //生成的数据为空
            ToastUtil.showToast(getResources().getString(R.string.no_data));
            return;
        }
        // The reference is assigned as is, so the worker thread reads the same list object the
        // presenter passed in.
        goodsList = goodsInfos;
        startDownload();
    }

    /**
     * The field is assigned before the null check, so a null result also replaces any earlier
     * profile. A null result shows a no-data toast and stops the chain before the goods request.
     */
    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        this.storeDownloadInfo = storeDownloadInfo;
        if(storeDownloadInfo==null){
            //数据为空
            ToastUtil.showToast(getResources().getString(R.string.no_data));
            return;
        }
        startDownloadStoreInfo();
    }

    /**
     * Held for the worker thread in startDownloadBrandPublicity, which reads it after this
     * callback returns.
     */
    private ArrayList<BrandPublicity> brandPublicities;
    /**
     * Last stage of the chain. An empty list needs no downloads, so the stage is finished right
     * here and the restart prompt opens. Otherwise the images are compared and fetched first.
     */
    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        this.brandPublicities = brandPublicities;
        if(brandPublicities.size()==0){
            // Both values are set to 100, giving the row a full count. The other stages use zero
            // of zero when they have nothing to fetch.
            DownloadDetails downloadDetail = downloadDetails.get(3);
            downloadDetail.setCurrentIndex(100);
            downloadDetail.setTotalCount(100);
            // The dialog, the button text and the restart prompt touch views, so they are posted
            // to the UI thread together with the list refresh.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                    LoadingDialogFragment.staticDismiss();
                    bt_start.setText(getString(R.string.update_completed));
                    restartAPP();
                }
            });
            ToastUtil.showToast(getString(R.string.update_completed));
            return;
        }
        startDownloadBrandPublicity();
    }

    /**
     * Starts the whole refresh. The button is disabled first so a second press cannot start a
     * second chain that would share the same counters and progress rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_start:
                bt_start.setText(getString(R.string.updating));
                // Both setClickable and setEnabled are turned off. The shown code never turns them
                // back on, so the button stays inactive for the rest of this screen's life.
                bt_start.setClickable(false);
                bt_start.setEnabled(false);
                //开始更新按钮
                //初始化DBHelper类
                categoryListDBHelper = new CategoryListDBHelper(this);
                localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
                storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
                brandPublicityDBHelper = new BrandPublicityDBHelper(this);
                // FileDownloader is set up with this context before the chain reaches any getImpl
                // call in the download stages.
                FileDownloader.setup(this);
                //请求类目
                presenter.getCategoryList(AccountManager.getInstance().getStoreId());
                break;
        }
    }
    //下载商品媒体文件

    /**
     * 先把全部商品的Tag标记为无用，再逐个更新服务器返回商品的Tag
     * 下载完成之后删除多余的商品数据
     */
    int curretIndexInCategory = 0;
    /**
     * These two counters, the number of tasks finished and the number of tasks queued, are shared
     * by the store, goods and brand stages. Each stage resets both when it starts. The stages
     * never overlap, because each next request is sent only when the previous stage's count
     * reaches its total, or when that total is zero.
     */
    int totalInCategory =0;
    /**
     * Runs the goods stage. A worker thread compares each server item with its stored row, queues
     * image and video downloads where needed and writes the row, then the queue is started on the
     * UI thread. When every queued task has finished, or when none was needed, extra local goods
     * are deleted and brand publicity is requested.
     */
    private void startDownload(){
        //初始化下标
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Row 2 is the goods row. The listener captures it, so its callbacks update only this row.
        final DownloadDetails downloadDetail = downloadDetails.get(2);
        // One listener is attached to every task of this stage, and FileDownloader.getImpl().start
        // with this listener and true runs those tasks one after another.
        // setCallbackProgressTimes(0) on each task turns off progress callbacks, which is why
        // progress is empty.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            // isPending starts false and is only ever assigned false, so every completed or error
            // callback adds one to the count.
            boolean isPending = false;
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Example: three queued files give totalInCategory 3. The third completed or error
                // callback brings the count to 3, and that triggers the cleanup and the brand
                // request below.
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // The check uses equality, so it fires exactly once, on the callback that brings
                // the count up to the queued total.
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，删除多余的数据
                    deleteLocalGoods();
                    // The brand request follows deleteLocalGoods, so the goods table is already
                    // trimmed when the next stage starts.
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download is counted the same way as a finished one, so one bad URL does
                // not keep the chain from moving on to brand publicity.
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，删除多余的数据
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        //开启线程，避免阻塞
        new Thread(new Runnable() {
            // Database reads, MD5 naming and file checks run off the UI thread. updateAllTag has
            // to run before the loop, because updateTagById inside the loop marks each server item
            // again, and deleteLocalGoods runs only after the loop.
            @Override
            public void run() {
                //首先把全部商品的Tag标记为无用数据
                localGoodsInfoDBHelper.updateAllTag();
                // Each pass through the loop either updates an existing row or inserts a new one,
                // and may add up to two tasks to the queue.
                final int goodsListSize = goodsList.size();
                for (int i=0;i<goodsListSize;i++){
                    GoodsInfo goodsInfo = goodsList.get(i);
                    // The stored row is read before updateTagById runs, so localGoodsInfo keeps
                    // the old values that the comparisons below rely on.
                    GoodsInfo localGoodsInfo = localGoodsInfoDBHelper.getGoodsById(goodsInfo.getGoods_id());
                    localGoodsInfoDBHelper.updateTagById(goodsInfo);
                    // An existing item is checked media first and other fields second. A new item
                    // goes to the else branch and is inserted with saveGoodsInfo.
                    if (localGoodsInfo!=null){
                        //商品存在，根据资源地址和大小判断资源文件是否更换
                        String imageNew = TextUtils.isEmpty(goodsInfo.getGoods_image())?"":goodsInfo.getGoods_image();
                        String imageOld = TextUtils.isEmpty(localGoodsInfo.getGoods_image())?"":localGoodsInfo.getGoods_image();
                        String imageSizeNew = TextUtils.isEmpty(goodsInfo.getGoods_image_size())?"":goodsInfo.getGoods_image_size();
                        String imageSizeOld = TextUtils.isEmpty(localGoodsInfo.getGoods_image_size())?"":localGoodsInfo.getGoods_image_size();
                        String videoNew = TextUtils.isEmpty(goodsInfo.getVideo_url_super())?"":goodsInfo.getVideo_url_super();
                        String videoOld = TextUtils.isEmpty(localGoodsInfo.getVideo_url_super())?"":localGoodsInfo.getVideo_url_super();
                        String videoSizeNew = TextUtils.isEmpty(goodsInfo.getVideo_url_super_size())?"":goodsInfo.getVideo_url_super_size();
                        String videoSizeOld = TextUtils.isEmpty(localGoodsInfo.getVideo_url_super_size())?"":localGoodsInfo.getVideo_url_super_size();
                        String localImageUrl = TextUtils.isEmpty(localGoodsInfo.getImageLocalPath())?"":localGoodsInfo.getImageLocalPath();
                        String localVideoUrl = TextUtils.isEmpty(localGoodsInfo.getVideoLocalPath())?"":localGoodsInfo.getVideoLocalPath();
                        // These File objects let a deleted local copy force a fresh download even
                        // when the URL and size have not changed.
                        File localImage = new File(localImageUrl);
                        File localVideo = new File(localVideoUrl);
                        // The image is fetched again if its URL changed, its size changed, or its
                        // local file is gone.
                        if(!imageNew.equals(imageOld)||!imageSizeNew.equals(imageSizeOld)||!localImage.exists()){
                            // updateGoodsById writes the whole object, so the stored video path is kept.
                            goodsInfo.setVideoLocalPath(localVideoUrl);
                            //图片更换
                            //需要重新下载图片，更新本地数据库
                            String imageName;
                            // A server item with no image clears the stored image path, and no
                            // download is counted.
                            if(TextUtils.isEmpty(imageNew)){
                                //图片地址为空
                                //设置图片路径为空
                                goodsInfo.setImageLocalPath("");
                                //本地图片URL为空
                                localImageUrl = "";
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }else {
                                //图片地址不为空
                                //判断图片的类型
                                if(imageNew.endsWith("jpg")){
                                    //JPG
                                    //设置MD5命名
                                    imageName = MD5Util.getMD5(imageNew)+".jpg";
                                }else if(imageNew.endsWith("png")){
                                    //PNG
                                    //设置MD5命名
                                    imageName = MD5Util.getMD5(imageNew)+".png";
                                }else {
                                    //其他类型
                                    imageName = MD5Util.getMD5(imageNew)+".jpg";
                                }
                                // The file name built above is the MD5 of the URL with .png when
                                // the URL ends in png and .jpg otherwise. For example, a URL
                                // ending in .webp still gets .jpg. Equal URLs therefore always map
                                // to the same file.
                                String localImagePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_PICTURE_PATH;
                                File imageFile = new File(localImagePath+imageName);
                                // If the file already exists it is reused and not counted. When
                                // only the size changed, the same URL gives the same name, so the
                                // old file is deleted first and fetched again.
                                if(imageNew.equals(imageOld)&&!imageSizeNew.equals(imageSizeOld)){
                                    imageFile.delete();
                                }
                                // Only missing files are queued and counted, so totalInCategory
                                // matches the number of listener callbacks that will arrive.
                                if(!imageFile.exists()){
                                    //不存在,开始下载
                                    FileDownloader.getImpl().create(imageNew)
                                            .setPath(localImagePath+imageName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget)
                                            .asInQueueTask()
                                            .enqueue();
                                    totalInCategory++;
                                }
                                //设置图片路径
                                goodsInfo.setImageLocalPath(localImagePath+imageName);
                                //本地图片URL
                                localImageUrl = localImagePath+imageName;
                                // The row is written now with the new image path and the kept
                                // video path. The video check and the field comparison below may
                                // write it again.
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }
                        // The video uses the same three triggers as the image: a new URL, a new
                        // size or a missing local file.
                        if(!videoNew.equals(videoOld)||!videoSizeNew.equals(videoSizeOld)||!localVideo.exists()){
                            //视频更换
                            //需要重新下载视频，更新本地数据库
                            String videoName;
                            // No video on the server clears the video path and keeps the image
                            // path settled just above.
                            if(TextUtils.isEmpty(videoNew)){
                                //视频地址为空
                                //设置视频路径为空
                                goodsInfo.setVideoLocalPath("");
                                goodsInfo.setImageLocalPath(localImageUrl);
                                //本地视频URL为空
                                localVideoUrl = "";
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }else {
                                // Video files are always named as the MD5 of the URL plus .mp4,
                                // whatever the URL ends with.
                                videoName = MD5Util.getMD5(videoNew)+".mp4";
                                String localVideoPath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_VIDEO_PATH;
                                goodsInfo.setVideoLocalPath(localVideoPath+videoName);
                                File videoFile = new File(localVideoPath+videoName);
                                // There are three cases. A missing file is queued. A present file
                                // with the same URL but a new size is deleted and queued again. A
                                // present file under a new URL's name is reused with no download.
                                if(!videoFile.exists()){
                                    //不存在,开始下载
                                    FileDownloader.getImpl().create(videoNew)
                                            .setPath(localVideoPath+videoName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget)
                                            .asInQueueTask()
                                            .enqueue();
                                    totalInCategory++;
                                }else if(videoNew.equals(videoOld)&&!videoSizeNew.equals(videoSizeOld)){
                                    try {
                                        //如果视频地址没有变，但是视频大小变更了，可能文件出现异常。
                                        //删除原文件，重新下载
                                        videoFile.delete();
                                    }catch (Exception e){
                                    }
                                    FileDownloader.getImpl().create(videoNew)
                                            .setPath(localVideoPath+videoName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget)
                                            .asInQueueTask()
                                            .enqueue();
                                    totalInCategory++;
                                }
                                // Re-applies the image path from the image check so this write
                                // does not lose it.
                                goodsInfo.setImageLocalPath(localImageUrl);
                                //本地视频URL
                                localVideoUrl = localVideoPath+videoName;
                                localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                            }
                        }
                        //判断其他信息是否改变
                        String goodsNameNew = TextUtils.isEmpty(goodsInfo.getGoods_name())?"":goodsInfo.getGoods_name();
                        String goodsNameOld = TextUtils.isEmpty(localGoodsInfo.getGoods_name())?"":localGoodsInfo.getGoods_name();
                        // Prices, dimensions and weight are compared with exact float equality, so
                        // any change in the stored value counts as a difference.
                        float goodsPriceNew = goodsInfo.getGoods_price();
                        float goodsPriceOld = localGoodsInfo.getGoods_price();
                        float goodsVolumeChangNew = goodsInfo.getGoods_volume_chang();//V1
                        float goodsVolumeChangOld = localGoodsInfo.getGoods_volume_chang();
                        float goodsVolumeKuanNew = goodsInfo.getGoods_volume_kuan();//V2
                        float goodsVolumeKuanOld = localGoodsInfo.getGoods_volume_kuan();
                        float goodsVolumeGaoNew = goodsInfo.getGoods_volume_gao();//V3
                        float goodsVolumeGaoOld = localGoodsInfo.getGoods_volume_gao();
                        float goodsVolumeNew = goodsInfo.getGoods_volume();//V4
                        float goodsVolumeOld = localGoodsInfo.getGoods_volume();
                        float weightNew = goodsInfo.getWeight();//Weight
                        float weightOld = localGoodsInfo.getWeight();
                        String goodsSerialNew = TextUtils.isEmpty(goodsInfo.getGoods_serial())?"":goodsInfo.getGoods_serial();
                        String goodsSerialOld = TextUtils.isEmpty(localGoodsInfo.getGoods_serial())?"":localGoodsInfo.getGoods_serial();
                        String goodsHanliangNew = TextUtils.isEmpty(goodsInfo.getHanliang())?"":goodsInfo.getHanliang();
                        String goodsHanliangOld = TextUtils.isEmpty(localGoodsInfo.getHanliang())?"":localGoodsInfo.getHanliang();
                        String goodsStcids = TextUtils.isEmpty(goodsInfo.getGoods_stcids())?"":goodsInfo.getGoods_stcids();
                        String goodsStcidsOld = TextUtils.isEmpty(localGoodsInfo.getGoods_stcids())?"":localGoodsInfo.getGoods_stcids();
                        String goodsAttrNew = "";
                        String goodsAttrOld = "";
                        // Attributes are compared in serialized form. If serializing throws, the
                        // values keep what they held before the failing call. For example, both
                        // stay empty when the first call fails, and then they compare as equal.
                        try {
                            goodsAttrNew = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
                            goodsAttrOld = AccountManager.getInstance().serializeGoodsAttributes(localGoodsInfo.getGoods_attr());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String packageId = TextUtils.isEmpty(goodsInfo.getPackage_id())?"":goodsInfo.getPackage_id();//包装ID
                        String packageIdOld = TextUtils.isEmpty(localGoodsInfo.getPackage_id())?"":localGoodsInfo.getPackage_id();
                        String customItem = TextUtils.isEmpty(goodsInfo.getCustom_item())?"":goodsInfo.getCustom_item();//编号
                        String customItemOld = TextUtils.isEmpty(localGoodsInfo.getCustom_item())?"":localGoodsInfo.getCustom_item();
                        String goodsEffect = TextUtils.isEmpty(goodsInfo.getGoods_effect())?"":goodsInfo.getGoods_effect();//效果描述
                        String goodsEffectOld = TextUtils.isEmpty(localGoodsInfo.getGoods_effect())?"":localGoodsInfo.getGoods_effect();
                        String tonggui = TextUtils.isEmpty(goodsInfo.getTonggui())?"":goodsInfo.getTonggui();//通规
                        String tongguiOld = TextUtils.isEmpty(localGoodsInfo.getTonggui())?"":localGoodsInfo.getTonggui();
                        int orderValues = goodsInfo.getOrder_values();
                        int orderValuesOld = localGoodsInfo.getOrder_values();
                        String goodsJingle = TextUtils.isEmpty(goodsInfo.getGoods_jingle())?"":goodsInfo.getGoods_jingle();
                        String goodsJingleOld = TextUtils.isEmpty(localGoodsInfo.getGoods_jingle())?"":localGoodsInfo.getGoods_jingle();
                        // The local paths are put on goodsInfo before the check so that a write
                        // here keeps the paths settled by the media checks. When neither media
                        // check ran, these are the old stored paths.
                        goodsInfo.setImageLocalPath(localImageUrl);
                        goodsInfo.setVideoLocalPath(localVideoUrl);
                        // A single difference among these fields is enough to rewrite the whole
                        // row.
                        if(!goodsNameNew.equals(goodsNameOld)||goodsPriceNew!=goodsPriceOld||goodsVolumeChangNew!=goodsVolumeChangOld||
                                goodsVolumeKuanNew!=goodsVolumeKuanOld||goodsVolumeGaoNew!=goodsVolumeGaoOld||goodsVolumeNew!=goodsVolumeOld||
                                !goodsSerialNew.equals(goodsSerialOld)||!goodsHanliangNew.equals(goodsHanliangOld)||!goodsStcids.equals(goodsStcidsOld)||
                                !goodsAttrNew.equals(goodsAttrOld)||!packageId.equals(packageIdOld)||!customItem.equals(customItemOld)||
                                !goodsEffect.equals(goodsEffectOld)||!tonggui.equals(tongguiOld)||orderValues!=orderValuesOld||!goodsJingle.equals(goodsJingleOld)||
                                weightNew!=weightOld){
                            localGoodsInfoDBHelper.updateGoodsById(goodsInfo);
                        }
                    }else {
                        //商品不存在
                        String imageUrl = TextUtils.isEmpty(goodsInfo.getGoods_image())?"":goodsInfo.getGoods_image();
                        String videoUrl = TextUtils.isEmpty(goodsInfo.getVideo_url_super())?"":goodsInfo.getVideo_url_super();
                        String imageName;
                        //判断图片
                        //判断图片的类型
                        if(imageUrl.endsWith("jpg")){
                            //JPG
                            //设置MD5命名
                            imageName = MD5Util.getMD5(imageUrl)+".jpg";
                        }else if(imageUrl.endsWith("png")){
                            //PNG
                            //设置MD5命名
                            imageName = MD5Util.getMD5(imageUrl)+".png";
                        }else {
                            //其他类型
                            imageName = MD5Util.getMD5(imageUrl)+".jpg";
                        }
                        String localImagePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_PICTURE_PATH;

                        // An empty image URL stores an empty path and queues nothing. The name
                        // computed above is then not used.
                        if(TextUtils.isEmpty(imageUrl)){
                            //图片为空
                            goodsInfo.setImageLocalPath("");
                        }else {
                            File imageFile = new File(localImagePath+imageName);
                            goodsInfo.setImageLocalPath(localImagePath+imageName);
                            // An existing file under the MD5 name is reused with no download. This
                            // also covers another item that has the same URL.
                            if(!imageFile.exists()){
                                //不存在,开始下载
                                FileDownloader.getImpl().create(imageUrl)
                                        .setPath(localImagePath+imageName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();
                                totalInCategory++;
                            }
                        }
                        //判断视频
                        String videoName = MD5Util.getMD5(videoUrl)+".mp4";
                        String localVideoPath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_VIDEO_PATH;
                        if(TextUtils.isEmpty(videoUrl)){
                            //视频为空
                            goodsInfo.setVideoLocalPath("");
                        }else {
                            goodsInfo.setVideoLocalPath(localVideoPath+videoName);
                            File videoFile = new File(localVideoPath+videoName);
                            if(!videoFile.exists()){
                                //不存在,开始下载
                                FileDownloader.getImpl().create(videoUrl)
                                        .setPath(localVideoPath+videoName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();
                                totalInCategory++;
                            }
                        }
                        // The insert happens after the downloads are queued, so the stored paths
                        // may point at files that are still arriving.
                        localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                    }
                }
                // With nothing queued, the listener would never fire, so this branch does the
                // end-of-stage work itself on the UI thread. It closes the dialog, marks row 2 as
                // zero of zero, deletes extra goods and requests brand publicity.
                if(totalInCategory==0){
                    //不需要下载
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            updateListAdapter.notifyDataSetChanged();
                            //删除本地的多余商品数据
                            deleteLocalGoods();
                            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                        }
                    });
                }else {
                    //需要下载
                    runOnUiThread(new Runnable() {
                        // setTotalCount and start run on the UI thread after the loop has ended.
                        // The queue therefore starts only once totalInCategory holds the full
                        // count for this stage.
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadDetail.setTotalCount(totalInCategory);
                            //开始下载
                            FileDownloader.getImpl().start(queueTarget, true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 下载店铺信息中的LOGO、宣传图、公众号图片和视频
     * 文件不存在时加入下载队列，并记录需要下载的总数
     */
    private void startDownloadStoreInfo(){
        //初始化下标
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // Row 1 is the store-profile row. This stage runs on the calling thread, with no worker
        // thread.
        final DownloadDetails downloadDetail = downloadDetails.get(1);
        // On the callback that reaches the total, this listener requests the goods list, which
        // moves the chain on to showProductList.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            boolean isPending = false;
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                Log.e("5555555555", "5555555555");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.e("5555555555", "222222");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.e("5555555555", "66666666");
                // Failed tasks count too, so the goods request is still sent if one of the store
                // files fails.
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // Example: the logo and the video are missing while the picture and the account
                // image already exist, giving a total of 2. The second callback sets the count to
                // 2 and sends the goods request.
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，请求商品信息
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("5555555555", "77777");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("5555555555", "8888888");
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，请求商品信息
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("5555555555", "9999999");
            }
        };
        // The logo URL is read from getStore_label. Each of the four URLs is handled the same way:
        // an empty one clears its path, and otherwise the path is set and the file is queued only
        // if it is missing.
        String store_avatar = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();
        if(!TextUtils.isEmpty(store_avatar)){
            //LOGO
            String fileName;
            // Store images get .jpg when the URL ends in jpg and .png otherwise. Goods images, by
            // contrast, fall back to .jpg.
            if(store_avatar.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_avatar) +".jpg";
            }else {
                fileName = MD5Util.getMD5(store_avatar) +".png";
            }
            String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            File file = new File(basePath+fileName);
            // The local path is recorded even when the file already exists, so the saved profile
            // points at the reused file.
            storeDownloadInfo.setAvatarPath(basePath+fileName);
            if(!file.exists()){
                //文件不存在
                FileDownloader.getImpl().create(store_avatar)
                        .setPath(basePath+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        }else {
            //LOGO为空
            storeDownloadInfo.setAvatarPath("");
        }
        if(!TextUtils.isEmpty(store_introduce_pic)){
            //宣传图
            String fileName;
            if(store_introduce_pic.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_pic) +".jpg";
            }else {
                fileName = MD5Util.getMD5(store_introduce_pic) +".png";
            }
            String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(basePath+fileName);
            File file = new File(basePath+fileName);
            if(!file.exists()){
                //文件不存在
                FileDownloader.getImpl().create(store_introduce_pic)
                        .setPath(basePath+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        }else {
            //宣传图为空
            storeDownloadInfo.setPicPath("");
        }
        if(!TextUtils.isEmpty(store_introduce_gzh)){
            //公众号
            String fileName;
            if(store_introduce_gzh.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_gzh) +".jpg";
            }else {
                fileName = MD5Util.getMD5(store_introduce_gzh) +".png";
            }
            String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setGzhPath(basePath+fileName);
            File file = new File(basePath+fileName);
            if(!file.exists()){
                //文件不存在
                FileDownloader.getImpl().create(store_introduce_gzh)
                        .setPath(basePath+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        }else {
            //公众号为空
            storeDownloadInfo.setGzhPath("");
        }
        if(!TextUtils.isEmpty(store_introduce_video)){
            //视频
            String fileName = MD5Util.getMD5(store_introduce_video) +".mp4";
            String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setVideoPath(basePath+fileName);
            File file = new File(basePath+fileName);
            if(!file.exists()){
                //文件不存在
                FileDownloader.getImpl().create(store_introduce_video)
                        .setPath(basePath+fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget)
                        .asInQueueTask()
                        .enqueue();
                totalInCategory++;
            }
        }else {
            //视频为空
            storeDownloadInfo.setVideoPath("");
        }
        //存储到数据库
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);
        // The profile was saved with its local paths before any file arrived. When nothing was
        // queued, the goods request is sent directly, because no callback would send it.
        if(totalInCategory==0){
            //不需要下载
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            //请求下载商品信息
            presenter.getProductList(AccountManager.getInstance().getStoreId());
        }else {
            //需要下载
            downloadDetail.setTotalCount(totalInCategory);
            //开始下载
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    /**
     * 开始判断品牌宣传图的更新
     */
    private void startDownloadBrandPublicity(){
        //检查品牌宣传的图片是否有更新
        //初始化下标
        curretIndexInCategory = 0;
        // Resetting here clears the totals left over from the goods stage before new tasks are
        // counted.
        totalInCategory = 0;
        // Row 3 is the brand publicity row, the last stage.
        final DownloadDetails downloadDetail = downloadDetails.get(3);
        // On the callback that reaches the total, this listener sets the button to completed and
        // opens the restart prompt. No further request follows.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            boolean isPending = false;
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Errors count as done here as well, so the restart prompt still appears after a
                // failed image.
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // Example: two changed images give a total of 2. The second callback, whether
                // completed or error, ends the update.
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，更新完成
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if(!isPending){
                    curretIndexInCategory++;//设置完成的个数加1
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if (curretIndexInCategory ==totalInCategory){
                    //下载完成，更新完成
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };
        //开启线程，避免阻塞
        new Thread(new Runnable() {
            // The comparing dialog is posted to the UI thread before the scan starts, and both
            // final branches close it.
            @Override
            public void run() {
                //需要弹出进度对话框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(),false,getString(R.string.comparing_data));
                    }
                });
                // Each brand item is looked up, compared and either updated, inserted or left
                // alone.
                final int brandPublicitySize = brandPublicities.size();
                for(int i=0;i<brandPublicitySize;i++){
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    // Brand items are matched to stored ones by id.
                    BrandPublicity localBrand = brandPublicityDBHelper.selectById(brandPublicity.getId());
                    // An existing item is changed only when its URL differs. An item with the same
                    // URL is skipped without any write.
                    if(localBrand!=null){
                        //本地数据不为空 需要比较资源文件路径不相等，删除原有资源文件，下载新文件
                        String urlNew = TextUtils.isEmpty(brandPublicity.getUrl())?"":brandPublicity.getUrl();
                        String urlOld = TextUtils.isEmpty(localBrand.getUrl())?"":localBrand.getUrl();
                        if(!urlOld.equals(urlNew)){
                            //不相等，删除原有图片资源
                            try {
                                // The old file is removed before the new one is queued. The catch
                                // also swallows the exception that new File throws on a null path.
                                File file = new File(localBrand.getImagePath());
                                if(file.exists()){
                                    file.delete();
                                }
                            }catch (Exception e){

                            }
                            //更新信息
                            if(!TextUtils.isEmpty(urlNew)){
                                // Unlike the goods and store stages, a changed URL is queued
                                // without an exists check, so its download is always counted. The
                                // name uses .jpg only for URLs ending in jpg and .png otherwise.
                                String fileName;
                                if(urlNew.endsWith("jpg")){
                                    fileName = MD5Util.getMD5(urlNew) +".jpg";
                                }else {
                                    fileName = MD5Util.getMD5(urlNew) +".png";
                                }
                                String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                                brandPublicity.setImagePath(basePath+fileName);
                                //下载新的图片
                                FileDownloader.getImpl().create(urlNew)
                                        .setPath(basePath+fileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget)
                                        .asInQueueTask()
                                        .enqueue();
                                totalInCategory++;
                            }else {
                                brandPublicity.setImagePath("");
                            }
                            //更新本地数据库
                            brandPublicityDBHelper.updateById(brandPublicity);
                        }
                    }else {
                        //数据不存在，需要判断存储和下载
                        String urlNew = brandPublicity.getUrl();
                        // A new item with a URL is always queued and counted. One without a URL is
                        // saved with an empty image path.
                        if(!TextUtils.isEmpty(urlNew)){
                            //启动下载
                            String fileName;
                            if(urlNew.endsWith("jpg")){
                                fileName = MD5Util.getMD5(urlNew) +".jpg";
                            }else {
                                fileName = MD5Util.getMD5(urlNew) +".png";
                            }
                            String basePath = FileUtil.getSDCardPath()+PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                            brandPublicity.setImagePath(basePath+fileName);
                            //下载新的图片
                            FileDownloader.getImpl().create(urlNew)
                                    .setPath(basePath+fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget)
                                    .asInQueueTask()
                                    .enqueue();
                            totalInCategory++;
                        }else {
                            brandPublicity.setImagePath("");
                        }
                        //保存到数据库中
                        brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                    }
                }
                // No queued files means no callbacks, so completion happens here. Row 3 becomes
                // zero of zero, the dialog closes, the button text is set and the restart prompt
                // is shown.
                if(totalInCategory==0){
                    //更新完毕
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                            bt_start.setText(getString(R.string.update_completed));
                            //更新完毕
                            restartAPP();
                        }
                    });
                }else {
                    // The total and the dialog dismissal are posted to the UI thread, while the
                    // queue itself is started from this worker thread right after.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //需要下载
                            downloadDetail.setTotalCount(totalInCategory);
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });

                    //开始下载
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();
    }

    /**
     * 删除本地多余的数据
     */
    private void deleteLocalGoods(){
        // Called only from the goods stage after its scan, so every server item has already gone
        // through updateTagById when this runs.
        localGoodsInfoDBHelper.deleteGoodsMore();
    }

    /**
     * Asks the user to restart. Confirm opens the home screen and then kills this process, so the
     * app must be launched again.
     */
    private void restartAPP(){
        //提示重启
        showChoiceDiaog(getResources().getString(R.string.please_restart_app),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new DialogActionListener() {
                    @Override
                    public void handlerPositive() {
                        // ACTION_MAIN with CATEGORY_HOME opens the launcher, so the user is not
                        // left on a blank screen when the process ends.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // killProcess ends this process at once, so nothing after this line runs.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    // Cancel does nothing. The refreshed data is already stored and the button
                    // still shows completed.
                    @Override
                    public void handlerNegative() {

                    }
                });
    }
}
