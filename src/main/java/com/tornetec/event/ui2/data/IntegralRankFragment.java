/*
 * Shows the standings (a FractionBean list) for one season id. The id comes from the "special_id"
 * argument written by newInstance, or from setSpecialId. initData creates the AnalyzePresenter and
 * adapter, then calls loadData, which asks the presenter for the list. Results return through
 * onFractionList, which replaces the contents of the list PhaseAdapter displays. A failure returns
 * through onFailure, which empties that list. Both callbacks end the refresh animation. The
 * remaining AnalyzeContract.View callbacks do nothing here.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.data.adapter.PhaseAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankFragment extends BaseFragment implements AnalyzeContract.View {

    private AnalyzePresenter presenter;

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;

    private PhaseAdapter adapter;
    /**
     * The adapter holds this same list instance, so callbacks change it in place and then notify
     * instead of assigning a new list.
     */
    private List<FractionBean> fractions = new ArrayList<>();

    /**
     * Null until setSpecialId or initData fills it; loadData passes it on as it stands, null
     * included.
     */
    String specialId;

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshView);
        // Only pull-down refresh is enabled; there is no load-more paging.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Emptying the rows before the request means old standings are not shown while the
                // new ones load.
                fractions.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    /**
     * The id travels in the arguments under "special_id", which initData reads back when
     * setSpecialId has not supplied one.
     */
    public static IntegralRankFragment newInstance(String specialId) {
        IntegralRankFragment fragment = new IntegralRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("special_id", specialId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stores the id and triggers no load; a caller must follow with autoRefresh or loadData.
     * If it runs before initData, initData keeps this value over the argument.
     */
    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_integral_rank;
    }

    @Override
    protected void initData() {
        presenter = new AnalyzePresenter(getContext(), this);
        initViews(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over fractions with the item layout; the empty and no-more layouts
        // are set before it is attached.
        adapter = new PhaseAdapter(getContext(), fractions, R.layout.item_jifenbang_i);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        recyclerView.setAdapter(adapter);

        // An argument gives the id unless setSpecialId set one before initData (a season picked
        // before this page was first shown).
        if (getArguments() != null && specialId == null) {
            specialId = getArguments().getString("special_id");
        }
        loadData();
    }

    /**
     * Before initData has created the presenter this does nothing; initData calls it itself once
     * the presenter exists.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.getDataFraction(specialId);
        }
    }

    /**
     * Before initViews has found the refresh layout this does nothing, and the id from
     * setSpecialId is used when initData runs.
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Whatever the code, the rows are cleared and the refresh indicator stops.
     */
    @Override
    public void onFailure(int code) {
        refreshLayout.finishRefresh();
        fractions.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onLeagueList(List<LeagueListBean> data) {

    }

    /**
     * Clears before adding, so each successful load replaces the previous standings instead of
     * appending to them.
     */
    @Override
    public void onFractionList(List<FractionBean> data) {
        refreshLayout.finishRefresh();
        fractions.clear();
        fractions.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupList(List<GroupBean> data) {

    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> data) {

    }
}
