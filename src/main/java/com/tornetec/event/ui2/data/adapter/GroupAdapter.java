/*
 * Binds one group row: the group name goes in the title, and the group's teams are shown in a
 * nested vertical RecyclerView run by TeamStandingAdapter. PhaseAdapter creates this adapter for
 * each phase, so the standings nest as phase, then group, then team.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.GroupBean;
import com.jinlin528.event.R;

import java.util.List;

public class GroupAdapter extends CommonAdapter<GroupBean> {

    public GroupAdapter(Context context, List<GroupBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final GroupBean bean, final int position) {
        viewHolder.setText(R.id.tvTitle,bean.getName());
        // A new child adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous group's teams.
        TeamStandingAdapter adapter=new TeamStandingAdapter(mContext,bean.getTeams(), R.layout.item_jifenbang_iii);
        RecyclerView recyclerView= (RecyclerView) viewHolder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }


}
