/*
 * Binds one match row in a day's schedule: start time, best-of count, both teams' names and icons,
 * and either the score or a VS marker, depending on the event status. MatchDayAdapter builds one
 * of these for each day from that day's list.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.FontUtils;
import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class MatchListAdapter extends CommonAdapter<SaiChengBean> {

    private EventListListener listener;

    public MatchListAdapter(Context context, List<SaiChengBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final SaiChengBean bean, final int position) {
        // The `view` element is hidden on the first row and shown on the rest; both branches set
        // it because holders are recycled.
        if(position==0){
            viewHolder.setVisible(R.id.view,false);
        }else{
            viewHolder.setVisible(R.id.view,true);
        }
        // begin_time is turned into a string by concatenation before it is passed to
        // DateUtils.formatTime.
        viewHolder.setText(R.id.tvTime, DateUtils.formatTime("" + bean.getBegin_time(),true));
        // For example, a bo of 3 shows as "BO3".
        viewHolder.setText(R.id.tvBo,"BO"+bean.getBo());
        // Team 0 goes on the left and team 1 on the right. With fewer than two teams, the names,
        // icons and score are cleared and the VS view is left untouched.
        if(bean.getTeams().size()>1){
            viewHolder.setText(R.id.tvLeftName,bean.getTeams().get(0).getName());
            viewHolder.setText(R.id.tvRightName,bean.getTeams().get(1).getName());
            ImageLoader.getInstance().loadImage(mContext, bean.getTeams().get(0).getIcon(), (ImageView) viewHolder.getView(R.id.ivLeftIcon));
            ImageLoader.getInstance().loadImage(mContext, bean.getTeams().get(1).getIcon(), (ImageView) viewHolder.getView(R.id.ivRightIcon));
            //比分字体
            TextView tvLeftResultView = (TextView) viewHolder.getView(R.id.tvLeftResult);
            TextView tvRightResultView = (TextView) viewHolder.getView(R.id.tvRightResult);
            // Both score views get the FontUtils typeface on every bind, before the status decides
            // whether the score block is visible.
            tvLeftResultView.setTypeface(FontUtils.getTypeface(mContext));
            tvRightResultView.setTypeface(FontUtils.getTypeface(mContext));

            // Status 3 is the only value that shows the score block with team 0's and team 1's
            // scores; every other status hides it and shows the VS view instead. Scores become
            // text through "" + concatenation, so an int score of 2 shows as "2".
            if(3==bean.getEvent_status()){
                viewHolder.setVisible(R.id.tvVs,false);
                viewHolder.setVisible(R.id.llScore,true);
                tvLeftResultView.setText(""+bean.getTeams().get(0).getScore());
                tvRightResultView.setText(""+bean.getTeams().get(1).getScore());
            }else{
                viewHolder.setVisible(R.id.tvVs,true);
                viewHolder.setVisible(R.id.llScore,false);
            }
        }else{
            viewHolder.setText(R.id.tvLeftName,"");
            viewHolder.setText(R.id.tvRightName,"");
            viewHolder.setImageResource(R.id.ivLeftIcon,0);
            viewHolder.setImageResource(R.id.ivRightIcon,0);
            viewHolder.setVisible(R.id.llScore,false);
        }
    }

    public void setListener(EventListListener listener) {
        this.listener = listener;
    }
}
