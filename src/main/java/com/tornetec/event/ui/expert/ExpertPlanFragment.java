/*
 * Builds a tabbed page of expert plans for one sport. initData reads the sport_fid argument and
 * asks CompetitionPresenter for the game list. The presenter answers through the
 * CompetitionContract.View callbacks, and only onLsGameList does any work here. That callback
 * rebuilds three parallel lists (game beans, child fragments, tab titles), so index i in each
 * describes the same tab. setupIndicator then installs those lists in the ViewPager and the
 * MagicIndicator tab strip, so the lists must be filled before it runs.
 */
package com.tornetec.event.ui.expert;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.Logger;
import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.GameEvent;
import com.tornetec.event.ui.recommend.ExpertsPlanFragment;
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

import org.greenrobot.eventbus.Subscribe;

public class ExpertPlanFragment extends BaseFragment implements CompetitionContract.View {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private CompetitionPresenter presenter;
    //通过getArguments().getString("sport_fid")传递
    private String sportFid;

    /**
     * Holds a locally made recommend entry followed by the server's games; fragments and tabTitles
     * are built from it in the same order.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Gives each child fragment its own Bundle with the tab's game id under "sport_id" and this
     * page's sportFid, then appends it. The caller appends the matching title right after, which
     * keeps the two lists aligned by index.
     */
    private void addTab(Fragment fragment, String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", gameId);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Installs the current lists into the adapter and pager, and returns early when the fragment
     * is detached.
     */
    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }
        pagerAdapter.setData(fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch sends one "num_forecast_nav" analytics event with the selected
                // tab's title. For example, selecting index 1 reports the first server game,
                // because index 0 is the local recommend tab.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("tab", tabTitles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_forecast_nav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupIndicator() {
        // Like setupViewPager, a response that arrives after the fragment has left its activity
        // builds no navigator: it would have no context.
        if (getActivity() == null) {
            return;
        }
        // The pager must have its adapter before ViewPagerHelper.bind at the end ties it to the
        // indicator.
        setupViewPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width rather than the title's
                // width. A 1.5dp radius is half the 3dp height, which gives fully round ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));//设置高度
                indicator.setLineWidth(UIUtil.dip2px(context, 20));//设置宽度
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15ACAC"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Unselected titles are white at alpha 0x75 (about 46% opacity) and selected ones
                // are opaque white; the title view blends between the two while swiping.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#75FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured per title, so tapping the third title moves the
                        // pager to page 2.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A limit equal to the tab count keeps every created page alive. For example, 4 tabs keep
        // all 4 pages, so switching back does not rebuild them.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_plan_next;
    }

    /**
     * The order matters: views and presenter must exist before the request, and sportFid is read
     * before getGameList so the response can hand it to each tab. Arguments must be set with
     * "sport_fid", or getArguments() returns null and this throws.
     */
    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        sportFid = getArguments().getString("sport_fid");
        presenter.getGameList(sportFid, "0");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEventGameEvent(GameEvent gameEvent) {
        gameEvent.getType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVideoList(List<VideoBean> videoList) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {
    }

    @Override
    public void onLsList(List<LsEventListBean> lsList) {
    }

    @Override
    public void onLsBean(LsEventListBean bean) {
    }

    /**
     * Rebuilds every tab from the response; clearing first makes a repeated response replace the
     * tabs instead of appending to them.
     */
    @Override
    public void onLsGameList(List<GameTitleBean> list) {
        fragments.clear();
        gameTitles.clear();
        tabTitles.clear();
        // The first tab is always this local "推荐" entry, which has only its name set.
        GameTitleBean bean=new GameTitleBean();
        bean.setName("推荐");
        gameTitles.add(bean);
        // A null or empty server list leaves only the local tab. For example, two games from the
        // server give three tabs, with the recommend tab first.
        if (list != null && list.size() > 0) {
            Logger.log(list.toString());
            gameTitles.addAll(list);
        }
        if (gameTitles != null && gameTitles.size() > 0) {
            rootView.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.GONE);
            for (int i = 0; i < gameTitles.size(); i++) {
                Fragment fragment;
                // Position 0, the local entry, gets ExpertsPlanFragment; every server game gets a
                // SchemeListFragment.
                if (i == 0) {
                    fragment = new ExpertsPlanFragment();
                } else {
                    fragment = new SchemeListFragment();
                }
                addTab(fragment, gameTitles.get(i).get_id());
                tabTitles.add(gameTitles.get(i).getName());
            }
            // With only the local tab there is nothing to switch to, so the strip is hidden; any
            // server game makes it visible.
            if (gameTitles.size() == 1) {
                magicIndicator.setVisibility(View.GONE);
            } else {
                magicIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }
        setupIndicator();
    }

    @Override
    public void onRankList(List<RankBean> list) {

    }

    @Override
    public void onTimeList(List<TimeBean> list) {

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
