/*
 * Relative folder paths under a common FireWorkEStation/export root. Each ends with a slash, so a
 * file name can be appended directly.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

public class PublicParameters {
    public static final String LOCAL_PICTURE_PATH = "FireWorkEStation/export/pictures/";

    public static final String LOCAL_VIDEO_PATH = "FireWorkEStation/export/videos/";

    /** 品牌宣传地址 */
    public static final String LOCAL_STORE_BRAND_PUBLICITY = "FireWorkEStation/export/brandPublicity/";
    /** 店铺本地简介 */
    public static final String LOCAL_STORE_INFO_PATH = "FireWorkEStation/export/storeInfo/";
}
