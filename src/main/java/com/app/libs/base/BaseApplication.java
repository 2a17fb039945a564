/*
 * Keeps the Application instance in a static field from onCreate on; getContext returns null
 * before then.
 */
package com.app.libs.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base that hands out the application Context to code without one.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
