/*
 * Adjusts one activity's system UI flags and status bar color.
 */
package com.hokas.myutils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * Status bar look of a screen: whether content draws under a transparent status bar, and whether
 * the status bar icons are dark (for light backgrounds, API 23+).
 */
public class StatusBarHelper {

    public static void setStatusBarMode(Activity activity, boolean transparent, boolean darkIcons) {
        // Does nothing before Lollipop, which setStatusBarColor needs; a null activity is ignored.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so bits set elsewhere are kept; passing transparent as
        // false leaves any earlier layout flags in place.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag exists from API 23, so older versions keep their icon
            // color.
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
