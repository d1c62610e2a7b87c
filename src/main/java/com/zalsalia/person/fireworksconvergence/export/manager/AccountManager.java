package com.zalsalia.person.fireworksconvergence.export.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsAttribute;
import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;
import com.zalsalia.person.fireworksconvergence.export.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds the current StoreInfo. It is kept in SharedPreferences under "storeInfo" as Gson JSON,
 * which MyApplication hands back to updataUser at start.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private StoreInfo storeInfo;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * 由Sp里的json恢复店铺信息；null or "" clears it.
     */
    public void updataUser(String json) {
        storeInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, StoreInfo.class);
    }

    public void savaStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
        SharedPreferencesUtils.putString("storeInfo", new Gson().toJson(storeInfo));
    }

    /**
     * "" when no store is saved.
     */
    public String getMemberId() {
        return storeInfo == null ? "" : storeInfo.getMembers_id();
    }

    public String getStoreId() {
        return storeInfo == null ? "" : storeInfo.getStore_id();
    }

    /**
     * The list as Gson JSON, so equal lists give equal strings (a null list gives "null").
     */
    public String serializeGoodsAttributes(ArrayList<GoodsAttribute> goodsAttributes) throws IOException {
        return new Gson().toJson(goodsAttributes);
    }
}
