package com.tornetec.event.ui.expert;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.androidkun.xtablayout.FontUtils;
import com.app.libs.events.UpdateEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.scrollview.ObservableScrollView;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LatelyTrendBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui2.expert.adapter.SchemeAdapter;
import com.tornetec.event.ui2.expert.adapter.TrendStatusAdapter;
import com.tornetec.event.ui.recommend.ExpertsDetailsV4Activity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Expert detail screen: profile, hit-rate figures, a trend list, current schemes and paged history
 * schemes.
 */
public class ExpertsDetailsActivity extends SwipeBackActivity implements ExpertsContract.View, ObservableScrollView.OnScrollViewListener, View.OnClickListener {
    private WrapRecyclerView recycler;
    private SchemeAdapter currentAdapter;
    private MaterialRefreshLayout refreshLayout;
    private List<SchemeBean> currentSchemes;
    private List<SchemeBean> historySchemes;
    private SchemeAdapter historyAdapter;
    private ExpertsPresenter presenter;
    private ObservableScrollView scrollView;
    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private String expertsId;
    private RelativeLayout headerBar;
    private int headerScrollDistance;
    private LinearLayout headerLayout;
    private YLCircleImageView avatarImage;
    private TextView nameText;
    private TextView fanCountText;
    private TextView schemeCountText;
    private TextView descText;
    private TextView followText, unfollowText;
    private TextView hitRateText;
    private TextView latelyRedText;
    private TextView highestRedText;
    private List<LatelyTrendBean> trendList = new ArrayList<>();
    private TrendStatusAdapter trendAdapter;
    private RecyclerView trendRecycler;
    private RecyclerView currentSchemeRecycler;
    private ExpertBean expert;
    private LinearLayout topSchemeLayout;
    private LinearLayout historySchemeLayout;

    private void bindViews(View view) {
        avatarImage = view.findViewById(R.id.ivHead);
        nameText = view.findViewById(R.id.tvName);
        fanCountText = view.findViewById(R.id.tvFS);
        schemeCountText = view.findViewById(R.id.tvSchemeNum);
        headerLayout = view.findViewById(R.id.llHeader);
        descText = view.findViewById(R.id.tvDesc);
        followText = view.findViewById(R.id.tvFollow);
        unfollowText = view.findViewById(R.id.tvUnFollow);
        headerBar = view.findViewById(R.id.bar);
        hitRateText = view.findViewById(R.id.tvValue);
        latelyRedText = view.findViewById(R.id.tvValueLh);
        highestRedText = view.findViewById(R.id.tvValueZgLh);
        trendRecycler = view.findViewById(R.id.recyclerView);
        currentSchemeRecycler = view.findViewById(R.id.recyclerViewZaiS);
        topSchemeLayout = view.findViewById(R.id.llZs);
        historySchemeLayout = view.findViewById(R.id.llLs);

        trendRecycler.setLayoutManager(new LinearLayoutManager(this));
        trendAdapter = new TrendStatusAdapter(this, trendList, R.layout.item_expert_details_hit_red);
        trendRecycler.setAdapter(trendAdapter);
        followText.setOnClickListener(this);
        unfollowText.setOnClickListener(this);
    }

    /**
     * The header height is only known after layout, so the distance is measured in the first
     * global layout pass, and the listener removes itself so this runs once. The scroll listener
     * is attached only afterwards, so onScrollChanged never runs with an unmeasured distance.
     */
    private void initHeaderScroll() {
        headerBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Scroll distance over which the title bar fades in, e.g. a 400 px header under a
                // 100 px title bar gives 300.
                headerScrollDistance = headerBar.getHeight() - titleLayout.getHeight();
                scrollView.setOnObservableScrollViewListener(ExpertsDetailsActivity.this);
            }
        });
    }

    // 获取专家方案列表
    private void loadExpertSchemes() {
        // Scope "1" asks for the current schemes with no page size or index. Its result then
        // starts the first history page.
        presenter.getExpertSchemeList(expertsId, null, "1", null);
    }

    // 加载更多
    private void loadMoreExpertSchemes() {
        // Scope "2" pages the history list with the shared pageSize and the current pageIndex.
        presenter.getExpertSchemeList(expertsId, "" + pageSize, "2", "" + pageIndex);
    }

    private void initViews() {
        recycler = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshView);
        scrollView = findViewById(R.id.sv_main_content);
        titleText = findViewById(R.id.tvExpertsName);
        backButton = findViewById(R.id.ivBack);
        titleLayout = findViewById(R.id.ll);
        backButton.setOnClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Restarts paging. Scope "2" results are always appended, so history is emptied
                // and pageIndex reset to 1 before reloading.
                historySchemes.clear();
                pageIndex = 1;
                loadExpertSchemes();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The counter advances before the request, so the response belongs to the next
                // page.
                pageIndex += 1;
                loadMoreExpertSchemes();
            }
        });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Near the top the title bar is fully transparent and the title hidden. Within 30 px of
        // the full distance the bar is opaque and the title shown.
        if (t <= 10) {
            titleLayout.setBackgroundColor(Color.argb(0, 10, 105, 230));
            titleText.setVisibility(View.GONE);
        } else if (t >= ((headerScrollDistance - 30))) {
            titleLayout.setBackgroundColor(Color.argb(255, 10, 105, 230));
            titleText.setVisibility(View.VISIBLE);
        } else {
            // Alpha grows linearly: with a distance of 300 and t = 150, 150 / 300 * 255 = 127.5,
            // cast to 127. This branch needs t > 10 and t < distance - 30, so here the distance is
            // above 40, the division never hits zero and alpha stays below 255.
            titleLayout.setBackgroundColor(Color.argb((int) ((float) t / (float) headerScrollDistance * 255f), 10, 105, 230));
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_details_expert2;
    }

    @Override
    protected void onInitView() {
        // The same experts_id is passed on, and finish() drops this screen, so going back skips
        // it.
        expertsId = getIntent().getStringExtra("experts_id");
        startActivity(new Intent(this, ExpertsDetailsV4Activity.class).putExtra("experts_id", expertsId));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvFollow:
                // Follow and unfollow requests are sent only when requireLogin2 returns false.
                if (!LoginChecker.requireLogin2(this)) {
                    presenter.followExpert(expertsId);
                }
                break;
            case R.id.tvUnFollow:
                if (!LoginChecker.requireLogin2(this)) {
                    presenter.unFollowExpert(expertsId);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code) {
        // Code 2019 sets is_follow to 1 and 2021 sets it to 0. The bean and the two buttons are
        // kept in step so exactly one button shows.
        switch (code) {
            case 2019:
                EventBus.getDefault().post(new UpdateEvent(6));
                expert.setIs_follow(1);
                unfollowText.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
                break;
            case 2021:
                EventBus.getDefault().post(new UpdateEvent(6));
                expert.setIs_follow(0);
                unfollowText.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onExpertInfo(ExpertBean experts) {
        // A null result leaves the previous profile on screen.
        if (experts != null) {
            this.expert = experts;
            ImageLoader.getInstance().loadImage(this, experts.getAvatar(), avatarImage, R.mipmap.default_head2);
            nameText.setText(experts.getName());
            fanCountText.setText(experts.getFan_count() + "");
            schemeCountText.setText(experts.getScheme_count() + "");
            descText.setText(experts.getDesc());
            if (experts.getIs_follow() == 1) {
                unfollowText.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
            } else {
                unfollowText.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
            }
            hitRateText.setTypeface(FontUtils.getTypeface(this));
            latelyRedText.setTypeface(FontUtils.getTypeface(this));
            highestRedText.setTypeface(FontUtils.getTypeface(this));
            latelyRedText.setText(experts.getLately_red() + "");
            highestRedText.setText(experts.getHighest_red() + "");
            hitRateText.setText(experts.getHit_rate() + "");
            // Cleared and refilled in place because trendAdapter holds this same list instance.
            trendList.clear();
            trendList.addAll(experts.getLately_trend());
            trendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSchemeList(List<SchemeBean> scheme) {

    }

    @Override
    public void onSchemeList(String scope, List<SchemeBean> scheme) {
        // Scope "1" replaces the current schemes and hides their section when empty. It then
        // starts the history load, so one refresh fetches both lists.
        if ("1".equals(scope)) {
            currentSchemes.clear();
            currentSchemes.addAll(scheme);
            currentAdapter.notifyDataSetChanged();
            if (currentSchemes.size() < 1) {
                topSchemeLayout.setVisibility(View.GONE);
            } else {
                topSchemeLayout.setVisibility(View.VISIBLE);
            }
            loadMoreExpertSchemes();
        } else if ("2".equals(scope)) {
            // A null or empty page counts as zero rows. A page shorter than pageSize ends paging:
            // with pageSize 10, 7 rows turn load-more off and show the no-more footer.
            int size = 0;
            if (scheme != null && scheme.size() > 0) {
                historySchemes.addAll(scheme);
                size = scheme.size();
            }
            if (size < pageSize) {
                refreshLayout.setLoadMore(false);
                historyAdapter.setNoMoreData(true);
            } else {
                refreshLayout.setLoadMore(true);
                historyAdapter.setNoMoreData(false);
            }
            // Which of the two refresh-layout calls runs depends on whether this was the first
            // page.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishRefreshLoadMore();
            }
            historyAdapter.notifyDataSetChanged();
            if (historySchemes.size() < 1) {
                historySchemeLayout.setVisibility(View.GONE);
            } else {
                historySchemeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onExpertList(String scope, List<ExpertBean> scheme) {

    }

}
