/*
 * Declares the order-record contract for the wallet/cocogc endpoints: the View receives a list of
 * RecordBean orders or one SLBean, and the Model lists orders, posts repayment and gold-exchange
 * requests, and reads a tax rate and a gold price.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

public interface RecordContract {
    interface View extends BaseView {

        void onOrderList(List<RecordBean> orderList);

        /**
         * Both getTaxRate and getGoldPrice return an SLBean, so this single callback can carry
         * either result.
         */
        void onSLBean(SLBean slBean);
    }

    /**
     * Every call sends the token as a query parameter. repayment and exchangeGold also take a
     * caller-built RequestBody and declare a raw BaseObject, so their response data is untyped.
     */
    interface Model {
        //订单列表
        @GET("wallet/cocogc/GetOrderList")
        Observable<BaseObject<List<RecordBean>>> getOrderList(@Query("token") String token,
                                                              @Query("assort") String assort,
                                                              @Query("limit") String limit,
                                                              @Query("latest_id") String latest_id);

        //还款
        @POST("wallet/cocogc/Repayment")
        Observable<BaseObject> repayment(@Query("token") String token,
                                         @Body RequestBody body);


        //兑换黄金
        @POST("wallet/cocogc/ExchangeGold")
        Observable<BaseObject> exchangeGold(@Query("token") String token,
                                            @Body RequestBody body);

        //税率
        @GET("wallet/cocogc/GetTaxRate")
        Observable<BaseObject<SLBean>> getTaxRate(@Query("token") String token,
                                                  @Query("assort") String assort,
                                                  @Query("amount") String amount);

        //金价
        @GET("wallet/cocogc/GetGoldPrice")
        Observable<BaseObject<SLBean>> getGoldPrice(@Query("token") String token,
                                                    @Query("type") String type);
    }
}
