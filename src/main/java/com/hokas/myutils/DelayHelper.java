/*
 * Lazily created singleton that runs delayed tasks on the main thread.
 */
package com.hokas.myutils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay (the tasks touch views).
 */
public class DelayHelper {
    private static DelayHelper instance;
    /**
     * Bound to the main looper, so tasks run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface DelayedTask {
        void run();
    }

    public static synchronized DelayHelper getInstance() {
        if (instance == null) {
            instance = new DelayHelper();
        }
        return instance;
    }

    public void postDelayed(long delayMillis, DelayedTask task) {
        // Each call posts its own message, so posting the same task twice runs it twice.
        handler.postDelayed(task::run, delayMillis);
    }
}
