/*
 * Resets process-wide static state by reflection and then runs XApplication's start-up, so each
 * test's Application fills in fresh singletons.
 */
package com.dalmenex.base;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.utils.LoginChecker;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.jinlin528.event.StartApp;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The tests' Application (robolectric.properties): Robolectric builds a new Application for each
 * test in one JVM, while the process-wide singletons keep the first (SharedPreferencesHelper and
 * ARouter ignore a second init), the login check's throttle keeps the last test's time and the
 * event bus keeps the last tests' subscribers (their launchers would still switch tabs), and the
 * count of unrun Rx actions keeps the last test's (each settle would wait its 10 s). They are reset
 * first, so each test starts as a new process.
 */
public class XTestApplication extends XApplication {
    @Override
    public void onCreate() {
        try {
            Field prefs = SharedPreferencesHelper.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Field loginCheck = LoginChecker.class.getDeclaredField("lastCheckTime");
            loginCheck.setAccessible(true);
            // The -1 matches what LoginCheckerTest sets, placing the last check long in the past.
            loginCheck.set(null, -1L);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            StartApp.watchRequests();
            // This call stays last in the try: on the first test it throws InitException, and by
            // then every reset above has already run.
            ARouter.getInstance().destroy();
        } catch (InitException first) {
            // no test has started the router yet
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test start here instead of leaving old state
            // behind.
            throw new IllegalStateException(e);
        }
        // Runs after the resets, so the init done here builds new instances rather than finding
        // the old ones.
        super.onCreate();
    }
}
