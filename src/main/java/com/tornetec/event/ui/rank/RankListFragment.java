/*
 * Shows one ranking list, of the type given by the "rankType" argument, and records where the
 * logged-in user appears in it. initData builds the presenter, the views and the adapter, then
 * asks for the ranking. onRankList either fills the list or shows the empty placeholder. The
 * user's 1-based position is kept in myRank for the owning activity to read through getMyRank.
 */
package com.tornetec.event.ui.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种排行榜列表
 */
public class RankListFragment extends BaseFragment implements CompetitionContract.View {

    private String rankType;
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private CompetitionPresenter presenter;
    private List<RankBean> rankList = new ArrayList<>();
    /**
     * The default "1000" stays until the user is found, and because it is above 50 the activity
     * shows its not-ranked hint.
     */
    private String myRank = "1000";


    /**
     * rankType has to be set before this runs; here it is read in onCreate.
     */
    private void loadRankData() {
        // Type "4" goes to the fortune list request with its own arguments ("21", "30"); every
        // other type asks getRankList for 50 entries.
        if(rankType.equals("4")) {
            presenter.getFortuneList("21", "30", null);
        } else {
            presenter.getRankList(rankType, "50", null);
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds rankList itself, so onRankList changes the list in place and then
        // calls notifyDataSetChanged.
        adapter = new RankAdapter(getContext(), rankList, R.layout.ranking_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(),this);
        initViews();
        initAdapter();
        loadRankData();
    }

    /**
     * The value is returned as a string, and the caller parses it as an int.
     */
    public String getMyRank() {
        return myRank;
    }

    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvRanking);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rankType stays null if no arguments were set, and loadRankData would then throw when it
        // calls equals.
        if(getArguments() != null) {
            rankType = getArguments().getString("rankType");
        }
    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {

    }

    @Override
    public void onTimeList(List<TimeBean> bean) {

    }

    /**
     * A non-empty result replaces the whole list and hides the placeholder inside R.id.fl. A null
     * or empty result shows the placeholder and hides the list, but leaves rankList and myRank as
     * they were.
     */
    @Override
    public void onRankList(List<RankBean> bean) {
        if (bean != null && bean.size() > 0) {
            rootView.findViewById(R.id.fl).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            rankList.clear();
            rankList.addAll(bean);

            // The user's position is only looked for when someone is logged in; otherwise myRank
            // stays as it was.
            if (UserManager.getInstance().getLoginStatus()) {
                String userId = UserManager.getInstance().getLastUserInfo().get_id();
                for (int i=0;i<rankList.size();i ++) {
                    if(userId.equals(rankList.get(i).getUser_id())) {
                        // The index is 0-based, so a match at index 2 sets myRank to "3"; the loop
                        // stops at the first match.
                        myRank = i + 1 + "";
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            rootView.findViewById(R.id.fl).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {

    }

    @Override
    public void onLsList(List<LsEventListBean> list) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean dataBean) {

    }

    @Override
    public void onLsBean(LsEventListBean dataBean) {

    }

    @Override
    public void onVideoList(List<VideoBean> bean) {

    }
}
