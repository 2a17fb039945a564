/*
 * Static status bar helpers: the bar's height from the platform resource, full screen on or off
 * via FLAG_FULLSCREEN, and system UI flags added on top of the existing ones.
 */
package com.app.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the android package has no such dimension, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Dark status bar icons, for a light background (API 23+). */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Adds the flags to those the window has. */
    public static void setSystemUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // ORing keeps flags set earlier, such as the layout flags from transparentStatusBar, which
        // a plain set would clear.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
