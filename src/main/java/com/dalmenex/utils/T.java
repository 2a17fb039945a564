/*
 * Shows toasts, either from a caller's context or from the application context stored once by
 * init. init must run before any form without a context parameter, and the ToastShowContent forms
 * just route to those forms.
 */
package com.dalmenex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts. The context-free forms use the application context set by init.
 */
public class T {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than the argument, so the static field holds no
        // activity.
        context = appContext.getApplicationContext();
    }

    public static void ToastShow(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message with the icon above it.
     */
    public static void ToastShow(int iconRes, String msg) {
        // The icon sits above the text because it is set as the top compound drawable; the Toast
        // then uses this TextView as its whole view.
        TextView text = new TextView(context);
        text.setText(msg);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.show();
    }

    public static void ToastShow(Context ctx, int resId, int duration) {
        Toast.makeText(ctx, resId, duration).show();
    }

    /**
     * A first flag of true shows the toast in the middle of the screen.
     */
    public static void ToastShow(Context ctx, String msg, int duration, boolean... center) {
        Toast toast = Toast.makeText(ctx, msg, duration);
        // With no flag passed, the varargs array is empty, so the length check keeps the default
        // position.
        if (center.length > 0 && center[0]) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void ToastShowContent(String msg) {
        ToastShow(msg);
    }

    public static void ToastShowContent(int resId) {
        ToastShow(context, resId, Toast.LENGTH_SHORT);
    }
}
