/*
 * Both fields have getters only, so a caller needs a new PayBean instance to see a changed status.
 */
package com.dalmenex.mvp.bean;

/**
 * A recharge order: status 0 unpaid, 1 paid.
 */
public class PayBean {
    private String order_number;
    private int status;

    public String getOrder_number() {
        return order_number;
    }

    public int getStatus() {
        return status;
    }
}
