/*
 * Binds each expert to a row with name, recent record, longest red streak, avatar and a follow
 * button styled by follow state. A tap on the follow button goes through a login check and is then
 * reported to the listener as child 0 at that position. A tap on the row opens the expert detail
 * screen. The adapter never changes is_follow itself, so the button only changes after the caller
 * updates the data and rebinds.
 */
package com.tornetec.event.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemChildClickListener;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.adapter.CommonAdapter;
import com.dalmenex.mvp.bean.ExpertBean;
import com.hokas.myutils.adapter.ViewHolder;
import com.tornetec.event.ui.expert.ExpertsDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class ExpertsAdapter extends CommonAdapter<ExpertBean> {

    /**
     * setListener must be called before any follow tap gets past the login check, since the click
     * handler calls this field directly.
     */
    private OnItemChildClickListener listener;

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }


    public ExpertsAdapter(Context context, List<ExpertBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ExpertBean bean, final int position) {

        holder.setText(R.id.tvName, bean.getName());
        // With lately_count 10 and lately_hit_count 7 this shows "近10中7".
        holder.setText(R.id.tvJin, "近" + bean.getLately_count() + "中" + bean.getLately_hit_count());
        holder.setText(R.id.tvLH, bean.getHighest_red() + "连红");
        ImageLoader.getInstance().loadImage(context, bean.getAvatar(), holder.getImageView(R.id.ivIcon), R.mipmap.default_head2);

        // Only 0 counts as not followed; any other value shows the followed text, background and
        // grey colour.
        if (bean.getIs_follow() == 0) {
            //没有关注
            holder.setText(R.id.tvFollow, "+ 关注");
            holder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_follow);
            holder.setTextColor(R.id.tvFollow, ContextCompat.getColor(context,R.color.color_ffc66b));
        }else {
            holder.setText(R.id.tvFollow, "已关注");
            holder.setBackgroundRes(R.id.tvFollow, R.drawable.sp_experts_unfollow);
            holder.setTextColor(R.id.tvFollow, ContextCompat.getColor(context,R.color.color_e4e4e4));
        }

        holder.getView(R.id.tvFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a false result from requireLogin2 lets the tap through to the listener;
                // child id 0 marks the follow button.
                if (!LoginChecker.requireLogin2(context)) {
                    listener.onItemChildClick(position, 0);
                }
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ExpertsDetailsActivity.class).putExtra("experts_id", bean.get_id()));
            }
        });
    }
}
