/*
 * Groups TicketFileBean tiers under one long start_time. check has a setter so a list of gears can
 * mark one, and files stays null until it is filled.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class TicketGearBean {
    private long start_time;
    private List<TicketFileBean> files;
    private boolean check;

    public long getStart_time() {
        return start_time;
    }

    public List<TicketFileBean> getFiles() {
        return files;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
