/*
 * Drives LoginChecker under Robolectric with the two login routes registered on the router. Each
 * test sets the login status, calls the checks, and reads from the shadow application which
 * activity each call started. lastCheck writes the checker's static lastCheckTime to place calls
 * inside or outside the 2 s window.
 */
package com.app.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalmenex.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The login gate: a logged-out user is routed to /login/login (requireLogin) or /login/login2
 * (requireLogin2); a logged-in user goes on, but the two checks share one 2 s window in which
 * every call stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {
    /**
     * Empty activities for the routes to point at, so the started intent's class name shows which
     * route ran.
     */
    public static class Login extends Activity {
    }

    public static class LoginDialog extends Activity {
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the router as the app starts it (XApplication), the two login routes pointed at stand-ins
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, Login.class, "/login/login", "login", 0, 0));
            atlas.put("/login/login2", RouteMeta.build(RouteType.ACTIVITY, LoginDialog.class, "/login/login2", "login", 0, 0));
        });
        // Setting -1 puts the last check far in the past, so the first call in each test falls
        // outside any window.
        lastCheck(-1);
    }

    private String next() {
        // The main looper is idled first so that a start the router posted there gets recorded;
        // null means no activity was started.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void lastCheck(long time) throws Exception {
        Field last = LoginChecker.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        last.setLong(null, time);
    }

    @Test
    public void loggedOutIsSentToTheLoginRoute() throws Exception {
        UserManager.getInstance().setLoginStatus(false);
        assertTrue(LoginChecker.requireLogin(app));
        assertEquals(Login.class.getName(), next());
        // Moving the last check just over 2 s back keeps requireLogin2 out of the window that the
        // first call opened.
        lastCheck(System.currentTimeMillis() - 2001);
        assertTrue(LoginChecker.requireLogin2(app));
        assertEquals(LoginDialog.class.getName(), next());
    }

    @Test
    public void loggedInGoesOnOncePerTwoSecondsAcrossBothChecks() throws Exception {
        UserManager.getInstance().setLoginStatus(true);
        assertFalse(LoginChecker.requireLogin(app));
        // Within 2 s of the first call, both checks return true whichever is called, and no login
        // screen opens.
        assertTrue(LoginChecker.requireLogin2(app));
        assertTrue(LoginChecker.requireLogin(app));
        assertNull(next());
        lastCheck(System.currentTimeMillis() - 2001);
        // Once the window has passed, a logged-in check goes on again.
        assertFalse(LoginChecker.requireLogin2(app));
        assertNull(next());
    }
}
