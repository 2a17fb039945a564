/*
 * Fetches a team's info, upcoming matches and recent results by team id from the TeamContract
 * model, without a token, and sends each to its own view callback. All three report the same
 * failure code, so a view that fires them together cannot tell which one failed.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.TeamContract;

public class TeamPresenter extends BasePresenter<TeamContract.Model, TeamContract.View> {
    public TeamPresenter(Context context, TeamContract.View rootView) {
        super(XApi.get(TeamContract.Model.class), rootView, context);
    }

    public void getTeamInfo(String id) {
        request(mModel.getTeamInfo(id), response -> mRootView.onBean(response.getData()), 500);
    }

    public void getStatisticsFuture(String id) {
        request(mModel.getStatisticsFuture(id), response -> mRootView.onFutureList(response.getData()), 500);
    }

    public void getStatisticsRecent(String id) {
        request(mModel.getStatisticsRecent(id), response -> mRootView.onRecentList(response.getData()), 500);
    }
}
