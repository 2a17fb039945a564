/*
 * A bank card read by Gson; card_number is a String, so it keeps any leading zeros as sent.
 */
package com.dalmenex.mvp.bean;

public class CardBean {
    private String bank_logo;
    private String bank_name;
    private int card_type;
    private String card_number;

    public String getBank_logo() {
        return bank_logo;
    }

    public String getBank_name() {
        return bank_name;
    }

    public int getCard_type() {
        return card_type;
    }

    public String getCard_number() {
        return card_number;
    }
}
