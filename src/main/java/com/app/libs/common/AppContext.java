/*
 * Static access to the Context that BaseApplication stored; getInstance and getContext return the
 * same object.
 */
package com.app.libs.common;

import android.content.Context;

import com.app.libs.base.BaseApplication;

/**
 * The application Context, for code that has none at hand.
 */
public class AppContext {

    public static Context getInstance() {
        return BaseApplication.getContext();
    }

    public static Context getContext() {
        return getInstance();
    }

    /** The app's cache directory. */
    public static String getCachePath() {
        // Needs BaseApplication.onCreate to have run, and covers only the internal cache
        // directory.
        return getInstance().getCacheDir().getAbsolutePath();
    }
}
