package com.tornetec.event.ui2.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.mvp.bean.FractionBean;
import com.dalmenex.mvp.bean.GroupBean;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.LeagueListBean;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.contract.AnalyzeContract;
import com.dalmenex.mvp.presenter.AnalyzePresenter;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Shows one page per league, taken from every league group the presenter returns, with a
 * MagicIndicator tab strip bound to the ViewPager.
 */
public class LeagueListFragment extends BaseFragment implements AnalyzeContract.View {

    private AnalyzePresenter presenter;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * fragments and titles are parallel lists: index i of each describes the same page, and the
     * adapter, indicator and analytics all index into both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initData() {
        // The presenter and the views must exist before the request, because the callbacks use
        // them to build the pager.
        presenter = new AnalyzePresenter(getContext(), this);
        initViews(rootView);
        presenter.getDataLeague(null);
    }

    // Toggles between the content and the "no network" view; the latter retries on click
    private void updateVisibility(int content, int networkNull) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != content) {
            rootView.findViewById(R.id.llContent).setVisibility(content);
        }
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != networkNull) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(networkNull);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(v -> presenter.getDataLeague(null));
        }
    }

    /**
     * LeagueDetailFragment reads the keys "bean" and "assort" in initData, so the names must match
     * there.
     */
    private void addLeaguePage(Fragment fragment, String assort, LeagueBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("assort", assort);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    private void initPager() {
        // With no attached activity, no adapter is set on the pager.
        if (getActivity() != null) {
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Map<String, Object> map = new HashMap<>();
                    // position indexes titles, so the analytics label is the selected league's
                    // name.
                    map.put("tab", titles.get(position));
                    MobclickAgent.onEventObject(LeagueListFragment.this.getContext(), "num_data_nav", map);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void initIndicator() {
        // initPager runs first so the pager has its adapter before the indicator is bound to it.
        initPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5D));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffc765"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.parseColor("#AAB1B2"));
                title.setSelectedColor(Color.parseColor("#FFFFFF"));
                title.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                title.setText(titles.get(position));
                title.setTextSize(14);
                title.getPaint().setFakeBoldText(true);
                TextSizeUtils.a(context, title, R.dimen.sp_14);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the bound indicator follows it.
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Keeps every league page alive, so switching tabs never recreates one; all of them stay
        // in memory together.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onFailure(int code) {
        // Only code 500 switches to the no-network view; any other code leaves the current views
        // as they are.
        if (code == 500) {
            updateVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onLeagueList(List<LeagueListBean> data) {
        // Pages are appended in group order, then league order within each group. Nothing is
        // cleared first, so each call adds to the pages already present.
        for (LeagueListBean leagueListBean : data) {
            for (LeagueBean league : leagueListBean.getLeague()) {
                LeagueDetailFragment fragment = new LeagueDetailFragment();
                addLeaguePage(fragment, leagueListBean.get_id(), league);
                // The title is added in the same iteration as its page, which keeps the two lists
                // aligned.
                titles.add(league.getName());
            }
            // Content becomes visible once any group arrives. An empty list leaves visibility
            // unchanged but still builds an indicator with no tabs.
            updateVisibility(View.VISIBLE, View.GONE);
        }
        initIndicator();
    }

    @Override
    public void onFractionList(List<FractionBean> data) {

    }

    @Override
    public void onGroupList(List<GroupBean> data) {

    }

    @Override
    public void onSaiChengListBean(List<SaiChengBean> data) {

    }
}
