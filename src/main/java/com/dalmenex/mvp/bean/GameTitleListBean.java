/*
 * Holds the game titles in the select and unselect lists as sent; either list is null if its key
 * is absent.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class GameTitleListBean {
    private List<GameTitleBean> select;
    private List<GameTitleBean> unselect;

    public List<GameTitleBean> getSelect() {
        return select;
    }

    public List<GameTitleBean> getUnselect() {
        return unselect;
    }
}
