/*
 * Declares a view and presenter pair for order lists: the presenter fetches by store id and buyer
 * id, and the view's showOrderList receives the orders as an ArrayList of OrderInfo.
 */
package com.zalsalia.person.fireworksconvergence.export.contract;

import com.zalsalia.person.fireworksconvergence.export.model.OrderInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.BasePresenter;

import java.util.ArrayList;

public class MyOrderContract {

    public interface View extends BaseView<Presenter> {

        void showOrderList(ArrayList<OrderInfo> orderList);
    }

    public interface Presenter extends BasePresenter {
        /**
         * The orders of one buyer in one store.
         */
        void getOrderList(String store_id, int buyer_id);
    }
}
