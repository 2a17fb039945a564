/*
 * Static login gates that read UserManager's login status and, when the user is not logged in,
 * open the "/login/login" or "/login/login2" route through ARouter. Each returns true when the
 * caller should stop for login and false when the user is logged in. Activity and fragment
 * variants pass requestCode so a result comes back. requireLogin and requireLogin2 share the
 * static lastCheckTime, so either one returns true within 2000 ms of the previous call to either,
 * without checking status.
 */
package com.app.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalmenex.utils.UserManager;

public class LoginChecker {
    private static long lastCheckTime = -1;

    /**
     * requestCode is passed both as the "request" extra and as the request code, so the result comes
     * back to the activity. With a null activity the method still returns true.
     */
    public static boolean requireLoginActivity(Activity activity, int requestCode) {
        if (!UserManager.getInstance().getLoginStatus()) {
            if (activity != null) {
                ARouter.getInstance().build("/login/login").withInt("request", requestCode).navigation(activity, requestCode);
            }
            return true;
        }
        return false;

    }

    public static boolean requireLogin(Context context) {
        // Example: a call at t=0 records 0; a call at 1500 ms returns true even for a logged-in
        // user; a call at 2500 ms checks again. The > 0 test lets the first call through.
        if (lastCheckTime > 0 && lastCheckTime + 2000 >= System.currentTimeMillis()) {
            return true;
        }
        // Recorded before the status check, so calls by logged-in users also restart the 2000 ms
        // window.
        lastCheckTime = System.currentTimeMillis();
        if (!UserManager.getInstance().getLoginStatus()) {
            if (context != null) {
                // Navigates without an activity, so no result is returned; context is only
                // null-checked.
                ARouter.getInstance().build("/login/login").navigation();
            }
            return true;
        }
        return false;

    }

    public static boolean requireLoginFragment(Fragment fragment, int requestCode) {
        if (!UserManager.getInstance().getLoginStatus()) {
            if (fragment != null) {
                Postcard postcard = ARouter.getInstance().build("/login/login2");
                // completion resolves the route so getDestination and getExtras are filled before
                // the Intent is built by hand. Starting it from the fragment sends the result to
                // that fragment's onActivityResult.
                LogisticsCenter.completion(postcard);
                Intent intent = new Intent(fragment.getContext(), postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                intent.putExtra("request", requestCode); //传请求参数
                fragment.startActivityForResult(intent, requestCode);
            }
            return true;
        }
        return false;

    }

    public static boolean requireLogin2Activity(Activity activity, int requestCode) {
        if (!UserManager.getInstance().getLoginStatus()) {
            if (activity != null) {
                ARouter.getInstance().build("/login/login2").withInt("request", requestCode).navigation(activity, requestCode);
            }
            return true;
        }
        return false;
    }

    public static boolean requireLogin2(Context context) {
        if (lastCheckTime > 0 && lastCheckTime + 2000 >= System.currentTimeMillis()) {
            return true;
        }
        lastCheckTime = System.currentTimeMillis();
        if (!UserManager.getInstance().getLoginStatus()) {
            if (context != null) {
                ARouter.getInstance().build("/login/login2").navigation();
            }
            return true;
        }
        return false;

    }
}
