/*
 * Binds one team row of a group's standings: a rank number, the team name, its team_fraction
 * points and its icon, loaded through ImageLoader. GroupAdapter builds this adapter from each
 * group's team list.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TeamsBean;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class TeamStandingAdapter extends CommonAdapter<TeamsBean> {
    public TeamStandingAdapter(Context context, List<TeamsBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final TeamsBean bean, final int position) {
        // The number is the row position plus one, so it follows list order rather than any field;
        // position 0 shows "1".
        viewHolder.setText(R.id.tvNo,(position+1)+"");
        viewHolder.setText(R.id.tvName,bean.getName());
        viewHolder.setText(R.id.tvIntegral,bean.getTeam_fraction()+"");
        ImageLoader.getInstance().loadImage(mContext, bean.getIcon(), (ImageView) viewHolder.getView(R.id.ivIcon));
    }


}
