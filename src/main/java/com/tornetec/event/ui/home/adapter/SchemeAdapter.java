/*
 * Binds a scheme to a row with its title, league, bet type, both teams with icons, creation time,
 * view count and a status label. A tap opens the scheme detail screen with scheme_id. getEvent and
 * both teams are dereferenced without checks, so the data must always carry them.
 */
package com.tornetec.event.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SchemeBean;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class SchemeAdapter extends CommonAdapter<SchemeBean> {

    public SchemeAdapter(Context context, List<SchemeBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final SchemeBean bean, final int position) {

        // When both titles are set, scheme_title wins because it is written second. When both are
        // empty, tvTitle is emptied.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvTitle, bean.getTitle());
        } else {
            holder.setText(R.id.tvTitle, "");
        }
        if (!TextUtils.isEmpty(bean.getScheme_title())) {
            holder.setText(R.id.tvTitle, bean.getScheme_title());
        }

        // getEvent, getHome_team and getAway_team must be non-null here, or binding throws.
        holder.setText(R.id.tvLeagueName,bean.getEvent().getLeague_name());
        holder.setText(R.id.tvGuess,bean.getEvent().getSp_name());
        holder.setText(R.id.tvLeftName,bean.getEvent().getHome_team().getName());
        ImageLoader.getInstance().loadImage(context, bean.getEvent().getHome_team().getIcon(), holder.getImageView(R.id.ivLeftIcon), R.mipmap.default_head2);

        holder.setText(R.id.tvRightName,bean.getEvent().getAway_team().getName());
        ImageLoader.getInstance().loadImage(context, bean.getEvent().getAway_team().getIcon(), holder.getImageView(R.id.ivRightIcon), R.mipmap.default_head2);

        // create_time goes through DateUtils.formatTime before display.
        holder.setText(R.id.tvTime, DateUtils.formatTime(bean.getCreate_time()));
        // 120 views shows "120人阅读".
        holder.setText(R.id.tv_views, bean.getScheme_views() + "人阅读");

        // Status codes 0 to 6 each map to a label; any other value leaves the empty string, so
        // tvStatus is cleared.
        String status = "";
        switch (bean.getStatus()) {
            case 0:
                status = "待审核";
                break;
            case 1:
                status = "处理中";
                break;
            case 2:
                status = "已购买";
                break;
            case 3:
                status = "失败";
                break;
            case 4:
                status = "已取消";
                break;
            case 5:
                status = "已拒绝";
                break;
            case 6:
                status = "异常";
                break;
        }
        holder.setText(R.id.tvStatus, status);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scheme id is passed under the "scheme_id" extra.
                context.startActivity(new Intent(context, SchemeDetailsActivity.class).putExtra("scheme_id", bean.getScheme_id()));
            }
        });
    }
}
