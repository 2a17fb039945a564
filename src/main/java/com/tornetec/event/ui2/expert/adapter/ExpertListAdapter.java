/*
 * Binds each ExpertBean to a list row showing avatar, name, ten-game rate and its label. Tapping
 * the row opens ExpertsDetailsActivity with the expert's id under "experts_id".
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ExpertBean;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class ExpertListAdapter extends CommonAdapter<ExpertBean> {
    public ExpertListAdapter(Context mContext, List<ExpertBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ExpertBean expert, int position) {
        ImageLoader.getInstance().loadImage(mContext, expert.getAvatar(), holder.getImageView(R.id.ivIcon),
                R.mipmap.default_head2);
        holder.setText(R.id.tvTitle, expert.getName());
        // The rate is shown as stored with "%" appended; for example, a return_rate of 85 reads
        // "85%".
        holder.setText(R.id.HBLNumber, expert.getReturn_rate() + "%");
        // The XApplication.APP_CHECK_CACHE flag picks which of two label texts sits beside the
        // number. Both branches write the label, so a recycled row never keeps the other text.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setText(R.id.tvHBL, "十场连红率");
        } else {
            holder.setText(R.id.tvHBL, "十场回报率");
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ExpertsDetailsActivity.class).putExtra("experts_id", expert.get_id()));
            }
        });
    }
}
