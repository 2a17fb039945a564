/*
 * Shows a paged list of schemes filtered by the "sport_fid" and "sport_id" arguments.
 * Pull-to-refresh resets to page 1 and load-more advances the inherited pageIndex; both go through
 * loadSchemes. Each onSchemeList reply appends its page to schemes, which FirstSchemeAdapter
 * renders, and sets load-more from the page size.
 */
package com.tornetec.event.ui.expert;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tornetec.event.ui2.expert.adapter.FirstSchemeAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class SchemeListFragment extends BaseFragment implements SchemeContract.View {
    private RecyclerView recyclerView;
    private FirstSchemeAdapter adapter;
    private MaterialRefreshLayout refreshLayout;
    private SchemePresenter presenter;
    private List<SchemeBean> schemes = new ArrayList<>();
    private String sportFid;
    private String sportId;

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Old rows are dropped and shown as gone before the new request. The refresh
                // spinner is stopped at once, and onSchemeList also stops it for page 1.
                schemes.clear();
                adapter.notifyDataSetChanged();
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
        // Positional filters: page size and index as strings, sportId in the fifth slot and
        // sportFid last, with the rest null.
        presenter.getSchemeList(null, "" + pageSize, "" + pageIndex, null, sportId, null, null, null, null, sportFid);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg_view;
    }

    @Override
    protected void initData() {
        presenter = new SchemePresenter(getContext(), this);
        initViews(rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FirstSchemeAdapter(getContext(), schemes, R.layout.item_home_scheme_jlss);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_experts_jlss);
        refreshLayout.updateListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either key may be absent, which leaves that field null and passes a null filter to the
        // request.
        if (getArguments() != null) {
            sportFid = getArguments().getString("sport_fid");
            sportId = getArguments().getString("sport_id");
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> scheme) {
        // size counts only this reply, with null treated as 0. With pageSize 10, a page of 4 turns
        // load-more off and shows the no-more footer; a full page of 10 keeps load-more on.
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
        // Page 1 ends a pull refresh and later pages end a load-more.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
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

}
