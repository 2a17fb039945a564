/*
 * Singleton front over SharedPreferencesHelper keys for the signed-in user. Login writes the flag,
 * token and expiry. getLastUserInfo and the balance getters read back through getLoginStatus and
 * the stored rates, and logoutUserInfo clears every user key in one pass. Each call fetches the
 * helper again through prefs(), so only the Gson instance is held here.
 */
package com.dalmenex.utils;

import android.text.TextUtils;

import com.dalmenex.mvp.bean.UserBean;
import com.google.gson.Gson;

/**
 * The signed-in user, kept in SharedPreferencesHelper: login state, token and expiry (written by
 * LoginPresenter), the cached profile, and the wallet figures. Balances are in minor units and
 * are shown divided by the coin or integral rate.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance();
    }

    /**
     * A login lapses once "expires" (unix seconds; 0 = none) has passed.
     */
    public boolean getLoginStatus() {
        long expires = prefs().getLong("expires");
        // Both conditions must hold: the flag is set and the time has not passed. Expires is in
        // seconds and the clock in milliseconds, hence the factor of 1000; for example, expires
        // 1700000000 is compared against 1700000000000 ms.
        return prefs().getBoolean("login_status") && (expires == 0 || expires * 1000 > System.currentTimeMillis());
    }

    public void setLoginStatus(boolean loggedIn) {
        prefs().putData("login_status", loggedIn);
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().putData("token", token);
    }

    /**
     * null while logged out or before the profile has been stored.
     */
    public UserBean getLastUserInfo() {
        String json = prefs().getString("user_info", "");
        // Checking the login first means an expired login yields null even while the profile JSON
        // is still stored.
        return getLoginStatus() && !TextUtils.isEmpty(json) ? gson.fromJson(json, UserBean.class) : null;
    }

    public void setUserInfo(UserBean user) {
        prefs().putData("user_info", gson.toJson(user));
    }

    /**
     * Resets every user key; afterwards getLoginStatus is false and all four fund figures read 0.
     */
    public void logoutUserInfo() {
        setLoginStatus(false);
        setToken("");
        prefs().putData("expires", 0L);
        prefs().putData("user_info", "");
        setFund(0, 0, 0, 0);
    }

    /**
     * Written from the wallet's fund info.
     */
    public void setFund(long virtualBalance, long virtualFrozen, long bountyBalance, long bountyFrozen) {
        prefs().putData("virtual_balance", virtualBalance);
        prefs().putData("virtual_frozen", virtualFrozen);
        prefs().putData("bounty_balance", bountyBalance);
        prefs().putData("bounty_frozen", bountyFrozen);
    }

    /**
     * The names and rates (minor units per shown unit) of coins and integral.
     */
    public void setCurrency(String coinName, int coinRate, String integralName, int integralRate) {
        prefs().putData("coin_name", coinName);
        prefs().putData("coin_rate", coinRate);
        prefs().putData("integral_name", integralName);
        prefs().putData("integral_rate", integralRate);
    }

    public String getCoinName() {
        return prefs().getString("coin_name", "");
    }

    /**
     * 1 until a rate has been stored, so the screens' divisions never divide by zero.
     */
    public int getCoinRate() {
        // The stored value is cast back to Integer, so this key must only ever be written as an
        // int, as setCurrency does.
        return (Integer) prefs().getData("coin_rate", 1);
    }

    public String getCoinRateString() {
        return String.valueOf(getCoinRate());
    }

    public String getIntegralName() {
        return prefs().getString("integral_name", "");
    }

    public int getIntegralRate() {
        return (Integer) prefs().getData("integral_rate", 1);
    }

    public String getIntegralRateString() {
        return String.valueOf(getIntegralRate());
    }

    public Long getVirtualBalance() {
        return prefs().getLong("virtual_balance");
    }

    public String getVirtualBalanceDoubleQian() {
        // For example, a balance of 123456 with a coin rate of 100 is 1234.56 and shows as
        // "1,234.56"; a rate of 1 shows the raw figure with grouping.
        return NumberUtils.thousands((double) getVirtualBalance() / getCoinRate(), true);
    }

    public String getVirtualFrozenDoubleQian() {
        return NumberUtils.thousands((double) prefs().getLong("virtual_frozen") / getCoinRate(), true);
    }

    public double getBountyBalanceDouble() {
        // Bounty amounts are divided by the integral rate, not the coin rate.
        return (double) prefs().getLong("bounty_balance") / getIntegralRate();
    }

    public String getBountyBalanceDoubleQian() {
        return NumberUtils.thousands(getBountyBalanceDouble(), true);
    }

    public String getBountyFrozenDoubleQian() {
        return NumberUtils.thousands((double) prefs().getLong("bounty_frozen") / getIntegralRate(), true);
    }
}
