/*
 * Wraps the ExpertsContract model for expert lists, rankings, profiles, scheme lists and follow
 * state, and routes each answer to a view callback. Most calls take their token from token(),
 * which reads UserManager on every call, so a login or logout between calls changes what the next
 * request sends; only the ranking list sends no token. getExpertList and getExpertRankingList both
 * land in onExpertList and are told apart by its first argument. The two scheme-list callbacks
 * share the name onSchemeList but take different arguments.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.utils.UserManager;

/**
 * Follow and unfollow report onSuccess(2019) and onSuccess(2021); every request reports its own
 * code to onFailure (2017 list, 2018 ranking, 2020 info, 2022 schemes, 2023 followed, 2019/2021).
 */
public class ExpertsPresenter extends BasePresenter<ExpertsContract.Model, ExpertsContract.View> {
    public ExpertsPresenter(Context context, ExpertsContract.View rootView) {
        super(XApi.get(ExpertsContract.Model.class), rootView, context);
    }

    /**
     * The token is read on every call and never stored, so the presenter cannot hold a stale one.
     */
    private String token() {
        return UserManager.getInstance().getToken();
    }

    /**
     * The answer echoes sortField as its type.
     */
    public void getExpertList(String limit, String keywords, String isRecommend, String sortField) {
        request(mModel.getExpertList(token(), limit, keywords, isRecommend, sortField),
                response -> mRootView.onExpertList(sortField, response.getData()), 2017);
    }

    /**
     * The ranking type is echoed as the first argument of onExpertList, the slot that
     * getExpertList fills with sortField.
     */
    public void getExpertRankingList(String type) {
        request(mModel.getExpertRankingList(type), response -> mRootView.onExpertList(type, response.getData()), 2018);
    }

    public void getExpertInfo(String expertId) {
        request(mModel.getExpertInfo(token(), expertId), response -> mRootView.onExpertInfo(response.getData()), 2020);
    }

    /**
     * type "1": the current schemes (limit and page null), "2": a page of the settled ones.
     */
    public void getExpertSchemeList(String expertId, String limit, String type, String page) {
        request(mModel.getExpertSchemeList(token(), expertId, limit, type, page),
                response -> mRootView.onSchemeList(type, response.getData()), 2022);
    }

    public void followExpert(String expertId) {
        request(mModel.followExpert(token(), expertId), response -> mRootView.onSuccess(2019), 2019);
    }

    public void unFollowExpert(String expertId) {
        request(mModel.unFollowExpert(token(), expertId), response -> mRootView.onSuccess(2021), 2021);
    }

    /**
     * latestId is the last row's _id; null for the first page.
     */
    public void getFollowExpertList(String limit, String latestId) {
        request(mModel.getFollowExpertList(token(), limit, latestId), response -> mRootView.onSchemeList(response.getData()), 2023);
    }
}
