/*
 * Holds one time choice: a display string, a check flag, and optionally match_time and a boxed
 * end_time, which has no getter.
 */
package com.dalmenex.mvp.bean;

public class TimeBean {
    private long match_time;
    private Long end_time;
    private String time;
    private boolean check;

    /**
     * Sets only time and check, leaving match_time at 0 and end_time null, so getMatch_time
     * returns 0 for objects built here.
     */
    public TimeBean(String time, boolean check) {
        this.time = time;
        this.check = check;
    }

    public TimeBean(long match_time, Long end_time, String time, boolean check) {
        this.match_time = match_time;
        this.end_time = end_time;
        this.time = time;
        this.check = check;
    }

    public long getMatch_time() {
        return match_time;
    }

    public String getTime() {
        return time;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
