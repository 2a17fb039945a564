package com.tornetec.event.ui.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.libs.common.TabPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.hokas.myutils.Logger;
import com.dalmenex.base.XApplication;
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
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankingActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, CompetitionContract.View {

    private List<Fragment> fragments;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CompetitionPresenter presenter;
    private TextView rankHint;
    private String userId;

    /**
     * 加入到adapter里
     */
    private void addRankFragment(Fragment fragment, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("rankType", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * Fetches 50 entries of type "1" only to find the current user's position for the hint. This
     * shows before any page has been selected.
     */
    private void loadRankList() {
        presenter.getRankList("1", "50", null);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ranking;
    }

    /**
     * The three pages use rank types "1", "4" and "3" in that order. mTitles must match that
     * order, and only its first title depends on APP_CHECK_CACHE.
     */
    protected void initViews() {
        fragments = new ArrayList<>();
        addRankFragment(new RankListFragment(), "1");
        addRankFragment(new RankListFragment(), "4");
        addRankFragment(new RankListFragment(), "3");
        String[] mTitles = XApplication.APP_CHECK_CACHE ?
                new String[]{"连红率榜","财富榜","流水榜"} :
                new String[]{"回报率榜","财富榜","流水榜"};

        tabLayout = (SlidingTabLayout) findViewById(R.id.stlRanking);
        viewPager = (ViewPager) findViewById(R.id.vpRanking);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
        tabLayout.setViewPager(viewPager, mTitles);
        viewPager.addOnPageChangeListener(this);
        rankHint = (TextView) findViewById(R.id.tvHint);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {

    }

    @Override
    protected void onInitView() {
        presenter = new CompetitionPresenter(this,this);
        initViews();
        // When logged out, userId stays null and onRankList always shows the rank2 text.
        if(UserManager.getInstance().getLoginStatus()){
            userId = UserManager.getInstance().getLastUserInfo().get_id();
        }
        loadRankList();
    }

    @Override
    public void onTimeList(List<TimeBean> bean) {

    }

    @Override
    public void onRankList(List<RankBean> bean) {
        boolean isInclude = false;
        if(bean != null && bean.size() > 0) {
            for(int i=0;i<bean.size();i ++) {
                RankBean item = bean.get(i);
                if(userId != null && userId.equals(item.getUser_id())) {
                    // The position is the list index plus one, so index 4 shows "5". Positions
                    // above 50 show rank2 instead.
                    rankHint.setText(i+1 > 50 ? getString(R.string.rank2):getString(R.string.rank1,"" + (i+1)));
                    isInclude = true;
                    break;
                }
            }
        }
        // rank2 is also shown when the list is empty or the user is not in it.
        if(!isInclude) rankHint.setText(R.string.rank2);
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page is a RankListFragment, so the cast holds. The rank shown is the one cached by
        // that page, which stays "1000" and shows rank2 until that page has found the user.
        RankListFragment fragment = (RankListFragment) fragments.get(position);
        String myRank = fragment.getMyRank();
        Logger.debug("rank:" + myRank);
        // myRank must stay a numeric string, or parseInt throws.
        rankHint.setText(Integer.parseInt(myRank) > 50 ? getString(R.string.rank2):getString(R.string.rank1, myRank));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
