/*
 * Declares the scheme screens' requests: a filtered and sorted list, one scheme, buying one and
 * the user's purchase history. The presenter forwards each answer's data to its own View callback.
 * getSchemeList takes eleven optional filters; any passed as null are left out of the query by
 * Retrofit. Both lists page by a page number and limit, not by a cursor.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Schemes (paid tips): the list, one scheme with the user's purchase state, and buying it with
 * coins.
 */
public interface SchemeContract {
    /**
     * Each callback receives data already unwrapped from the BaseObject envelope.
     */
    interface View extends BaseView {
        /**
         * Gets a page of getSchemeList, or a page of the purchase history, which answers the same
         * element type.
         */
        void onSchemeList(List<SchemeBean> schemeList);

        /**
         * Gets getSchemeInfo's answer, which carries the user's purchase state because the request
         * is sent with the token.
         */
        void onSchemeInfo(SchemeBean schemeBean);

        /**
         * A second list callback with the same type as onSchemeList, so a screen can show a top
         * list beside the main one without telling them apart by content.
         */
        void onSchemeListTop(List<SchemeBean> schemeList);

        /**
         * Gets game titles, typically used for navigation tabs.
         */
        void onListNvg(List<GameTitleBean> gameTitleList);
    }

    /**
     * sort_order is "descend" or "ascend"; sort_field one of create_time, price, red, rate.
     */
    interface Model {
        //方案列表
        @GET("scheme/scheme/GetList")
        Observable<BaseObject<List<SchemeBean>>> getSchemeList(@Query("token") String token,
                                                               @Query("expert_id") String expert_id,
                                                               @Query("limit") String limit,
                                                               @Query("page") String page,
                                                               @Query("is_free") String is_free,
                                                               @Query("sport_id") String sport_id,
                                                               @Query("sort_field") String sort_field,
                                                               @Query("sort_order") String sort_order,
                                                               @Query("event_id") String event_id,
                                                               @Query("keywords") String keywords,
                                                               @Query("assort") String assort);

        //方案详情
        @GET("scheme/scheme/GetInfo")
        Observable<BaseObject<SchemeBean>> getSchemeInfo(@Query("token") String token,
                                                         @Query("id") String id);

        //购买方案
        @POST("scheme/scheme/Buy")
        Observable<BaseObject<Object>> buyScheme(@Query("token") String token,
                                                 @Query("id") String id);

        //购买记录: the user's bought schemes, the latest purchase first
        @GET("scheme/order/GetList")
        Observable<BaseObject<List<SchemeBean>>> getSchemeOrderList(@Query("token") String token,
                                                                    @Query("limit") String limit,
                                                                    @Query("page") String page);
    }
}
