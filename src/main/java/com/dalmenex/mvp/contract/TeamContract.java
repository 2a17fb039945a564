/*
 * Reads one team's data by its id: its details, its future fixtures and its recent results. Each
 * answer goes to its own View callback.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * One team: its figures, its coming matches and its recent results.
 */
public interface TeamContract {
    /**
     * The fixture callbacks both take SaiChengBean lists, so future and recent results are told
     * apart only by which callback receives them.
     */
    interface View extends BaseView {
        void onBean(TeamBean bean);

        void onFutureList(List<SaiChengBean> list);

        void onRecentList(List<SaiChengBean> list);

        void onObjectBean(TeamObjectBean bean);
    }

    /**
     * None of these requests sends a token, so team data is the same for every user.
     */
    interface Model {
        //战队详情
        @GET("data/team/GetInfo")
        Observable<BaseObject<TeamBean>> getTeamInfo(@Query("id") String id);

        //未来赛程
        @GET("data/team/GetFuture")
        Observable<BaseObject<List<SaiChengBean>>> getStatisticsFuture(@Query("id") String id);

        //近期战绩
        @GET("data/team/GetRecent")
        Observable<BaseObject<List<SaiChengBean>>> getStatisticsRecent(@Query("id") String id);
    }
}
