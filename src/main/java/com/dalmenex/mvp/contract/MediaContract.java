/*
 * Declares the media-article contract: the View receives either a list of ArticleBean items or a
 * single one, and the Retrofit Model fetches article details, article lists and category headers
 * from the media/article endpoints as Observables.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MediaContract {
    interface View extends BaseView {

        void onMediaList(List<ArticleBean> mediaList);

        void onMediaBean(ArticleBean mediaBean);

    }

    /**
     * The list call sends seven string query parameters, and Retrofit drops any that are null, so
     * a caller can pass null for a filter it does not use. getCategoryList returns a raw
     * BaseObject, so its data has no declared element type.
     */
    interface Model {
        //行情资讯详情
        @GET("media/article/GetInfo")
        Observable<BaseObject<ArticleBean>> getMediaInfo(@Query("id") String id,
                                                         @Query("wego_no") String wego_no);

        //行情资讯列表
        @GET("media/article/GetList")
        Observable<BaseObject<List<ArticleBean>>> getMediaList(@Query("category_id") String category_id,
                                                               @Query("is_recommend") String is_recommend,
                                                               @Query("latest_id") String latest_id,
                                                               @Query("limit") String limit,
                                                               @Query("wego_no") String wego_no,
                                                               @Query("selected_follow") String selected_follow,
                                                               @Query("keywords") String keywords);

        //媒体头部
        @GET("media/article/GetCategoryList")
        Observable<BaseObject> getCategoryList();

    }
}
