/*
 * Shows one sport category's competitions as swipeable sub-tabs. On setup it reads the parent key
 * from its arguments and asks the presenter for the sub-categories. onLsGameList then rebuilds the
 * tab lists with a leading 全部 entry and creates one EventListFragment per entry. It then calls
 * setupIndicator, which attaches the adapter to the ViewPager and binds a MagicIndicator navigator
 * to it. The filter icon toggles a shared preference flag and broadcasts the new state on the
 * EventBus, and a guide event is forwarded to the first page.
 */
package com.tornetec.event.ui2.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.LoginChecker;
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
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.FilterEvent;
import com.tornetec.event.events.GuideEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventCompetitionFragment extends BaseFragment implements CompetitionContract.View {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private ImageView typeImage;//点击打开赛事类型选择
    private ImageView filterImage;//点击筛选

    private CompetitionPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    /**
     * Entries behind the tabs; after onLsGameList, index i here matches index i in titles and
     * fragments.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String sportFid;//顶级赛事标记

    private void initViews(View view) {
        indicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        typeImage = view.findViewById(R.id.ivType);
        filterImage = view.findViewById(R.id.ivFilter);

        typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the login check returns true, the type picker is not opened.
                if (LoginChecker.requireLogin2(getContext()))
                    return;

                Intent intent = new Intent(getContext(), EventGameActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, false);//打开页面默认关闭筛选
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag, not the icon, decides the toggle. When the flag is on, the icon
                // goes back to normal, FilterEvent(0) is posted and the flag is cleared. When it
                // is off, the flag is set and then FilterEvent(1) is posted.
                if (SharedPreferencesHelper.getInstance().getBoolean(FilterEvent.KEY_FILTER)) {
                    filterImage.setImageResource(R.mipmap.ic_event_saixuan_n);
                    EventBus.getDefault().post(new FilterEvent(0));
                    SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, false);
                } else {
                    filterImage.setImageResource(R.mipmap.ic_event_saixuan_p);
                    SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, true);
                    EventBus.getDefault().post(new FilterEvent(1));
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // With no attached activity nothing is set up here, but setupIndicator still goes on to
        // bind the navigator to the ViewPager.
        if(getActivity() != null) {
            // The freshly rebuilt lists go to the adapter before it is attached, so the pager
            // creates its pages from the current tabs.
            pagerAdapter.setData(fragments, titles);

            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    //标题页签埋点统计
                    Map<String, Object> map = new HashMap<>();
                    // Page index i lines up with titles because both are filled in the same loop
                    // in onLsGameList; the tab title is sent with the analytics event.
                    map.put("tab",titles.get(i));
                    MobclickAgent.onEventObject(getContext(), "num_elctricmatch_topnav", map);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * 初始化顶部指示器并绑定ViewPager
     */
    private void setupIndicator() {
        // Runs first so the ViewPager already has its adapter when the navigator is bound to it
        // below.
        setupViewPager();

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which always includes the leading 全部 entry.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed-size line under the selected title, 20dp wide and 3dp
                // high, instead of one sized to the text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15ACAC"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#75FFFFFF"));
                titleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                titleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                titleView.setText(titles.get(index));
                titleView.setTextSize(14);
                titleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context, titleView, R.dimen.sp_14);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that tab; index is final so the
                        // listener captures each tab's own position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding forwards pager scrolling and selection to the indicator, so the line and the
        // title colours follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);

        // Keeps every tab's page alive: with 4 tabs the limit is 4, so pages are not recreated
        // when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Each child gets its own category id as sport_id and this fragment's parent key as sport_fid,
     * so sportFid must be set before any page is built.
     */
    private void addFragment(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", id);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_home_next;
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);

        // Created before the request so that onLsGameList can use it; the lists are replaced later
        // through setData.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);

        // Read before the request, because onLsGameList passes it to every child page;
        // EventHomeFragment always sets these arguments when it creates this fragment.
        sportFid = getArguments().getString("sport_fid");
        presenter.getGameList(sportFid, "0");//获取分类
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {
        // Only this code swaps the content for the no-data view; other failures leave the screen
        // as it is.
        if (code == 2016) {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLsList(List<LsEventListBean> response) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {
        fragments = new ArrayList<>();
        fragments.clear();

        gameTitles.clear();
        titles.clear();

        //增加默认
        if (list != null && list.size() > 0) {
            Logger.log(list.toString());
            // A synthetic 全部 entry always comes first, so if 3 categories come back there are 4
            // tabs, and the first one is the all-items page.
            GameTitleBean gameTitleBean = new GameTitleBean();
            gameTitleBean.setName("全部");
            gameTitles.add(gameTitleBean);
            gameTitles.addAll(list);
        } else {
            GameTitleBean gameTitleBean = new GameTitleBean();
            gameTitleBean.setName("全部");
            gameTitles.add(gameTitleBean);

            // With no categories only the 全部 tab exists, so the indicator is hidden; INVISIBLE
            // keeps its space in the layout.
            indicator.setVisibility(View.INVISIBLE);
        }

        if (gameTitles != null && gameTitles.size() > 0) {
            rootView.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.GONE);

            for (int i = 0; i < gameTitles.size(); i++) {
                // Pages and titles are added in the same order, which keeps index i of fragments,
                // titles and gameTitles in step.
                addFragment(new EventListFragment(), gameTitles.get(i).get_id());

                titles.add(gameTitles.get(i).getName());
            }

            // Rebuilds the adapter data and the indicator from the new lists each time categories
            // arrive.
            setupIndicator();
        } else {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventGuideEvent(GuideEvent event) {
        Logger.log("GuideEvent : " +event.getType());
        // Only type 1 shows the guide, and only on the first page, the 全部 tab; every page built
        // here is an EventListFragment, so the cast matches.
        if (event.getType() == 1) {
            if(fragments != null && fragments.size() > 0) {
                EventListFragment fragment = (EventListFragment) fragments.get(0);
                Logger.log("showGuide");
                fragment.showGuide();
            }
        }
    }

    @Override
    public void onLsBean(LsEventListBean data) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
