/*
 * Holds one bet. The constructor fixes op_name, sp_name, both teams, odds, event_id, op_id, desc,
 * type and limit_customer; afterwards setOrder, setSuccess and setMoney add the outcome. Until
 * those setters run, order and money are null and success is false, so readers must not assume
 * they are filled. event_id, op_id and desc are stored but have no getters, so only code inside
 * this class can read them.
 */
package com.dalmenex.mvp.bean;

public class RollBallBettingBean {
    private String op_name;
    private String sp_name;
    private String home_team;
    private String away_team;
    private String odds;
    private String event_id;
    private String op_id;
    private String desc;
    private int type;
    private int limit_customer;
    private String order;
    private boolean success;
    private String money;

    /**
     * Takes ten values in a fixed order; odds arrives as a String and is kept unparsed.
     */
    public RollBallBettingBean(String op_name, String sp_name, String home_team, String away_team, String odds, String event_id, String op_id, String desc, int type, int limit_customer) {
        this.op_name = op_name;
        this.sp_name = sp_name;
        this.home_team = home_team;
        this.away_team = away_team;
        this.odds = odds;
        this.event_id = event_id;
        this.op_id = op_id;
        this.desc = desc;
        this.type = type;
        this.limit_customer = limit_customer;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOp_name() {
        return op_name;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getHome_team() {
        return home_team;
    }

    public String getAway_team() {
        return away_team;
    }

    public String getOdds() {
        return odds;
    }

    public int getType() {
        return type;
    }

    public int getLimit_customer() {
        return limit_customer;
    }

    public String getOrder() {
        return order;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMoney() {
        return money;
    }
}
