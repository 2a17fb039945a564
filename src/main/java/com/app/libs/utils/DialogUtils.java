/*
 * Builds a loading dialog entirely in code and returns it unshown; the caller shows and dismisses
 * it.
 */
package com.app.libs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

    /**
     * A spinner with an optional message. themeRes 0 takes the activity's dialog theme.
     */
    public static Dialog createLoadingDialog(Activity activity, String msg, boolean cancelable, int themeRes) {
        Dialog dialog = new Dialog(activity, themeRes);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16dp in pixels, truncated: density 2.625 gives 42px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        // An empty or null msg shows the spinner alone.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(activity);
            text.setText(msg);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Outside touches never dismiss it; cancelable only decides whether Back does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
