/*
 * Holds the server base URL and the relative script paths that ApiService uses as request
 * annotation values.
 */
package com.zalsalia.person.fireworksconvergence.export.network;

public interface Constants {

    /**
     * The trailing slash makes the relative paths below resolve inside the tv_wx directory instead
     * of replacing its last segment.
     */
    String BASE_URL = "https://api.shop.example/tv_wx/";

    /**
     * Device-code check used by verificationMACAddress.
     */
    String CHECK_MACADDRESS = "check_device.php";
    /**
     * 获取品牌照片列表
     */
    String BRABD_PUBLICITY = "fengcairongyu.php";

    /**
     * 获取种类列表
     */
    String GET_CATEGORY_LIST = "goods_class.php";

    /**
     * 根据分类ID获取商品列表
     */
    String GET_GOODS_LIST = "goods.php";

    /**
     * 获取店铺信息列表
     */
    String STORE_INFO = "storeInfo.php";

    /**
     * 提交订单
     */
    String SUBMIT_ORDER = "goods_submit.php";


    /**
     * 获取订单列表
     */
    String ORDER_LIST = "listOrder.php";


    /**
     * 校验验证码
     */
    String CHECK_CODE = "SmsYanzheng.php";


    /**
     * 发送验证码
     */
    String SEND_SMS = "sendOrderSms.php";

}
