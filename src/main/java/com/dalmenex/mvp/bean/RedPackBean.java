/*
 * Holds one red pack's _id, its amount and its receive_expire_day, the last two as longs, all
 * read-only from outside.
 */
package com.dalmenex.mvp.bean;

public class RedPackBean {
    private String _id;
    private long amount;
    private long receive_expire_day;

    public String get_id() {
        return _id;
    }

    public long getAmount() {
        return amount;
    }

    public long getReceive_expire_day() {
        return receive_expire_day;
    }
}
