package com.zalsalia.person.fireworksconvergence.export.contract;

import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * View/presenter pair for downloading catalogue data. Each presenter fetch takes the store id and
 * answers through the matching View show method.
 */
public class DownloadProductContract {

    public interface View extends BaseView<Presenter> {

        void showBrabdPublicity(ArrayList<BrandPublicity> brandPublicities);

        void showStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo);

        void showCategoryList(ArrayList<CategoryInfo> categoryList);

        void showProductsByCategoryId(ArrayList<GoodsInfo> goodsList);
    }

    public interface Presenter extends BasePresenter {
        void getBrabdPublicity(String store_id);

        void getStoreDownloadInfo(String store_id);

        void getCategoryList(String store_id);

        /**
         * Unlike the other fetches, this one also takes the category id along with the store id.
         */
        void getProductsByCategoryId(String store_id, int categoryId);
    }
}
