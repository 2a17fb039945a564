/*
 * Wraps a screen and its sign-in listener; start checks whether one-click sign-in can run for that
 * screen.
 */
package com.app.libs.utils.onelogin;

import android.app.Activity;

import com.geetest.onelogin.OneLoginHelper;

/**
 * Starts the operator's one-click sign-in for a screen, full screen or as a dialog. It needs the
 * pre-token the SDK fetches for the SIM's number; without one the listener is sent to the
 * password login.
 */
public class OneLoginAuthHelper {
    private final Activity activity;
    private final OneLoginListener listener;

    public OneLoginAuthHelper(Activity activity, OneLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void start(boolean fullScreen) {
        // A finishing activity also falls back, not only a pre-token fetch that has not completed.
        if (activity.isFinishing() || !OneLoginHelper.with().isPreGetTokenComplete()) {
            listener.startPwdLogin();
        }
    }
}
