/*
 * Fetches the advert list for a key through the AdvertContract model and hands it to the view. The
 * key travels with both the success and the failure callback, so a view with several advert slots
 * can tell which slot an answer belongs to.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.AdvertContract;

/**
 * Every answer, a failed one as a null list, goes to onAdvertList with the requested key.
 */
public class AdvertPresenter extends BasePresenter<AdvertContract.Model, AdvertContract.View> {
    public AdvertPresenter(Context context, AdvertContract.View rootView) {
        super(XApi.get(AdvertContract.Model.class), rootView, context);
    }

    public void getAdvertList(String key) {
        request(mModel.getAdvertList(key), response -> mRootView.onAdvertList(response.getData(), key),
                () -> mRootView.onAdvertList(null, key));
    }
}
