/*
 * Same grid as SelectedGameAdapter, but taps report type 2.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;

import com.dalmenex.mvp.bean.GameTitleBean;

import java.util.List;

/**
 * The grid of the games not shown as tabs. A tap reports (position, 2): move the game in.
 */
public class UnselectedGameAdapter extends SelectedGameAdapter {

    public UnselectedGameAdapter(Activity activity, List<GameTitleBean> datas, int layoutId) {
        super(activity, datas, layoutId);
        // Set after super so it overrides the default of 1 before any row is bound.
        moveType = 2;
    }
}
