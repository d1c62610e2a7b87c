/*
 * Serializable holder for one goods record. Most field names match localGoodsInfo columns, and
 * isChecked and count have no column at all. goods_attr is held as a list of GoodsAttribute
 * objects, while the matching column is TEXT, so saving it takes a conversion to text. The class
 * stores values exactly as they are set and derives nothing from them.
 */
package com.zalsalia.person.fireworksconvergence.export.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
    /**
     * Starts at 1 under both constructors, unlike the other int fields, which start at 0.
     */
    int tag = 1;

    String custom_item;

    String goods_effect;

    String package_id;

    String video_url_super_size;

    /**
     * Kept as a String, like video_url_super_size, to match their VARCHAR columns.
     */
    String goods_image_size;
    /** 商品id */
    int goods_id;

    String goods_stcids;

    String goods_serial;

    /**
     * No localGoodsInfo column holds this flag. It starts false and, as a non-transient field,
     * travels with the object when it is serialized.
     */
    boolean isChecked = false;

    /**
     * Has no column in localGoodsInfo and starts at 0.
     */
    int count;

    public String getGoods_serial() {
        return goods_serial;
    }

    public void setGoods_serial(String goods_serial) {
        this.goods_serial = goods_serial;
    }

    public String getHanliang() {
        return hanliang;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHanliang(String hanliang) {
        this.hanliang = hanliang;
    }

    String hanliang;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoods_stcids() {
        return goods_stcids;
    }

    public void setGoods_stcids(String goods_stcids) {
        this.goods_stcids = goods_stcids;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    /** 商品名称 */
    String goods_name;
    /** 商品主图 */
    String goods_image;
    /** 商品实际售价 */
    float goods_price;

    /** 商品视频 */
    String video_url_super;

    /**
     * String field stored in the VARCHAR tonggui column.
     */
    String tonggui;
    public String getTonggui() {
        return tonggui;
    }

    public void setTonggui(String tonggui) {
        this.tonggui = tonggui;
    }


    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    String goods_jingle;
    
    /** 本地视频和图片路径 */
    String imageLocalPath, videoLocalPath;

    public int getOrder_values() {
        return order_values;
    }

    public void setOrder_values(int order_values) {
        this.order_values = order_values;
    }

    public String getCustom_item() {
        return custom_item;
    }

    public void setCustom_item(String custom_item) {
        this.custom_item = custom_item;
    }

    /**
     * Int that defaults to 0, matching the INTEGER order_values column.
     */
    int order_values;
    
    public String getGoods_effect() {
        return goods_effect;
    }

    public void setGoods_effect(String goods_effect) {
        this.goods_effect = goods_effect;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getGoods_image_size() {
        return goods_image_size;
    }

    public void setGoods_image_size(String goods_image_size) {
        this.goods_image_size = goods_image_size;
    }

    public String getVideo_url_super_size() {
        return video_url_super_size;
    }

    public void setVideo_url_super_size(String video_url_super_size) {
        this.video_url_super_size = video_url_super_size;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * All four floats default to 0 and map to FLOAT columns. goods_volume is stored on its own and
     * is never computed from goods_volume_chang, goods_volume_kuan and goods_volume_gao. For
     * example, setting those three to 2, 3 and 4 still leaves goods_volume at 0.
     */
    float goods_volume_chang;
    float goods_volume_kuan;
    float goods_volume_gao;
    float goods_volume;

    public float getGoods_volume_chang() {
        return goods_volume_chang;
    }

    public void setGoods_volume_chang(float goods_volume_chang) {
        this.goods_volume_chang = goods_volume_chang;
    }

    public float getGoods_volume_kuan() {
        return goods_volume_kuan;
    }

    public void setGoods_volume_kuan(float goods_volume_kuan) {
        this.goods_volume_kuan = goods_volume_kuan;
    }

    public float getGoods_volume_gao() {
        return goods_volume_gao;
    }

    public void setGoods_volume_gao(float goods_volume_gao) {
        this.goods_volume_gao = goods_volume_gao;
    }

    public float getGoods_volume() {
        return goods_volume;
    }

    public void setGoods_volume(float goods_volume) {
        this.goods_volume = goods_volume;
    }
    public ArrayList<GoodsAttribute> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(ArrayList<GoodsAttribute> goods_attr) {
        this.goods_attr = goods_attr;
    }

    /**
     * Null until set; the getter returns the stored list itself. Serializing a GoodsInfo with a
     * non-null list also serializes each GoodsAttribute, which throws NotSerializableException
     * unless that type is serializable.
     */
    ArrayList<GoodsAttribute> goods_attr;

    /**
     * Float defaulting to 0, stored in the FLOAT weight column.
     */
    float weight;

    /**
     * Leaves every reference null, every number 0, isChecked false and tag 1.
     */
    public GoodsInfo() {
    }


    /**
     * Sets only goods_image and video_url_super; all other fields keep their defaults, including
     * tag at 1.
     */
    public GoodsInfo(String goods_image, String video_url_super) {
        this.goods_image = goods_image;
        this.video_url_super = video_url_super;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public String getVideo_url_super() {
        return video_url_super;
    }

    public void setVideo_url_super(String video_url_super) {
        this.video_url_super = video_url_super;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }
}
