/*
 * Describes one VIP level: a name and an icon, min_points and max_points, and a scheme_limit, all
 * read-only from outside.
 */
package com.dalmenex.mvp.bean;

public class VipBean {
    private String name;
    private String icon;
    private long min_points;
    private long max_points;
    private long scheme_limit;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getMin_points() {
        return min_points;
    }

    public long getMax_points() {
        return max_points;
    }

    public long getScheme_limit() {
        return scheme_limit;
    }
}
