/*
 * Paged list of live rooms with pull-to-refresh and load-more. initData creates the layout
 * manager, views, adapter and presenter in that order, then loads page 1. The refresh listener
 * sets page and calls loadData, and onLiveRoomList either replaces or extends the one list the
 * adapter shows.
 */
package com.tornetec.event.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.presenter.LiveRoomPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.adapter.LiveVideoAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment implements LiveRoomContract.View {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LiveVideoAdapter adapter;
    private LiveRoomPresenter presenter;
    private MaterialRefreshLayout refreshLayout;
    private int total = 0;
    private int count = 0;
    /**
     * 1 means the next response replaces the list; any higher value means it is appended.
     */
    private int page = 1;
    /**
     * Requested page size, and also the threshold for allowing more loads.
     */
    private int pageSize = 20;
    private long timestamp;
    private List<LiveVideoDataBean> liveRoomList = new ArrayList<>();

    class RefreshListener extends MaterialRefreshListener {
        @Override
        public void onfinish() {
            super.onfinish();
        }

        // pull to refresh: start again from the first page
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            page = 1;
            loadData();
        }

        // load more: request the next page
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            page++;
            loadData();
        }

    }

    private void setupAdapter() {
        // The adapter is given liveRoomList itself, so later edits to that list are what the
        // adapter sees.
        // A row tap opens its room (LiveVideoAdapter).
        adapter = new LiveVideoAdapter(getActivity(), liveRoomList, R.layout.item_live_video);
        recyclerView.setAdapter(adapter);
    }

    /** The server's rooms by cursor: page 1 from the start, a later page after the last room shown. */
    private void loadData() {
        // Example: on page 2 after 20 rooms, latestId is the 20th room's id; an empty list falls
        // back to null, as on page 1.
        String latestId = page == 1 || liveRoomList.isEmpty() ? null : liveRoomList.get(liveRoomList.size() - 1).getRoom_id();
        presenter.getLiveRoomList(null, null, latestId, String.valueOf(pageSize));
    }

    @Override
    public void onLiveRoomList(List<LiveVideoDataBean> list) {
        // page still tells which request this answers: page 1 clears first, so a refresh replaces
        // the list and does not duplicate it.
        if (page == 1) {
            liveRoomList.clear();
        }
        liveRoomList.addAll(list);
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        // Load-more stays on only when a full page came back: 20 rooms keep it on, 7 turn it off.
        refreshLayout.setLoadMore(list.size() >= pageSize);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code) {
        // Ends both refresh indicators so the spinner does not stay up after an error.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onLiveBean(LiveVideoDataBean bean) {
    }

    @Override
    public void onLiveBean2(LiveVideoDataBean bean) {
    }

    @Override
    public void onLiveRoomTypeList(List<NavigationBean> list) {
    }

    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // layoutManager must already exist here, which is why initData creates it before calling
        // initViews.
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = rootView.findViewById(R.id.refreshView);
        refreshLayout.setMaterialRefreshListener(new RefreshListener());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.live_list_fragment;
    }

    @Override
    protected void initData() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        initViews(rootView);
        setupAdapter();
        // The presenter is created before loadData, which calls it.
        presenter = new LiveRoomPresenter(getContext(), this);
        loadData();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
