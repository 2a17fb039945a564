/*
 * Declares the feedback contract: an empty View that relies only on BaseView callbacks, and a
 * Retrofit Model that POSTs a caller-built RequestBody to base/feedback/Submit with the token as a
 * query parameter.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

public interface FeedBackContract {
    interface View extends BaseView {

    }

    interface Model {
        //意见反馈
        @POST("base/feedback/Submit")
        Observable<BaseObject<Object>> feedBack(@Query("token") String token,
                                        @Body RequestBody body);
    }
}
