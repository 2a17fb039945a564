/*
 * Loads the data screens' league, group, event and score lists from the AnalyzeContract model,
 * without a token, and passes each answer's data straight to its own view callback. Every request
 * passes the same failure code, so a view that fires several of them at once cannot tell from the
 * code alone which one failed.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.AnalyzeContract;

/**
 * Failures report 500: the league list shows its no-network view, the season pages empty
 * themselves.
 */
public class AnalyzePresenter extends BasePresenter<AnalyzeContract.Model, AnalyzeContract.View> {
    public AnalyzePresenter(Context context, AnalyzeContract.View rootView) {
        super(XApi.get(AnalyzeContract.Model.class), rootView, context);
    }

    public void getDataLeague(String assort) {
        request(mModel.getDataLeague(assort), response -> mRootView.onLeagueList(response.getData()), 500);
    }

    /**
     * Group, event and score requests all start from the same specialId, and none of them waits on
     * another's answer, so a view may issue them in any order.
     */
    public void getDataGroup(String specialId) {
        request(mModel.getDataGroup(specialId), response -> mRootView.onGroupList(response.getData()), 500);
    }

    public void getDataEvent(String specialId, String groupName, String groupId) {
        request(mModel.getDataEvent(specialId, groupName, groupId),
                response -> mRootView.onSaiChengListBean(response.getData()), 500);
    }

    public void getDataFraction(String specialId) {
        request(mModel.getDataFraction(specialId), response -> mRootView.onFractionList(response.getData()), 500);
    }
}
