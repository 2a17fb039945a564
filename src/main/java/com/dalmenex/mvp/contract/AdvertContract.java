/*
 * Pairs a View callback with a Retrofit Model. getAdvertList issues a GET to base/advert/GetList
 * with key as the query value and yields an Rx Observable of the wrapped list, which the view
 * receives through onAdvertList.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Adverts for views that show several positions: each answer comes with its position key.
 */
public interface AdvertContract {
    interface View extends BaseView {
        /**
         * list is null when the request failed; type is the requested position key.
         */
        void onAdvertList(List<AdvertBean> list, String type);
    }

    interface Model {
        //广告
        @GET("base/advert/GetList")
        Observable<BaseObject<List<AdvertBean>>> getAdvertList(@Query("key") String key);
    }
}
