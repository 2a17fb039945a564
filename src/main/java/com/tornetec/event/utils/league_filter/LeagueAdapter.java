/*
 * Binds league rows for the filter popup. The selected league gets a check icon and a white title,
 * the rest a grey title, and row taps are reported by position to the listener.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.adapter.CommonRecyclerAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LeagueBean;
import com.jinlin528.event.R;

import java.util.List;

/**
 * Describe:联赛适配器
 */
public class LeagueAdapter extends CommonRecyclerAdapter<LeagueBean> {

    public LeagueAdapter(Context context, List<LeagueBean> datas, int itemId) {
        super(context, datas, itemId);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final LeagueBean bean, final int position) {
        // R.id.view is hidden on row 0 and shown on every other row. Both branches set it because
        // rows are recycled.
        if (position==0){
            holder.setVisible(R.id.view,false);
        }else {
            holder.setVisible(R.id.view,true);
        }

        holder.setText(R.id.tvTitle, bean.getName());
        // Both states are set explicitly for the same reason: a recycled row may carry the
        // previous league's look.
        if (bean.isCheck()) {
            holder.setVisible(R.id.ivCheck, true);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.white));
        } else {
            holder.setVisible(R.id.ivCheck, false);
            holder.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_999999));
        }
        // Reports the bound position with type 0. setListener must be called before any tap, since
        // listener is used without a null check.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, 0);
            }
        });
    }
}
