/*
 * Loads navigation, adverts and the app's startup status through the SystemContract model, without
 * a token. getStatus does the most work: it copies the server's settings into
 * SharedPreferencesHelper, may flag the tab roots for a navigation reload, and may set the
 * currency in UserManager. Only after all of that does it call the view, so every stored value is
 * in place before onSuccess runs.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;

import java.util.Map;

/**
 * A failed navigation request reports 500 (the views show their no-network view); a failed
 * advert request delivers a null list, since some views go on loading from onAdvertList.
 */
public class SystemPresenter extends BasePresenter<SystemContract.Model, SystemContract.View> {
    public SystemPresenter(Context context, SystemContract.View rootView) {
        super(XApi.get(SystemContract.Model.class), rootView, context);
    }

    public void getNavigation(String key) {
        request(mModel.getNavigation(key), response -> mRootView.onNavigationList(response.getData()), 500);
    }

    public void getAdvertList(String key) {
        request(mModel.getAdvertList(key), response -> mRootView.onAdvertList(response.getData()),
                () -> mRootView.onAdvertList(null));
    }

    /**
     * Stores the status under "tornetec_app_statue", the review flag in
     * XApplication.APP_CHECK_CACHE and every setting under its own key, then reports the status,
     * or 0 in review mode (the view then asks for the cut navigation). A new Agent-ID sets the
     * flags on which the three tab roots reload their navigation once.
     */
    public void getStatus(String channel, String version) {
        request(mModel.getStatus(channel, version), response -> {
            SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
            // The stored Agent-ID must be read before the loop below overwrites it with the new
            // value. In the reverse order the two values would always match, and the reload flags
            // would never be set.
            String agentId = response.getData().get("Agent-ID");
            if (agentId != null && !agentId.equals(prefs.getString("Agent-ID", ""))) {
                for (int i = 1; i <= 3; i++) {
                    prefs.putData("Agent_ID_Flag_" + i, true);
                }
            }
            for (Map.Entry<String, String> entry : response.getData().entrySet()) {
                prefs.putData(entry.getKey(), entry.getValue());
            }
            Map<String, String> config = response.getData();
            if (config.containsKey("awt.coin.rate")) {
                // the currency holds before the wallet is asked: prices of a user not logged in
                UserManager.getInstance().setCurrency(config.get("awt.coin.name"), Integer.parseInt(config.get("awt.coin.rate")),
                        config.get("awt.integral.name"), Integer.parseInt(config.get("awt.integral.rate")));
            }
            // parseInt throws if status is missing or not a number. That ends the callback before
            // the status, the review flag and the view are updated, although the settings above
            // are already stored.
            int status = Integer.parseInt(response.getData().get("status"));
            prefs.putData("tornetec_app_statue", status);
            XApplication.APP_CHECK_CACHE = "1".equals(response.getData().get("check"));
            // For example, status 3 with check "1" reports 0; with check "0", or with no check at
            // all, it reports 3.
            mRootView.onSuccess(XApplication.APP_CHECK_CACHE ? 0 : status);
        }, 500);
    }
}
