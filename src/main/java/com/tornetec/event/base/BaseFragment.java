/*
 * Base fragment with two status-bar helpers. One makes the activity's status bar transparent and
 * lets content draw under it. The other pads the view with id bar downward by the status bar
 * height so that content is not hidden. The two are meant to be used together.
 */
package com.tornetec.event.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.libs.base.LibBaseFragment;
import com.app.libs.utils.StatusBarUtils;
import com.jinlin528.event.R;

public abstract class BaseFragment extends LibBaseFragment {

    protected void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * rootView must already be inflated and must contain a view with id bar. Padding is applied
     * only on API 23 and above.
     */
    public void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 为状态栏留出顶部间距
            rootView.findViewById(R.id.bar).setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
