/*
 * Asks the RedPackContract model whether a red packet is waiting for the user, and claims one by
 * id; both requests send the token read at call time.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.RedPackContract;
import com.dalmenex.utils.UserManager;

/**
 * A waiting red packet reports onSuccess(8005) (the view goes back to its claim dialog), then
 * onRedPackBean; a claimed one reports onSuccess(8006).
 */
public class RedPackPresenter extends BasePresenter<RedPackContract.Model, RedPackContract.View> {
    public RedPackPresenter(Context context, RedPackContract.View rootView) {
        super(XApi.get(RedPackContract.Model.class), rootView, context);
    }

    public void getSingleRedPack() {
        request(mModel.getSingleRedPack(UserManager.getInstance().getToken()), response -> {
            // A null packet means none is waiting. In that case neither callback runs, and the
            // view hears nothing, not even a failure.
            if (response.getData() != null) {
                // Order matters here: the view gets the 8005 signal before the packet data
                // arrives.
                mRootView.onSuccess(8005);
                mRootView.onRedPackBean(response.getData());
            }
        }, 8005);
    }

    public void receiveRedPack(String id) {
        request(mModel.receiveRedPack(UserManager.getInstance().getToken(), id), response -> mRootView.onSuccess(8006), 8006);
    }
}
