/*
 * Asks the Ticket3Contract model, with the token read at call time, how many usable coupons the
 * user holds.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.utils.UserManager;

/**
 * The count of the user's usable coupons; failure code 6101.
 */
public class Ticket3Presenter extends BasePresenter<Ticket3Contract.Model, Ticket3Contract.View> {
    public Ticket3Presenter(Context context, Ticket3Contract.View rootView) {
        super(XApi.get(Ticket3Contract.Model.class), rootView, context);
    }

    /**
     * type is the coupons' shop category ("27").
     */
    public void getUsableOrderNum(String type) {
        // A null count is turned into 0 here, so onUsableOrderNum is never given null; a body with
        // no data, for example, shows as zero coupons.
        request(mModel.getUsableOrderNum(UserManager.getInstance().getToken(), type),
                response -> mRootView.onUsableOrderNum(response.getData() == null ? 0 : response.getData()), 6101);
    }
}
