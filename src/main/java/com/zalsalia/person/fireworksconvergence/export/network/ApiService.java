/*
 * Declares the Retrofit HTTP calls to the shop server, each returning an RxJava Observable that
 * emits the parsed response body once the request completes. Paths are the relative names in
 * Constants. The GET calls send their arguments as URL query parameters, and submitOrder sends a
 * form-encoded POST body. Most replies are wrapped in OldApiResp, and the presenters check its
 * isSuccess flag before using its data field. The two SMS-code calls parse straight into
 * VerificationCode.
 */
package com.zalsalia.person.fireworksconvergence.export.network;

import com.zalsalia.person.fireworksconvergence.export.model.BrandPublicity;
import com.zalsalia.person.fireworksconvergence.export.model.CategoryInfo;
import com.zalsalia.person.fireworksconvergence.export.model.GoodsInfo;
import com.zalsalia.person.fireworksconvergence.export.model.OldApiResp;
import com.zalsalia.person.fireworksconvergence.export.model.OrderInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreDownloadInfo;
import com.zalsalia.person.fireworksconvergence.export.model.StoreInfo;
import com.zalsalia.person.fireworksconvergence.export.model.VerificationCode;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * getGoodsList and getAllGoods use the same goods path and differ only in whether the stcid
 * category parameter is sent, so changing GET_GOODS_LIST moves both calls.
 */
public interface ApiService {


    /**
     * 验证购物的用户
     */
    @GET(Constants.CHECK_CODE)
    Observable<VerificationCode> checkCode(@Query("member_id") int member_id, @Query("code") String code);

    /**
     * 获取商品种类
     */
    @GET(Constants.GET_CATEGORY_LIST)
    @Streaming
    Observable<OldApiResp<ArrayList<CategoryInfo>>> getCategoryList(@Query("store_id") String store_id);

    /**
     * 根据店铺ID获取店铺信息
     */
    @GET(Constants.STORE_INFO)
    Observable<OldApiResp<ArrayList<StoreDownloadInfo>>> getStoreInfo(@Query("store_id") String store_id);

    /**
     * 根据分类ID获取商品列表
     */
    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getGoodsList(@Query("store_id") String store_id, @Query("stcid") int stcid);


    /**
     * 品牌宣传图
     */
    @GET(Constants.BRABD_PUBLICITY)
    Observable<OldApiResp<ArrayList<BrandPublicity>>> getBrabdPublicity(@Query("store_id") String store_id);

    /**
     * 获取用户验证码
     */
    @GET(Constants.SEND_SMS)
    Observable<VerificationCode> userValidation(@Query("phone") String phone);


    /**
     * 获取订单列表
     */
    @GET(Constants.ORDER_LIST)
    Observable<OldApiResp<ArrayList<OrderInfo>>> getOrderList(@Query("store_id") String store_id, @Query("buyer_id") int buyer_id);


    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST(Constants.SUBMIT_ORDER)
    Observable<OldApiResp> submitOrder(@Field("store_id") String store_id, @Field("member_id") int member_id, @Field("address_id") int address_id,
                                       @Field("type") int type, @Field("goodsJson") JSONArray goodsJson);


    /**
     * Checks a device code against the server and, unlike the list calls, expects a single
     * StoreInfo as the wrapped data rather than an array.
     */
    @GET(Constants.CHECK_MACADDRESS)
    Observable<OldApiResp<StoreInfo>> verificationMACAddress(@Query("code") String code);

    /**
     * 获取所有商品信息
     */
    @GET(Constants.GET_GOODS_LIST)
    Observable<OldApiResp<ArrayList<GoodsInfo>>> getAllGoods(@Query("store_id") String store_id);


}
