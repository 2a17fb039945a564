/*
 * Declares the capital-record contract: the View receives a list of AccountBean entries, and the
 * Model's Retrofit call sends a GET to wallet/fund/GetCapitalList and returns an RxJava Observable
 * of the wrapped list.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountContract {
    interface View extends BaseView {
        void onList(List<AccountBean> accountList);
    }

    interface Model {
        //资金记录
        @GET("wallet/fund/GetCapitalList")
        Observable<BaseObject<List<AccountBean>>> getCapitalList(@Query("token") String token,
                                                                 @Query("fund_type") String  fund_type,
                                                                 @Query("limit") String limit,
                                                                 @Query("latest_id") String latest_id);
    }
}
