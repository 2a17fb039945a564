/*
 * Thin wrappers over android.util.Log at verbose, debug and info levels.
 */
package com.hokas.myutils;

import android.util.Log;

/**
 * Log output under one tag; logTag picks its own.
 */
public class Logger {
    private static final String TAG = "myutils";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logTag(String tag, String msg) {
        // Debug level, like debug, but under the caller's tag.
        Log.d(tag, msg);
    }
}
