/*
 * An expert's profile and recent record, parsed by Gson, which maps each JSON key to the field of
 * the same name. The counts are ints and the rates are Strings passed on as sent. lately_trend
 * holds one LatelyTrendBean per entry of the server's list. Only is_follow can be changed after
 * parsing.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class ExpertBean {
    private String _id;
    private String expert_id;
    private String name;
    private String avatar;
    private String desc;
    private int rank;
    private String value;
    /**
     * Its setter lets code update the flag in place after parsing; a missing key reads as 0.
     */
    private int is_follow;
    private int fan_count;
    private int scheme_count;
    private int highest_red;
    private int lately_red;
    /**
     * hit_rate, return_rate and total_return_rate are Strings, so no arithmetic can be done on
     * them without parsing them first.
     */
    private String hit_rate;
    private String return_rate;
    private String total_return_rate;
    private int lately_count;
    private int lately_hit_count;
    private int lately_loss_count;
    private int lately_refund_count;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<LatelyTrendBean> lately_trend;

    public String get_id() {
        return _id;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getRank() {
        return rank;
    }

    public String getValue() {
        return value;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getFan_count() {
        return fan_count;
    }

    public int getScheme_count() {
        return scheme_count;
    }

    public int getHighest_red() {
        return highest_red;
    }

    public int getLately_red() {
        return lately_red;
    }

    public String getHit_rate() {
        return hit_rate;
    }

    public String getReturn_rate() {
        return return_rate;
    }

    public String getTotal_return_rate() {
        return total_return_rate;
    }

    public int getLately_count() {
        return lately_count;
    }

    public int getLately_hit_count() {
        return lately_hit_count;
    }

    public int getLately_loss_count() {
        return lately_loss_count;
    }

    public int getLately_refund_count() {
        return lately_refund_count;
    }

    public List<LatelyTrendBean> getLately_trend() {
        return lately_trend;
    }
}
