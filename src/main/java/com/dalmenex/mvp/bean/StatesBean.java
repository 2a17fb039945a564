/*
 * One step of a process: a text label and an int value.
 */
package com.dalmenex.mvp.bean;

public class StatesBean {
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
