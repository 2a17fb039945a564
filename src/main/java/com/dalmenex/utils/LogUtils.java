/*
 * Writes error-level log lines under one fixed tag.
 */
package com.dalmenex.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dalmenex";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
