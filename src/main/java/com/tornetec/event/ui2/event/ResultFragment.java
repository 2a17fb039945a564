/*
 * Lists ended matches a page at a time. The presenter fetches a page, onLsList appends it to the
 * shared events list, and it recomputes a header id per row so the sticky decoration groups rows
 * by day. Pull-to-refresh clears the list and starts at page 1, while load-more asks for the next
 * page. page and pageSize come from BaseFragment. A tap opens the match detail, ignoring taps
 * repeated within two seconds.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.hokas.myutils.DateUtils;
import com.jinlin528.event.R;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.CompetitionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛果: the ended matches of one game (argument "sport_id"; none: every game) of the assort
 * "sport_fid", the latest first under their dates, a page at a time; a tap opens the match.
 */
public class ResultFragment extends BaseFragment implements CompetitionContract.View, EventListListener {
    private CompetitionPresenter presenter;
    private MaterialRefreshLayout refreshLayout;
    private CompetitionAdapter adapter;
    /**
     * The one list the adapter renders. Every page is appended here, and a refresh empties it.
     */
    private List<LsEventListBean> events = new ArrayList<>();
    private String sportId;
    private String sportFId;
    /**
     * Time of the last accepted tap, used to drop quick repeats.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_recycler_no_bg;
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        // Both arguments are read from getArguments(), so the fragment must be created with a
        // bundle.
        sportId = getArguments().getString("sport_id");
        sportFId = getArguments().getString("sport_fid");
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.viewRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds the same events instance, so appends and clears here show after
        // notifyDataSetChanged.
        adapter = new CompetitionAdapter(getActivity(), events, R.layout.item_event);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setHeaderLayout(R.layout.item_event_i);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_jian10dp);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The sticky headers are drawn from the header ids that onLsList sets on each row.
        recyclerView.addItemDecoration(new HeaderItemDecoration(adapter));
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The list is emptied before page 1 is fetched again, so a refresh doesn't append
                // duplicates.
                events.clear();
                page = 1;
                loadEvents();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                loadEvents();
            }
        });
        loadEvents();
    }

    private void loadEvents() {
        // The order argument is "descend", and pageSize is passed as a string.
        presenter.getEventList(sportFId, null, null, null, null, sportId, null, "1", null, null, null,
                "descend", pageSize + "", page);
    }

    @Override
    public void onLsList(List<LsEventListBean> list) {
        // A null reply counts as an empty page.
        int count = list == null ? 0 : list.size();
        if (count > 0) events.addAll(list);
        // A short page is the last one.
        refreshLayout.setLoadMore(count >= pageSize);
        // For example, with pageSize 20, a reply of 7 rows turns load-more off and shows the
        // no-more footer, while 20 rows keeps it on.
        adapter.setNoMoreData(count < pageSize);
        // Both indicators are stopped, because the same callback answers either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        // Rows of one day share a header.
        long headerId = 0;
        for (int i = 0; i < events.size(); i++) {
            String date = DateUtils.formatDate(events.get(i).getBegin_time() + "", true);
            if (i > 0 && !date.equals(DateUtils.formatDate(events.get(i - 1).getBegin_time() + "", true))) {
                headerId++;
            }
            events.get(i).setHeaderId(headerId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(LsEventListBean bean) {
        // A tap within 2000 ms of the last accepted one does nothing.
        if (lastClickTime + 2000 > System.currentTimeMillis()) return;
        lastClickTime = System.currentTimeMillis();
        startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                .putExtra("competitionId", bean.get_id())
                .putExtra("sportFId", sportFId));
    }

    /**
     * The contract's remaining callbacks aren't used by this list.
     */
    @Override
    public void onMessage(int what, String param, String message) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onRankList(List<RankBean> list) {

    }

    @Override
    public void onTimeList(List<TimeBean> list) {

    }

    @Override
    public void onVideoList(List<VideoBean> list) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }
}
