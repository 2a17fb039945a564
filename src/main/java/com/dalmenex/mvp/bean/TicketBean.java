/*
 * Describes one ticket listing or order: text and image fields, a price range and a cost price,
 * coupon counts, the number bought and the amount, plus status codes. _id is the only field with a
 * setter, so code can point an existing object at another ticket id while the rest stays as
 * received. It implements Serializable and holds only Strings and primitives, so it can be written
 * whole.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class TicketBean implements Serializable {
    private String _id;
    private String order_number;
    private String ticket_name;
    private String cover_img;
    private String match_img;
    private String seating_img;
    private String city;
    private String location;
    private String address;
    /**
     * start_time is a String here, while TicketGearBean keeps start_time as a long, so the two
     * need converting before they can be compared.
     */
    private String start_time;
    private String desc;
    private String introduction;
    private int price_type;
    /**
     * The class does not enforce min_price <= max_price; both are simply stored as received.
     */
    private long min_price;
    private long max_price;
    private long min_cost_price;
    private int min_coupon_num;
    private int max_coupon_num;
    private int number;
    private long amount;
    private int status;
    /**
     * status_str carries text beside the int status, and nothing here keeps the two in step.
     */
    private String status_str;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getMatch_img() {
        return match_img;
    }

    public String getSeating_img() {
        return seating_img;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPrice_type() {
        return price_type;
    }

    public long getMin_price() {
        return min_price;
    }

    public long getMax_price() {
        return max_price;
    }

    public long getMin_cost_price() {
        return min_cost_price;
    }

    public int getMin_coupon_num() {
        return min_coupon_num;
    }

    public int getMax_coupon_num() {
        return max_coupon_num;
    }

    public int getNumber() {
        return number;
    }

    public long getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }
}
