/*
 * Loads games, events, event details, the latest events and two ranking lists from the
 * CompetitionContract model for the view. The game and event requests carry the token read from
 * UserManager at call time, while the detail, latest and ranking calls send none. getRankList and
 * getFortuneList both deliver to onRankList, so a view that issues both must track which one it
 * last asked for.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.utils.UserManager;

/**
 * Failures report 2016 for the game list (the views show their no-data state), a null list for
 * events (the lists stop refreshing), 500 otherwise.
 */
public class CompetitionPresenter extends BasePresenter<CompetitionContract.Model, CompetitionContract.View> {
    public CompetitionPresenter(Context context, CompetitionContract.View rootView) {
        super(XApi.get(CompetitionContract.Model.class), rootView, context);
    }

    public void getGameList(String assort, String type) {
        request(mModel.getGameList(UserManager.getInstance().getToken(), assort, type),
                response -> mRootView.onLsGameList(response.getData()), 2016);
    }

    /**
     * The arguments in the Model's order after the token; page may be null (first page).
     */
    public void getEventList(String assort, String startTime, String endTime, String leagueId, String keywords,
                             String gameId, String eventId, String isFinish, String isLive, String isFollow,
                             String isInplaySupport, String sortOrder, String limit, Integer page) {
        // A failure calls onLsList(null) instead of passing a code to onFailure, so the list
        // handler must accept null as the outcome of a failed load. The token is read anew on each
        // call, so a login between pages takes effect on the next page.
        request(mModel.getEventList(UserManager.getInstance().getToken(), assort, startTime, endTime, leagueId,
                        keywords, gameId, eventId, isFinish, isLive, isFollow, isInplaySupport, sortOrder, limit, page),
                response -> mRootView.onLsList(response.getData()), () -> mRootView.onLsList(null));
    }

    public void getInfoDetails(String eventId) {
        request(mModel.getInfoDetails(eventId), response -> mRootView.onLsBean(response.getData()), 500);
    }

    public void getEventLatestList(String limit) {
        request(mModel.getEventLatestList(limit), response -> mRootView.onLsHomeList(response.getData()), 500);
    }

    public void getRankList(String rankType, String limit, String latestId) {
        request(mModel.getRankList(rankType, limit, latestId), response -> mRootView.onRankList(response.getData()), 500);
    }

    public void getFortuneList(String fundType, String limit, String latestId) {
        request(mModel.getFortuneList(fundType, limit, latestId), response -> mRootView.onRankList(response.getData()), 500);
    }
}
