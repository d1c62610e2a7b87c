/*
 * Loads a store's categories, goods per category, store details and brand images from the server
 * and passes each result to the download view. Every request runs on an IO thread and delivers its
 * result on the main thread. Each failed reply or error reaches the view as an empty list or null
 * rather than as an exception. The shared loading dialog is static: getCategoryList opens it, a
 * successful category or store reply leaves it open, and it closes only when a request fails or
 * when getBrabdPublicity answers.
 */
package com.zalsalia.person.fireworksconvergence.export.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.person.fireworksconvergence.export.contract.DownloadProductContract;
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

public class DownloadProductPresenter implements DownloadProductContract.Presenter {

    /**
     * View that receives every result; all calls to it happen on the main thread.
     */
    private DownloadProductContract.View mIView;
    /**
     * Fragment manager the loading dialog is attached to when getCategoryList shows it.
     */
    private FragmentManager manager;
    public DownloadProductPresenter(DownloadProductContract.View iView, FragmentManager manager) {
        mIView = iView;
        this.manager = manager;

    }


    /**
     * 获取当前产品种类
     */
    @Override
    public void getCategoryList(String store_id) {
        // Shown before subscribing so it is on screen while the request runs; nothing in this
        // method closes it on success.
        LoadingDialogFragment.staticShow(manager,false);
        NetworkHelper.getAPIService().getCategoryList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<CategoryInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<CategoryInfo>> listOldApiResp) {
                        // On success the dialog stays up. Only the failure and error paths below
                        // close it, and they hand the view an empty list instead of null.
                        if (listOldApiResp.isSuccess()){
                            mIView.showCategoryList(listOldApiResp.data);
                        }else{
                            LoadingDialogFragment.staticDismiss();
                            mIView.showCategoryList(new ArrayList<CategoryInfo>());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The error path mirrors the failed-reply path: close the dialog, then
                        // send an empty list.
                        LoadingDialogFragment.staticDismiss();
                        mIView.showCategoryList(new ArrayList<CategoryInfo>());
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 根据分类ID获取商品列表
     */
    @Override
    public void getProductsByCategoryId(String store_id, int cat_id) {
        // Neither shows nor dismisses the loading dialog, so any dialog already open stays as it
        // was across this call.
        NetworkHelper.getAPIService().getGoodsList(store_id , cat_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<GoodsInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<GoodsInfo>> listOldApiResp) {
                        if(listOldApiResp.isSuccess()){
                            mIView.showProductsByCategoryId(listOldApiResp.data);
                        }else{
                            // A failed reply and an error both give the view a fresh empty list,
                            // so either way the view can iterate without a null check.
                            mIView.showProductsByCategoryId(new ArrayList<GoodsInfo>());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        mIView.showProductsByCategoryId(new ArrayList<GoodsInfo>());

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
        // Only the first store entry is used. An empty list or a failed reply is passed as null and
        // closes the dialog, while a non-empty one leaves the dialog open.
        NetworkHelper.getAPIService().getStoreInfo(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<StoreDownloadInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<StoreDownloadInfo>> listOldApiResp) {
                        if (listOldApiResp.isSuccess()){
                            if (listOldApiResp.data.size() != 0){
                                mIView.showStoreDownloadInfo(listOldApiResp.data.get(0));
                            }else{
                                LoadingDialogFragment.staticDismiss();
                                mIView.showStoreDownloadInfo(null);
                            }
                        }else{
                            LoadingDialogFragment.staticDismiss();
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
        NetworkHelper.getAPIService().getBrabdPublicity(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<BrandPublicity>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<BrandPublicity>> listOldApiResp) {
                        // Dismissed before the branch, so this reply closes the dialog whether it
                        // succeeded or not. It is the one call here that closes a dialog left open
                        // by successful earlier replies.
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
