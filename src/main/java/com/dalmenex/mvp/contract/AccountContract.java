package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import m.r.f_2;
import m.r.t;

import rx.Observable;

/**
 * Contract for the funds-record screen. The view receives one page of AccountBean items through
 * onList.
 */
public interface AccountContract {
    interface View extends BaseView {
        void onList(List<AccountBean> accountList);
    }

    /**
     * Every parameter is passed as a String, limit and latest_id included, so callers format any
     * numbers themselves.
     */
    interface Model {
        //资金记录
        @f_2("wallet/fund/GetCapitalList")
        Observable<BaseObject<List<AccountBean>>> getCapitalList(@t("token") String token,
                                                                 @t("fund_type") String  fund_type,
                                                                 @t("limit") String limit,
                                                                 @t("latest_id") String latest_id);
    }
}
