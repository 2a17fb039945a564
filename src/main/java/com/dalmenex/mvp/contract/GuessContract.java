/*
 * Declares the follow-bet flow. pre places a bet and answers an order number. That number is then
 * passed to getOrderStatus until the status leaves 0 (processing). getOrderInfo and getOrderList
 * read the finished orders. Every call is made with the user's token, and the three kinds of
 * answer each have their own View callback.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LsEventListBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Follow-bets: placing one (pre answers the order number), polling its status (0 processing,
 * 1 placed, 2 failed), the user's orders and one order.
 */
public interface GuessContract {
    /**
     * Receives the data from each kind of Model answer, unwrapped from its BaseObject.
     */
    interface View extends BaseView {
        /**
         * Gets the order number that pre answered; it is the key getOrderStatus and getOrderInfo
         * need next.
         */
        void onData(String orderNumber);

        /**
         * The status poll and the order detail both answer a single LsEventListBean, so either can
         * arrive here.
         */
        void onBean(LsEventListBean order);

        /**
         * A page of getOrderList. The next page is asked for with the last row's id as latest_id,
         * and limit caps the row count.
         */
        void onList(List<LsEventListBean> orderList);
    }

    /**
     * funds_type and prize_funds_type: 21 coins, 22 integral; support_mode 1 pool, 2 fixed odds;
     * amounts in minor units.
     */
    interface Model {
        //下单
        @POST("guess/order/Pre")
        Observable<BaseObject<String>> pre(@Query("token") String token,
                                           @Query("event_id") String event_id,
                                           @Query("odds_id") String odds_id,
                                           @Query("amount") long amount,
                                           @Query("funds_type") int funds_type,
                                           @Query("prize_funds_type") int prize_funds_type,
                                           @Query("bet_type") int bet_type,
                                           @Query("support_mode") int support_mode);

        //订单状态
        @GET("guess/order/GetStatus")
        Observable<BaseObject<LsEventListBean>> getOrderStatus(@Query("token") String token,
                                                               @Query("order_number") String order_number);

        //订单详情
        @GET("guess/order/GetInfo")
        Observable<BaseObject<LsEventListBean>> getOrderInfo(@Query("token") String token,
                                                             @Query("order_number") String order_number);

        //订单列表
        @GET("guess/order/GetList")
        Observable<BaseObject<List<LsEventListBean>>> getOrderList(@Query("token") String token,
                                                                   @Query("assort") String assort,
                                                                   @Query("status") String status,
                                                                   @Query("limit") String limit,
                                                                   @Query("latest_id") String latest_id);
    }
}
