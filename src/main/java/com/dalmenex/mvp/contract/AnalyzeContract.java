/*
 * Defines the league-data callbacks and their Retrofit endpoints; each endpoint's list type
 * matches exactly one View callback. The season calls all take a special_id, so a caller needs
 * that id before asking for groups, matches or standings. The league list is the only call keyed
 * by assort instead.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * League data: the leagues by assort, and per season (special) its groups, matches and standings.
 */
public interface AnalyzeContract {
    interface View extends BaseView {
        void onLeagueList(List<LeagueListBean> list);

        void onGroupList(List<GroupBean> list);

        void onSaiChengListBean(List<SaiChengBean> list);

        void onFractionList(List<FractionBean> list);
    }

    /**
     * Each method returns an Rx Observable of a BaseObject-wrapped list, and Retrofit sends
     * nothing until something subscribes. Retrofit also leaves out a query parameter whose value
     * is null, so group_name or group_id can be passed as null to drop that filter.
     */
    interface Model {
        //数据联赛
        @GET("data/league/GetList")
        Observable<BaseObject<List<LeagueListBean>>> getDataLeague(@Query("assort") String assort);

        //赛季阶段
        @GET("data/league/GetGroupList")
        Observable<BaseObject<List<GroupBean>>> getDataGroup(@Query("special_id") String special_id);

        //赛程
        @GET("data/league/GetEventList")
        Observable<BaseObject<List<SaiChengBean>>> getDataEvent(@Query("special_id") String special_id,
                                                                @Query("group_name") String group_name,
                                                                @Query("group_id") String group_id);

        //积分榜
        @GET("data/league/GetFraction")
        Observable<BaseObject<List<FractionBean>>> getDataFraction(@Query("special_id") String special_id);
    }
}
