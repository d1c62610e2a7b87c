/*
 * Drives an offline sync for one store. Through the presenter it fetches the category tree, the
 * store profile and the brand publicity list, and shows one progress row per top-level category
 * plus one row each for the profile and the publicity list. When the start button is pressed it
 * downloads the needed images and videos to local storage and saves records through four database
 * helpers. The stages run strictly in sequence: each top-level category in turn, then the profile
 * files, then the publicity images, and last the helpers are closed and MainActivity opens. All
 * stages share two counters that are reset when each stage starts, and a stage moves on once every
 * queued file has reported completion or error.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.adapter.DownloadListAdapter;
import com.zalsalia.person.fireworksconvergence.export.contract.DownloadProductContract;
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
import com.zalsalia.person.fireworksconvergence.export.presenter.DownloadProductPresenter;
import com.zalsalia.person.fireworksconvergence.export.utils.FileUtil;
import com.zalsalia.person.fireworksconvergence.export.utils.MD5Util;
import com.zalsalia.person.fireworksconvergence.export.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class DownLoadActivity extends BaseActivity implements DownloadProductContract.View, View.OnClickListener {
    private Button bt_start;
    private RecyclerView recyclerView;
    /**
     * Created in onCreate. Its responses arrive in showCategoryList, showStoreDownloadInfo,
     * showBrabdPublicity and showProductsByCategoryId, and each of these issues the next request.
     */
    private DownloadProductContract.Presenter presenter;
    /**
     * Filled by showBrabdPublicity and read by startDownloadBrandPublicity, which sets each item's
     * local image path before saving it.
     */
    private ArrayList<BrandPublicity> brandPublicities;
    /**
     * Number of top-level categories. The last category index is totalCateSize - 1, and it decides
     * whether a finished category leads to the next category or to the profile stage.
     */
    private int totalCateSize;

    //数据库帮助类
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    /**
     * Built over the same downloadDetails list object, so rows appended later appear once the
     * adapter is notified.
     */
    private DownloadListAdapter downloadListAdapter;

    //所有的数据
    private ArrayList<CategoryInfo> totals = new ArrayList<>();
    //一级数据
    private ArrayList<CategoryInfo> categoryInfos;
    //当前分类下商品数据
    private ArrayList<GoodsInfo> goodsInfos;
    //下载信息的数据
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    /**
     * Kept from showStoreDownloadInfo. startDownloadStoreInfo fills in its local file paths and
     * saves it.
     */
    private StoreDownloadInfo storeDownloadInfo;

    /**
     * Creates the four database helpers and the presenter, then requests the category list for the
     * store id held by AccountManager.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        bt_start = findViewById(R.id.bt_start);
        recyclerView = this.findViewById(R.id.recyclerView);
        hideBack = true;
        // The adapter is not attached to the RecyclerView here; showBrabdPublicity attaches it
        // once all progress rows have been added.
        downloadListAdapter = new DownloadListAdapter(this, downloadDetails);
        categoryListDBHelper = new CategoryListDBHelper(this);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        brandPublicityDBHelper = new BrandPublicityDBHelper(this);

        bt_start.setOnClickListener(this);
        presenter = new DownloadProductPresenter(this, getSupportFragmentManager());
        // Starts the fetch chain: category list, then store profile, then brand publicity, with
        // each one requested from the previous callback.
        presenter.getCategoryList(AccountManager.getInstance().getStoreId());
    }

    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        int size = categoryInfos.size();
        // An empty list disables the start button and stops the chain, so the store profile and
        // publicity are never requested.
        if (size != 0) {
            this.categoryInfos = categoryInfos;
            for (int i = 0; i < size; i++) {
                CategoryInfo info = categoryInfos.get(i);
                totals.add(info);

                DownloadDetails downloadDetail = new DownloadDetails();
                downloadDetail.setTitle(info.getStcName());
                downloadDetails.add(downloadDetail);

                // totals gets each top-level category followed at once by its children. For
                // example, A with children a1 and a2 plus B with none give [A, a1, a2, B]. Only
                // top-level categories get a progress row and a product request.
                ArrayList<CategoryInfo> childrens = info.getChildren();
                int childrenSize = childrens.size();
                if (childrenSize != 0) {
                    // Marks the category with 1 or 0 for having children before totals is saved on
                    // start.
                    info.setIsHaveChild(1);
                    for (int j = 0; j < childrenSize; j++) {
                        totals.add(childrens.get(j));
                    }
                } else {
                    info.setIsHaveChild(0);
                }
            }
            totalCateSize = categoryInfos.size();
            // Requested only after all category rows are added, so the profile row lands right
            // after them and ends up at index size - 2 once the publicity row follows.
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());
        } else {
            // Disabling the button blocks the whole download when no categories came back.
            bt_start.setClickable(false);
            bt_start.setEnabled(false);
            ToastUtil.showToast(getResources().getString(R.string.obtain_failure));
        }

    }

    @Override
    public void showProductsByCategoryId(ArrayList<GoodsInfo> goodsInfos) {
        // Each product response starts the download for the category at currentCateIndex.
        this.goodsInfos = goodsInfos;
        startDownload();
    }

    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        // A null profile disables the start button and skips the publicity fetch, so the adapter
        // is never attached.
        if (storeDownloadInfo != null) {
            DownloadDetails downloadDetail = new DownloadDetails();
            downloadDetail.setTitle(getResources().getString(R.string.company_profile));
            downloadDetails.add(downloadDetail);
            this.storeDownloadInfo = storeDownloadInfo;
            // Its response appends the last row and attaches the adapter.
            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
        } else {
            bt_start.setClickable(false);
            bt_start.setEnabled(false);
            ToastUtil.showToast(getResources().getString(R.string.obtain_failure));
        }
    }

    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        this.brandPublicities = brandPublicities;
        // The publicity row is the last one in downloadDetails, which startDownloadBrandPublicity
        // relies on by taking index size - 1.
        DownloadDetails downloadDetail = new DownloadDetails();
        downloadDetail.setTitle(getResources().getString(R.string.brand_publicity));
        downloadDetails.add(downloadDetail);
        // Attaching here, after the third fetch, makes the list show every category row plus the
        // profile and publicity rows together.
        recyclerView.setAdapter(downloadListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start:
                // totals is non-empty only after showCategoryList has received at least one
                // category.
                if (totals.size() != 0) {
                    bt_start.setText(getString(R.string.downloading));
                    // Disabled so the chain of stages cannot be started twice. It is not
                    // re-enabled, since downloadOver finishes the activity.
                    bt_start.setClickable(false);
                    bt_start.setEnabled(false);
                    // The flattened category tree is saved before any product is fetched.
                    categoryListDBHelper.saveCategoryList(totals);
                    // FileDownloader is set up here, before the download stages call getImpl().
                    FileDownloader.setup(this);
                    LoadingDialogFragment.staticShow(getSupportFragmentManager(), false,getString( R.string.pulling_data));
                    // Requests products for the category at currentCateIndex, which is 0 on the
                    // first click. The response arrives in showProductsByCategoryId, which starts
                    // the per-category downloads.
                    if (totalCateSize != 0 && currentCateIndex < categoryInfos.size())
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                } else {
                    ToastUtil.showToast(getString( R.string.no_downloadable_products));
                }

                break;
        }
    }

    /**
     * Number of files in the current stage that have finished or failed. It is shared by the
     * category, profile and publicity stages and reset at the start of each.
     */
    int curretIndexInCategory = 0;
    /**
     * Number of files queued in the current stage. A stage ends when curretIndexInCategory reaches
     * it.
     */
    int totalInCategory = 0;
    /**
     * Index of the category being processed. It indexes both categoryInfos and the matching
     * progress row in downloadDetails.
     */
    private int currentCateIndex = 0;

    /**
     * Downloads the missing images and videos for one category's products, then moves to the next
     * category or, after the last one, to the profile stage.
     */
    private void startDownload() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The row index equals the category index because showCategoryList added the category rows
        // first, in the same order.
        final DownloadDetails downloadDetail = downloadDetails.get(currentCateIndex);

        FileDownloadListener queueTarget = new FileDownloadListener() {
            // Starts false and is only ever set back to false in this listener, so every completed
            // or error callback counts one file.
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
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
            protected void completed(BaseDownloadTask task) {
                // Success and failure both advance the counter, so a failed file still lets the
                // category finish. For example, with 3 queued files the third callback of either
                // kind moves on.
                if (!isPending) {
                    downloadDetail.setCurrentIndex(++curretIndexInCategory);
                }
                isPending = false;
                // The adapter refresh is posted with runOnUiThread so it runs on the main thread
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });

                // Once every queued file of this category is accounted for, it requests the next
                // category's products or, on the last category, starts the profile stage.
                if (curretIndexInCategory == totalInCategory) {
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else if (currentCateIndex == totalCateSize - 1) {
                        startDownloadStoreInfo();
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Runs the same counting and advancing steps as completed, but on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            downloadDetail.setCurrentIndex(++curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });

                        if (curretIndexInCategory == totalInCategory) {
                            if (currentCateIndex < totalCateSize - 1) {
                                currentCateIndex++;
                                presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                            } else if (currentCateIndex == totalCateSize - 1) {
                                startDownloadStoreInfo();
                            }
                        }
                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // File checks, database writes and queueing run on a new thread. The main thread is used
        // only for the dialog and for adapter updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(), false,getString( R.string.comparing_data));
                    }
                });
                // For each product the local paths are set and the record is saved whether or not
                // a download is needed.
                for (GoodsInfo goodsInfo : goodsInfos) {
                    // A null or empty image URL becomes an empty string here.
                    String imagePath = TextUtils.isEmpty(goodsInfo.getGoods_image()) ? "" : goodsInfo.getGoods_image();
                    String videoPath = goodsInfo.getVideo_url_super();

                    String imageFileName;
                    // The local file name is the MD5 of the URL plus an extension. A URL ending in
                    // png gets .png, and any other URL, including one ending in jpg, gets .jpg.
                    if (imagePath.endsWith("jpg"))
                        imageFileName = MD5Util.getMD5(imagePath) + ".jpg";
                    else if (imagePath.endsWith("png")) {
                        imageFileName = MD5Util.getMD5(imagePath) + ".png";
                    } else {
                        imageFileName = MD5Util.getMD5(imagePath) + ".jpg";
                    }

                    String imageLocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The product's local path is set even when the file already exists, so
                        // files already on disk are reused without a download.
                        goodsInfo.setImageLocalPath(imageLocalDir + imageFileName);
                        File file = new File(imageLocalDir + imageFileName);
                        // Only files missing on disk are queued, and each one raises
                        // totalInCategory. For example, 4 products with 2 images and 1 video
                        // absent give a total of 3.
                        if (!file.exists()) {

                            FileDownloader.getImpl().create(imagePath)
                                    .setPath(imageLocalDir + imageFileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget).asInQueueTask()
                                    .enqueue();
                            // Queued tasks do not run until the start call after the loop, so the
                            // total is complete before any callback compares against it.
                            totalInCategory++;

                        }
                    } else {
                        // Without an image URL the product stores an empty local path and adds
                        // nothing to the total.
                        goodsInfo.setImageLocalPath("");
                    }


                    // The video name is the MD5 of the URL plus .mp4, and it is used only when the
                    // URL is non-empty.
                    String videoFileName = MD5Util.getMD5(videoPath) + ".mp4";
                    String videoLocalDir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                    if (!TextUtils.isEmpty(videoPath)) {
                        goodsInfo.setVideoLocalPath(videoLocalDir + videoFileName);
                        File file = new File(videoLocalDir + videoFileName);
                        if (!file.exists()) {
                            FileDownloader.getImpl().create(videoPath).setPath(videoLocalDir + videoFileName).setCallbackProgressTimes(0).setListener(queueTarget).asInQueueTask().enqueue();
                            totalInCategory++;

                        }
                    } else {
                        // An empty video URL stores an empty local path and adds nothing to the
                        // total.
                        goodsInfo.setVideoLocalPath("");
                    }
                    // Saved after both paths are set, so the stored record carries the local image
                    // and video paths, or empty strings.
                    localGoodsInfoDBHelper.saveGoodsInfo(goodsInfo);
                }

                // With nothing to download, the row shows 0 of 0 and the stage advances at once
                // without any listener callback.
                if (totalInCategory == 0) {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });
                    // Same advance rule as the listener: go to the next category while one
                    // remains, otherwise to the profile stage.
                    if (currentCateIndex < totalCateSize - 1) {
                        currentCateIndex++;
                        presenter.getProductsByCategoryId(AccountManager.getInstance().getStoreId(), categoryInfos.get(currentCateIndex).getStcId());
                    } else {
                        startDownloadStoreInfo();
                    }

                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            // The total is set on the main thread before the queue starts, so the
                            // row shows its count while files arrive.
                            downloadDetail.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    });

                    // Starts every task queued with this listener. The true argument asks
                    // FileDownloader to run them one after another.
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();

    }

    /**
     * Downloads the files named by getStore_label, getStore_introduce_pic, getStore_introduce_gzh
     * and getStore_introduce_video into the store-info folder. It then saves the profile with its
     * local paths and moves to the publicity stage.
     */
    private void startDownloadStoreInfo() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The profile row is second to last because showStoreDownloadInfo added it just before the
        // publicity row.
        final DownloadDetails downloadDetail = downloadDetails.get(downloadDetails.size() - 2);
        FileDownloadListener queueTarget = new FileDownloadListener() {
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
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
            protected void completed(BaseDownloadTask task) {
                // Counting and advancing run on the main thread. When all profile files are
                // accounted for, the publicity stage begins.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!isPending) {
                            downloadDetail.setCurrentIndex(++curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });

                        if (curretIndexInCategory == totalInCategory) {
                            startDownloadBrandPublicity();
                        }

                    }
                });
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPending) {
                            downloadDetail.setCurrentIndex(++curretIndexInCategory);
                        }
                        isPending = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadListAdapter.notifyDataSetChanged();
                            }
                        });

                        if (curretIndexInCategory == totalInCategory) {
                            startDownloadBrandPublicity();
                        }

                    }
                });
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        String fileName, dir;
        String store_avatar = storeDownloadInfo.getStore_label();
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();
        // Profile files are queued whenever the URL is non-empty, with no check for an existing
        // file. A URL ending in jpg gets .jpg and any other gets .png.
        if (!TextUtils.isEmpty(store_avatar)) {
            if (store_avatar.endsWith("jpg"))
                fileName = MD5Util.getMD5(store_avatar) + ".jpg";
            else {
                fileName = MD5Util.getMD5(store_avatar) + ".png";
            }
            dir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            // The local path is stored on the profile before the download runs, so the saved
            // record points to where the file will be written.
            storeDownloadInfo.setAvatarPath(dir + fileName);
            FileDownloader.getImpl().create(store_avatar)
                    .setPath(dir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }

        if (!TextUtils.isEmpty(store_introduce_pic)) {
            if (store_introduce_pic.endsWith("jpg"))
                fileName = MD5Util.getMD5(store_introduce_pic) + ".jpg";
            else {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".png";
            }
            dir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(dir + fileName);
            FileDownloader.getImpl().create(store_introduce_pic)
                    .setPath(dir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }


        if (!TextUtils.isEmpty(store_introduce_gzh)) {
            if (store_introduce_gzh.endsWith("jpg"))
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".jpg";
            else {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".png";
            }
            dir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setGzhPath(dir + fileName);
            FileDownloader.getImpl().create(store_introduce_gzh)
                    .setPath(dir + fileName)
                    .setCallbackProgressTimes(0)
                    .setListener(queueTarget).asInQueueTask()
                    .enqueue();
            totalInCategory++;
        }


        // The video always gets the .mp4 extension.
        if (!TextUtils.isEmpty(store_introduce_video)) {
            fileName = MD5Util.getMD5(store_introduce_video) + ".mp4";
            dir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setVideoPath(dir + fileName);
            FileDownloader.getImpl().create(store_introduce_video).setPath(dir + fileName).setCallbackProgressTimes(0).setListener(queueTarget).asInQueueTask().enqueue();
            totalInCategory++;
        }
        // Saved before the queue starts, with local paths only for the URLs that were present.
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);
        // With no URLs, the row shows 0 of 0 and the publicity stage begins directly.
        if (totalInCategory == 0) {
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadListAdapter.notifyDataSetChanged();
                }
            });
            startDownloadBrandPublicity();

        } else {
            // This total is set on the calling thread without an adapter refresh, so the row's
            // count appears with the first callback's refresh.
            downloadDetail.setTotalCount(totalInCategory);
            // Starts the profile downloads one after another; the last callback hands over to
            // startDownloadBrandPublicity.
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    /**
     * Downloads every publicity image into its own folder, saves each publicity record with its
     * local path, and ends the whole sync through downloadOver.
     */
    private void startDownloadBrandPublicity() {
        curretIndexInCategory = 0;
        totalInCategory = 0;
        // The publicity row is the last row in downloadDetails.
        final DownloadDetails downloadDetail = downloadDetails.get(downloadDetails.size() - 1);
        FileDownloadListener queueTarget = new FileDownloadListener() {
            boolean isPending = false;

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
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
            protected void completed(BaseDownloadTask task) {
                // Success and error count alike, and downloadOver runs once the count reaches the
                // number of queued images.
                if (!isPending) {
                    downloadDetail.setCurrentIndex(++curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });

                if (curretIndexInCategory == totalInCategory) {
                    downloadOver();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (!isPending) {
                    downloadDetail.setCurrentIndex(++curretIndexInCategory);
                }
                isPending = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });


                if (curretIndexInCategory == totalInCategory) {
                    downloadOver();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // Queueing and database writes again run off the main thread while the comparing dialog is
        // shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogFragment.staticShow(getSupportFragmentManager(), false, getString(R.string.comparing_data));
                    }
                });
                String fileName, dir;
                for (int i = 0; i < brandPublicities.size(); i++) {
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    String url = brandPublicity.getUrl();
                    // Every non-empty URL is queued, with no check for an existing file. The name
                    // is the MD5 of the URL with .jpg when the URL ends in jpg, else .png.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.endsWith("jpg"))
                            fileName = MD5Util.getMD5(url) + ".jpg";
                        else {
                            fileName = MD5Util.getMD5(url) + ".png";
                        }
                        dir = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                        brandPublicity.setImagePath(dir + fileName);
                        FileDownloader.getImpl().create(url)
                                .setPath(dir + fileName)
                                .setCallbackProgressTimes(0)
                                .setListener(queueTarget).asInQueueTask()
                                .enqueue();
                        totalInCategory++;
                    } else {
                        // An empty URL stores an empty image path and adds nothing to the total.
                        brandPublicity.setImagePath("");
                    }
                    // Each record is saved whether or not it has an image.
                    brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                }
                // With no images, the row shows 0 of 0, the dialog closes and the sync ends at
                // once.
                if (totalInCategory == 0) {
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    downloadOver();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetail.setTotalCount(totalInCategory);
                            downloadListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    // Starts the queued publicity images one after another; the final callback
                    // calls downloadOver.
                    FileDownloader.getImpl().start(queueTarget, true);
                }


            }
        }).start();
    }

    /**
     * Final step of the chain: closes all four database helpers, shows the completion toast and
     * replaces this screen with MainActivity.
     */
    private void downloadOver() {

        // The helpers are closed only here. Each earlier stage saves its records before its
        // downloads start, so all writes come before this point.
        categoryListDBHelper.closeDB();
        localGoodsInfoDBHelper.closeDB();
        storeDownloadInfoDBHelper.closeDB();
        brandPublicityDBHelper.closeDB();
        ToastUtil.showToast(getString(R.string.download_completed));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this activity, so Back from MainActivity does not return to it.
        finish();
    }
}
