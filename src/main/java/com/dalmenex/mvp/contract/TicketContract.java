/*
 * Declares the ticket centre's requests. The buying path runs from getTicketList and
 * getTicketInfo, through getTicketGearList for the sessions, to buyTicket with a ticket, a gear, a
 * quantity and optional coupons. A created order that still awaits payment is then either paid or
 * cancelled by its order_number. Coupons are the user's completed shop orders, fetched through the
 * shop order endpoint.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The ticket centre: tickets, their sessions (gears) and ticket orders.
 */
public interface TicketContract {
    /**
     * Order creation, payment and cancellation all answer a TicketBean, so they can share
     * onTicketOrderInfo.
     */
    interface View extends BaseView {
        void onTicketList(List<TicketBean> list);

        void onTicketInfo(TicketBean bean);

        void onTicketGearList(List<TicketGearBean> list);

        void onTicketOrderInfo(TicketBean bean);

        void onTicketCouponList(List<ShopOrderBean> list);
    }

    /**
     * latest_id and limit are strings, and a null latest_id is left out of the query, which asks
     * for the first page.
     */
    interface Model {
        //门票列表
        @GET("ticket/ticket/GetList")
        Observable<BaseObject<List<TicketBean>>> getTicketList(@Query("latest_id") String latest_id,
                                                              @Query("limit") String limit);

        //门票详情
        @GET("ticket/ticket/GetInfo")
        Observable<BaseObject<TicketBean>> getTicketInfo(@Query("id") String id);

        //场次
        @GET("ticket/ticket/GetGearList")
        Observable<BaseObject<List<TicketGearBean>>> getTicketGearList(@Query("id") String id);

        //下单: coupon_id = comma-separated coupon order ids
        @POST("ticket/order/Create")
        Observable<BaseObject<TicketBean>> buyTicket(@Query("token") String token,
                                                     @Query("ticket_id") String ticket_id,
                                                     @Query("gear_id") String gear_id,
                                                     @Query("num") int num,
                                                     @Query("coupon_id") String coupon_id);

        //门票订单数
        @GET("ticket/order/GetNum")
        Observable<BaseObject<Long>> getTicketOrderNum(@Query("token") String token);

        //我的门票订单: latest_id = the last order's _id (its order_number)
        @GET("ticket/order/GetList")
        Observable<BaseObject<List<TicketBean>>> getTicketOrderList(@Query("token") String token,
                                                                   @Query("latest_id") String latest_id,
                                                                   @Query("limit") String limit);

        //支付待支付的订单
        @POST("ticket/order/Pay")
        Observable<BaseObject<TicketBean>> payTicketOrder(@Query("token") String token,
                                                          @Query("order_number") String order_number);

        //取消待支付的订单
        @POST("ticket/order/Cancel")
        Observable<BaseObject<TicketBean>> cancelTicketOrder(@Query("token") String token,
                                                             @Query("order_number") String order_number);

        //兑换券: the user's completed shop orders of the coupon category
        @GET("shop/order/GetList")
        Observable<BaseObject<List<ShopOrderBean>>> getTicketCouponList(@Query("token") String token,
                                                                       @Query("status") String status,
                                                                       @Query("category_id") String category_id,
                                                                       @Query("limit") String limit,
                                                                       @Query("page") String page);
    }
}
