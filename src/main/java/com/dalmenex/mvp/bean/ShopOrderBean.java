/*
 * Describes one shop order: goods data, money fields, status codes, card data, two timestamps and
 * a ProcessBean. Money is split across types: price, tax and service_fee are doubles, while
 * amount, discount_amount and freight are longs, so sums across them mix floating and whole
 * values. Only check has a setter, so code can mark orders in a list while the received data stays
 * fixed.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class ShopOrderBean {
    private String id;
    private String order_number;
    private String category_id;
    private String goods_name;
    private String goods_cover;
    private String attr;
    private double price;
    private int number;
    private long amount;
    private long discount_amount;
    private long freight;
    /**
     * Adding one of these doubles to a long yields a double in Java: for example, amount 100 plus
     * tax 0.5 gives 100.5.
     */
    private double tax;
    private double service_fee;
    private int status;
    private int sub_status;
    /**
     * sub_status comes with its own text in sub_status_str, and nothing here keeps the two in
     * step.
     */
    private String sub_status_str;
    private int exception_status;
    private int is_card;
    private String card_pass;
    private String delivery;
    private String desc;
    private String details;
    /**
     * create_time and expire_time are longs, and nothing in the class says whether they count
     * seconds or milliseconds.
     */
    private long create_time;
    private long expire_time;
    private boolean check;
    private ProcessBean process;

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public String getAttr() {
        return attr;
    }

    public double getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public long getAmount() {
        return amount;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public long getFreight() {
        return freight;
    }

    public double getTax() {
        return tax;
    }

    public double getService_fee() {
        return service_fee;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_status() {
        return sub_status;
    }

    public String getSub_status_str() {
        return sub_status_str;
    }

    public int getException_status() {
        return exception_status;
    }

    public int getIs_card() {
        return is_card;
    }

    public String getCard_pass() {
        return card_pass;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetails() {
        return details;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ProcessBean getProcess() {
        return process;
    }

    /**
     * ProcessBean pairs an int current with an ordered list of StatesBean steps; this code does
     * not fix whether current is a list index or a StatesBean value.
     */
    public static class ProcessBean {
        private int current;
        private List<StatesBean> states;

        public int getCurrent() {
            return current;
        }

        public List<StatesBean> getStates() {
            return states;
        }
    }
}
