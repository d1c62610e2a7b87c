/*
 * Runs a four-stage data update for the current store when the start button is pressed, showing
 * progress in a four-row list. A presenter fetches each data set and calls back into the show
 * methods, which save records through the database helpers and queue missing images and videos
 * with FileDownloader. The stages form a fixed chain: categories, store media, goods, then brand
 * publicity. Each downloading stage resets the shared curretIndexInCategory and totalInCategory
 * fields, counts finished or failed downloads in its own listener, and requests the next data set
 * when the two counts meet. After the last stage the user is asked to restart, and confirming
 * sends the app home and ends its process.
 */
package com.zalsalia.person.fireworksconvergence.export.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.activity.BaseActivity;
import com.zalsalia.person.fireworksconvergence.export.adapter.UpdateListAdapter;
import com.zalsalia.person.fireworksconvergence.export.contract.ProductUpdateContract;
import com.zalsalia.person.fireworksconvergence.export.db.BrandPublicityDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.person.fireworksconvergence.export.db.StoreDownloadInfoDBHelper;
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
 * Acts as the presenter's view, so every show callback below is one step in the update chain that
 * onClick starts.
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener, ProductUpdateContract.View{
    private RecyclerView recyclerView;
    /**
     * Holds one progress row per stage, addressed by fixed index: 0 categories, 1 store media, 2
     * goods, 3 brand publicity. The stages read rows with get(index), so the add order in
     * onViewCreated must keep this order.
     */
    private ArrayList<DownloadDetails> downloadDetails = new ArrayList<>();
    private UpdateListAdapter updateListAdapter;
    private Button bt_start;
    /**
     * Created in onViewCreated; each of its requests ends in one of the show callbacks of this
     * fragment.
     */
    private ProductUpdateContract.Presenter presenter;
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    /**
     * Server goods list kept from showProductList so that the worker thread in startDownload can
     * walk it.
     */
    private ArrayList<GoodsInfo> goodsList;
    /**
     * One counter pair is shared by the store, goods and brand stages. This works only because the
     * stages run one after another and each resets both fields before it queues anything.
     */
    int curretIndexInCategory = 0;  //每个分类中已经下载到第几个了
    int totalInCategory = 0;        //每个分类中一共有多少个需要下载的
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    /**
     * Server store record. startDownloadStoreInfo fills in its local file paths and then saves it.
     */
    private StoreDownloadInfo storeDownloadInfo;
    /**
     * Server brand list kept from showBrabdPublicity for the worker thread in
     * startDownloadBrandPublicity.
     */
    private ArrayList<BrandPublicity> brandPublicities;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shopcar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        bt_start = findViewById(R.id.bt_start);
        bt_start.setOnClickListener(this);
        // Row labels are added in stage order, so these four adds fix the index meaning used by
        // every stage.
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.category_information)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.company_profile)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.product_info)));
        downloadDetails.add(new DownloadDetails(getResources().getString(R.string.brand_publicity)));
        updateListAdapter = new UpdateListAdapter(getContext(), downloadDetails);
        recyclerView.setAdapter(updateListAdapter);
        // Passes this fragment as the contract view, which is how the presenter's results reach
        // showCategoryList and the other callbacks.
        presenter = new ProductUpdatePresenter(this, getFragmentManager(), getContext());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_start:
                // The button is disabled for the whole run so that a second press cannot start a
                // second chain on the same shared counters and listeners.
                bt_start.setText(getString(R.string.updating));
                bt_start.setClickable(false);
                bt_start.setEnabled(false);

                // The database helpers are created only here, so every later callback depends on
                // the button having been pressed first.
                categoryListDBHelper = new CategoryListDBHelper(getContext());
                localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(getContext());
                storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(getContext());
                brandPublicityDBHelper = new BrandPublicityDBHelper(getContext());
                // FileDownloader must be set up before any stage calls getImpl to queue or start
                // tasks.
                FileDownloader.setup(getContext());
                // Starts the chain; the category list comes back through showCategoryList.
                presenter.getCategoryList(AccountManager.getInstance().getStoreId());

                break;
        }
    }


    @Override
    public void showCategoryList(ArrayList<CategoryInfo> categoryInfos) {
        // An empty server list stops the chain with a failure toast and saves nothing.
        int size = categoryInfos.size();
        if(size != 0){
            //保存所有分类信息
            ArrayList<CategoryInfo> totals = new ArrayList<>();
            // Flattens one level: each parent is followed by its direct children. Parents A
            // (children a1, a2) and B (none) give [A, a1, a2, B], with A flagged 1 and B flagged
            // 0. Grandchildren are not added.
            for(int i = 0; i < size; i ++){
                CategoryInfo categoryInfo = categoryInfos.get(i);
                totals.add(categoryInfo);
                ArrayList<CategoryInfo> childrens = categoryInfo.getChildren();
                int childsSize = childrens.size();
                if(childsSize != 0){
                    categoryInfo.setIsHaveChild(1);
                    for(int j = 0; j < childsSize; j++){
                        totals.add(childrens.get(j));
                    }
                }else {
                    categoryInfo.setIsHaveChild(0);
                }
            }
            // All categories are saved in one call before the next stage is requested.
            categoryListDBHelper.saveCategoryList(totals);
            // The category stage downloads no files, so its row is set to 0 of 0.
            DownloadDetails details = downloadDetails.get(0);
            details.setTotalCount(0);
            details.setCurrentIndex(0);
            // Adapter refreshes are posted to the UI thread, as list views may only be changed
            // there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            // This loading dialog stays open through the store stage and is dismissed by the goods
            // stage once its comparison is done, or by showProductList when there are no goods.
            LoadingDialogFragment.staticShow(getFragmentManager(), false, getString(R.string.pulling_data));
            // Next step: store media, through showStoreDownloadInfo.
            presenter.getStoreDownloadInfo(AccountManager.getInstance().getStoreId());

        }else {
            ToastUtil.showToast(getString(R.string.obtain_failure));
        }
    }

    @Override
    public void showProductList(ArrayList<GoodsInfo> goodsInfos) {
        // With no goods the dialog is closed and no brand data is requested, so the chain stops
        // before the last two rows.
        int size = goodsInfos.size();
        if(size == 0){
            LoadingDialogFragment.staticDismiss();
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        }else {
            // The list is stored before startDownload, whose worker thread reads the field rather
            // than a parameter.
            goodsList = goodsInfos;
            startDownload();
        }

    }

    @Override
    public void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        // The field is assigned even when null; a null record only shows a toast and the goods
        // stage is not requested.
        this.storeDownloadInfo = storeDownloadInfo;
        if(storeDownloadInfo == null){
            ToastUtil.showToast(getResources().getString(R.string.no_data));
        }else {
            startDownloadStoreInfo();
        }
    }

    @Override
    public void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities) {
        // An empty brand list finishes the whole update here without queueing any downloads.
        this.brandPublicities = brandPublicities;
        if(brandPublicities.size() == 0){
            DownloadDetails details = downloadDetails.get(3);
            // 100 of 100 makes the last row read as complete, since no download counts exist for
            // this case.
            details.setCurrentIndex(100);
            details.setTotalCount(100);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                    LoadingDialogFragment.staticDismiss();
                    bt_start.setText(getString(R.string.update_completed));
                    //重启更新
                    restartAPP();
                }
            });
            // Unlike the dialog and button work above, this toast is shown from the calling
            // thread.
            ToastUtil.showToast(getString(R.string.update_completed));
        }else {
            // Otherwise brand images are compared and downloaded before the restart prompt.
            startDownloadBrandPublicity();
        }

    }

    /**
     * 下载商品信息
     */
    private void startDownload() {
        // Reset before any task is queued, because the previous stage left its own counts here.
        curretIndexInCategory = 0;  //每个分类中已经下载到第几个了
        totalInCategory = 0;        //每个分类中一共有多少个需要下载的
        // Goods progress is shown in row 2.
        final DownloadDetails downloadDetail = downloadDetails.get(2);
        // One listener serves every task of this stage. Tasks are bound to it with asInQueueTask,
        // and start(queueTarget, true) later runs exactly those tasks one at a time.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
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

            // Retries are left to the library; only completed and error move the stage forward.
            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // A detached fragment has no activity, so the callback returns at once and no
                // further stage is requested.
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                if(!isPending){
                    // Each finished task moves the row one step forward.
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // The stage ends when every counted task has reported. With 3 queued files, the
                // third completed or error callback makes 3 == 3, old goods are removed and brand
                // data is requested.
                if(curretIndexInCategory == totalInCategory){
                    //删除无用的商品
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download is counted the same as a finished one, so one bad file cannot
                // stall the chain. The record already holds the local path, so the file is simply
                // absent on disk.
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                if(!isPending){
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if(curretIndexInCategory == totalInCategory){
                    //删除无用的商品
                    deleteLocalGoods();
                    presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                }

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // Database reads, file checks and queueing run on a worker thread; any view work inside is
        // posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //将所有的商品信息都标记为删除标记
                localGoodsInfoDBHelper.updateAllTag();
                for(GoodsInfo wsGoodsInfo : goodsList){
                    // The local record is looked up by goods id. A null result means the goods
                    // item is new and goes to the insert branch below.
                    GoodsInfo goodsInfo = localGoodsInfoDBHelper.getGoodsById(wsGoodsInfo.getGoods_id());
                    //将新添加的商品信息标记成不删除
                    localGoodsInfoDBHelper.updateTagById(wsGoodsInfo);
                    if(goodsInfo != null){
                        //查看原有商品的信息与更新信息是否一样
                        String wsGoodsImageUrl = "";             //图标url
                        // Every compared value starts as an empty string, so that equals works
                        // even when a getter returns null and null matches empty.
                        String goodsImageUrl = "";
                        String wsGoodsImageSize = "";
                        String goodsImageSize = "";
                        String wsGoodsVideo = "";                //视频地址
                        String goodsVideo = "";
                        String wsGoodsVideoSize = "";
                        String goodsVideoSize = "";
                        String goodsImagePath = "";
                        String goodsVideoPath = "";
                        if(TextUtils.isEmpty(wsGoodsInfo.getGoods_image())){
                            wsGoodsImageUrl = "";
                        }else {
                            wsGoodsImageUrl = wsGoodsInfo.getGoods_image();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getGoods_image())){
                            goodsImageUrl = "";
                        }else {
                            goodsImageUrl = goodsInfo.getGoods_image();
                        }
                        if(!TextUtils.isEmpty(wsGoodsInfo.getGoods_image_size())){
                            wsGoodsImageSize = wsGoodsInfo.getGoods_image_size();
                        }
                        if(!TextUtils.isEmpty(goodsInfo.getGoods_image_size())){
                            goodsImageSize = goodsInfo.getGoods_image_size();
                        }
                        if(!TextUtils.isEmpty(wsGoodsInfo.getVideo_url_super())){
                            wsGoodsVideo = wsGoodsInfo.getVideo_url_super();
                        }
                        if(!TextUtils.isEmpty(goodsInfo.getVideo_url_super())){
                            goodsVideo = goodsInfo.getVideo_url_super();
                        }
                        if(!TextUtils.isEmpty(wsGoodsInfo.getVideo_url_super_size())){
                            wsGoodsVideoSize = wsGoodsInfo.getVideo_url_super_size();
                        }
                        if(!TextUtils.isEmpty(goodsInfo.getVideo_url_super_size())){
                            goodsVideoSize = goodsInfo.getVideo_url_super_size();
                        }
                        // Local paths from the stored record are the defaults carried into every
                        // later update of this goods item.
                        if(!TextUtils.isEmpty(goodsInfo.getImageLocalPath())){
                            goodsImagePath = goodsInfo.getImageLocalPath();
                        }
                        if(!TextUtils.isEmpty(goodsInfo.getVideoLocalPath())){
                            goodsVideoPath = goodsInfo.getVideoLocalPath();
                        }
                        // new File("") never exists, so a record without a stored image path
                        // always enters the image branch.
                        File goodsImage = new File(goodsImagePath);
                        // The image is refreshed when the URL changed, the size string changed, or
                        // the stored file is missing from disk.
                        if(!wsGoodsImageUrl.equals(goodsImageUrl) || !wsGoodsImageSize.equals(goodsImageSize) || !goodsImage.exists()){
                            // updateGoodsById writes the whole object, so the stored video path is kept.
                            wsGoodsInfo.setVideoLocalPath(goodsVideoPath);
                            // An empty server URL clears the image path and saves the record
                            // without any download.
                            if(TextUtils.isEmpty(wsGoodsImageUrl)){
                                //图片为空
                                wsGoodsInfo.setImageLocalPath("");
                                goodsImagePath = "";
                                //保存数据
                                localGoodsInfoDBHelper.updateGoodsById(wsGoodsInfo);

                            }else {
                                // The file name is the MD5 of the URL plus an extension: a URL
                                // ending in png gives .png, and any other ending, such as .gif,
                                // gives .jpg. The same URL therefore always maps to the same file.
                                String fileName = "";
                                //根据远程图片路径生成本地路径
                                if(wsGoodsImageUrl.endsWith("jpg")){
                                    fileName = MD5Util.getMD5(wsGoodsImageUrl)+ ".jpg";
                                }else if(wsGoodsImageUrl.endsWith("png")){
                                    fileName = MD5Util.getMD5(wsGoodsImageUrl) + ".png";
                                }else{
                                    fileName = MD5Util.getMD5(wsGoodsImageUrl) + ".jpg";
                                }
                                // All goods images share one directory under the SD card path.
                                String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                                File file = new File(localPath+fileName);//用来判断本地文件是否存在
                                // Only missing files are queued and counted, so totalInCategory is
                                // the number of real downloads in this stage, not the number of
                                // goods. A file whose size changed under the same URL is deleted
                                // first, so it is fetched again.
                                if(wsGoodsImageUrl.equals(goodsImageUrl) && !wsGoodsImageSize.equals(goodsImageSize)){
                                    file.delete();
                                }
                                // Only a missing file is queued. setCallbackProgressTimes(0) turns
                                // off progress callbacks, so the listener sees only completed and
                                // error for each task.
                                if(!file.exists()){
                                    //下载
                                    FileDownloader.getImpl().create(wsGoodsImageUrl)
                                            .setPath(localPath + fileName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget).asInQueueTask().enqueue();
                                    totalInCategory ++;
                                }
                                // The path is saved even while the download is still queued, so
                                // the record already points at the file the task will write.
                                wsGoodsInfo.setImageLocalPath(localPath + fileName);
                                goodsImagePath = localPath + fileName;
                                //保存数据
                                localGoodsInfoDBHelper.updateGoodsById(wsGoodsInfo);
                            }
                        }
                        // The video uses the same three triggers as the image: a changed URL, a
                        // changed size string, or a missing stored file.
                        File goodsVideoFile = new File(goodsVideoPath);
                        if (!wsGoodsVideo.equals(goodsVideo) || !wsGoodsVideoSize.equals(goodsVideoSize) || !goodsVideoFile.exists()){
                            // An empty video URL clears the video path. The image path decided
                            // above is set again so this save does not lose it.
                            if(TextUtils.isEmpty(wsGoodsVideo)){
                                //视频不存在
                                wsGoodsInfo.setVideoLocalPath("");
                                wsGoodsInfo.setImageLocalPath(goodsImagePath);
                                goodsVideoPath = "";
                                //保存数据
                                localGoodsInfoDBHelper.updateGoodsById(wsGoodsInfo);
                            }else {
                                // Videos are named by the MD5 of their URL plus .mp4, in their own
                                // directory.
                                String localVideoFileName = MD5Util.getMD5(wsGoodsVideo) + ".mp4";
                                String localVideoPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                                wsGoodsInfo.setVideoLocalPath(localVideoPath + localVideoFileName);
                                File file = new File(localVideoPath+localVideoFileName);
                                // A missing file is downloaded and counted toward this stage's
                                // total.
                                if(!file.exists()){
                                    //下载
                                    FileDownloader.getImpl().create(wsGoodsVideo)
                                            .setPath(localVideoPath + localVideoFileName)
                                            .setCallbackProgressTimes(0)
                                            .setListener(queueTarget).asInQueueTask().enqueue();
                                    totalInCategory ++;
                                }else {
                                    //本地文件存在，比对video地址是否相等
                                    if(wsGoodsVideo.equals(goodsVideo)){
                                        //地址相等。比对文件size
                                        if(!wsGoodsVideoSize.equals(goodsVideoSize)){
                                            //删除原有视频
                                            try {
                                                // Reached only when the file exists, the URL is
                                                // unchanged, and the size string differs. The old
                                                // file is removed so the queued task writes a fresh
                                                // copy under the same name.
                                                file.delete();
                                            }catch (Exception e){

                                            }
                                            //重新下载
                                            FileDownloader.getImpl().create(wsGoodsVideo)
                                                    .setPath(localVideoPath + localVideoFileName)
                                                    .setCallbackProgressTimes(0)
                                                    .setListener(queueTarget).asInQueueTask().enqueue();
                                            totalInCategory ++;
                                        }
                                    }
                                }
                                // The image path decided above is set again so that this save
                                // keeps it beside the new video path.
                                wsGoodsInfo.setImageLocalPath(goodsImagePath);
                                goodsVideoPath = localVideoPath + localVideoFileName;
                                //保存数据
                                localGoodsInfoDBHelper.updateGoodsById(wsGoodsInfo);
                            }
                        }
                        //查看其他属性是否一样
                        String serverName = "";                  //商品名称
                        // Second pass: compares the plain fields of the server and local records
                        // to decide whether one more database update is needed.
                        String goodsName = "";
                        float serverGoodsVolumeChang = 0;            //长度
                        float goodsVolumeChang = 0;
                        float serverGoodsVolumeKuan = 0;             //宽度
                        float goodsVolumeKuan = 0;
                        float serverGoodsVolumeGao = 0;              //高度
                        float goodsVolumeGao = 0;
                        float serverGoodsVolumeTotal = 0;            //横截面积
                        float goodsVolumeTotal = 0;
                        String serverGoodsSerial = "";           //序列号
                        String goodsSerial = "";
                        String serverGoodsHanliang = "";         //管数
                        String goodsHanliang = "";
                        String serverStcIds = "";                //分类ID
                        String goodsStcIds = "";
                        String serverGoodsAttr = "";             //商品属性
                        String goodsAttr = "";
                        String serverPackageId = "";             //外包装ID
                        String goodsPackageId = "";
                        String serverCustomItem = "";            //自定义项
                        String goodsCustomItem = "";
                        String serverGoodsEffect = "";           //效果图片
                        String goodsEffect = "";
                        int serverOrderValues = 0;                   //排序
                        int goodsOrderValues = 0;
                        if(TextUtils.isEmpty(wsGoodsInfo.getGoods_name())){
                            serverName = "";
                        }else {
                            serverName =wsGoodsInfo.getGoods_name();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getGoods_name())){
                            goodsName = "";
                        }else {
                            goodsName =goodsInfo.getGoods_name();
                        }
                        // Prices and sizes are floats compared with ==, so any change in value
                        // counts as a difference.
                        float serverGoodsPrice = wsGoodsInfo.getGoods_price();
                        float goodsPrice = goodsInfo.getGoods_price();
                        //长
                        serverGoodsVolumeChang = wsGoodsInfo.getGoods_volume_chang();
                        goodsVolumeChang = goodsInfo.getGoods_volume_chang();
                        //宽
                        serverGoodsVolumeKuan = wsGoodsInfo.getGoods_volume_kuan();
                        goodsVolumeKuan = goodsInfo.getGoods_volume_kuan();
                        //高
                        serverGoodsVolumeGao = wsGoodsInfo.getGoods_volume_gao();
                        goodsVolumeGao = goodsInfo.getGoods_volume_gao();
                        //横截面
                        serverGoodsVolumeTotal = wsGoodsInfo.getGoods_volume();
                        goodsVolumeTotal = goodsInfo.getGoods_volume();
                        //商品序列号
                        if(TextUtils.isEmpty(wsGoodsInfo.getGoods_serial())){
                            serverGoodsSerial = "";
                        }else {
                            serverGoodsSerial = wsGoodsInfo.getGoods_serial();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getGoods_serial())){
                            goodsSerial = "";
                        }else {
                            goodsSerial = goodsInfo.getGoods_serial();
                        }
                        //管数
                        if(TextUtils.isEmpty(wsGoodsInfo.getHanliang())){
                            serverGoodsHanliang = "";
                        }else {
                            serverGoodsHanliang = wsGoodsInfo.getHanliang();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getHanliang())){
                            goodsHanliang = "";
                        }else {
                            goodsHanliang = goodsInfo.getHanliang();
                        }
                        //分仓ID
                        if(TextUtils.isEmpty(wsGoodsInfo.getGoods_stcids())){
                            serverStcIds = "";
                        }else {
                            serverStcIds = wsGoodsInfo.getGoods_stcids();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getGoods_stcids())){
                            goodsStcIds = "";
                        }else {
                            goodsStcIds = goodsInfo.getGoods_stcids();
                        }
                        //包装ID
                        if(TextUtils.isEmpty(wsGoodsInfo.getPackage_id())){
                            serverPackageId = "";
                        }else {
                            serverPackageId = wsGoodsInfo.getPackage_id();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getPackage_id())){
                            goodsPackageId = "";
                        }else {
                            goodsPackageId = goodsInfo.getPackage_id();
                        }
                        //自定义项
                        if(TextUtils.isEmpty(wsGoodsInfo.getCustom_item())){
                            serverCustomItem = "";
                        }else {
                            serverCustomItem = wsGoodsInfo.getCustom_item();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getCustom_item())){
                            goodsCustomItem = "";
                        }else {
                            goodsCustomItem = goodsInfo.getCustom_item();
                        }
                        //效果图片
                        if(TextUtils.isEmpty(wsGoodsInfo.getGoods_effect())){
                            serverGoodsEffect = "";
                        }else {
                            serverGoodsEffect = wsGoodsInfo.getGoods_effect();
                        }
                        if(TextUtils.isEmpty(goodsInfo.getGoods_effect())){
                            goodsEffect = "";
                        }else {
                            goodsEffect = goodsInfo.getGoods_effect();
                        }
                        //排序
                        serverOrderValues = wsGoodsInfo.getOrder_values();
                        goodsOrderValues = goodsInfo.getOrder_values();
                        // Attributes are compared as serialized strings. If serializing fails, the
                        // value stays as set so far; a one-sided failure leaves the two strings
                        // different, which causes an update.
                        try {
                             serverGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(wsGoodsInfo.getGoods_attr());
                             goodsAttr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The final paths are copied into the server object because
                        // updateGoodsById writes the whole object, and without them the update
                        // would blank the stored file paths.
                        wsGoodsInfo.setImageLocalPath(goodsImagePath);
                        wsGoodsInfo.setVideoLocalPath(goodsVideoPath);
                        // The empty branch means nothing changed, so no write is made.
                        if(serverName.equals(goodsName)
                                && serverGoodsPrice == goodsPrice
                                && serverGoodsVolumeChang == goodsVolumeChang
                                && serverGoodsVolumeKuan == goodsVolumeKuan
                                && serverGoodsVolumeGao == goodsVolumeGao
                                && serverGoodsVolumeTotal == goodsVolumeTotal
                                && serverGoodsSerial.equals(goodsSerial)
                                && serverGoodsHanliang.equals(goodsHanliang)
                                && serverStcIds.equals(goodsStcIds)
                                && serverGoodsAttr.equals(goodsAttr)
                                && serverPackageId.equals(goodsPackageId)
                                && serverCustomItem.equals(goodsCustomItem)
                                && serverGoodsEffect.equals(goodsEffect)
                                && serverOrderValues ==goodsOrderValues){

                        }else {
                            //保存数据
                            localGoodsInfoDBHelper.updateGoodsById(wsGoodsInfo);
                        }
                    }else{
                        //本地不存在，直接添加
                        // A missing image URL is read as "", because endsWith is called on it before
                        // the emptiness check below.
                        String goodsImageUrl = TextUtils.isEmpty(wsGoodsInfo.getGoods_image())?"":wsGoodsInfo.getGoods_image();
                        // The video URL may be null; TextUtils.isEmpty below treats null as empty.
                        String goodsVideo = wsGoodsInfo.getVideo_url_super();
                        //根据远程图片路径生成本地路径
                        String fileName = "";
                        // File names follow the same rule as for existing goods: png gives .png,
                        // and any other ending gives .jpg.
                        if(goodsImageUrl.endsWith("jpg")){
                            fileName = MD5Util.getMD5(goodsImageUrl)+ ".jpg";
                        }else if(goodsImageUrl.endsWith("png")){
                            fileName = MD5Util.getMD5(goodsImageUrl) + ".png";
                        }else{
                            fileName = MD5Util.getMD5(goodsImageUrl) + ".jpg";
                        }
                        String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_PICTURE_PATH;
                        // With no image URL the stored path is empty, and the name computed above
                        // is not used.
                        if(!TextUtils.isEmpty(goodsImageUrl)){
                            wsGoodsInfo.setImageLocalPath(localPath + fileName);
                            File file = new File(localPath+fileName);//用来判断本地文件是否存在
                            if(!file.exists()){
                                //下载
                                FileDownloader.getImpl().create(goodsImageUrl)
                                        .setPath(localPath + fileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();
                                totalInCategory ++;
                            }
                        }else {
                            wsGoodsInfo.setImageLocalPath("");
                        }
                        //查看是否存在视频，存在就下载视频。
                        String localVideoFileName = MD5Util.getMD5(goodsVideo) + ".mp4";
                        // A non-empty video URL is given an MD5-named .mp4 path and downloaded
                        // only if that file is missing.
                        String localVideoPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_VIDEO_PATH;
                        if(!TextUtils.isEmpty(goodsVideo)){
                            wsGoodsInfo.setVideoLocalPath(localVideoPath + localVideoFileName);
                            File file = new File(localVideoPath+localVideoFileName);//用来判断本地文件是否存在
                            if(!file.exists()){
                                //下载
                                FileDownloader.getImpl().create(goodsVideo)
                                        .setPath(localVideoPath + localVideoFileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();
                                totalInCategory ++;
                            }
                        }else {
                            wsGoodsInfo.setVideoLocalPath("");
                        }

                        //保存数据
                        localGoodsInfoDBHelper.saveGoodsInfo(wsGoodsInfo);

                    }
                }
                //如果没有需要下载的任务，马上执行完成后的回调
                if(totalInCategory == 0){
                    // With nothing queued, no listener callback will ever fire, so this branch
                    // does the end-of-stage work itself: row 2 shows 0 of 0, old goods are
                    // removed, and brand data is requested.
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.staticDismiss();
                            updateListAdapter.notifyDataSetChanged();
                            //清除不用的商品信息
                            deleteLocalGoods();
                            presenter.getBrabdPublicity(AccountManager.getInstance().getStoreId());
                        }
                    });


                }else {
                    //需要下载数据
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The row total is set and the queue started on the UI thread, after
                            // all tasks of this stage were queued by the loop.
                            LoadingDialogFragment.staticDismiss();
                            downloadDetail.setTotalCount(totalInCategory);
                            FileDownloader.getImpl().start(queueTarget, true);
                        }
                    });

                }

            }
        }).start();
    }

    /**
     * 店铺设置数据下载
     */
    private void startDownloadStoreInfo() {
        // Store media stage: up to four files (logo, photo, account image, video) are queued, and
        // the goods list is requested when all have reported.
        curretIndexInCategory = 0;  //每个分类中已经下载到第几个了
        totalInCategory = 0;        //每个分类中一共有多少个需要下载的
        // Store media progress is shown in row 1.
        final DownloadDetails downloadDetail = downloadDetails.get(1);
        // This listener is separate from the goods stage listener, so start(queueTarget, true)
        // below runs only the store tasks.
        final FileDownloadListener queueTarget = new FileDownloadListener() {
            boolean isPending = false;
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                Log.e("5555555555","222222");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Returning on a detached fragment also means getProductList is not requested.
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                if(!isPending){
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // When the count meets the total, the chain moves to the goods list, which arrives
                // in showProductList.
                if(curretIndexInCategory == totalInCategory){
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.e("5555555555","77777");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Failures advance the count the same as completions, so the goods stage always
                // follows.
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                Log.e("5555555555","8888888");
                if(!isPending){
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if(curretIndexInCategory == totalInCategory){
                    presenter.getProductList(AccountManager.getInstance().getStoreId());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        //获取数据下载
        String store_avatar = storeDownloadInfo.getStore_label();
        // The logo URL is read from getStore_label, and the other three come from their own
        // getters; any of them may be empty.
        String store_introduce_video = storeDownloadInfo.getStore_introduce_video();
        String store_introduce_pic = storeDownloadInfo.getStore_introduce_pic();
        String store_introduce_gzh = storeDownloadInfo.getStore_introduce_gzh();
        // One fileName variable is reused; each block overwrites it before use.
        String fileName = "";
        // Store images end in .jpg only when the URL ends in jpg, and get .png otherwise. For
        // example, a URL ending in .gif is saved as a .png file.
        if(!TextUtils.isEmpty(store_avatar)){
            //Logo下载
            if(store_avatar.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_avatar)+ ".jpg";
            }else {
                fileName = MD5Util.getMD5(store_avatar) + ".png";
            }
            String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            File file = new File(localPath+fileName);//用来判断本地文件是否存在
            // The path is set before the existence check, so the saved record points at the file
            // whether it is downloaded now or was already there.
            storeDownloadInfo.setAvatarPath(localPath+fileName);
            if(!file.exists()){
                //下载
                FileDownloader.getImpl().create(store_avatar)
                        .setPath(localPath + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory ++;
            }
        }else {
            storeDownloadInfo.setAvatarPath("");
        }
        // The on-site photo follows the same rule as the logo: name, path, then download if
        // missing.
        if(!TextUtils.isEmpty(store_introduce_pic)){
            //现场实拍图
            if(store_introduce_pic.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_pic)+ ".jpg";
            }else {
                fileName = MD5Util.getMD5(store_introduce_pic) + ".png";
            }
            String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setPicPath(localPath+fileName);
            File file = new File(localPath+fileName);//用来判断本地文件是否存在
            if(!file.exists()){
                //下载
                FileDownloader.getImpl().create(store_introduce_pic)
                        .setPath(localPath + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory ++;
            }
        }else {
            storeDownloadInfo.setPicPath("");
        }
        // The account image uses the same pattern and the same directory.
        if(!TextUtils.isEmpty(store_introduce_gzh)){
            if(store_introduce_gzh.endsWith("jpg")){
                fileName = MD5Util.getMD5(store_introduce_gzh)+ ".jpg";
            }else {
                fileName = MD5Util.getMD5(store_introduce_gzh) + ".png";
            }
            String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setGzhPath(localPath + fileName);
            File file = new File(localPath+fileName);//用来判断本地文件是否存在
            if(!file.exists()){
                //下载
                FileDownloader.getImpl().create(store_introduce_gzh)
                        .setPath(localPath + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory ++;
            }
        }else {
            storeDownloadInfo.setGzhPath("");
        }
        // The introduction video is always named .mp4 and goes into the store directory.
        if(!TextUtils.isEmpty(store_introduce_video)){
            //介绍视频
            fileName = MD5Util.getMD5(store_introduce_video) + ".mp4";
            String localPath= FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_INFO_PATH;
            storeDownloadInfo.setVideoPath(localPath + fileName);
            File file = new File(localPath+fileName);//用来判断本地文件是否存在
            if(!file.exists()){
                //下载
                FileDownloader.getImpl().create(store_introduce_video)
                        .setPath(localPath + fileName)
                        .setCallbackProgressTimes(0)
                        .setListener(queueTarget).asInQueueTask().enqueue();
                totalInCategory ++;
            }
        }else {
            storeDownloadInfo.setVideoPath("");
        }
        //保存信息
        storeDownloadInfoDBHelper.saveStoreDownloadInfo(storeDownloadInfo);
        // The record is saved with all four paths before any download finishes. With nothing
        // queued, the goods list is requested right away, because no callback would arrive.
        if(totalInCategory == 0){
            //没有需要下载的任务，马上执行完成后的回调
            downloadDetail.setCurrentIndex(curretIndexInCategory);
            downloadDetail.setTotalCount(totalInCategory);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateListAdapter.notifyDataSetChanged();
                }
            });
            //继续下载商品信息
            presenter.getProductList(AccountManager.getInstance().getStoreId());
        }else {
            //开始下载任务
            downloadDetail.setTotalCount(totalInCategory);
            // The total is set before start, so the listener compares against the full count of
            // tasks queued above.
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    /**
     * 品牌宣传页
     */
    private void startDownloadBrandPublicity() {
        // Brand stage: only new or changed images are downloaded, and the restart prompt follows
        // when all have reported.
        curretIndexInCategory = 0;  //每个分类中已经下载到第几个了
        totalInCategory = 0;        //每个分类中一共有多少个需要下载的
        // Brand progress is shown in row 3.
        final DownloadDetails downloadDetail = downloadDetails.get(3);
        final FileDownloadListener queueTarget = new FileDownloadListener() {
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
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                if(!isPending){
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                // The last counted callback shows the finished label and the restart prompt on the
                // UI thread.
                if(curretIndexInCategory == totalInCategory){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            //更新完成根据提示，重启APP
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
                // A failed brand download still counts, so the restart prompt is always reached.
                if(getActivity() == null) return;//已离开此页面，fragment已分离，更新链到此结束
                if(!isPending){
                    curretIndexInCategory ++;
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                }
                isPending = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateListAdapter.notifyDataSetChanged();
                    }
                });
                if(curretIndexInCategory == totalInCategory){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bt_start.setText(getString(R.string.update_completed));
                            //更新完成根据提示，重启APP
                            restartAPP();
                        }
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        // Comparison and database work run on a worker thread; the dialog is shown through the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This dialog is dismissed either by the zero-download branch or just
                        // before downloads start.
                        LoadingDialogFragment.staticShow(getFragmentManager(),false, getString(R.string.comparing_data));
                    }
                });
                for(int i = 0; i < brandPublicities.size(); i++){
                    BrandPublicity brandPublicity = brandPublicities.get(i);
                    // The local record is looked up by id; null means the brand item is new and is
                    // inserted below.
                    BrandPublicity localBrand = brandPublicityDBHelper.selectById(brandPublicity.getId());
                    if(localBrand != null){
                        //数据库有该数据
                        String oldUrl = "";       //imageUrl
                        String imageUrl = "";

                        if(TextUtils.isEmpty(brandPublicity.getUrl())){
                            imageUrl ="";
                        }else {
                            imageUrl =brandPublicity.getUrl();
                        }
                        if(TextUtils.isEmpty(localBrand.getUrl())){
                            oldUrl ="";
                        }else {
                            oldUrl =localBrand.getUrl();
                        }
                        // An unchanged URL leaves the record and the file alone, even if the file
                        // is missing on disk.
                        if(!oldUrl.equals(imageUrl)) {
                            //图片地址已经更新
                            //1.删除原有的图片
                            try {
                                // If the stored path is null, new File(null) throws
                                // NullPointerException, and the empty catch absorbs it just like a
                                // failed delete.
                                File file = new File(localBrand.getImagePath());    //图片路径
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {

                            }
                            //2.下载新的图片
                            if(!TextUtils.isEmpty(imageUrl)){
                                // Brand images end in .jpg only when the URL ends in jpg, and get
                                // .png otherwise.
                                String fileName = "";
                                if(imageUrl.endsWith("jpg")){
                                    fileName = MD5Util.getMD5(imageUrl) + ".jpg";
                                }else {
                                    fileName = MD5Util.getMD5(imageUrl) + ".png";
                                }
                                String localPath = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                                brandPublicity.setImagePath(localPath+fileName);
                                // There is no existence check here: a changed URL always queues a
                                // download and counts it.
                                FileDownloader.getImpl().create(imageUrl)
                                        .setPath(localPath + fileName)
                                        .setCallbackProgressTimes(0)
                                        .setListener(queueTarget).asInQueueTask().enqueue();
                                totalInCategory ++;
                            }else {
                                brandPublicity.setImagePath("");
                            }
                            //3.保存品牌宣传信息
                            brandPublicityDBHelper.updateById(brandPublicity);
                        }
                    }else {
                        //数据库没有该数据，直接添加
                        String imageUrl = brandPublicity.getUrl();
                        // For new items, a non-empty URL is always queued, and the record is
                        // inserted with saveBrandPublicity.
                        if(!TextUtils.isEmpty(imageUrl)){
                            String fileName = "";
                            if(imageUrl.endsWith("jpg")){
                                fileName = MD5Util.getMD5(imageUrl) + ".jpg";
                            }else {
                                fileName = MD5Util.getMD5(imageUrl) + ".png";
                            }
                            String localPath = FileUtil.getSDCardPath() + PublicParameters.LOCAL_STORE_BRAND_PUBLICITY;
                            brandPublicity.setImagePath(localPath+fileName);
                            FileDownloader.getImpl().create(imageUrl)
                                    .setPath(localPath + fileName)
                                    .setCallbackProgressTimes(0)
                                    .setListener(queueTarget).asInQueueTask().enqueue();
                            totalInCategory ++;
                        }else {
                            brandPublicity.setImagePath("");
                        }
                        //保存品牌宣传信息
                        brandPublicityDBHelper.saveBrandPublicity(brandPublicity);
                    }
                }
                //如果没有需要下载的任务，马上执行完成后的回调
                if(totalInCategory == 0){
                    // With nothing queued, the stage finishes at once and shows the restart
                    // prompt.
                    downloadDetail.setCurrentIndex(curretIndexInCategory);
                    downloadDetail.setTotalCount(totalInCategory);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                            //更新完成根据提示，重启APP
                            bt_start.setText(getString(R.string.update_completed));
                            restartAPP();
                        }
                    });

                }else {
                    // The row total and the dialog dismissal are posted to the UI thread. The
                    // listener compares against the totalInCategory field, so the chain does not
                    // depend on when this runnable runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDetail.setTotalCount(totalInCategory);
                            updateListAdapter.notifyDataSetChanged();
                            LoadingDialogFragment.staticDismiss();
                        }
                    });
                    // The queue is started from the worker thread, right after posting the UI
                    // update.
                    FileDownloader.getImpl().start(queueTarget, true);
                }
            }
        }).start();
    }

    /**
     * 删除不用的商品
     */
    private void deleteLocalGoods() {
        // Called after the goods stage. The goods that the current server list re-marked in
        // startDownload keep their rows; any left with the deletion mark from updateAllTag are the
        // ones this call removes.
        localGoodsInfoDBHelper.deleteGoodsMore();
    }
    //提示用户，更新完成，点击确定重启APP。
    private void restartAPP(){
        ((BaseActivity)getActivity()).showChoiceDiaog(getResources().getString(R.string.please_restart_app), getResources().getString(R.string.confirm), getResources().getString(R.string.cancel), new BaseActivity.DialogActionListener() {
            // Confirming opens the home screen and then kills this app's process, so the updated
            // data is loaded fresh on the next launch.
            @Override
            public void handlerPositive() {
                //退出app。
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // CLEAR_TOP is combined with the HOME category intent before the process is
                // killed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Cancelling leaves the app running; all data and files saved by the stages stay in
            // place.
            @Override
            public void handlerNegative() {

            }
        });
    }
}
