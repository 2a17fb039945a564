/*
 * Groups NavigationBean rows under one key string; rows stays null until it is filled.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class NavigationListBean {
    private String key;
    private List<NavigationBean> rows;

    public String getKey() {
        return key;
    }

    public List<NavigationBean> getRows() {
        return rows;
    }
}
