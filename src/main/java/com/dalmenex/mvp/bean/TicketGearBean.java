package com.dalmenex.mvp.bean;

public class TicketGearBean {
    private long start_time;
    private boolean check;

    public long getStart_time() {
        return start_time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
