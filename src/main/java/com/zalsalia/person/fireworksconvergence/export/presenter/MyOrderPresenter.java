/*
 * Fetches a buyer's order list for a store and hands it to the order view, showing the shared
 * loading dialog while the request runs on an IO thread. The reply is handled on the main thread,
 * and every outcome closes the dialog.
 */
package com.zalsalia.person.fireworksconvergence.export.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.person.fireworksconvergence.export.contract.MyOrderContract;
import com.zalsalia.person.fireworksconvergence.export.fragment.LoadingDialogFragment;
import com.zalsalia.person.fireworksconvergence.export.model.OldApiResp;
import com.zalsalia.person.fireworksconvergence.export.model.OrderInfo;
import com.zalsalia.person.fireworksconvergence.export.network.NetworkHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyOrderPresenter implements MyOrderContract.Presenter {

    private MyOrderContract.View mIView;
    /**
     * Fragment manager that hosts the loading dialog shown in getOrderList.
     */
    private FragmentManager manager;
    public MyOrderPresenter(MyOrderContract.View iView, FragmentManager manager) {
        mIView = iView;
        this.manager = manager;

    }


    /**
     * 获取订单列表
     */
    @Override
    public void getOrderList(String store_id, int buyer_id) {
        LoadingDialogFragment.staticShow(manager,false);
        NetworkHelper.getAPIService().getOrderList(store_id, buyer_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<ArrayList<OrderInfo>>>() {
                    @Override
                    public void onNext(OldApiResp<ArrayList<OrderInfo>> listOldApiResp) {
                        // A failed reply or an error becomes an empty list, so those paths never
                        // pass null to the view.
                        if(listOldApiResp.isSuccess()){
                            mIView.showOrderList(listOldApiResp.data);
                        }else{
                            mIView.showOrderList(new ArrayList<OrderInfo>());
                        }
                        // The dialog is closed after the view has been updated, on both the reply
                        // path and the error path.
                        LoadingDialogFragment.staticDismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mIView.showOrderList(new ArrayList<OrderInfo>());
                        LoadingDialogFragment.staticDismiss();
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }



}
