/*
 * Decides the app's first screen once storage permission is granted. accept reads the cached main
 * categories, then waits 1.5 seconds. With no member id, a MAC address is needed: cached
 * categories lead to MainActivity, and otherwise the address is sent to CheckMacAddressPresenter,
 * whose answer comes back in CheckOver. With a member id, cached categories lead to MainActivity,
 * and otherwise to DownLoadActivity for the first data download.
 */
package com.zalsalia.person.fireworksconvergence.export.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalsalia.person.fireworksconvergence.export.R;
import com.zalsalia.person.fireworksconvergence.export.contract.CheckMacAddressContract;
import com.zalsalia.person.fireworksconvergence.export.db.CategoryListDBHelper;
import com.zalsalia.person.fireworksconvergence.export.manager.AccountManager;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.CheckMacAddressPresenter;
import com.zalsalia.person.fireworksconvergence.export.utils.MacUtils;
import com.zalsalia.person.fireworksconvergence.export.utils.PermissionUtil;
import com.zalsalia.person.fireworksconvergence.export.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements CheckMacAddressContract.View, PermissionUtil.PermissionCallback {

    private CheckMacAddressContract.Presenter presenter;
    /**
     * Kept so that onDestroy can cancel a delay that is still pending.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else happens until the permission callback calls accept or denied.
        PermissionUtil.requestPermissions(this, this);

    }

    @Override
    public void CheckOver(StoreInfo storeInfo) {
        // A null result means the check failed; the splash stays open with a toast and nothing
        // retries.
        if (storeInfo != null) {
            // Store info is saved before DownLoadActivity starts.
            AccountManager.getInstance().savaStoreInfo(storeInfo);
            Intent intent = new Intent(SplashActivity.this, DownLoadActivity.class);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(getResources().getString(R.string.connection_fail));
        }
    }

    @Override
    public void accept() {
        CategoryListDBHelper categoryListDBHelper = new CategoryListDBHelper(SplashActivity.this);
        // The database is read and closed before the delay, and the delayed callback checks only
        // this captured list.
        final ArrayList<CategoryInfo> categoryInfos = categoryListDBHelper.getMainCategorys();
        categoryListDBHelper.closeDB();
        presenter = new CheckMacAddressPresenter(this, getSupportFragmentManager());
        // The delay only holds the splash on screen; its single value starts the routing.
        Observable.just(true).delay(1500, TimeUnit.MILLISECONDS).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (TextUtils.isEmpty(AccountManager.getInstance().getMemberId())) {
                    String macAddress = MacUtils.getMacAddr();
                    if (!TextUtils.isEmpty(macAddress)) {
                        // A non-empty category cache means data was already downloaded, so the MAC
                        // check with the server is skipped.
                        if (categoryInfos.size() != 0) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            presenter.CheckMacAddress(macAddress);
                        }
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.mac_obtain_fail));
                    }
                } else {
                    if (categoryInfos.size() != 0) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DownLoadActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            // Errors and completion are ignored, so routing happens only in onNext.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay is over cancels the routing.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * When permission is refused, the app only shows a toast and stays on the splash screen.
     */
    @Override
    public void denied() {
        ToastUtil.showToast(getString(R.string.no_permission_of_file_read_and_write_so_unavailable));
    }
}
