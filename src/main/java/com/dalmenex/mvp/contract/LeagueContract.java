/*
 * Fetches the leagues offered as filters for one assort, optionally narrowed to one game.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LeagueBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The leagues the event lists filter by.
 */
public interface LeagueContract {
    interface View extends BaseView {
        void onLeagueBeanList(List<LeagueBean> list);
    }

    /**
     * Takes no token, so the answer is the same for every user. A null game_id is left out of the
     * query.
     */
    interface Model {
        //联赛筛选
        @GET("event/league/GetList")
        Observable<BaseObject<List<LeagueBean>>> getLeagueList(@Query("assort") String assort,
                                                               @Query("game_id") String game_id);
    }
}
