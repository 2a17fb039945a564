/*
 * One account record filled by Gson, which matches private field names to JSON keys, so renaming a
 * field stops that key from being read. Serializable lets a record be put in an Intent or Bundle.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {
    private long amount;
    private long balance;
    private long create_time;
    /**
     * end and headerId have setters, so code can set them on a record after parsing; the other
     * values are read-only.
     */
    private boolean end;
    private long headerId;
    private int in_out_type;
    private String order_number;
    private String trade_type_title;

    public long getAmount() {
        return amount;
    }

    public long getBalance() {
        return balance;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public int getIn_out_type() {
        return in_out_type;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getTrade_type_title() {
        return trade_type_title;
    }
}
