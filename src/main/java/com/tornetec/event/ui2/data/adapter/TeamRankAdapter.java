/*
 * Binds one row of a team ranking: rank, icon, team and game names, the steady rate and the income
 * rate with their signed changes, and a tap that opens DataDayDeatilsV4Activity with the whole
 * TeamBean as the "bean" extra. Each change value is shown only when it is non-zero. A positive
 * change gets a plus sign and the sheng drawable, and a negative one keeps its own minus sign and
 * gets the jiang drawable, each with its own fixed color.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.blankj.utilcode.util.SpanUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TeamBean;
import com.tornetec.event.ui2.data.DataDayDeatilsV4Activity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class TeamRankAdapter extends CommonAdapter<TeamBean> {
    public TeamRankAdapter(Context context, List<TeamBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final TeamBean bean, final int position) {
        if(position==0){
            viewHolder.setVisible(R.id.view,false);
        }else{
            viewHolder.setVisible(R.id.view,true);
        }
        viewHolder.setText(R.id.tvRank,bean.getRank()+"");
        ImageLoader.getInstance().loadImage(mContext, bean.getTeam_icon(), (ImageView) viewHolder.getView(R.id.ivIcon));
        // An empty or null team name blanks the title. Otherwise the plain name is set first and
        // stays when recent_info is 0; a non-zero recent_info replaces it with a two-line span.
        if(!TextUtils.isEmpty(bean.getTeam_name())){
            viewHolder.setText(R.id.tvTitle,bean.getTeam_name());
            //战队排名变化
            if(bean.getRecent_info()>0){
                // SpanUtils writes the name on the first line and the change on a second line at
                // size 10 sp, then create() puts the span into the title view. For example,
                // recent_info 2 gives "+2" under the name; a negative value already carries its
                // minus sign, so -2 gives "-2".
                SpanUtils.with(viewHolder.getTextView(R.id.tvTitle)).appendLine(bean.getTeam_name()).append("+"+bean.getRecent_info()).setFontSize(10,true)
                        .setForegroundColor(Color.parseColor("#E66464")).create();
            }else if(bean.getRecent_info()<0){
                SpanUtils.with(viewHolder.getTextView(R.id.tvTitle)).appendLine(bean.getTeam_name()).append(""+bean.getRecent_info()).setFontSize(10,true)
                        .setForegroundColor(Color.parseColor("#3C7211")).create();
            }
        }else{
            viewHolder.setText(R.id.tvTitle,"");
        }
        if(!TextUtils.isEmpty(bean.getGame_name())){
            viewHolder.setText(R.id.tvGameName,bean.getGame_name());
        }else{
            viewHolder.setText(R.id.tvGameName,"");
        }
        viewHolder.setText(R.id.tvWDL,bean.getSteady_rate()+"%");
        // Hiding the view first means a zero steady_float leaves it hidden, even in a recycled row
        // that showed a change before; for example, 5 shows "+5%" and -3 shows "-3%".
        viewHolder.setVisible(R.id.tvWDLFD,false);
        if(bean.getSteady_float()>0){
            viewHolder.setVisible(R.id.tvWDLFD,true);
            viewHolder.setText(R.id.tvWDLFD,"+"+bean.getSteady_float()+"%");
            viewHolder.setTextColor(R.id.tvWDLFD, Color.parseColor("#FFC765"));
            viewHolder.getTextView(R.id.tvWDLFD).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_data_sheng,0);
        }else if(bean.getSteady_float()<0){
            viewHolder.setVisible(R.id.tvWDLFD,true);
            viewHolder.setText(R.id.tvWDLFD,""+bean.getSteady_float()+"%");
            viewHolder.setTextColor(R.id.tvWDLFD, Color.parseColor("#00A113"));
            viewHolder.getTextView(R.id.tvWDLFD).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_data_jiang,0);
        }
        viewHolder.setText(R.id.tv_income_rate,bean.getIncome_rate()+"%");
        viewHolder.setText(R.id.tv_income_float,bean.getIncome_float()+"%");

        // The unsigned text set just above stays only while the view is hidden: both non-zero
        // branches overwrite it with signed text, and 0 keeps the view hidden.
        viewHolder.setVisible(R.id.tv_income_float,false);
        if(bean.getIncome_float()>0){
            viewHolder.setTextColor(R.id.tv_income_float, Color.parseColor("#FFC765"));
            viewHolder.setVisible(R.id.tv_income_float,true);
            viewHolder.setText(R.id.tv_income_float,"+"+bean.getIncome_float()+"%");
            viewHolder.getTextView(R.id.tv_income_float).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_data_sheng,0);
        }else if(bean.getIncome_float()<0){
            viewHolder.setTextColor(R.id.tv_income_float, Color.parseColor("#00A113"));
            viewHolder.setVisible(R.id.tv_income_float,true);
            viewHolder.setText(R.id.tv_income_float,""+bean.getIncome_float()+"%");
            viewHolder.getTextView(R.id.tv_income_float).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_data_jiang,0);
        }

        //点击跳转至数据详情页
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, DataDayDeatilsV4Activity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });
    }


}
