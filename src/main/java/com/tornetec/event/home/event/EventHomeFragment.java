/*
 * Shows a tabbed page of event lists. initData creates the presenter, wires the header buttons and
 * requests the game list. onLsGameList then rebuilds one list fragment per title, with a fixed
 * first tab in front, and attaches them to the ViewPager and a MagicIndicator tab strip. fragments
 * and pageTitles are shared by the pager adapter, the indicator adapter and the page-change
 * analytics, so they must keep the same length and order. Reloads come from GameEvent type 1 and
 * from a stored flag checked whenever the fragment is shown, and the filter toggle keeps its state
 * in shared preferences and announces changes over EventBus.
 */
package com.tornetec.event.home.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.library.YLCircleImageView;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.FilterEvent;
import com.tornetec.event.events.GameEvent;
import com.tornetec.event.events.GuideEvent;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui2.event.EventFilterActivity;
import com.tornetec.event.ui2.event.EventGameActivity;
import com.tornetec.event.ui2.event.EventListFragment;
import com.tornetec.event.ui2.event.EventResultActivity;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventHomeFragment extends BaseFragment implements CompetitionContract.View {

    /**
     * Sent with every game list request and never changed in this class.
     */
    private String sportId = "10";
    /**
     * Tab sources; index 0 is always the entry that onLsGameList adds itself before the response
     * items.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<GameTitleBean>();
    /**
     * One EventListFragment per tab, at the same index as its title in pageTitles; it is given a
     * new list on every game list response, so the pager adapter is handed that list again through
     * setData.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Cleared and refilled in place, so the indicator's getCount and the analytics listener always
     * read the current titles.
     */
    private List<String> pageTitles = new ArrayList<>();

    private YLCircleImageView headView;
    private ImageView searchView;
    private MagicIndicator indicator;
    private ImageView filterView;
    private ImageView typeView;
    private LinearLayout topLayout;
    private ViewPager viewPager;

    private CompetitionPresenter presenter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAvatar();
            Logger.log("回到：eventHomeFragment");
            // One-shot reload: if the stored flag is true, the list is requested again and the
            // flag is reset to false, so later show events do not reload again until something
            // sets it.
            if(SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_3")) {
                presenter.getGameList(sportId, "0");
                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_3",false);
            }

            // The status bar belongs to the whole activity, so its mode is reapplied every time
            // this fragment is shown, only on Android M and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }

    /**
     * Created in initData, so setupViewPager must not run before initData.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Each list fragment gets its own id as "sport_id" and a fixed "10" as "sport_fid"; the order
     * of calls decides each fragment's tab position.
     */
    private void addGameFragment(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", id);
        bundle.putString("sport_fid", "10");
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        headView = (YLCircleImageView) view.findViewById(R.id.ivHead);
        searchView = (ImageView) view.findViewById(R.id.ivSearch);
        indicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        filterView = (ImageView) view.findViewById(R.id.ivFilter);
        typeView = (ImageView) view.findViewById(R.id.ivType);
        topLayout = (LinearLayout) view.findViewById(R.id.llTop);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // The avatar does not navigate by itself; it posts MenuEvent(4) for whichever subscriber
        // handles it.
        headView.setOnClickListener(view1 -> EventBus.getDefault().post(new MenuEvent(4)));
        typeView.setOnClickListener(view1 -> {
            //跳转登录 是否登录
            if (LoginChecker.requireLogin2(getContext())) {
                return;
            }

            Intent intent = new Intent(getContext(), EventGameActivity.class);
            startActivityForResult(intent, 1);
        });

        searchView.setOnClickListener(view1 -> openActivity(EventFilterActivity.class));
        // The stored filter flag is reset to false every time the views are built, so the toggle
        // always starts off whatever value was saved before.
        SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, false);
        filterView.setOnClickListener(view1 -> {
            // The toggle reads the stored flag and flips it: from on it shows the _n icon, posts
            // FilterEvent(0) and stores false; from off it shows the _p icon, stores true and
            // posts FilterEvent(1).
            if (SharedPreferencesHelper.getInstance().getBoolean(FilterEvent.KEY_FILTER)) {
                filterView.setImageResource(R.mipmap.ic_event_saixuan_n);
                EventBus.getDefault().post(new FilterEvent(0));
                SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, false);
            } else {
                filterView.setImageResource(R.mipmap.ic_event_saixuan_p);
                SharedPreferencesHelper.getInstance().putData(FilterEvent.KEY_FILTER, true);
                EventBus.getDefault().post(new FilterEvent(1));
            }
        });

        view.findViewById(R.id.llSG).setOnClickListener(view1 -> openActivity(EventResultActivity.class, "电竞"));
    }

    private void setupViewPager() {
        // A response can arrive after the fragment has left its activity; the pager is then left
        // untouched.
        if (getActivity() == null) {
            return;
        }
        // Hands over the list that onLsGameList just created, because the adapter still holds the
        // previous instance.
        pagerAdapter.setData(fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        // Without this, each reload would add another analytics listener, and every page change
        // would be reported once per reload.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> map = new HashMap<>();
                // Looks up the tab title by position, which only works while pageTitles matches
                // the adapter's page order.
                map.put("tab", pageTitles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_elctricmatch_topnav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupIndicator() {
        // The pager gets its adapter first, so the ViewPagerHelper.bind below links the indicator
        // to a pager that already shows the current pages.
        setupViewPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // A new navigator is built on every reload, so the tab count and titles come from the
        // freshly filled pageTitles.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp line under the selected tab instead of matching
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15ACAC"));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#50FFFFFF"));

                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));

                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20.0), 0, UIUtil.dip2px(context, 20.0), 0);
                colorTransitionPagerTitleView.setText(pageTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                // This runs after the plain setTextSize(14), so the sp_14 dimension applied here
                // is the size that is kept.
                TextSizeUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the indicator follows through the
                        // binding set up below.
                        viewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }
        });
        //设置选页
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // The limit equals the tab count, so every list fragment stays alive once created; for
        // example, with 5 tabs and a limit of 5, the 4 pages on either side of any page are all
        // kept.
        viewPager.setOffscreenPageLimit(fragments.size());

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_home_old;
    }

    @Override
    protected void initData() {
        // The presenter must exist before the request at the end of this method.
        presenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);
        View statusView = rootView.findViewById(R.id.view);
        // Top padding equal to the status bar height keeps the header from being drawn under the
        // status bar.
        statusView.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        // Uses the child fragment manager because the pages are nested fragments; the adapter is
        // built before the request so setupViewPager has it when the response arrives.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, pageTitles);

        // The result comes back through onLsGameList.
        presenter.getGameList(sportId, "0");
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onLsList(List<LsEventListBean> list) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {
        // A new list instance is assigned, so the instance the pager adapter holds is not changed
        // until setData hands it the new one.
        fragments = new ArrayList<>();
        fragments.clear();
        gameTitles.clear();
        pageTitles.clear();
        // The fixed first tab has only a name set; whatever id GameTitleBean holds by default is
        // passed as that tab's sport_id.
        GameTitleBean title = new GameTitleBean();
        title.setName("全部");
        gameTitles.add(title);

        // A null or empty response still leaves the one fixed tab.
        if (list != null && list.size() > 0) {
            Logger.log(list.toString());
            gameTitles.addAll(list);
        }
        // Always true, because the fixed title was just added, so setupIndicator runs on every
        // response.
        if (gameTitles != null && gameTitles.size() > 0) {
            // For example, a response with 2 games gives 3 tabs: the fixed tab, game 1 and game 2,
            // with fragments[i] and pageTitles[i] lined up.
            for (int i = 0; i < gameTitles.size(); i++) {
                addGameFragment(new EventListFragment(), gameTitles.get(i).get_id());
                pageTitles.add(gameTitles.get(i).getName());
            }
            setupIndicator();
        }
    }

    @Override
    public void onVideoList(List<VideoBean> list) {

    }

    @Override
    public void onTimeList(List<TimeBean> list) {

    }

    @Override
    public void onRankList(List<RankBean> list) {

    }

    @Subscribe
    public void onEventGameEvent(GameEvent event) {
        // Type 1 rebuilds all tabs by requesting the list again; other types are ignored.
        if (event.getType() == 1) {
            presenter.getGameList(sportId, "0");
        }
    }

    @Subscribe
    public void onEventGuideEvent(GuideEvent event) {
        Logger.log("GuideEvent : " + event.getType());
        if (event.getType() == 1) {
            // The guide is shown on the first tab only; the cast holds because onLsGameList fills
            // fragments with EventListFragment only.
            if (fragments != null && fragments.size() > 0) {
                EventListFragment fragment = (EventListFragment) fragments.get(0);
                Logger.log("showGuide");
                fragment.showGuide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is refreshed both here and in onHiddenChanged, because hiding and showing a
        // fragment does not call onResume.
        refreshAvatar();
    }

    /**
     * Logged in with an avatar URL: loads it, falling back to default_head2 if loading fails.
     * Logged in without one: leaves the current image. Logged out: shows default_head2.
     */
    public void refreshAvatar() {
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean data = UserManager.getInstance().getLastUserInfo();
            if (data != null && !TextUtils.isEmpty(data.getAvatar())) {
                Glide.with(getActivity()).load(data.getAvatar()).error(R.mipmap.default_head2)
                        .into(headView);
            }
        } else {
            headView.setImageResource(R.mipmap.default_head2);
        }
    }

}
