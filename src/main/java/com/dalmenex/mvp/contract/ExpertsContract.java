/*
 * Declares what the expert screens and the server agree on. Model is a Retrofit interface: each
 * method maps to one endpoint under scheme/expert and returns an RxJava Observable of a BaseObject
 * envelope. A presenter subscribes to these and hands the data inside to the matching View
 * callback. Follow and unfollow answer an untyped Object, so only their success or failure carries
 * meaning. The followed-expert list comes back as SchemeBean rows, which is why it reaches the
 * single-argument onSchemeList overload.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Experts: lists, ranking, profile, an expert's schemes and following. The lists that come in
 * several kinds echo the kind they were asked for (type), so one view can tell them apart.
 */
public interface ExpertsContract {
    /**
     * Both onSchemeList overloads take a List of SchemeBean, so the presence of the type argument
     * is the only thing that sends a followed list and an expert's schemes to different methods.
     */
    interface View extends BaseView {
        void onExpertInfo(ExpertBean expertBean);

        void onExpertList(String type, List<ExpertBean> expertList);

        /**
         * The followed experts, one row per expert with expert filled.
         */
        void onSchemeList(List<SchemeBean> schemeList);

        /**
         * An expert's schemes: type "1" current, "2" settled (paged).
         */
        void onSchemeList(String type, List<SchemeBean> schemeList);
    }

    /**
     * Every argument is sent as a URL query, even on the POST calls, and counts such as limit and
     * page travel as strings. Retrofit leaves out a query whose argument is null, so passing null
     * drops that filter from the request. getFollowExpertList pages with a latest_id cursor, while
     * getExpertSchemeList takes a page number.
     */
    interface Model {
        //专家列表
        @GET("scheme/expert/GetList")
        Observable<BaseObject<List<ExpertBean>>> getExpertList(@Query("token") String token,
                                                               @Query("limit") String limit,
                                                               @Query("keywords") String keywords,
                                                               @Query("is_recommend") String is_recommend,
                                                               @Query("sort_field") String sort_field);

        //专家排行
        @GET("scheme/expert/GetRanking")
        Observable<BaseObject<List<ExpertBean>>> getExpertRankingList(@Query("type") String type);

        //专家详情
        @GET("scheme/expert/GetInfo")
        Observable<BaseObject<ExpertBean>> getExpertInfo(@Query("token") String token,
                                                         @Query("id") String id);

        //专家方案
        @GET("scheme/expert/GetSchemeList")
        Observable<BaseObject<List<SchemeBean>>> getExpertSchemeList(@Query("token") String token,
                                                                     @Query("expert_id") String expert_id,
                                                                     @Query("limit") String limit,
                                                                     @Query("type") String type,
                                                                     @Query("page") String page);

        //关注专家
        @POST("scheme/expert/Follow")
        Observable<BaseObject<Object>> followExpert(@Query("token") String token,
                                                    @Query("id") String id);

        //取消关注
        @POST("scheme/expert/UnFollow")
        Observable<BaseObject<Object>> unFollowExpert(@Query("token") String token,
                                                      @Query("id") String id);

        //关注的专家
        @GET("scheme/expert/GetFollowList")
        Observable<BaseObject<List<SchemeBean>>> getFollowExpertList(@Query("token") String token,
                                                                     @Query("limit") String limit,
                                                                     @Query("latest_id") String latest_id);
    }
}
