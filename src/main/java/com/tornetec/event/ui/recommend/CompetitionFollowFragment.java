/*
 * Shows a paged list of events for one sport id, grouped under date headers, and opens an event's
 * details when it is tapped. initData creates the presenter, binds the views, takes the title from
 * the host activity's intent, reads the sport id from shared preferences and then calls setupList,
 * which wires the adapter and the refresh listener and asks for the first page. The presenter
 * answers through onLsList. That method fills the shared events list, sets whether more pages can
 * load by comparing the reply size with the inherited pageSize, stops the matching refresh
 * indicator and renumbers the date headers. The inherited page field is the only paging state, and
 * it also decides whether a reply replaces or extends the list.
 */
package com.tornetec.event.ui.recommend;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.DateUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.CompetitionAdapter;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompetitionFollowFragment extends BaseFragment implements CompetitionContract.View, EventListListener {
    /**
     * Time in milliseconds of the last tap that was let through. It starts at 0, so the first tap
     * passes the two-second check.
     */
    private long lastClickTime;
    private CompetitionPresenter presenter;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private CompetitionAdapter adapter;
    /**
     * onLsList clears and refills this list in place and never reassigns it, then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<LsEventListBean> events = new ArrayList<>();
    /**
     * Sport id read in initData. It is sent with every list request and passed on to the details
     * screen.
     */
    private String sportFId;

    private void initView(View view) {
        initTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
    }

    private void loadEvents() {
        // All filters are null except the literal "1" in its slot. The page size goes as a string
        // along with the current page number.
        presenter.getEventList(sportFId, null, null, null, null, null,
                null, null, null, "1", null,
                null, pageSize+"",page);
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CompetitionAdapter(getActivity(), events, R.layout.item_event);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_jian10dp);
        adapter.setHeaderLayout(R.layout.item_event_i);
        adapter.setOnEventClickListener(this);

        // The guard stops a second HeaderItemDecoration from being stacked if setupList runs again
        // on a RecyclerView that already has one.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HeaderItemDecoration(adapter));
        }
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The returned first page replaces the list in onLsList instead of appending to it.
                page = 1;
                loadEvents();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request, so onLsList sees a page other than 1
                // and appends the reply.
                page++;
                loadEvents();
            }
        });
        // The first load uses whatever page holds now. onLsList treats the reply as a first page
        // only when page is 1.
        loadEvents();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_evetn_follow;
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        initView(rootView);

        applyStatusBarPadding();
        setTitleText(getActivity().getIntent().getStringExtra("title"));
        // Falls back to "10" when the "game_assort2" key is not stored.
        sportFId = SharedPreferencesHelper.getInstance().getString("game_assort2", "10");
        setupList();
    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {
        // count stays 0 for a null or empty reply, which turns load-more off. For example, with
        // pageSize 20 a reply of 20 rows keeps load-more on and a reply of 7 shows the no-more
        // footer.
        int count = 0;
        // A first page that arrived replaces the rows; a failed one (null) keeps them.
        if (page == 1 && data != null) events.clear();
        if (data != null && data.size() > 0) {
            events.addAll(data);
            count = data.size();
        }
        if (count < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }
        // Page 1 came from a pull refresh or the first load, so that indicator is stopped. Any
        // later page came from load-more.
        if (page == 1) refreshLayout.finishRefresh();
        else refreshLayout.finishRefreshLoadMore();

        //开始计算日期
        long headerId = 0;
        if (events != null) {
            // Rows next to each other whose begin times format to the same day share a header id,
            // and the id goes up by one at each change of day. For days A, A, B, A the ids are 0,
            // 0, 1, 2. The whole list is renumbered after each page because appended rows can
            // carry on the last day.
            for (int i = 0; i < events.size(); i++) {
                LsEventListBean listSection = events.get(i);
                String curDate = DateUtils.formatDate(listSection.getBegin_time() + "", true);
                if (i > 0) {
                    String preDate = DateUtils.formatDate(events.get(i - 1).getBegin_time() + "", true);
                    if (!curDate.equals(preDate)) {
                        headerId++;
                    }
                }
                listSection.setHeaderId(headerId);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean sportCompetitionBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onSuccess(int what) {

    }

    @Override
    public void onItemClick(LsEventListBean bean) {
        // A tap within 2000 ms of the last accepted tap is ignored. Only an accepted tap resets
        // the timer.
        if (lastClickTime + 2 * 1000 > System.currentTimeMillis()) return;
        lastClickTime = System.currentTimeMillis();
        // Sends an analytics event before the details screen opens.
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "电竞赛事-进入赛事详情");
        MobclickAgent.onEventObject(getContext(), "num_elctricmatch_list", map);

        Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
        // The league, home team and away team must be non-null, since their getters are
        // dereferenced here without checks.
        intent.putExtra("leagueName", bean.getLeague().getName());
        intent.putExtra("openTime", bean.getBegin_time());
        intent.putExtra("homeName", bean.getHome_team().getName());
        intent.putExtra("awayName", bean.getAway_team().getName());
        intent.putExtra("homeLogo", bean.getHome_team().getIcon());
        intent.putExtra("awayLogo", bean.getAway_team().getIcon());
        intent.putExtra("competitionId", bean.get_id());
        intent.putExtra("sportId", bean.getAssort());
        intent.putExtra("sportFId", sportFId);
        startActivity(intent);
    }

    @Override
    public void onRankList(List<RankBean> list) {

    }

    @Override
    public void onVideoList(List<VideoBean> videos) {

    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onMessage(int what, String param, String message) {

    }
}
