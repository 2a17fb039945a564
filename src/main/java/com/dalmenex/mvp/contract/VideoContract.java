/*
 * Declares the video contract: the View receives video lists and category headers, and the
 * Retrofit Model fetches categories and a filtered video list from media/video and posts a count
 * update for one video.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VideoContract {
    interface View extends BaseView {

        void onVideoList(List<VideoBean> videoList);

        void onCategoryList(List<CategoryBean> categoryList);

    }

    interface Model {
        //视频列表头部
        @GET("media/video/GetCategoryList")
        Observable<BaseObject<List<CategoryBean>>> getCategoryVideoList();

        //视频列表
        @GET("media/video/GetList")
        Observable<BaseObject<List<VideoBean>>> getVideoList(@Query("category_id") String category_id,
                                                             @Query("is_recommend") String is_recommend,
                                                             @Query("latest_id") String latest_id,
                                                             @Query("limit") String limit);

        /**
         * Although this is a POST, it sends no body: the video id travels only as a query
         * parameter, and the response data is typed as Object.
         */
        @POST("media/video/UpdateCount")
        Observable<BaseObject<Object>> updateVideoCount(@Query("id") String id);
    }
}
