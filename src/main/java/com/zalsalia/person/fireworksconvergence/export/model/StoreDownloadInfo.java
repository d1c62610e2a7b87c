/*
 * Serializable holder for one store's details, so the whole object can travel in an Intent or
 * Bundle. Every field is a String. Server fields without a setter, such as store_id, store_label
 * and the store_introduce_* media links, are written only from this package or by reflection-based
 * deserialization. The text fields and the four local *Path fields have setters, so a copy can be
 * edited after download.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

import java.io.Serializable;

/**
 * 店铺信息（storeInfo.php）。The store_* fields come from the server; the *Path fields are the local
 * copies of the logo (store_label), picture, 公众号 picture and video.
 */
public class StoreDownloadInfo implements Serializable {
    /**
     * Read-only here, since there is no setter.
     */
    String store_id;

    String store_name;

    String store_phone;

    String store_description;

    String store_introduce;

    /**
     * Server value that the local avatarPath copy is taken from.
     */
    String store_label;

    String store_introduce_pic;

    String store_introduce_gzh;

    String store_introduce_video;

    /**
     * Local file for store_label. It stays null until it is set.
     */
    String avatarPath;

    /**
     * Local file for store_introduce_pic.
     */
    String picPath;

    /**
     * Local file for store_introduce_gzh.
     */
    String gzhPath;

    /**
     * Local file for store_introduce_video.
     */
    String videoPath;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_description() {
        return store_description;
    }

    public void setStore_description(String store_description) {
        this.store_description = store_description;
    }

    public String getStore_introduce() {
        return store_introduce;
    }

    public void setStore_introduce(String store_introduce) {
        this.store_introduce = store_introduce;
    }

    public String getStore_label() {
        return store_label;
    }

    public String getStore_introduce_pic() {
        return store_introduce_pic;
    }

    public String getStore_introduce_gzh() {
        return store_introduce_gzh;
    }

    public String getStore_introduce_video() {
        return store_introduce_video;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getGzhPath() {
        return gzhPath;
    }

    public void setGzhPath(String gzhPath) {
        this.gzhPath = gzhPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
