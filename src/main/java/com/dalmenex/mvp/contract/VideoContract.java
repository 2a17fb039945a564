package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;

import java.util.List;

import m.r.f_2;
import m.r.t;

import rx.Observable;

public interface VideoContract {
    interface View extends BaseView {

        void onVideoList(List<VideoBean> videoList);

        /**
         * Header categories come from getCategoryVideoList.
         */
        void onCategoryList(List<CategoryBean> categoryList);

    }

    /**
     * Paging and filter values are all Strings.
     */
    interface Model {
        //视频列表头部
        @f_2("media/video/GetCategoryList")
        Observable<BaseObject<List<CategoryBean>>> getCategoryVideoList();

        //视频列表
        @f_2("media/video/GetList")
        Observable<BaseObject<List<VideoBean>>> getVideoList(@t("category_id") String category_id,
                                                             @t("is_recommend") String is_recommend,
                                                             @t("latest_id") String latest_id,
                                                             @t("limit") String limit);

        /**
         * Takes only the video id, with no token, and returns an untyped BaseObject.
         */
        Observable<BaseObject> updateVideoCount(String id);
    }
}
