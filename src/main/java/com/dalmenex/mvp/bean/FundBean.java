/*
 * Read-only wallet snapshot filled by Gson. No method converts the amounts, so callers divide by
 * the matching rate themselves.
 */
package com.dalmenex.mvp.bean;

/**
 * The user's wallet as wallet/fund/GetInfo answers it: coin ("virtual") and integral ("bounty")
 * balances in minor units, and the names and rates (minor units per shown unit) of both.
 */
public class FundBean {
    /**
     * Example: a virtual_balance of 2500 with a coin_rate of 100 shows as 25 of coin_name.
     */
    private long virtual_balance;
    /**
     * Frozen amounts are separate fields, and the bean never adds them to or takes them from the
     * balances.
     */
    private long virtual_frozen;
    private long bounty_balance;
    private long bounty_frozen;
    private String coin_name;
    private int coin_rate;
    private String integral_name;
    private int integral_rate;

    public long getVirtual_balance() {
        return virtual_balance;
    }

    public long getVirtual_frozen() {
        return virtual_frozen;
    }

    public long getBounty_balance() {
        return bounty_balance;
    }

    public long getBounty_frozen() {
        return bounty_frozen;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public int getCoin_rate() {
        return coin_rate;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public int getIntegral_rate() {
        return integral_rate;
    }
}
