/*
 * Describes one ticket tier that a TicketGearBean lists: gear_id and gear_name, funds_type,
 * cost_price and price as longs, and coupon_num, give and stock_num as ints. Only check has a
 * setter, so a list of tiers can mark a choice without touching the received values. It implements
 * Serializable, so a chosen tier can be written whole.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class TicketFileBean implements Serializable {
    private String gear_id;
    private String gear_name;
    private int funds_type;
    private long cost_price;
    private long price;
    private int coupon_num;
    private int give;
    private int stock_num;
    private boolean check;

    public String getGear_id() {
        return gear_id;
    }

    public String getGear_name() {
        return gear_name;
    }

    public int getFunds_type() {
        return funds_type;
    }

    public long getCost_price() {
        return cost_price;
    }

    public long getPrice() {
        return price;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public int getGive() {
        return give;
    }

    public int getStock_num() {
        return stock_num;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
