/*
 * Lists, reads and buys schemes, and lists the bought ones, through the SchemeContract model,
 * always with the token read at call time. getSchemeList and getSchemeOrderList both answer in
 * onSchemeList, so a view that shows both must track which request is in flight. The buy answer
 * carries no data, only the success code.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.utils.UserManager;

/**
 * A bought scheme reports onSuccess(8007); failures report 8001 (list), 8002 (info), 8007 (buy),
 * 8003 (bought list).
 */
public class SchemePresenter extends BasePresenter<SchemeContract.Model, SchemeContract.View> {
    public SchemePresenter(Context context, SchemeContract.View rootView) {
        super(XApi.get(SchemeContract.Model.class), rootView, context);
    }

    /**
     * The token is not cached; each request reads the one that is current at that moment.
     */
    private String token() {
        return UserManager.getInstance().getToken();
    }

    public void getSchemeList(String expertId, String limit, String page, String isFree, String sportId,
                              String sortField, String sortOrder, String eventId, String keywords, String assort) {
        // The ten filter arguments go to the model after the token, in the order they arrive.
        // Unset filters are passed exactly as given, null included.
        request(mModel.getSchemeList(token(), expertId, limit, page, isFree, sportId, sortField, sortOrder, eventId, keywords, assort),
                response -> mRootView.onSchemeList(response.getData()), 8001);
    }

    /**
     * is_purchased and the expert's is_follow are the signed-in user's.
     */
    public void getSchemeInfo(String id) {
        request(mModel.getSchemeInfo(token(), id), response -> mRootView.onSchemeInfo(response.getData()), 8002);
    }

    /**
     * Spends the user's coins on the scheme; the view reloads it on 8007.
     */
    public void buyScheme(String id) {
        request(mModel.buyScheme(token(), id), response -> mRootView.onSuccess(8007), 8007);
    }

    /**
     * The user's bought schemes, a page of limit rows (page from 1).
     */
    public void getSchemeOrderList(String limit, String page) {
        request(mModel.getSchemeOrderList(token(), limit, page), response -> mRootView.onSchemeList(response.getData()), 8003);
    }
}
