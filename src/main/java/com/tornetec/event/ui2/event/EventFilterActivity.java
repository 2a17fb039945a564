/*
 * Searches events by the text the user types and lists the matches. A tap on the search label, or
 * a pull-to-refresh, runs searchEvents, which sends the text to CompetitionPresenter.getEventList.
 * The presenter answers through the CompetitionContract.View callbacks, and onLsList is the only
 * one that acts here: it refills eventList, the list EventFilterAdapter shows. Tapping a row
 * reaches onItemClick through EventListListener and opens CompetitionDetailsActivity with that
 * event's details. onInitView must bind the views first, because every later callback reads the
 * fields that initViews fills.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui2.event.adapter.EventFilterAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class EventFilterActivity extends SwipeBackActivity implements View.OnClickListener, CompetitionContract.View, EventListListener {
    private EditText searchEdit;
    private ImageView clearView;
    private TextView searchView;
    private RecyclerView recyclerView;
    private EventFilterAdapter adapter;
    private MaterialRefreshLayout refreshLayout;
    private CompetitionPresenter presenter;
    /**
     * onLsList clears and refills this same object in place rather than assigning a new list; it
     * is the object handed to the adapter in onInitView.
     */
    private List<LsEventListBean> eventList = new ArrayList<>();
    /**
     * This is sent as the string "1000" with page index 1, so one request asks for up to 1000
     * matches; load-more is switched off, so no second page is fetched.
     */
    private int pageSize = 1000;
    private int pageIndex = 1;
    /**
     * This holds the time in milliseconds of the last accepted row tap; it starts at 0, so the
     * first tap always passes the one-second check in onItemClick.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_filter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Emptying the field also fires onTextChanged, which hides the clear icon, the results
            // and the no-data view.
            case R.id.ivClear:
                searchEdit.setText("");
                break;
            case R.id.tvSearch:
                // An empty field stops here with a prompt to enter an event ID, so a tap on search
                // never sends blank text.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    T.ToastShowContent("请输入赛事ID");
                    return;
                }
                searchEvents();
                break;
        }
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    protected void onInitView() {
        // initViews comes first because the lines after it use recyclerView and the listeners it
        // binds.
        initViews();
        presenter = new CompetitionPresenter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(EventFilterActivity.this));
        adapter = new EventFilterAdapter(this, eventList, R.layout.item_event_filter);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setTitleText("搜索");
    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onLsBean(LsEventListBean lsBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> lsGameList) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean lsHomeList) {

    }

    @Override
    public void onLsList(List<LsEventListBean> lsList) {
        // A non-empty answer replaces the old results; a null or empty one shows the no-data view
        // and hides the list, leaving eventList as it was.
        if (lsList != null && lsList.size() > 0) {
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Clearing before addAll means a second search or a refresh shows only the new
            // matches; for example, 5 old rows and 3 new ones give 3 rows, not 8.
            eventList.clear();
            eventList.addAll(lsList);
            refreshLayout.setLoadMore(false);
            adapter.setHasData(true);
            // Both calls end whichever spinner, pull or load-more, began this request.
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
            adapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRankList(List<RankBean> rankList) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeList) {

    }

    @Override
    public void onVideoList(List<VideoBean> videoBeanList) {

    }

    private void initViews() {
        initTitleBar();
        searchEdit = findViewById(R.id.etNumber);
        clearView = findViewById(R.id.ivClear);
        searchView = findViewById(R.id.tvSearch);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshView);
        clearView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text returns the screen to its blank start, so the results and the
                // no-data view go as well as the clear icon.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    clearView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    findViewById(R.id.llNoData).setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Load-more is off from the start and again after each result, since each search fetches a
        // single page; pulling down re-runs the same search.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                searchEvents();
            }
        });
    }

    // Numeric input is searched as an event ID, anything else as a name
    private void searchEvents() {
        // NumberUtils.isNumeric decides which argument slot of getEventList carries the text. The
        // first argument is the stored "game_assort2" value, or "10" when nothing is stored, and
        // the last two are the page size and index.
        if (NumberUtils.isNumeric(searchEdit.getText().toString())) {
            presenter.getEventList(SharedPreferencesHelper.getInstance().getString("game_assort2", "10"),
                    null, null, null, null, null, searchEdit.getText().toString(), null, null, null, null, null,
                    pageSize + "", pageIndex);
        } else {
            presenter.getEventList(SharedPreferencesHelper.getInstance().getString("game_assort2", "10"),
                    null, null, null, searchEdit.getText().toString(), null, null, null, null, null, null, null,
                    pageSize + "", pageIndex);
        }
    }

    @Override
    public void onItemClick(LsEventListBean data) {
        // A tap within 1000 ms of the last accepted one is dropped, so a double tap opens one
        // details screen; with lastClickTime at 5000, a tap at 5600 is ignored and one at 6001
        // goes through.
        if (lastClickTime + 1000 > System.currentTimeMillis()) return;
        lastClickTime = System.currentTimeMillis();
        // Everything the details screen shows comes as extras from the tapped bean, so its league,
        // home_team, away_team and game must all be non-null.
        Intent intent = new Intent(EventFilterActivity.this, CompetitionDetailsActivity.class);
        intent.putExtra("leagueName", data.getLeague().getName());
        intent.putExtra("openTime", data.getBegin_time());
        intent.putExtra("homeName", data.getHome_team().getName());
        intent.putExtra("awayName", data.getAway_team().getName());
        intent.putExtra("homeLogo", data.getHome_team().getIcon());
        intent.putExtra("awayLogo", data.getAway_team().getIcon());
        intent.putExtra("competitionId", data.get_id());
        intent.putExtra("sportId", data.getGame().get_id());
        // The stored category is passed too, with the same "10" default that the search used.
        intent.putExtra("sportFId", SharedPreferencesHelper.getInstance().getString("game_assort2", "10"));
        startActivity(intent);
    }

    @Override
    public void onMessage(int what, String param, String message) {

    }
}
