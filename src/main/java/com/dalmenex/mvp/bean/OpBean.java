/*
 * Holds one entry of an SpBean's op list: its _id, its name and its odds as a double.
 */
package com.dalmenex.mvp.bean;

public class OpBean {
    private String _id;
    private String name;
    private double odds;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public double getOdds() {
        return odds;
    }
}
