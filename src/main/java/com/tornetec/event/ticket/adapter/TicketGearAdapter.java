/*
 * Binds show sessions into selectable tiles whose label combines the start date, the weekday and
 * the start time. The selection state picks the background and text colour, and a tap reports the
 * position to the listener registered through setListener, which has to be set before any tap.
 */
package com.tornetec.event.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.tornetec.event.ticket.R;

import java.util.List;

public class TicketGearAdapter extends BaseRecyclerAdapter<TicketGearBean> {
    private OnItemClickListener listener;
    public TicketGearAdapter(Context mContext, List<TicketGearBean> mDatas, int layoutId) {
        super(mContext, mDatas, layoutId);
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void convert(ViewHolder holder, TicketGearBean bean, final int position) {
        String time = DateUtils.formatDate(bean.getStart_time()+"",true );
        // The weekday is derived from the already formatted date string, not from the raw
        // timestamp.
        String week = DateUtils.getWeek(time);
        String hourAndMinute = DateUtils.formatHourMinute(""+bean.getStart_time(),true );
        holder.setText(R.id.tvTitle,time+" "+week+" "+hourAndMinute);

        // Both branches set the background and the colour, so a recycled tile never keeps the look
        // of its earlier selection.
        if(bean.isCheck()){
            holder.getView(R.id.tvTitle).setBackgroundResource(R.drawable.sp_buy_cc);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#ffc765"));
        }else {
            holder.getView(R.id.tvTitle).setBackgroundResource(R.drawable.sp_buy_cc_n);
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#1a1a1a"));
        }
        holder.getView(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, 0);
            }
        });

    }
}
