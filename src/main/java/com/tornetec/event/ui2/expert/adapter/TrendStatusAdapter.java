/*
 * Binds each LatelyTrendBean to one badge, tvMaiDianStatus, whose background and text follow
 * hit_status: 1 gives "红", 2 gives "黑" and 3 gives "走". Each case sets both the background and the
 * text, so a recycled badge never mixes two states.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.jinlin528.event.R;

import java.util.List;

public class TrendStatusAdapter extends CommonAdapter<LatelyTrendBean> {

    public TrendStatusAdapter(Context mContext, List<LatelyTrendBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, LatelyTrendBean bean, int position) {
        // Only 1, 2 and 3 set the badge. Any other value (not settled) shows an empty one, as
        // rows are recycled.
        switch (bean.getHit_status()) {
            // These statuses match the ones SchemeAdapter maps for the same tvMaiDianStatus id,
            // with the same drawables and labels.
            case 1://红
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hong);
                holder.setText(R.id.tvMaiDianStatus, "红");
                break;
            case 2://黑
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_hei);
                holder.setText(R.id.tvMaiDianStatus, "黑");
                break;
            case 3://走
                holder.setBackgroundRes(R.id.tvMaiDianStatus, R.drawable.sp_scheme_zou);
                holder.setText(R.id.tvMaiDianStatus, "走");
                break;
            default:
                holder.setBackgroundRes(R.id.tvMaiDianStatus, 0);
                holder.setText(R.id.tvMaiDianStatus, "");
                break;
        }
    }
}
