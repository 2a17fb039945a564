/*
 * Declares the requests of the user's shop orders: a filtered order list, one order, a card's pass
 * and the delivery track, plus the goods categories. Order lookups use either the order id or the
 * order number, depending on the endpoint.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's shop orders. Amounts are in minor units of integral (freight and discount of coins).
 */
public interface ShopContract {
    /**
     * One callback per kind of answer. The list callbacks get the envelope's data list as it came.
     */
    interface View extends BaseView {
        void onShopOrderList(List<ShopOrderBean> list);

        void onShopOrderInfo(ShopOrderBean bean);

        void onLogisticsList(List<LogisticsBean> list);

        void onShopItemList(List<ShopItemBean> list);

        void onShopInfo(ShopBean bean);

        void onShopList(List<ShopBean> list);
    }

    /**
     * getShopOrderList filters by one free key/value pair as well as status and category. For
     * example, status "-1" with category_id "0" lists every order. getShopOrderInfo looks an order
     * up by id, whereas getShopCardPass and getShopOrderTrack take its order_number. Categories
     * come back as ShopItemBean rows, and parent_id selects the level.
     */
    interface Model {
        //订单列表: status -1 = all; category_id "0" = all categories
        @GET("shop/order/GetList")
        Observable<BaseObject<List<ShopOrderBean>>> getShopOrderList(@Query("token") String token,
                                                                    @Query("filter_key") String filter_key,
                                                                    @Query("filter_value") String filter_value,
                                                                    @Query("status") String status,
                                                                    @Query("category_id") String category_id,
                                                                    @Query("limit") String limit,
                                                                    @Query("page") String page);

        //商品分类
        @GET("shop/goods/GetCategoryList")
        Observable<BaseObject<List<ShopItemBean>>> getShopCategoryList(@Query("parent_id") String parent_id);

        //订单详情
        @GET("shop/order/GetInfo")
        Observable<BaseObject<ShopOrderBean>> getShopOrderInfo(@Query("token") String token,
                                                               @Query("id") String id);

        //查看卡密
        @GET("shop/order/GetCardPass")
        Observable<BaseObject<ShopOrderBean>> getShopCardPass(@Query("token") String token,
                                                              @Query("order_number") String order_number);

        //物流轨迹
        @GET("shop/order/GetTrack")
        Observable<BaseObject<List<LogisticsBean>>> getShopOrderTrack(@Query("token") String token,
                                                                      @Query("order_number") String order_number);
    }
}
