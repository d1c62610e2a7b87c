/*
 * Holds one category node: its id, name, parent id, owning store id and an int isHaveChild flag.
 * The children list lets nodes nest into a tree. Every field except store_id and children has a
 * matching column in categoryList.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

import java.util.ArrayList;

public class CategoryInfo {
    int stcId;
    int store_id;

    String stcName;

    int stc_parent_id;

    /**
     * Defaults to 0; it is an int flag, in line with the INTEGER is_have_child column.
     */
    int isHaveChild = 0;

    public int getIsHaveChild() {
        return isHaveChild;
    }

    public void setIsHaveChild(int isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    /**
     * Null until setChildren is called; the getter and setter pass the same list object through
     * without copying it.
     */
    ArrayList<CategoryInfo> children;

    public ArrayList<CategoryInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CategoryInfo> children) {
        this.children = children;
    }

    public int getStc_parent_id() {
        return stc_parent_id;
    }

    public void setStc_parent_id(int stc_parent_id) {
        this.stc_parent_id = stc_parent_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStcName() {
        return stcName;
    }

    public void setStcName(String stcName) {
        this.stcName = stcName;
    }

    public int getStcId() {
        return stcId;
    }

    public void setStcId(int stcId) {
        this.stcId = stcId;
    }
}
