/*
 * Builds a tabbed expert home screen whose tabs come from a game list fetched through
 * CompetitionPresenter. initData binds the views, pads the top for the status bar, creates the
 * pager adapter over the shared fragments and tabTitles lists, and requests the list. onLsGameList
 * then rebuilds both lists with a fixed leading tab plus one tab per returned title, and calls
 * initIndicator to wire the ViewPager and MagicIndicator together. The same request is repeated on
 * a GameEvent of type 1, and also when the fragment is shown again while a stored flag is set. The
 * avatar follows login state on resume and whenever the fragment is shown.
 */
package com.tornetec.event.expert.home;

import android.content.Context;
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
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.hokas.myutils.TextSizeUtils;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.base.XApplication;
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
import com.tornetec.event.events.GameEvent;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.expert.SchemeListFragment;
import com.tornetec.event.ui.recommend.ExpertsPlanFragment;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for CompetitionPresenter but acts only on the game list callback; every other
 * callback body is empty.
 */
public class ExpertHomeFragment extends BaseFragment implements CompetitionContract.View {
    private TabPagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CompetitionPresenter presenter;
    private YLCircleImageView avatarView;
    private LinearLayout topLayout;
    private ImageView searchView;
    /**
     * Parent sport id sent with every game-list request and copied into each tab fragment's
     * arguments as sport_fid.
     */
    private String sportFid = "10";

    /**
     * Lists indexed in step by tab position: gameTitles holds the source beans, while fragments
     * and tabTitles hold the page and the label for each tab. All three are cleared and refilled
     * together in onLsGameList.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_expert_home;
    }

    /**
     * Puts the tab's own id and the shared sportFid into the arguments under sport_id and
     * sport_fid, then appends the fragment, so the order of fragments follows the order of calls.
     */
    private void addFragment(Fragment fragment, String sportId) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", sportId);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        avatarView = (YLCircleImageView) view.findViewById(R.id.ivHead);
        searchView = (ImageView) view.findViewById(R.id.ivSearch);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        topLayout = (LinearLayout) view.findViewById(R.id.llTop);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Tapping the avatar only posts MenuEvent(4) on the default EventBus; it does no
        // navigation here.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuEvent(4));
            }
        });
    }


    /**
     * Does its work only while the fragment is attached to an activity; when detached, neither the
     * adapter data nor the page listener is set.
     */
    private void initViewPager() {
        if (getActivity() != null) {
            pagerAdapter.setData(fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            // Clearing first stops repeated rebuilds from stacking listeners, including the
            // binding from ViewPagerHelper.bind, which initIndicator adds again afterwards.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Reports the selected tab's title as the tab attribute of the
                    // num_forecast_nav analytics event; position indexes tabTitles, which follows
                    // the same order as the pages.
                    Map<String, Object> map = new HashMap<>();
                    map.put("tab", tabTitles.get(position));
                    MobclickAgent.onEventObject(getContext(), "num_forecast_nav", map);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    /**
     * Called after every game-list result. It rebinds the pager first, then builds a fresh
     * navigator with one title per tab so the indicator and the pages stay in step.
     */
    private void initIndicator() {
        initViewPager();

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title view per entry in tabTitles, matching the pager's page count.
                return tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15ACAC"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#50FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));

                simplePagerTitleView.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0), 0,
                        net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0), 0);
                // index is captured as final so the click listener below jumps to the same page
                // whose title this view shows.
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context, simplePagerTitleView, R.dimen.sp_14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeping as many offscreen pages as there are tabs keeps every tab fragment alive once
        // created; with 5 tabs the limit is 5.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * The order of steps matters: the presenter and views must exist before the request goes out,
     * and pagerAdapter must exist before onLsGameList reaches initViewPager.
     */
    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        initViews(rootView);

        // Pads the top view by the status bar height so the content starts below the bar; the
        // status bar mode call runs only on API 23 and above.
        View topView = rootView.findViewById(R.id.view);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        topView.setPadding(0, statusBarHeight, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);

        // Starts the fetch whose result arrives in onLsGameList; the reload paths below repeat
        // this call with the same arguments.
        presenter.getGameList(sportFid, "0");
    }

    /**
     * 根据登录状态刷新头像
     */
    public void refreshAvatar() {
        // If logged in with a non-empty avatar URL, Glide loads it and falls back to default_head2
        // on error. If logged in but the user bean is null or the URL is empty, the current image
        // stays as it is. If logged out, the default image is set directly.
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean userBean = UserManager.getInstance().getLastUserInfo();
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.getAvatar())) {
                    Glide.with(getActivity())
                            .load(userBean.getAvatar()).error(R.mipmap.default_head2).into(avatarView);
                }
            }
        } else {
            avatarView.setImageResource(R.mipmap.default_head2);
        }

    }

    /**
     * Only events of type 1 reload the tabs; events of any other type are ignored.
     */
    @Subscribe
    public void onEventGameEvent(GameEvent event) {
        if (event.getType() == 1) {
            presenter.getGameList(sportFid, "0");
        }
    }


    @Override
    public void onFailure(int request) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment becomes visible again: it refreshes the avatar, may reload
        // the tabs, and reapplies the status bar mode.
        if (!hidden) {
            refreshAvatar();
            Logger.log("回到：ExpertsFragment");
            // Reloads only when APP_CHECK_CACHE is false and the Agent_ID_Flag_2 preference is
            // true. The flag is then cleared, so each time it is set causes one reload.
            if (!XApplication.APP_CHECK_CACHE) {
                boolean isActivated = SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_2");
                if (isActivated) {
                    presenter.getGameList(sportFid, "0");
                    SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }


    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onLsBean(LsEventListBean data) {

    }

    /**
     * Rebuilds every tab from scratch. Index 0 is a locally made title named 推荐 that gets an
     * ExpertsPlanFragment, and each returned title after it gets a SchemeListFragment. For
     * example, 3 returned titles yield 4 tabs, and a null or empty result still yields the single
     * leading tab.
     */
    @Override
    public void onLsGameList(List<GameTitleBean> data) {
        fragments.clear();
        gameTitles.clear();
        tabTitles.clear();

        GameTitleBean gameTitle = new GameTitleBean();
        gameTitle.setName("推荐");
        gameTitles.add(gameTitle);
        if (data != null && data.size() > 0) {
            Logger.log(data.toString());
            gameTitles.addAll(data);
        }
        if (gameTitles != null && gameTitles.size() > 0) {
            for (int i = 0; i < gameTitles.size(); i++) {
                if (i == 0) {
                    addFragment(new ExpertsPlanFragment(), gameTitles.get(i).get_id());
                } else {
                    addFragment(new SchemeListFragment(), gameTitles.get(i).get_id());
                }
                tabTitles.add(gameTitles.get(i).getName());
            }
        }
        // Runs even when only the leading tab exists, so the pager and indicator are always
        // rebuilt from the new lists.
        initIndicator();
    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here as well as in onHiddenChanged covers both a lifecycle resume and a show
        // after hide.
        refreshAvatar();
    }

    @Override
    public void onSuccess(int request) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }
}
