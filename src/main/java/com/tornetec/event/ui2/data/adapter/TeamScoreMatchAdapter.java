/*
 * Binds one match row from a chosen team's side: time, league alias, both team names, a "left :
 * right" score, and a score background that depends on whether the chosen team won.
 * setSelectedTeamName stores the name each bind compares against; a null or unmatched name makes
 * team 1 the chosen side.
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

public class TeamScoreMatchAdapter extends CommonAdapter<SaiChengBean> {

    private String selectedTeamName;

    public TeamScoreMatchAdapter(Context context, List<SaiChengBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final SaiChengBean bean, final int position) {
        viewHolder.setText(R.id.tvTime, DateUtils.formatTime(bean.getBegin_time(), true));
        viewHolder.setText(R.id.tvEventTitle, bean.getLeague().getAlias());
        if(bean.getTeams().size()>1){
            viewHolder.setText(R.id.tvLeftName,bean.getTeams().get(0).getName());
            viewHolder.setText(R.id.tvRightName,bean.getTeams().get(1).getName());
            int leftScore=bean.getTeams().get(0).getScore();
            int rightScore=bean.getTeams().get(1).getScore();
            // For example, scores 2 and 1 give the text "2 : 1".
            viewHolder.setText(R.id.tvScore,leftScore+" : " +rightScore);
            // When team 0 is the chosen team, sp_data_details_bf_left is used if it scored at
            // least as much as team 1; otherwise the same check is mirrored for team 1. Ties count
            // for the chosen side: with the left team chosen, 1 : 1 or 2 : 1 gets bf_left and 1 :
            // 2 gets bf_right, while with the right team chosen, 1 : 2 gets bf_left.
            if(bean.getTeams().get(0).getName().equals(selectedTeamName)){
                viewHolder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(mContext,R.color.color_4a4a4a));
                viewHolder.setTextColor(R.id.tvRightName, ContextCompat.getColor(mContext,R.color.color_9b9b9b));
                if (leftScore>=rightScore){
                    viewHolder.setBackgroundRes(R.id.tvScore, R.drawable.sp_data_details_bf_left);
                }else {
                    viewHolder.setBackgroundRes(R.id.tvScore, R.drawable.sp_data_details_bf_right);
                }
            }else {
                viewHolder.setTextColor(R.id.tvLeftName, ContextCompat.getColor(mContext,R.color.color_9b9b9b));
                viewHolder.setTextColor(R.id.tvRightName, ContextCompat.getColor(mContext,R.color.color_4a4a4a));
                if (leftScore<=rightScore){
                    viewHolder.setBackgroundRes(R.id.tvScore, R.drawable.sp_data_details_bf_left);
                }else {
                    viewHolder.setBackgroundRes(R.id.tvScore, R.drawable.sp_data_details_bf_right);
                }
            }
        }else {
            // Fewer than two teams: no names, no score.
            viewHolder.setText(R.id.tvLeftName,"");
            viewHolder.setText(R.id.tvRightName,"");
            viewHolder.setText(R.id.tvScore,"");
            // Clearing the background with resource 0 keeps a recycled row from showing the
            // previous match's score shape.
            viewHolder.setBackgroundRes(R.id.tvScore, 0);
        }
    }



    public void setSelectedTeamName(String selectedTeamName) {
        this.selectedTeamName = selectedTeamName;
    }
}
