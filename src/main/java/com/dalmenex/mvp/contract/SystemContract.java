/*
 * Reads the server-driven setup: navigation groups by key, the adverts of a position, and the app
 * status for a channel and version. None of these requests sends a token.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.NavigationListBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Navigation groups, adverts and the app status with the app's settings.
 */
public interface SystemContract {
    /**
     * onAdvertList has an empty default, so a view that shows no adverts need not implement it.
     */
    interface View extends BaseView {
        /**
         * The bean's key is the requested one: views that ask for several groups branch on it.
         */
        void onNavigationList(NavigationListBean bean);

        /**
         * The adverts of one position; null when the request failed.
         */
        default void onAdvertList(List<AdvertBean> list) {
        }
    }

    /**
     * getStatus answers a flat map of strings, so numbers arrive as text, e.g. status "101", and
     * must be compared as strings or parsed.
     */
    interface Model {
        //导航
        @GET("base/system/GetNavigation")
        Observable<BaseObject<NavigationListBean>> getNavigation(@Query("key") String key);

        //广告
        @GET("base/advert/GetList")
        Observable<BaseObject<List<AdvertBean>>> getAdvertList(@Query("key") String key);

        /**
         * "status" (101 or 102), "check" ("1" while this channel and version are in review) and
         * the settings the screens read from the preferences, each under its preference key.
         */
        @GET("base/system/GetStatus")
        Observable<BaseObject<Map<String, String>>> getStatus(@Query("channel") String channel,
                                                              @Query("version") String version);
    }
}
