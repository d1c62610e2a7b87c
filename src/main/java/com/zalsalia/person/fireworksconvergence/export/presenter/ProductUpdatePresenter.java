/*
 * Fetches a store's categories, full goods list, store details and brand images for the product
 * update view, each on an IO thread with results delivered on the main thread. Failed replies and
 * errors reach the view as empty lists, or as null for the store details, never as exceptions.
 * getProductList opens the shared loading dialog with the comparing_data string resource,
 * getBrabdPublicity with a literal message, and getCategoryList with a plain one. The category,
 * store and brand replies each close the dialog, while a successful goods reply leaves it open.
 */
package com.zalsalia.person.fireworksconvergence.export.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.contract.ProductUpdateContract;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.OldApiResp;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.network.NetworkHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ProductUpdatePresenter implements ProductUpdateContract.Presenter {

    private ProductUpdateContract.View mIView;
    /**
     * Fragment manager that hosts the loading dialog shown by three of the four requests.
     */
    private FragmentManager manager;
    /**
     * Used only to look up the comparing_data string for the dialog in getProductList.
     */
    private Context context;

    public ProductUpdatePresenter(ProductUpdateContract.View iView, FragmentManager manager,Context context) {
        mIView = iView;
        this.manager = manager;
        this.context = context;
    }


    /**
     * 获取当前产品种类
     */
    @Override
    public void getCategoryList(String store_id) {
        // Unlike the download presenter's version, every reply here closes the dialog, success
        // included.
        LoadingDialogFragment.staticShow(manager, false);

        NetworkHelper.getAPIService().getCategoryList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<CategoryInfo>> listOldApiResp) {
                        LoadingDialogFragment.staticDismiss();
                        if (listOldApiResp.isSuccess()) {
                            mIView.showCategoryList(listOldApiResp.data);
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            // Failures and errors send a fresh empty list, so the view never has
                            // to handle null from these paths.
                            mIView.showCategoryList(new ArrayList<CategoryInfo>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showCategoryList(new ArrayList<CategoryInfo>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getProductList(String store_id) {
        //正在对比数据
        LoadingDialogFragment.staticShow(manager, false, context.getResources().getString(R.string.comparing_data));
        // A successful goods reply leaves the comparing-data dialog on screen. Only a failed reply
        // or an error closes it, and then the view gets an empty list.
        NetworkHelper.getAPIService().getAllGoods(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<GoodsInfo>> listOldApiResp) {
                        if (listOldApiResp.isSuccess()) {
                            mIView.showProductList(listOldApiResp.data);
                        } else {
                            LoadingDialogFragment.staticDismiss();
                            mIView.showProductList(new ArrayList<GoodsInfo>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path closes the dialog before reporting an empty list,
                        // matching the failed-reply branch.
                        LoadingDialogFragment.staticDismiss();
                        mIView.showProductList(new ArrayList<GoodsInfo>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 根据店铺ID获取店铺信息
     */
    @Override
    public void getStoreDownloadInfo(String shopId) {
        // Does not show the dialog, but any reply dismisses one that is still open. Only the first
        // store entry is passed on, and an empty list or a failed reply becomes null.
        NetworkHelper.getAPIService().getStoreInfo(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<StoreDownloadInfo>> listOldApiResp) {
                        LoadingDialogFragment.staticDismiss();
                        if (listOldApiResp.isSuccess()) {
                            if (listOldApiResp.data.size() != 0) {
                                mIView.showStoreDownloadInfo(listOldApiResp.data.get(0));
                            } else {
                                mIView.showStoreDownloadInfo(null);
                            }
                        } else {
                            mIView.showStoreDownloadInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showStoreDownloadInfo(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getBrabdPublicity(String shopId) {
        // This dialog's message is a literal string rather than the comparing_data resource used
        // in getProductList, so changing the resource does not change it.
        LoadingDialogFragment.staticShow(manager, false,"正在对比数据");
        NetworkHelper.getAPIService().getBrabdPublicity(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<BrandPublicity>> listOldApiResp) {
                        // Dismissed before branching, so the dialog closes on every reply,
                        // including one still open from a successful getProductList.
                        LoadingDialogFragment.staticDismiss();
                        if (listOldApiResp.isSuccess())
                            mIView.showBrabdPublicity(listOldApiResp.data);
                        else
                            mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogFragment.staticDismiss();
                        mIView.showBrabdPublicity(new ArrayList<BrandPublicity>());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
