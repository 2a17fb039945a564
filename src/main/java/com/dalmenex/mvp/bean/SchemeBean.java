/*
 * Describes one scheme: ids and titles as strings, price as a long, int codes for status, hit and
 * purchase, view and buy counts, and a nested LsEventListBean event and ExpertBean expert. Only
 * is_purchased has a setter, so it is the one value that code can change in place on an already
 * loaded scheme.
 */
package com.dalmenex.mvp.bean;

public class SchemeBean {
    private String _id;
    /**
     * _id and scheme_id are stored separately, and nothing in the class ties one to the other.
     */
    private String scheme_id;
    private String title;
    private String scheme_title;
    private String reason;
    private String sp_name;
    private String odds_id;
    private long price;
    private int status;
    private int hit_status;
    private int is_hit;
    private int is_purchased;
    private int buy_count;
    private int scheme_views;
    /**
     * create_time is a String here, unlike the long times in MessageBean and ShopOrderBean, so it
     * must be parsed before any date arithmetic.
     */
    private String create_time;
    /**
     * event_id and event_assort come as plain strings beside the nested event object; nothing here
     * checks that they agree with it.
     */
    private String event_id;
    private String event_assort;
    private LsEventListBean event;
    private ExpertBean expert;

    public String get_id() {
        return _id;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public String getTitle() {
        return title;
    }

    public String getScheme_title() {
        return scheme_title;
    }

    public String getReason() {
        return reason;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getOdds_id() {
        return odds_id;
    }

    public long getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getHit_status() {
        return hit_status;
    }

    public int getIs_hit() {
        return is_hit;
    }

    public int getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(int is_purchased) {
        this.is_purchased = is_purchased;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public int getScheme_views() {
        return scheme_views;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_assort() {
        return event_assort;
    }

    public LsEventListBean getEvent() {
        return event;
    }

    public ExpertBean getExpert() {
        return expert;
    }
}
