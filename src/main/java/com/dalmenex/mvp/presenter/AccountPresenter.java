/*
 * Loads pages of the user's capital records for an account view and hands each page's rows to the
 * view.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.AccountContract;
import com.dalmenex.utils.UserManager;

public class AccountPresenter extends BasePresenter<AccountContract.Model, AccountContract.View> {
    /**
     * The model is the Retrofit-backed implementation of AccountContract.Model that XApi builds.
     */
    public AccountPresenter(Context context, AccountContract.View rootView) {
        super(XApi.get(AccountContract.Model.class), rootView, context);
    }

    /**
     * One page of the capital records: fundType 0 coins, else integral; latestId is the last
     * row's order_number, null for the first page. Failures report 1010.
     */
    public void getCapitalList(String fundType, String limit, String latestId) {
        // The token is read from UserManager on every call, so each page is asked for with the
        // current session's token. On success only the envelope's data list reaches the view's
        // onList.
        request(mModel.getCapitalList(UserManager.getInstance().getToken(), fundType, limit, latestId),
                response -> mRootView.onList(response.getData()), 1010);
    }
}
