/*
 * Ties the match callbacks to their Retrofit endpoints: each Model method issues one GET and
 * returns a BaseObject-wrapped Observable, and the View has a callback for each result type.
 * getEventList carries every event filter as an optional query value plus limit and page, so one
 * endpoint serves many event lists. The latest-events call returns an LsEventListDataBean rather
 * than a bare list, so tips and rows arrive together.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Matches (events), the games of an assort and the rankings.
 */
public interface CompetitionContract {
    /**
     * A view must implement all eight callbacks, even when it shows only some of these results.
     */
    interface View extends BaseView {
        /**
         * Receives the game tabs from getGameList; which set arrives depends on the type value
         * passed there.
         */
        void onLsGameList(List<GameTitleBean> list);

        /**
         * One page of events; null when the request failed.
         */
        void onLsList(List<LsEventListBean> list);

        /**
         * Receives the single event that getInfoDetails returns for one id.
         */
        void onLsBean(LsEventListBean bean);

        /**
         * Receives the wrapper from getEventLatestList, with tips beside the rows.
         */
        void onLsHomeList(LsEventListDataBean bean);

        /**
         * getRankList and getFortuneList both return RankBean lists, so this one callback can take
         * the result of either.
         */
        void onRankList(List<RankBean> list);

        /**
         * None of the Model methods below yields TimeBean, so this list is not the direct result
         * of one of these requests.
         */
        void onTimeList(List<TimeBean> list);

        /**
         * Each VideoBean's getImages returns at most one picture, its cover.
         */
        void onVideoList(List<VideoBean> list);

        void onIntroBean(IntroBean bean);
    }

    /**
     * Every getEventList argument is a String except page, which is an Integer. Retrofit omits a
     * query parameter whose value is null, so callers pass null for the filters they do not use,
     * and a null page drops paging. limit also travels as a String, for example "20", in the
     * event, latest, rank and fortune calls alike. Each Observable is cold: its GET runs only when
     * something subscribes, and runs again on every new subscription.
     */
    interface Model {
        //游戏分类 type 0 = the user's tabs, 1 = every game (results)
        @GET("event/game/GetList")
        Observable<BaseObject<List<GameTitleBean>>> getGameList(@Query("token") String token,
                                                                @Query("assort") String assort,
                                                                @Query("type") String type);

        //赛事列表: is_finish 0 = still to be played, is_follow 1 = the user's followed events
        @GET("event/event/GetList")
        Observable<BaseObject<List<LsEventListBean>>> getEventList(@Query("token") String token,
                                                                   @Query("assort") String assort,
                                                                   @Query("start_time") String start_time,
                                                                   @Query("end_time") String end_time,
                                                                   @Query("league_id") String league_id,
                                                                   @Query("keywords") String keywords,
                                                                   @Query("game_id") String game_id,
                                                                   @Query("event_id") String event_id,
                                                                   @Query("is_finish") String is_finish,
                                                                   @Query("is_live") String is_live,
                                                                   @Query("is_follow") String is_follow,
                                                                   @Query("is_inplay_support") String is_inplay_support,
                                                                   @Query("sort_order") String sort_order,
                                                                   @Query("limit") String limit,
                                                                   @Query("page") Integer page);

        //赛事详情
        @GET("event/event/GetInfo")
        Observable<BaseObject<LsEventListBean>> getInfoDetails(@Query("id") String id);

        //首页最近赛事
        @GET("event/event/GetLatestList")
        Observable<BaseObject<LsEventListDataBean>> getEventLatestList(@Query("limit") String limit);

        //排行榜 rank_type 1 = return rate, 3 = turnover
        @GET("event/rank/GetList")
        Observable<BaseObject<List<RankBean>>> getRankList(@Query("rank_type") String rank_type,
                                                           @Query("limit") String limit,
                                                           @Query("latest_id") String latest_id);

        //财富榜: the balances of one fund type
        @GET("event/rank/GetFortuneList")
        Observable<BaseObject<List<RankBean>>> getFortuneList(@Query("fund_type") String fund_type,
                                                              @Query("limit") String limit,
                                                              @Query("latest_id") String latest_id);
    }
}
