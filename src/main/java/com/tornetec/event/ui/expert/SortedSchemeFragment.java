/*
 * Shows a paged scheme list in descending order for one sort field and one assort type, both set
 * through newInstance. Pull refresh is switched off; a refresh starts only through the public
 * onRefresh, which calls autoRefresh on the layout. The listener then resets to page 1 or, on
 * load-more, advances the inherited pageIndex before loadSchemes. Each reply appends its page to
 * schemes and sets load-more from the page size.
 */
package com.tornetec.event.ui.expert;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.expert.adapter.SchemeAdapter2;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class SortedSchemeFragment extends BaseFragment implements SchemeContract.View {
    private SchemeAdapter2 adapter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private List<SchemeBean> schemes = new ArrayList<>();
    private SchemePresenter presenter;
    private String sortField; // 排序字段
    private String assortType;

    /**
     * Stores the sort field and assort type as arguments; initData reads them back before any
     * request.
     */
    public static SortedSchemeFragment newInstance(String sortField, String assort) {
        SortedSchemeFragment fragment = new SortedSchemeFragment();
        Bundle args = new Bundle();
        args.putString("sort_field", sortField);
        args.putString("assort", assort);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is emptied and the spinner stopped before the page-1 request; the
                // adapter is notified when the reply arrives.
                schemes.clear();
                refreshLayout.finishRefresh();
                pageIndex = 1;
                loadSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex += 1;
                loadSchemes();
            }
        });
    }

    private void loadSchemes() {
        // "is_free" is not sent as a sort field: it sends "1" in the fourth slot with no sort
        // field. Any other value goes in the sort slot. Both use "descend" and the assort type as
        // the last filter.
        if (sortField.equals("is_free")) {
            presenter.getSchemeList(null, "" + pageSize, "" + pageIndex, "1", null, null, "descend", null, null, assortType);
        } else {
            presenter.getSchemeList(null, "" + pageSize, "" + pageIndex, null, null, sortField, "descend", null, null, assortType);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initData() {
        presenter = new SchemePresenter(getContext(), this);
        initViews(rootView);
        // Arguments are read here, after the listener is set up and before loadSchemes can run.
        if (getArguments() != null) {
            sortField = getArguments().getString("sort_field");
            assortType = getArguments().getString("assort");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SchemeAdapter2(getContext(), schemes, R.layout.item_home_scheme_jlss);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_experts_jlss);
        // The pull gesture is disabled, so refreshes come from onRefresh() and load-more from the
        // layout.
        refreshLayout.setRefreshable(false);
        refreshLayout.updateListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> scheme) {
        // Same paging rule as the other lists: with pageSize 10, a reply of 3 turns load-more off
        // and shows the no-more footer. A null reply counts as 0.
        int size = 0;
        if (scheme != null && scheme.size() > 0) {
            schemes.addAll(scheme);
            size = scheme.size();
        }
        if (size < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }
        // Both spinners are stopped on every reply instead of choosing by pageIndex.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListNvg(List<GameTitleBean> nvg) {

    }

    @Override
    public void onSchemeInfo(SchemeBean scheme) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> scheme) {

    }

    /**
     * refreshLayout is null until initData runs, so calls made before the view exists do nothing.
     */
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

}
