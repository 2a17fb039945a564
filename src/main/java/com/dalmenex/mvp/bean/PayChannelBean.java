/*
 * Names one payment channel and its icon, both as read-only strings.
 */
package com.dalmenex.mvp.bean;

public class PayChannelBean {
    private String channel_name;
    private String icon;

    public String getChannel_name() {
        return channel_name;
    }

    public String getIcon() {
        return icon;
    }
}
