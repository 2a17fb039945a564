package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RecordBean;
import com.dalmenex.mvp.bean.SLBean;

import java.util.List;

import m.r.a_2;
import m.r.f_2;
import m.r.o;
import m.r.t;

import okhttp3.RequestBody;

import rx.Observable;

public interface RecordContract {
    interface View extends BaseView {

        /**
         * Receives one page of orders from getOrderList.
         */
        void onOrderList(List<RecordBean> orderList);

        /**
         * One callback serves both getTaxRate and getGoldPrice, since both return SLBean; the view
         * must tell the two results apart itself.
         */
        void onSLBean(SLBean slBean);
    }

    /**
     * repayment and exchangeGold send the token apart from a caller-built RequestBody and return
     * an untyped BaseObject. amount and limit are Strings, so callers format them.
     */
    interface Model {
        //订单列表
        @f_2("wallet/cocogc/GetOrderList")
        Observable<BaseObject<List<RecordBean>>> getOrderList(@t("token") String token,
                                                              @t("assort") String assort,
                                                              @t("limit") String limit,
                                                              @t("latest_id") String latest_id);

        //还款
        @o("wallet/cocogc/Repayment")
        Observable<BaseObject> repayment(@t("token") String token,
                                         @a_2 RequestBody model);


        //兑换黄金
        @o("wallet/cocogc/ExchangeGold")
        Observable<BaseObject> exchangeGold(@t("token") String token,
                                            @a_2 RequestBody model);

        //税率
        @f_2("wallet/cocogc/GetTaxRate")
        Observable<BaseObject<SLBean>> getTaxRate(@t("token") String token,
                                                  @t("assort") String assort,
                                                  @t("amount") String amount);

        //金价
        @f_2("wallet/cocogc/GetGoldPrice")
        Observable<BaseObject<SLBean>> getGoldPrice(@t("token") String token,
                                                    @t("type") String type);
    }
}
