/*
 * Declares a view and presenter pair: the presenter's CheckMacAddress takes an address string, and
 * the view's CheckOver takes a StoreInfo once the check is over.
 */
package com.zalsalia.person.fireworksconvergence.export.contract;

import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.BasePresenter;

public class CheckMacAddressContract {

    public interface View extends BaseView<Presenter> {

        void CheckOver(StoreInfo storeInfo);
    }

    public interface Presenter extends BasePresenter {
        void CheckMacAddress(String macAdress);
    }
}
