/*
 * Binds one match-day row: a date heading built from the day's time fields, then that day's
 * matches in a nested vertical list run by MatchListAdapter with the item_data_event layout.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengListBean;
import com.jinlin528.event.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.List;

public class MatchDayAdapter extends CommonAdapter<SaiChengListBean> {
    public MatchDayAdapter(Context context, List<SaiChengListBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final SaiChengListBean bean, final int position) {
        // Only the first day gets 10 dp of top padding. Other rows reset it to zero because
        // holders are reused and would otherwise keep padding from an earlier first-row bind.
        if(position==0){
            viewHolder.getView(R.id.llTime).setPadding(0, UIUtil.dip2px(mContext,10.0),0,0);
        }else{
            viewHolder.getView(R.id.llTime).setPadding(0, 0,0,0);
        }
        // The heading joins the raw time string, the weekday taken from the long timestamp and the
        // date tag taken from the time string, with no separators added here.
        viewHolder.setText(R.id.tvTime, bean.getTime() + DateUtils.getWeekDay(bean.getTimeLong())+DateUtils.getDateTag(bean.getTime()));
        MatchListAdapter matchListAdapter=new MatchListAdapter(mContext,bean.getList(), R.layout.item_data_event);
        RecyclerView recyclerView= (RecyclerView) viewHolder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(matchListAdapter);
    }
}
