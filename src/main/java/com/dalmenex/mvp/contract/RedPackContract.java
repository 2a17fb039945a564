/*
 * Fetches the red packet the user can claim, and claims it by id. The packet reaches the view
 * through onRedPackBean.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RedPackBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Red packets: the one waiting for the user (data null when there is none) and claiming it.
 */
public interface RedPackContract {
    interface View extends BaseView {
        void onRedPackBean(RedPackBean redPackBean);
    }

    /**
     * receiveRedPack's untyped Object answer carries no data; only whether the call succeeded
     * tells the outcome.
     */
    interface Model {
        //待领红包
        @GET("wallet/redpack/GetSingle")
        Observable<BaseObject<RedPackBean>> getSingleRedPack(@Query("token") String token);

        //领取红包
        @POST("wallet/redpack/Receive")
        Observable<BaseObject<Object>> receiveRedPack(@Query("token") String token,
                                                      @Query("id") String id);
    }
}
