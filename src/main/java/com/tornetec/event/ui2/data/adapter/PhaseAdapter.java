/*
 * Binds one phase row of the standings: the phase name as the title, then the phase's groups in a
 * nested vertical list run by GroupAdapter with the item_jifenbang_ii layout, which in turn nests
 * TeamStandingAdapter.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.adapter.CommonAdapter;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.FractionBean;
import com.jinlin528.event.R;

import java.util.List;

public class PhaseAdapter extends CommonAdapter<FractionBean> {

    public PhaseAdapter(Context context, List<FractionBean> mDatas, int mLayoutId) {
        super(context, mDatas, mLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final FractionBean bean, final int position) {
        viewHolder.setText(R.id.tvTitle,bean.getPhase_name());
        // A new child adapter is built on every bind, so the nested list always shows the current
        // bean's groups.
        GroupAdapter adapter=new GroupAdapter(mContext,bean.getGroup(), R.layout.item_jifenbang_ii);
        RecyclerView recyclerView= (RecyclerView) viewHolder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }


}
