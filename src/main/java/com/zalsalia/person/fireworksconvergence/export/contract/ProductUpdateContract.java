/*
 * Declares a view and presenter pair for refreshing a store's catalogue data. Each presenter
 * getter takes only a store id and pairs with one view show method: brand publicity, store
 * download info, category list and product list.
 */
package com.zalsalia.person.fireworksconvergence.export.contract;

import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.BasePresenter;

import java.util.ArrayList;

public class ProductUpdateContract {

    public interface View extends BaseView<Presenter> {

        void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities);

        void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo);

        void showCategoryList(ArrayList<CategoryInfo> categoryList);

        void showProductList(ArrayList<GoodsInfo> goodsList);
    }

    public interface Presenter extends BasePresenter {
        void getBrabdPublicity(String store_id);

        void getStoreDownloadInfo(String store_id);

        void getCategoryList(String store_id);

        /**
         * Takes no category id, unlike getProductsByCategoryId in DownloadProductContract, so one
         * call covers the products of the whole store.
         */
        void getProductList(String store_id);
    }
}
