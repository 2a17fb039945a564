/*
 * Shows one tag per LatelyTrendBean by toggling three pre-laid views: tvHong for status 1, tvHei
 * for 2 and tvZou for 3. Any other status shows no tag.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.view.View;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.jinlin528.event.R;

import java.util.List;

public class TrendTagAdapter extends CommonAdapter<LatelyTrendBean> {

    public TrendTagAdapter(Context mContext, List<LatelyTrendBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, LatelyTrendBean bean, int position) {
        // All three are hidden before the switch so a recycled row keeps no tag from its previous
        // item. tvHong and tvHei are set INVISIBLE, so they still hold their layout space.
        holder.getView(R.id.tvHong).setVisibility(View.INVISIBLE);
        holder.getView(R.id.tvHei).setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.tvZou, false);
        switch (bean.getHit_status()) {
            case 1://红
                holder.setVisible(R.id.tvHong, true);
                break;
            case 2://黑
                holder.setVisible(R.id.tvHei, true);
                break;
            case 3://走
                holder.setVisible(R.id.tvHei, false);
                holder.setVisible(R.id.tvZou, true);
                break;
            default:
                break;
        }
    }
}
