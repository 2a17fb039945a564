/*
 * Builds the list and adapter, then asks ExpertsPresenter for rank type "2" on start and on each
 * pull refresh. A pull refresh clears the list first, so the screen goes blank until results come
 * back. Each load ends the refresh spinner in onExpertList or onFailure. The experts list is
 * shared with the adapter and changed in place.
 */
package com.tornetec.event.ui.home.experts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshListener;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.adapter.ExpertRankAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the expert ranking in one refreshable list. The presenter reports back through the
 * ExpertsContract.View callbacks below; onExpertList and onFailure act on them.
 */
public class ExpertRankingFragment extends BaseFragment implements ExpertsContract.View {


    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;


    private ExpertRankAdapter adapter;
    private List<ExpertBean> experts;

    private ExpertsPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }


    @Override
    protected void initData() {
        // The presenter reports back to this fragment, so results arrive in the callbacks below.
        presenter = new ExpertsPresenter(getContext(), this);

        // bindViews must run before the adapter is attached, since recyclerView and refreshLayout
        // stay null until then.
        bindViews(rootView);
        experts = new ArrayList<>();
        // The adapter holds this same list, so clear and addAll below change what it shows once
        // notified.
        adapter = new ExpertRankAdapter(getContext(), experts, R.layout.item_experts_popularity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_experts_jlss);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing before the request empties the screen at once; the spinner is stopped
                // by onExpertList or onFailure.
                experts.clear();
                adapter.notifyDataSetChanged();
                loadExperts();
            }
        });

        loadExperts();

    }

    private void bindViews(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) itemView.findViewById(R.id.viewRefresh);
    }

    private void loadExperts() {
        // Every load asks for rank type "2", and onExpertList ignores the rankType it gets back.
        presenter.getExpertRankingList("2");
    }

    @Override
    public void onExpertList(String rankType, List<ExpertBean> data) {
        // A null or empty result leaves the list and the adapter flags as they were and only ends
        // the refresh.
        if (data != null && data.size() > 0) {
            experts.clear();
            experts.addAll(data);

            // The whole ranking arrives in one response, so load-more is turned off and the
            // adapter shows its no-more footer.
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
            refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
        } else {
            // After a pull refresh this leaves an empty list, since onRefresh already cleared it.
            refreshLayout.finishRefresh();
        }

    }

    /**
     * This screen does nothing with these contract callbacks.
     */
    @Override
    public void onExpertInfo(ExpertBean data) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> data) {

    }

    @Override
    public void onSchemeList(String category, List<SchemeBean> data) {

    }

    @Override
    public void onSuccess(int status) {

    }

    @Override
    public void onFailure(int statusCode) {
        // A failure only ends the spinner; the list keeps what it had, which is nothing after a
        // pull refresh.
        refreshLayout.finishRefresh();
    }
}
