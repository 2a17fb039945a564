/*
 * Pairs a list of MessageBean rows with an unread count kept as an int.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class MessageListBean {
    private List<MessageBean> rows;
    private int unread;

    public List<MessageBean> getRows() {
        return rows;
    }

    public int getUnread() {
        return unread;
    }
}
