/*
 * Base activity that locks portrait orientation and sets the status bar mode through
 * StatusBarHelper right after the parent's onCreate.
 */
package com.tornetec.event.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.libs.base.LibBaseActivity;
import com.hokas.myutils.statusbar.StatusBarHelper;

/**
 * 竖屏基类
 */
public abstract class PortraitActivity extends LibBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarHelper.setStatusBarMode(this, false, true);
    }

}
