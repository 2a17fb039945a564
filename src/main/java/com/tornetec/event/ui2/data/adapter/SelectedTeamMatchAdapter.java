/*
 * Binds one match row seen from a chosen team: start time, league alias and both team names, with
 * the chosen team's name in color_4a4a4a and the opponent's in color_999999. The caller sets the
 * team through setSelectedTeamName. The field is read on every bind, so a change applies to rows
 * bound after it.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.jinlin528.event.R;

import java.util.List;

public class SelectedTeamMatchAdapter extends CommonAdapter<SaiChengBean> {

    private String selectedTeamName;

    public SelectedTeamMatchAdapter(Context context, List<SaiChengBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final SaiChengBean bean, final int position) {
        viewHolder.setText(R.id.tvTime, DateUtils.formatTime(bean.getBegin_time(), true));
        viewHolder.setText(R.id.tvEventTitle, bean.getLeague().getAlias());
        // A match with fewer than two teams shows the time and league with empty names.
        if(bean.getTeams().size()>1){
            viewHolder.setText(R.id.tvLeftName,bean.getTeams().get(0).getName());
            viewHolder.setText(R.id.tvRightName,bean.getTeams().get(1).getName());
            // The match is an exact, case-sensitive String.equals on team 0's name. If it fails,
            // including when no name has been set and the field is null, team 1 is colored as the
            // chosen side; for example, with "A" selected and teams "B" vs "A", the right name
            // gets color_4a4a4a.
            if(bean.getTeams().get(0).getName().equals(selectedTeamName)){
                viewHolder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(mContext,R.color.color_4a4a4a));
                viewHolder.setTextColor(R.id.tvRightName, ContextCompat.getColor(mContext,R.color.color_999999));
            }else {
                viewHolder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(mContext,R.color.color_999999));
                viewHolder.setTextColor(R.id.tvRightName, ContextCompat.getColor(mContext,R.color.color_4a4a4a));
            }
        }else {
            viewHolder.setText(R.id.tvLeftName,"");
            viewHolder.setText(R.id.tvRightName,"");
        }
    }

    public void setSelectedTeamName(String selectedTeamName) {
        this.selectedTeamName = selectedTeamName;
    }
}
