/*
 * One recharge option: goods_name and attributes as text, with price, amount and gift as longs.
 * Only check has a setter, so list code can flip that flag on each option while the other values
 * stay as received.
 */
package com.dalmenex.mvp.bean;

public class RechargeBean {
    private String goods_name;
    private long price;
    private long amount;
    private long gift;
    private String attributes;
    private boolean check;

    public String getGoods_name() {
        return goods_name;
    }

    public long getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public long getGift() {
        return gift;
    }

    public String getAttributes() {
        return attributes;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
