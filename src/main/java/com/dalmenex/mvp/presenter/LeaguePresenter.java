/*
 * Fetches the leagues for an assort and a game id from the LeagueContract model, without a token,
 * and passes the list to onLeagueBeanList. A failure reports 500, the same code AnalyzePresenter
 * and TeamPresenter use.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.LeagueContract;

public class LeaguePresenter extends BasePresenter<LeagueContract.Model, LeagueContract.View> {
    public LeaguePresenter(Context context, LeagueContract.View rootView) {
        super(XApi.get(LeagueContract.Model.class), rootView, context);
    }

    public void getLeagueList(String assort, String gameId) {
        request(mModel.getLeagueList(assort, gameId), response -> mRootView.onLeagueBeanList(response.getData()), 500);
    }
}
