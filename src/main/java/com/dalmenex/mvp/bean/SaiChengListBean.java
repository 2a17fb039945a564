/*
 * Groups SaiChengBean matches under time and timeLong strings, both settable. list starts as an
 * empty ArrayList and has no setter, so callers add matches to the list the getter returns.
 */
package com.dalmenex.mvp.bean;

import java.util.ArrayList;
import java.util.List;

public class SaiChengListBean {
    private String time;
    private String timeLong;
    private List<SaiChengBean> list = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public List<SaiChengBean> getList() {
        return list;
    }
}
