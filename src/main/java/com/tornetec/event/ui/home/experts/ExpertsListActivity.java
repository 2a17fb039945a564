/*
 * Shows the expert ranking and the full expert list on one page and switches between them by
 * visibility. The ranking fragment is added once into fragment_container and the list lives in the
 * refresh layout, so neither is rebuilt on a tab change. The list loads sorted by "return" at
 * start and on every pull, and onExpertList replaces it whole. A tap on a row stores that expert
 * in following and sends a follow or unfollow according to its is_follow. onSuccess then flips
 * that same expert, so the button changes only after the server answers.
 */
package com.tornetec.event.ui.home.experts;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.home.adapter.ExpertsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家排行, in two tabs: 排行榜 (ExpertRankingFragment) and 全部专家, the experts by return rate,
 * each with its follow button (following needs a login; the button turns once the server has
 * taken it).
 */
public class ExpertsListActivity extends SwipeBackActivity implements ExpertsContract.View {
    private ExpertsPresenter presenter;
    private MaterialRefreshLayout refreshLayout;
    private ExpertsAdapter adapter;
    /**
     * Owned by this page and shared with the adapter, which reads it directly.
     */
    private List<ExpertBean> experts = new ArrayList<>();
    /** The expert whose follow or unfollow is on its way. */
    private ExpertBean following;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_experts_list;
    }

    @Override
    protected void onInitView() {
        presenter = new ExpertsPresenter(this, this);
        initTitleBar();
        setTitleText("专家排行");
        refreshLayout = findViewById(R.id.viewRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExpertsAdapter(this, experts, R.layout.item_experts);
        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setListener((position, viewIndex) -> {
            // following holds the latest tapped expert, and the answer updates whichever expert it
            // holds when it arrives.
            following = experts.get(position);
            // An is_follow of 0 means not followed; any other value sends an unfollow.
            if (following.getIs_follow() == 0) {
                presenter.followExpert(following.get_id());
            } else {
                presenter.unFollowExpert(following.get_id());
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull reloads the whole list; this list has no paging.
                presenter.getExpertList(null, null, null, "return");
            }
        });
        // Added once; the tab listener below only hides and shows its container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ExpertRankingFragment()).commit();

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("排行榜"));
        tabLayout.addTab(tabLayout.newTab().setText("全部专家"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the ranking fragment and tab 1 the refreshable list; each tab hides
                // the other.
                boolean ranking = tab.getPosition() == 0;
                findViewById(R.id.fragment_container).setVisibility(ranking ? View.VISIBLE : View.GONE);
                refreshLayout.setVisibility(ranking ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        presenter.getExpertList(null, null, null, "return");
    }

    @Override
    public void onExpertList(String type, List<ExpertBean> list) {
        // Replaced rather than appended; a null answer leaves the list empty, so the adapter's
        // empty layout applies.
        experts.clear();
        if (list != null) experts.addAll(list);
        // Ends the pull spinner whether the load came from a pull or from the start of the page.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int code) {
        // 2019 followed, 2021 unfollowed.
        following.setIs_follow(code == 2019 ? 1 : 0);
        // Redraws every row, because the expert was changed in place inside experts.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeList) {

    }

    @Override
    public void onSchemeList(String type, List<SchemeBean> schemeList) {

    }
}
