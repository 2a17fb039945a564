/*
 * Binds each expert in a ranking list to one row. Ranks 1 to 3 show a medal image and every other
 * rank shows its number as text. The avatar, name and value are then filled in, and a tap on the
 * row opens the expert detail screen with the expert's id.
 */
package com.tornetec.event.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ExpertBean;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class ExpertRankAdapter extends CommonAdapter<ExpertBean> {


    public ExpertRankAdapter(Context context, List<ExpertBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ExpertBean bean, final int position) {
        // Both rank views are reset on every bind because the holder may be reused from a row with
        // another rank; without this a recycled top-three row could keep showing the number text.
        holder.setVisible(R.id.ivRank, true);
        holder.setVisible(R.id.tvRank,false);
        if (bean.getRank() == 1) {
            holder.setImageResource(R.id.ivRank, R.mipmap.ic_experts_rank_1);
        } else if (bean.getRank() == 2) {
            holder.setImageResource(R.id.ivRank, R.mipmap.ic_experts_rank_2);
        } else if (bean.getRank() == 3) {
            holder.setImageResource(R.id.ivRank, R.mipmap.ic_experts_rank_3);
        } else {
            holder.setVisible(R.id.ivRank,  false);
            holder.setVisible(R.id.tvRank, true);
            // Appending "" turns the int rank into text, so rank 7 shows "7".
            holder.setText(R.id.tvRank, bean.getRank()+"");
        }

        ImageLoader.getInstance().loadImage(context, bean.getAvatar(), holder.getImageView(R.id.ivIcon), R.mipmap.default_head2);
        // Name and value are only written when non-empty, so an empty field leaves whatever a
        // reused row last showed.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.setText(R.id.tvName, bean.getName());
        }
        ((TextView)holder.getView(R.id.tvValue)).setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(context));
        if (!TextUtils.isEmpty(bean.getValue())) {
            holder.setText(R.id.tvValue, bean.getValue());
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes getExpert_id, while ExpertsAdapter passes get_id under the same
                // "experts_id" extra.
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", bean.getExpert_id()));
            }
        });


    }
}
