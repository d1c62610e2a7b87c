/*
 * Serializable holder for a member id, a store id and a user type. Both ids are Strings that stay
 * null until set.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {
    /** 会员id */
    String members_id;

    public String getMembers_id() {
        return members_id;
    }

    public void setMembers_id(String members_id) {
        this.members_id = members_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /** 店铺id */
    String store_id;

    /**
     * Defaults to 0 when never set.
     */
    int user_type;
}
