package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface MediaContract {
    interface View extends BaseView {

        /**
         * Receives one page of articles from getMediaList.
         */
        void onMediaList(List<ArticleBean> mediaList);

        /**
         * Receives a single article's detail from getMediaInfo.
         */
        void onMediaBean(ArticleBean mediaBean);

    }

    /**
     * getCategoryList returns an untyped BaseObject, so callers read its data without a declared
     * type. Every list filter, limit included, is a String.
     */
    interface Model {
        //行情资讯详情
        @GET("media/article/GetInfo")
        Observable<BaseObject<ArticleBean>> getMediaInfo(String id,
                                                         String wego_no);

        //行情资讯列表
        @GET("media/article/GetList")
        Observable<BaseObject<List<ArticleBean>>> getMediaList(String category_id,
                                                               String is_recommend,
                                                               String latest_id,
                                                               String limit,
                                                               String wego_no,
                                                               String selected_follow,
                                                               String keywords);

        //媒体头部
        @GET("media/article/GetCategoryList")
        Observable<BaseObject> getCategoryList();

    }
}
