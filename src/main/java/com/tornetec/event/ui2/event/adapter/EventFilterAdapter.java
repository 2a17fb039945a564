/*
 * Binds one found event per row: icons, league, BO, team names, status and time, or the score when
 * the event is over. It also binds the event id and the formatted start date. Rows stay hidden
 * until setHasData(true), and a row tap forwards its bean to the listener.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.libs.utils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * The events a search found: league, BO, teams, status and time (the score once the event is over
 * with both results), event id and date. A tap on a row goes to the listener.
 */
public class EventFilterAdapter extends CommonAdapter<LsEventListBean> {
    private EventListListener listener;
    /**
     * False until set, so the list starts with no rows.
     */
    private boolean hasData;

    public EventFilterAdapter(Activity activity, List<LsEventListBean> datas, int layoutId) {
        super(activity, datas, layoutId);
    }

    public void setOnItemClickListener(EventListListener listener) {
        this.listener = listener;
    }

    /** No rows are shown before a search has answered with events. */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @Override
    public int getItemCount() {
        // With hasData false the count is 0 even when data is held.
        return hasData ? super.getItemCount() : 0;
    }

    @Override
    protected void convert(ViewHolder holder, LsEventListBean bean, int position) {
        // Only the game icon has a placeholder. The team icons load with none.
        ImageLoader.getInstance().load(context, bean.getGame().getIcon(), holder.getImageView(R.id.ivIcon), R.mipmap.game_default);
        ImageLoader.getInstance().load(context, bean.getHome_team().getIcon(), holder.getImageView(R.id.ivLeftIcon));
        ImageLoader.getInstance().load(context, bean.getAway_team().getIcon(), holder.getImageView(R.id.ivRightIcon));
        holder.setText(R.id.tvLeagueName, bean.getLeague().getName());
        holder.setText(R.id.tvBo, "BO" + bean.getBo());
        holder.setText(R.id.tvLeftName, bean.getHome_team().getName());
        holder.setText(R.id.tvRightName, bean.getAway_team().getName());
        holder.setText(R.id.tvStatus, bean.getBet_status_str());
        holder.setText(R.id.tvEventTime, bean.getBegin_time_str());
        // Results are always set, but they show only inside llScore.
        holder.setText(R.id.tvLeftResult, bean.getHome_team().getResult());
        holder.setText(R.id.tvRightResult, bean.getAway_team().getResult());
        // The score shows only for status 3 when both results are non-empty. Comparing through
        // Integer.valueOf(3).equals makes any other value, including null, count as not 3. For
        // example, status 3 with results "2" and "1" shows the score and hides status and time,
        // but if either result is empty, status and time show instead.
        boolean score = Integer.valueOf(3).equals(bean.getEvent_status())
                && !TextUtils.isEmpty(bean.getHome_team().getResult()) && !TextUtils.isEmpty(bean.getAway_team().getResult());
        holder.setVisible(R.id.llScore, score);
        holder.setVisible(R.id.tvStatus, !score);
        holder.setVisible(R.id.tvEventTime, !score);
        holder.setText(R.id.tvEventId, bean.get_id());
        holder.setText(R.id.tvEventStartTime, DateUtils.formatDate(bean.getBegin_time() + "", true));
        // The listener is read at tap time, so a listener set after binding still receives taps.
        holder.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(bean);
        });
    }
}
