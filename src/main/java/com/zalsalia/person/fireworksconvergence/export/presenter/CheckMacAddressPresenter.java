/*
 * Sends a device code to the server and reports the store it is bound to back to the view. The
 * request runs on an IO thread and the reply is handled on the Android main thread, so the view
 * and the toast are touched only from the UI thread.
 */
package com.zalsalia.person.fireworksconvergence.export.presenter;

import android.support.v4.app.FragmentManager;

import com.zalsalia.person.fireworksconvergence.export.MyApplication;
import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.contract.CheckMacAddressContract;
import com.zalsalia.person.fireworksconvergence.export.model.OldApiResp;
import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;
import com.zalsalia.person.fireworksconvergence.export.network.NetworkHelper;
import com.zalsalia.person.fireworksconvergence.export.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CheckMacAddressPresenter implements CheckMacAddressContract.Presenter {

    private CheckMacAddressContract.View mIView;
    private FragmentManager manager;


    public CheckMacAddressPresenter(CheckMacAddressContract.View iView, FragmentManager manager) {
        mIView = iView;
        this.manager = manager;
    }

    @Override
    public void CheckMacAddress(String value) {
        NetworkHelper.getAPIService().verificationMACAddress(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<OldApiResp<StoreInfo>>() {
                    @Override
                    public void onNext(OldApiResp<StoreInfo> oldApiResp) {
                        // A success reply hands its StoreInfo to the view. A failed reply only
                        // shows a not-bound toast and never calls CheckOver, so the view gets no
                        // callback in that case.
                        if (oldApiResp.isSuccess()) {
                            mIView.CheckOver(oldApiResp.data);
                        } else {
                            ToastUtil.showToast(MyApplication.getApplication().getString(R.string.device_not_binding));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors, by contrast, reach the view as CheckOver(null).
                        mIView.CheckOver(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
