/*
 * Holds one content string parsed from JSON; it is null if the key is absent.
 */
package com.dalmenex.mvp.bean;

public class LogisticsBean {
    private String content;

    public String getContent() {
        return content;
    }
}
