/*
 * Declares the wallet requests. The view is told only about payment results, pay channels and
 * recharge packages. A recharge goes from getRechargeList and getPayChannelList, to pay with a
 * package name and a channel name, to getPayState with the order number of the resulting PayBean.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FundBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The wallet: balances (kept in UserManager, the view hears onSuccess(1003)), exchanging
 * integral for coins, and recharge: packages, pay channels, paying and the pay state.
 */
public interface WalletContract {
    /**
     * Both pay and getPayState answer a PayBean, but to different callbacks, so a screen can tell
     * the started payment from a state check.
     */
    interface View extends BaseView {
        void onPayBean(PayBean payBean);

        void onPayBeanState(PayBean payBean);

        void onPayChannelBeanList(List<PayChannelBean> payChannelList);

        void onRechargeBeanList(List<RechargeBean> rechargeList);
    }

    /**
     * All arguments travel as queries. creditToFund's amount is a long count of the smallest
     * units, and its untyped answer carries no data.
     */
    interface Model {
        //资金信息
        @GET("wallet/fund/GetInfo")
        Observable<BaseObject<FundBean>> getFundInfo(@Query("token") String token);

        //积分兑换
        @POST("wallet/fund/CreditToFund")
        Observable<BaseObject<Object>> creditToFund(@Query("token") String token,
                                                    @Query("amount") long amount);

        //充值套餐
        @GET("wallet/recharge/GetList")
        Observable<BaseObject<List<RechargeBean>>> getRechargeList(@Query("token") String token);

        //支付渠道
        @GET("wallet/recharge/GetChannelList")
        Observable<BaseObject<List<PayChannelBean>>> getPayChannelList(@Query("token") String token);

        //支付
        @POST("wallet/recharge/Pay")
        Observable<BaseObject<PayBean>> pay(@Query("token") String token,
                                            @Query("goods_name") String goods_name,
                                            @Query("channel_name") String channel_name);

        //支付状态
        @GET("wallet/recharge/GetPayState")
        Observable<BaseObject<PayBean>> getPayState(@Query("token") String token,
                                                    @Query("order_number") String order_number);
    }
}
