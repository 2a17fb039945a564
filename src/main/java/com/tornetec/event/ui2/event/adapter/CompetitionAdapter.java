/*
 * Extends the event-row adapter with an optional no-event row. When the end item the list appends
 * is present, the end item is enabled, and a no-event layout is set, that row gets its own view
 * type and skips binding. Otherwise every position behaves as in EventListAdapter.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;

import com.dalmenex.mvp.bean.LsEventListBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.ui.recommend.EventListAdapter;

import java.util.List;

/**
 * The event rows of EventListAdapter under their sticky date headers, closed by the end item the
 * list appends: while the end item is enabled and a no-event layout is set it shows that layout
 * ("暂无赛事"), otherwise its row stays empty.
 */
public class CompetitionAdapter extends EventListAdapter {
    /**
     * Public and set by callers. It is combined with hasEndItem and noEventLayout.
     */
    public boolean endItemEnabled;
    private boolean hasEndItem;
    private int noEventLayout;

    public CompetitionAdapter(Activity activity, List<LsEventListBean> datas, int layoutResId) {
        super(activity, datas, layoutResId);
    }

    public void setOnEventClickListener(EventListListener listener) {
        setListener(listener);
    }

    public void setHasEndItem(boolean hasEndItem) {
        this.hasEndItem = hasEndItem;
    }

    public void setNoEventLayout(int layoutRes) {
        noEventLayout = layoutRes;
    }

    private boolean isNoEventRow(int position) {
        // All four conditions must hold. The size check keeps positions past the data, such as
        // header or footer rows, out of the lookup.
        return hasEndItem && endItemEnabled && noEventLayout != 0
                && position < datas.size() && datas.get(position).isEnd();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id itself serves as the view type of the no-event row.
        return isNoEventRow(position) ? noEventLayout : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The no-event row is left as inflated, with no data bound.
        if (!isNoEventRow(position)) super.onBindViewHolder(holder, position);
    }
}
