package com.zalsalia.person.fireworksconvergence.export.contract;

import com.zalsalia.person.fireworksconvergence.export.model.OrderInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * View/presenter pair that loads orders and hands them to showOrderList.
 */
public class MyOrderContract {

    public interface View extends BaseView<Presenter> {

        void showOrderList(ArrayList<OrderInfo> orderList);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Length is passed along with the URL, and the presenter decides what it limits.
         */
        void getOrderList(String url, int Length);
    }
}
