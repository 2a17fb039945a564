package com.tornetec.event.callback.listener;

import com.dalmenex.mvp.bean.LsEventListBean;

/**
 * Taps on the rows of an event list.
 */
public interface EventListListener {
    void onItemClick(LsEventListBean bean);

    void onMessage(int what, String param, String message);
}
