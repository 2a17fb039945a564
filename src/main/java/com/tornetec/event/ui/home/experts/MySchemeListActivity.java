/*
 * Pages through the schemes the user bought. pageIndex and pageSize, from the base class, make up
 * each request: a pull down clears the list and starts again at page 1, a pull up asks for the
 * next page, and onSchemeList appends whatever arrives. The size of each answer decides whether
 * more pages are offered and whether the adapter shows its no-more row.
 */
package com.tornetec.event.ui.home.experts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.home.adapter.SchemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的方案: the schemes the user bought, the latest purchase first, a page at a time; a tap
 * opens the scheme.
 */
public class MySchemeListActivity extends SwipeBackActivity implements SchemeContract.View {
    private SchemePresenter presenter;
    private MaterialRefreshLayout refreshLayout;
    private SchemeAdapter adapter;
    /**
     * Grows page by page and is cleared only by a pull down; shared with the adapter.
     */
    private List<SchemeBean> schemes = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_evetn_follow;
    }

    @Override
    protected void onInitView() {
        presenter = new SchemePresenter(this, this);
        initTitleBar();
        setTitleText("我的方案");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.viewRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SchemeAdapter(this, schemes, R.layout.item_my_scheme);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item);
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Cleared before the request, so the list is empty until the first page arrives.
                schemes.clear();
                pageIndex = 1;
                loadSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request, so the answer is appended after the pages already
                // shown.
                pageIndex++;
                loadSchemes();
            }
        });
        loadSchemes();
    }

    private void loadSchemes() {
        // Both values go as strings, size first and page second.
        presenter.getSchemeOrderList(pageSize + "", pageIndex + "");
    }

    @Override
    public void onSchemeList(List<SchemeBean> list) {
        // A null answer counts as an empty page.
        int count = list == null ? 0 : list.size();
        if (count > 0) schemes.addAll(list);
        // A short page is the last one.
        refreshLayout.setLoadMore(count >= pageSize);
        adapter.setNoMoreData(count < pageSize);
        // Both spinners are ended because the answer does not say which gesture asked for it.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSchemeInfo(SchemeBean schemeBean) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> schemeList) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> gameTitleList) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }
}
