/*
 * Exercises UserManager's login state: logIn writes the login flag, the token "tk1", an "expires"
 * value in seconds and a user with an e-mail, and each test reads them back. The tests expect an
 * expiry of 0 to keep the login, a past expiry to end it and drop the user, and logoutUserInfo to
 * clear all three.
 */
package com.dalmenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenex.mvp.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final UserManager users = UserManager.getInstance();

    private void logIn(long expires) {
        users.setLoginStatus(true);
        users.setToken("tk1");
        SharedPreferencesHelper.getInstance().putData("expires", expires);
        UserBean user = new UserBean();
        user.setEmail("a@b.cn");
        users.setUserInfo(user);
    }

    @Test
    public void loginHoldsTokenAndUserUntilLogout() {
        logIn(0L);
        assertTrue(users.getLoginStatus());
        assertEquals("tk1", users.getToken());
        assertEquals("a@b.cn", users.getLastUserInfo().getEmail());

        users.logoutUserInfo();
        assertFalse(users.getLoginStatus());
        assertEquals("", users.getToken());
        assertNull(users.getLastUserInfo());
    }

    @Test
    public void loginLapsesWhenExpired() {
        // Seconds, not milliseconds: now + 3600 lies an hour ahead and now - 1 a second behind.
        long now = System.currentTimeMillis() / 1000;
        logIn(now + 3600);
        assertTrue(users.getLoginStatus());
        logIn(now - 1);
        assertFalse(users.getLoginStatus());
        assertNull(users.getLastUserInfo());
    }
}
