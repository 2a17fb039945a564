/*
 * Shows the schemes from experts the user follows and lets the user unfollow an expert from a row.
 * Paging works by cursor: a refresh clears the list and sets lastId to null, and load-more sets
 * lastId to the id of the last loaded scheme before it asks again. onSchemeList appends the reply,
 * sets whether more can load from the reply size, and uses lastId to tell a refresh from a
 * load-more when it stops the indicator. A tap on a row's control asks the presenter to unfollow.
 * onSuccess with code 2021 reloads from the first page.
 */
package com.tornetec.event.ui.recommend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui2.expert.adapter.FollowExpertAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class ExpertFollowFragment extends BaseFragment implements ExpertsContract.View, OnItemClickListener {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private FollowExpertAdapter adapter;
    private ExpertsPresenter presenter;
    private List<SchemeBean> schemes = new ArrayList<>();
    /**
     * Cursor for the next request. null means the first page. Otherwise it holds the id of the
     * last scheme shown.
     */
    private String lastId;
    private int selectedPosition;

    private void initView(View view) {
        initTitleBar();
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.viewRefresh);
    }

    private void loadExperts() {
        presenter.getFollowExpertList(pageSize+"", lastId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_follow;
    }

    @Override
    protected void initData() {
        presenter = new ExpertsPresenter(getContext(), this);
        initView(rootView);
        setTitleText(getActivity().getIntent().getStringExtra("title"));

        applyStatusBarPadding();

        // The new list replaces the field initializer before the adapter is built, so the adapter
        // and the refresh listener both work on this instance.
        schemes = new ArrayList<>();
        adapter = new FollowExpertAdapter(getContext(), schemes, R.layout.item_experts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyLayout(R.layout.list_no_data_item);
        adapter.setNoMoreLayout(R.layout.list_no_more_data_item_experts_jlss);
        adapter.setFollowListener(this);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The rows are cleared before the request so the reply is not appended to the old
                // ones.
                schemes.clear();
                adapter.notifyDataSetChanged();
                lastId = null;
                loadExperts();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // With no rows there is no cursor, so no request is sent.
                if (schemes.size() > 0) {
                    lastId = schemes.get(schemes.size() - 1).get_id();
                    loadExperts();
                }
            }
        });
        // The first load goes through the refresh path, so lastId starts as null.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onSchemeList(List<SchemeBean> data) {
        int count = 0;
        if (data != null && data.size() > 0) {
            schemes.addAll(data);
            count = data.size();
        }
        // A reply shorter than pageSize, or a null or empty one, ends paging and shows the no-more
        // footer.
        if (count < pageSize) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            refreshLayout.setLoadMore(true);
            adapter.setNoMoreData(false);
        }
        // lastId is still null only for a refresh, so the refresh indicator is the one stopped.
        if (lastId == null) refreshLayout.finishRefresh();
        else refreshLayout.finishRefreshLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int what) {
        switch (what) {
            // This code rebuilds the list from the first page with the same steps as a pull
            // refresh.
            case 2021:
                schemes.clear();
                adapter.notifyDataSetChanged();
                lastId = null;
                loadExperts();
                break;
        }
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onSchemeList(String str, List<SchemeBean> data) {

    }

    @Override
    public void onExpertList(String str, List<ExpertBean> data) {

    }

    @Override
    public void onFailure(int code) {
        // On failure only the indicator is stopped. The rows already shown are kept.
        if (lastId == null) refreshLayout.finishRefresh();
        else refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onItemClick(Integer position, Integer type) {
        // position indexes schemes. The unfollow goes to the expert of the scheme at that position.
        selectedPosition = position;
        //取消关注
        presenter.unFollowExpert(schemes.get(position).getExpert().get_id());
    }
}
