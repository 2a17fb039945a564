/*
 * Drops a list of time ranges under a view. show inflates the list, opens a full-width window and
 * binds one row per TimeBean; a row tap reports its bean through the owner's listener and closes
 * the window. The list and its check flags come from the owner and are read on each show, so the
 * owner decides which row is marked.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.libs.utils.adapter.CommonRecyclerAdapter;
import com.dalmenex.mvp.bean.TimeBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;

import java.util.List;

/**
 * Describe:时间筛选框
 */
public class TimePopup {
    private Context context;

    private PopupWindow popupWindow;

    /**
     * The owner's list is stored as given, not copied, so the beans' check flags at the time of
     * show decide the marked row.
     */
    private List<TimeBean> times;

    LeagueFilterView.LeagueFilterListener listener;

    public TimePopup(Context context, List<TimeBean> timeList, LeagueFilterView.LeagueFilterListener listener) {
        this.context = context;
        this.listener = listener;
        this.times = timeList;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Creates a new window on every call, as LeaguePopup does.
     */
    public void show(View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_event_time, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);

        // The window is focusable, with a transparent background and outside touches enabled, so a
        // tap outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommonRecyclerAdapter<TimeBean>(context, times, R.layout.pop_event_time_item) {
            @Override
            public void convert(ViewHolder holder, final TimeBean bean, int position) {
                // The view with id view is hidden on the first row only.
                holder.setVisible(R.id.view, position != 0);
                holder.setText(R.id.tvTitle, bean.getTime());
                // A checked bean shows the tick and a white title; every other row shows a grey
                // title and no tick.
                holder.setVisible(R.id.ivCheck, bean.isCheck());
                holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, bean.isCheck() ? R.color.white : R.color.color_999999));
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the choice before closing, so the owner's state is updated
                        // when its dismiss listener runs.
                        listener.onTimeSelected(bean);
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }
}
