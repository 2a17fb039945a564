/*
 * One entry of the lists returned by getRankList and getFortuneList; value is kept as a String, so
 * any numeric use needs parsing first.
 */
package com.dalmenex.mvp.bean;

public class RankBean {
    private String user_id;
    private String name;
    private String avatar;
    private String value;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getValue() {
        return value;
    }
}
