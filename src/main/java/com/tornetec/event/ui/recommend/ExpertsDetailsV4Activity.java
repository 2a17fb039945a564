/*
 * Shows one expert's profile page. An intent extra supplies the id, ExpertsPresenter fetches the
 * profile and scheme lists, and the ExpertsContract.View callbacks fill the header views and two
 * scheme lists. Loading is chained: onInitView requests the profile and the ongoing list ("1"),
 * and each ongoing reply triggers a history page request ("2"), paged by pageNum and pageSize,
 * whose reply ends the refresh or load-more. The follow button follows or unfollows through the
 * presenter based on its current label, and onSuccess rewrites that label. A scroll listener shows
 * the view with id view only after the page scrolls past the expert block's measured height.
 */
package com.tornetec.event.ui.recommend;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.event.UpdateEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.scrollview.ObservableScrollView;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui2.expert.adapter.SchemeAdapter;
import com.tornetec.event.ui2.expert.adapter.TrendStatusAdapter;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpertsDetailsV4Activity extends SwipeBackActivity implements ExpertsContract.View, ObservableScrollView.OnObservableScrollViewListener, View.OnClickListener {
    private View toolbar;
    private WrapRecyclerView listView;
    private MaterialRefreshLayout refreshView;
    private SchemeAdapter schemeAdapter;
    private String expertId;
    private ExpertsPresenter presenter;
    /**
     * History items, added to across load-more pages and cleared only on pull-to-refresh.
     */
    private List<SchemeBean> schemes;
    private ObservableScrollView scrollView;
    private TextView nameView;
    private YLCircleImageView avatarView;
    private TextView nameText;
    private TextView jinText;
    private TextView highRedText;
    private TextView descView;
    private TextView returnRateView;
    private TextView totalReturnRateView;
    private TextView hitRateView;
    private TextView latelyRedView;
    private TextView schemeCountView;
    private TextView latelyHitView;
    private TextView hintView;
    private TextView followButton;
    private RecyclerView trendRecycler;
    /**
     * Given to trendAdapter when it is built, then refilled in place by onExpertInfo so the
     * adapter keeps working on this same list object.
     */
    private List<LatelyTrendBean> trendList = new ArrayList<>();
    private TrendStatusAdapter trendAdapter;
    private ExpertBean expert;
    private LinearLayout ongoingLayout;
    private LinearLayout historyLayout;
    private RecyclerView ongoingRecycler;
    private TextView avgProfitView;
    private SchemeAdapter ongoingAdapter;
    /**
     * Replaced in full on each ongoing-list reply.
     */
    private List<SchemeBean> ongoingSchemes;
    private View expertLayout;
    /**
     * Height of llExpert, stored on its first layout. The scroll listener is registered only after
     * this is assigned, so onScrollChanged never compares against an unmeasured value.
     */
    private int headerHeight;

    /**
     * Looks up views inside the inflated list header, not the activity layout, so it must run on
     * headerView before onExpertInfo writes to these fields. The trend grid has 10 columns, and
     * two labels switch wording on APP_CHECK_CACHE.
     */
    private void bindViews(View view) {
        avatarView = (YLCircleImageView) view.findViewById(R.id.ivHead);
        nameText = (TextView) view.findViewById(R.id.tvName);
        jinText = (TextView) view.findViewById(R.id.tvJin);
        highRedText = (TextView) view.findViewById(R.id.tvLH);
        descView = (TextView) view.findViewById(R.id.tvDesc);
        followButton = (TextView) view.findViewById(R.id.tvFollow);
        expertLayout = view.findViewById(R.id.llExpert);
        returnRateView = (TextView) view.findViewById(R.id.tvValue);
        totalReturnRateView = (TextView) view.findViewById(R.id.tvValueZSY);
        hitRateView = (TextView) view.findViewById(R.id.tvValueLh);
        latelyRedView = (TextView) view.findViewById(R.id.tvValueZgLh);
        schemeCountView = (TextView) view.findViewById(R.id.tvValueZDS);
        latelyHitView = (TextView) view.findViewById(R.id.tvValueSDSJ);
        // R.id.recyclerView here resolves inside the header, apart from the activity's list that
        // findViewById finds under the same id in initRefresh.
        trendRecycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        ongoingRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewZaiS);
        ongoingLayout = (LinearLayout) view.findViewById(R.id.llZs);
        historyLayout = (LinearLayout) view.findViewById(R.id.llLs);
        hintView = (TextView) view.findViewById(R.id.tvHBLHint);
        avgProfitView = (TextView) view.findViewById(R.id.tvPJSY);
        if (XApplication.APP_CHECK_CACHE) {
            hintView.setText("十场连红率");
            avgProfitView.setText("平均连红率");
        } else {
            hintView.setText("十场回报率");
            avgProfitView.setText("平均收益");
        }
        trendRecycler.setLayoutManager(new GridLayoutManager(this, 10));
        trendAdapter = new TrendStatusAdapter(this, trendList, R.layout.item_expert_details_hit_red);
        trendRecycler.setAdapter(trendAdapter);
        followButton.setOnClickListener(this);
    }

    /**
     * Waits for a global layout so that llExpert has a real height, stores that height, and only
     * then registers this activity for scroll callbacks.
     */
    private void setupScrollListener() {
        expertLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = expertLayout.getHeight();

                scrollView.setOnObservableScrollViewListener(ExpertsDetailsV4Activity.this);
            }
        });

    }


    private void loadOngoingSchemes() {
        // Passes no page size or page number for the ongoing list ("1"); its reply in onSchemeList
        // then starts the history load.
        presenter.getExpertSchemeList(expertId, null, "1", null);
    }

    private void loadHistorySchemes() {
        // History ("2") is requested by page, so pageNum must already be set: 1 on refresh,
        // incremented on load-more.
        presenter.getExpertSchemeList(expertId, pageSize + "", "2", pageNum + "");
    }

    /**
     * Assigns listView, refreshView and scrollView, so it must run before anything uses them;
     * onInitView calls it right after creating the presenter.
     */
    private void initRefresh() {
        initTitleBar();
        toolbar = findViewById(R.id.bar);
        listView = (WrapRecyclerView) findViewById(R.id.recyclerView);
        refreshView = (MaterialRefreshLayout) findViewById(R.id.refreshView);
        scrollView = (ObservableScrollView) findViewById(R.id.sv_main_content);
        nameView = (TextView) findViewById(R.id.tvExpertsName);
        //-----------刷新监听-----------
        refreshView.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh clears history and resets to page 1, then reloads the ongoing list
                // first; the history page follows from that reply, so both lists are fetched again
                // in order.
                schemes.clear();
                schemeAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadOngoingSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more skips the ongoing list and asks for the next history page directly.
                pageNum++;
                loadHistorySchemes();
            }
        });
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With headerHeight 300, scrollY 299 hides the view and scrollY 300 shows it.
        if (scrollY < headerHeight) {
            findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_details_expert_v4;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvFollow:
                // A false return from requireLogin2 is treated as logged in. The current button
                // text then chooses the action, so the button's label must stay in step with
                // onSuccess.
                if (!LoginChecker.requireLogin2(this)) {
                    //已关注
                    if ("取消关注".equals(followButton.getText().toString())) {
                        presenter.unFollowExpert(expertId);
                    } else {
                        presenter.followExpert(expertId);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code) {
        // Both codes post UpdateEvent(6) on the default EventBus, then copy the new state to the
        // cached expert, if one is loaded, and to the button: 2019 sets is_follow to 1 and 2021
        // sets it to 0.
        switch (code) {
            case 2019:
                EventBus.getDefault().post(new UpdateEvent(6));
                if (expert != null) expert.setIs_follow(1);
                followButton.setText("取消关注");
                followButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
                followButton.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
                break;
            case 2021:
                EventBus.getDefault().post(new UpdateEvent(6));
                if (expert != null) expert.setIs_follow(0);
                followButton.setText("+ 关注");
                followButton.setBackgroundResource(R.drawable.sp_experts_follow);
                followButton.setTextColor(ContextCompat.getColor(this, R.color.color_ffc66b));
                break;
        }
    }

    @Override
    public void onFailure(int code) {
        // A failed scheme list ends the refresh or load-more as its reply would.
        if (code == 2022) {
            // pageNum shows which indicator is running: 1 is the first load or a pull-to-refresh,
            // and any higher value is a load-more.
            if (pageNum == 1) {
                refreshView.finishRefresh();
            } else {
                refreshView.finishRefreshLoadMore();
            }
        }
    }

    @Override
    protected void onInitView() {
        // The presenter must exist before initRefresh, whose listeners call it.
        presenter = new ExpertsPresenter(this, this);
        initRefresh();
        setTitleText("专家主页");
        findViewById(R.id.view).setVisibility(View.GONE);
        // A missing experts_id extra leaves expertId null, and that null is passed unchanged to
        // every presenter call.
        expertId = getIntent().getStringExtra("experts_id");
        schemes = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(this));
        schemeAdapter = new SchemeAdapter(this, schemes, R.layout.item_home_expert_scheme_cndj);
        schemeAdapter.setNoMoreLayout(R.layout.list_no_more_data_item_experts_jlss);
        listView.setAdapter(schemeAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_experts_details_head_v4, listView, false);
        // The header views are bound here, before getExpertInfo is requested, so the fields exist
        // before any reply writes to them.
        bindViews(headerView);
        listView.addHeaderView(headerView);

        ongoingSchemes = new ArrayList<>();
        ongoingRecycler.setLayoutManager(new LinearLayoutManager(this));
        ongoingAdapter = new SchemeAdapter(this, ongoingSchemes, R.layout.item_home_expert_scheme_cndj);
        ongoingRecycler.setAdapter(ongoingAdapter);

        presenter.getExpertInfo(expertId);
        loadOngoingSchemes();
        // Scroll tracking is set up last and does nothing until the header's first layout.
        setupScrollListener();
    }

    @Override
    public void onExpertInfo(ExpertBean expert) {
        // A null profile leaves both the header and expert untouched, so onSuccess then skips
        // updating the cached expert.
        if (expert == null) {
            return;
        }
        this.expert = expert;
        ImageLoader.getInstance().load(ExpertsDetailsV4Activity.this, expert.getAvatar(), avatarView, R.mipmap.default_head2);
        nameText.setText(expert.getName());
        descView.setText(expert.getDesc());

        if (expert.getIs_follow() == 1) {
            followButton.setText("取消关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_e4e4e4));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_follow);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_ffc66b));
        }

        returnRateView.setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(this));
        hitRateView.setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(this));
        latelyRedView.setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(this));
        totalReturnRateView.setTypeface(com.androidkun.xtablayout.FontUtils.getTypeface(this));

        latelyRedView.setText(expert.getLately_red() + "");
        returnRateView.setText(expert.getReturn_rate() + "");
        totalReturnRateView.setText(expert.getTotal_return_rate() + "");
        hitRateView.setText(expert.getHit_rate() + "");
        schemeCountView.setText("总单数：" + expert.getScheme_count() + "单");
        // With 6 hits, 3 losses and 1 refund this reads "近十单战绩：6胜 3负 1走".
        latelyHitView.setText("近十单战绩：" + expert.getLately_hit_count() + "胜 " + expert.getLately_loss_count() + "负 " + expert.getLately_refund_count() + "走");

        jinText.setText("近" + this.expert.getLately_count() + "中" + this.expert.getLately_hit_count());
        highRedText.setText(expert.getHighest_red() + "连红");
        // The trend grid is refilled in place and then redrawn.
        trendList.clear();
        trendList.addAll(expert.getLately_trend());
        trendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExpertList(String type, List<ExpertBean> lists) {

    }

    @Override
    public void onSchemeList(String param, List<SchemeBean> lists) {
        // listCount stays 0 for a null or empty page, which counts as a short page and turns
        // load-more off.
        int listCount = 0;
        // The param string says which request replied: "1" replaces the ongoing list and chains
        // the history request, and "2" appends a history page.
        if ("1".equals(param)) {
            ongoingSchemes.clear();
            ongoingSchemes.addAll(lists);
            ongoingAdapter.notifyDataSetChanged();
            // The ongoing block is hidden when the list is empty.
            if (ongoingSchemes.size() < 1) {
                ongoingLayout.setVisibility(View.GONE);
            } else {
                ongoingLayout.setVisibility(View.VISIBLE);
            }
            loadHistorySchemes();
        } else if ("2".equals(param)) {
            if (lists != null && lists.size() > 0) {
                schemes.addAll(lists);
                listCount = lists.size();
            }
            // A page shorter than pageSize is taken as the last one. With pageSize 10, a reply of
            // 7 turns load-more off and shows the no-more footer, while a reply of exactly 10
            // keeps load-more on even if no further page exists.
            if (listCount < pageSize) {
                refreshView.setLoadMore(false);
                schemeAdapter.setNoMoreData(true);
            } else {
                refreshView.setLoadMore(true);
                schemeAdapter.setNoMoreData(false);
            }
            // pageNum 1 ends the pull-to-refresh, which also covers the first history load started
            // from onInitView.
            if (pageNum == 1) {
                refreshView.finishRefresh();
            } else {
                refreshView.finishRefreshLoadMore();
            }

            schemeAdapter.notifyDataSetChanged();

            // historyLayout's visibility follows the whole accumulated list, not just this page,
            // so an empty later page keeps earlier items visible.
            if (schemes.size() < 1) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSchemeList(List<SchemeBean> lists) {

    }
}
