/*
 * Shows a paged list of sport events with league and time filters, pull-to-refresh, load-more and
 * an optional advert banner above the list. initData creates three presenters and binds the views,
 * then starts the league and event requests. Results come back through the contract callbacks. The
 * main one is onLsList, which merges each page into the shared eventList, adds a synthetic end
 * item and numbers date groups for sticky headers. When sportId is empty, the cache flag is off
 * and the "guide_1" preference is 1, adverts are fetched first and onAdvertList then requests the
 * events. Filter choices and EventBus events change leagueId, startTime, endTime, guideState or
 * filter visibility.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.common.AppContext;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.app.libs.utils.wrapRecycler.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.DelayHelper;
import com.hokas.myutils.Logger;
import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.LeagueContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.LeaguePresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.FilterEvent;
import com.tornetec.event.events.GuideEvent;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.event.adapter.CompetitionAdapter;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.banner.BannerAdapter;
import com.tornetec.event.utils.banner.BannerPager;
import com.tornetec.event.utils.league_filter.LeagueFilterView;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters and as the listener for adapter item clicks and filter
 * choices. onCreate reads the arguments, and initViews and loadEvents read sportId.
 */
public class EventListFragment extends BaseFragment implements CompetitionContract.View, EventListListener, LeagueContract.View, LeagueFilterView.LeagueFilterListener, SystemContract.View {

    /**
     * When null or empty, loadEvents may take the advert route, and the filter is coloured
     * differently. It is also sent with every event request and passed to the details screen.
     */
    private String sportId;
    /**
     * Sent with every request, logged as the analytics "tab" on refresh, and appended to the
     * advert list key.
     */
    private String sportFId;

    private WrapRecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private CompetitionAdapter eventAdapter;
    private LeagueFilterView filterView;
    /**
     * Stays null until a league is chosen, and is passed as is to getEventList.
     */
    private String leagueId;

    /**
     * This same list object is handed to every adapter built in initAdapter, and onLsList changes
     * it in place.
     */
    private List<LsEventListBean> eventList = new ArrayList<>();

    private CompetitionPresenter competitionPresenter;
    private LeaguePresenter leaguePresenter;
    private SystemPresenter systemPresenter;

    /**
     * Page numbers start at 1. onRefresh resets page to 1, and load-more increments it before
     * requesting, so the request always uses the new value.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Unix seconds, taken when the fragment object is constructed.
     */
    private Long startTime = DateUtils.currentTimeMillis() / 1000L;
    /**
     * Start plus eight days minus one second. For example, a start of 1,000,000 gives 1,000,000 +
     * 691,200 − 1 = 1,691,199.
     */
    private Long endTime = (DateUtils.currentTimeMillis() / 1000L) + 8 * 24 * 3600 - 1;
    /**
     * Set when page 1 begins with a finished event. While true, onFilterEvent keeps the filter
     * hidden.
     */
    private boolean endReached;

    private BannerPager bannerPager;
    /**
     * A copy of the last non-null advert result. It is used when page 1 builds a banner header.
     */
    List<AdvertBean> adverts;
    /**
     * GuideEvent sets this to 3. onAdvertList then shows only the banner, skips the event request
     * and resets it to 0.
     */
    private int guideState;

    private ImageView floatButton;
    private View refreshContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_list2;
    }

    @Override
    protected void initData() {
        // The presenters must exist before initList runs, because initList calls two of them at
        // once.
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        leaguePresenter = new LeaguePresenter(getContext(), this);
        systemPresenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        initList();
    }

    private void initViews(View view) {
        recyclerView = (WrapRecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshView);
        filterView = (LeagueFilterView) view.findViewById(R.id.leagueFilterView);
        floatButton = (ImageView) view.findViewById(R.id.ivFloat);
        refreshContainer = view.findViewById(R.id.flRefresh);

        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button spins and is disabled so that repeated taps do nothing. onLsList is
                // the only place that re-enables it and clears the animation.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotaterepeat);
                floatButton.startAnimation(animation);
                floatButton.setEnabled(false);
                // After an 800 ms delay the refresh layout is asked to refresh, so the spin is
                // visible before loading starts.
                DelayHelper.getInstance().postDelayed(800, new DelayHelper.DelayedTask() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        // Reads sportId here, so the arguments must already be parsed by the time views are set
        // up.
        filterView.setColor(TextUtils.isEmpty(sportId));
        filterView.setListener(this);
    }


    private void initList() {
        // The adapter is built before the listener and the first requests, so the first onLsList
        // already has an adapter to update.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh logs analytics, clears the list, resets to page 1 and builds a fresh
                // adapter before loading. The old end-item flags and footer state go with the old
                // adapter.
                Map<String, Object> map = new HashMap<>();
                map.put("tab", sportFId);
                MobclickAgent.onEventObject(getContext(), "num_elctricmatch_refresh", map);
                eventList.clear();
                page = 1;
                initAdapter();
                loadEvents();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page += 1;
                loadEvents();
            }
        });

        // League and event requests run together, and their results arrive independently through
        // onLeagueBeanList and onLsList.
        leaguePresenter.getLeagueList(sportFId, sportId);
        loadEvents();
    }

    /**
     * Picks one of three routes. If sportId is non-empty, events are requested directly. If
     * sportId is empty and the cache flag is on, the banner is hidden and events are requested. If
     * sportId is empty, the cache flag is off and "guide_1" is 1,
     * getAdvertList("awt.adverts.market.a" + sportFId) runs, and onAdvertList requests the events
     * later.
     */
    private void loadEvents() {
        if (sportId == null || TextUtils.isEmpty(sportId)) {
            if (XApplication.APP_CHECK_CACHE) {
                if (bannerPager != null) bannerPager.setVisibility(View.GONE);
                // A null endTime sends a null end parameter. pageSize goes out as the string "10",
                // and page as an int.
                competitionPresenter.getEventList(sportFId, startTime + "", endTime == null ? null : endTime + "", leagueId, null, sportId, null, "0", null, null, null, null, pageSize + "", page);
            } else {
                if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 1) {
                    systemPresenter.getAdvertList("awt.adverts.market.a" + sportFId);
                } else {
                    competitionPresenter.getEventList(sportFId, startTime + "", endTime == null ? null : endTime + "", leagueId, null, sportId, null, "0", null, null, null, null, pageSize + "", page);
                }
            }
        } else {
            competitionPresenter.getEventList(sportFId, startTime + "", endTime == null ? null : endTime + "", leagueId, null, sportId, null, "0", null, null, null, null, pageSize + "", page);
        }
    }

    /**
     * Contract callbacks with no effect on this screen.
     */
    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onMessage(int errorCode, String msg, String extra) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeBeanList) {

    }

    @Override
    public void onLeagueBeanList(List<LeagueBean> leagueBeans) {
        // The filter gets the leagues and then its time options.
        filterView.setLeagueList(leagueBeans);
        filterView.setTimeBeanList(true);
    }

    @Override
    public void onLeagueSelected(LeagueBean leagueBean) {
        // The chosen league replaces leagueId, and the refresh then reloads page 1 with it. The
        // league name is logged for analytics.
        leagueId = leagueBean.get_id();
        refreshLayout.autoRefresh();
        Map<String, Object> map = new HashMap<>();
        map.put("tab", leagueBean.getName());
        MobclickAgent.onEventObject(getContext(), "num_elctricmatch_League", map);
    }

    @Override
    public void onItemClick(LsEventListBean bean) {
        // Taps are debounced for 2000 ms. If a tap is accepted at t = 10,000 ms, one at 11,500 is
        // dropped and one at 12,001 passes.
        if (lastItemClickTime + 2000 > System.currentTimeMillis()) {
            return;
        }
        lastItemClickTime = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "电竞赛事-进入赛事详情");
        MobclickAgent.onEventObject(getContext(), "num_elctricmatch_list", map);

        Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
        // Reads the bean's league, home team and away team directly, so each of them must be
        // non-null.
        intent.putExtra("leagueName", bean.getLeague().getName());
        intent.putExtra("openTime", bean.getBegin_time());
        intent.putExtra("homeName", bean.getHome_team().getName());
        intent.putExtra("awayName", bean.getAway_team().getName());
        intent.putExtra("homeLogo", bean.getHome_team().getIcon());
        intent.putExtra("awayLogo", bean.getAway_team().getIcon());
        intent.putExtra("competitionId", bean.get_id());
        intent.putExtra("sportId", sportId);
        intent.putExtra("sportFId", sportFId);
        startActivity(intent);
    }

    @Override
    public void onTimeSelected(TimeBean timeBean) {
        // The seven-day option ends 604800 seconds after its start time. Any other option leaves
        // endTime null, and the requests then send no end_time (the matches of that day).
        startTime = timeBean.getMatch_time();
        Long nextDayStamp = null;
        if (timeBean.getTime().equals("最近七天")) {
            nextDayStamp = startTime + 7 * 24 * 3600;
        }
        endTime = nextDayStamp;
        // The new range takes effect through the refresh, which restarts at page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLsHomeList(LsEventListDataBean lsEventListDataBean) {

    }

    @Override
    public void onLsList(List<LsEventListBean> lsEventListBeans) {
        // Runs for every list result, so the float button's spin ends whether this was a refresh
        // or a load-more.
        floatButton.setEnabled(true);
        floatButton.clearAnimation();

        // Page 1 ends the list with a synthetic end item. It is removed before appending so that
        // only one end item is ever last; for a list starting with a finished event the load-more
        // branch below adds it back.
        if (eventList != null && eventList.size() > 0) {
            if (eventList.get(eventList.size() - 1).isEnd()) {
                Logger.log("暂无赛事 ：加载更多 移除最后一条空数据");
                eventList.remove(eventList.size() - 1);
            }
        }
        // A null or empty page turns load-more off and shows the no-more footer. A non-empty page
        // turns load-more back on.
        if (lsEventListBeans == null || lsEventListBeans.size() == 0) {
            refreshLayout.setLoadMore(false);
            eventAdapter.setNoMoreData(true);
        } else {
            eventList.addAll(lsEventListBeans);
            refreshLayout.setLoadMore(true);
            eventAdapter.setNoMoreData(false);

        }

        // Page 1 is fully rebuilt. It always ends with one end item, and the rest depends on
        // whether the first event is finished.
        if (page == 1) {//刷新「暂无赛事」
            if (eventList != null && eventList.size() > 0) {
                // If the first event is finished, the screen enters "no event" mode: it adds an
                // end item, sets the no-event layout, sets endReached and hides the filter.
                if (eventList.get(0).getIs_finish() == 1) {
                    Logger.log("暂无赛事 ：刷新 添加最后一条空数据");
                    LsEventListBean lsEventListBean = new LsEventListBean();
                    lsEventListBean.setEnd(true);
                    // The end item copies the last event's begin_time, so the header numbering
                    // below puts it in the same date group as that event.
                    lsEventListBean.setBegin_time(eventList.get(eventList.size() - 1).getBegin_time());
                    eventList.add(lsEventListBean);
                    eventAdapter.setHasEndItem(true);
                    eventAdapter.endItemEnabled = true;
                    endReached = true;
                    eventAdapter.setNoEventLayout(R.layout.layout_no_event);

                    //暂无赛事 过滤隐藏
                    filterView.setVisibility(View.GONE);
                } else {
                    // If the first event is not finished, endReached is cleared. The filter
                    // reappears only if the stored filter preference is true.
                    endReached = false;
                    eventAdapter.endItemEnabled = false;

                    //有赛事 根据之前状态显示过滤
                    if (SharedPreferencesHelper.getInstance().getBoolean(FilterEvent.KEY_FILTER)) {
                        filterView.setVisibility(View.VISIBLE);
                    }

                    LsEventListBean lsEventListBean = new LsEventListBean();
                    lsEventListBean.setEnd(true);
                    lsEventListBean.setBegin_time(eventList.get(eventList.size() - 1).getBegin_time());
                    eventList.add(lsEventListBean);
                    eventAdapter.setHasEndItem(true);

                    eventAdapter.endItemEnabled = true;

                    // A banner header is inflated and attached to the list, and bannerPager now
                    // points at this new view. showBanner and onDestroy work on it.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_event_advi, recyclerView, false);
                    bannerPager = (BannerPager) view.findViewById(R.id.bannerPager);

                    recyclerView.addHeaderView(view);

                    // The banner appears only when the cache flag is off, "guide_1" is 1 and
                    // adverts have arrived. If "guide_1" differs, the header is left as inflated.
                    // If the cache flag is on, it is hidden.
                    if (!XApplication.APP_CHECK_CACHE) {
                        if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 1) {
                            if (adverts != null)
                                showBanner(adverts);
                            else
                                bannerPager.setVisibility(View.GONE);
                        }
                    } else {
                        bannerPager.setVisibility(View.GONE);
                    }
                }

            }
        } else {//加载更多「暂无赛事」
            // On load-more, the end item removed at the top of this method is added back when the
            // list starts with a finished event, so it stays last.
            if (eventList.get(0).getIs_finish() == 1) {
                Logger.log("暂无赛事 ：加载更多 添加最后一条空数据");
                LsEventListBean lsEventListBean = new LsEventListBean();
                lsEventListBean.setEnd(true);
                lsEventListBean.setBegin_time(eventList.get(eventList.size() - 1).getBegin_time());
                eventList.add(lsEventListBean);
            }
        }

        // Gives every item a headerId that counts date changes from the first item. For example,
        // dates D1, D1, D2 and an end item copying D2 get 0, 0, 1, 1, so each run of one formatted
        // date shares one sticky header.
        if (eventList != null) {
            long count = 0;
            for (int i = 0; i < eventList.size(); i++) {
                LsEventListBean bean = eventList.get(i);
                String date = DateUtils.formatDate("" + bean.getBegin_time(), true);
                if (i > 0) {
                    String previousDate = DateUtils.formatDate("" + eventList.get(i - 1).getBegin_time(), true);
                    if (!date.equals(previousDate)) {
                        count++;
                    }
                }
                bean.setHeaderId(count);
            }
        }
        // Both finish calls run whichever gesture started the load, so neither indicator stays
        // open.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLsGameList(List<GameTitleBean> gameTitleBeans) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    @Override
    public void onNavigationList(NavigationListBean bean) {

    }

    @Override
    public void onVideoList(List<VideoBean> videoBeans) {

    }

    /**
     * Builds a new adapter over the shared eventList with its empty, header and no-more layouts.
     * The item decoration is added only when the list has none, so repeated calls do not stack
     * decorations.
     */
    public void initAdapter() {
        eventAdapter = new CompetitionAdapter(getActivity(), eventList, R.layout.item_event);
        eventAdapter.setEmptyLayout(R.layout.list_no_data_item_no_white);
        eventAdapter.setHeaderLayout(R.layout.item_event_i);
        eventAdapter.setNoMoreLayout(R.layout.list_no_more_data_item_jian10dp);
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new HeaderItemDecoration(eventAdapter));
        eventAdapter.setListener(this);
        recyclerView.setAdapter(eventAdapter);
    }

    /**
     * Turns on the adapter's guide flag and redraws the list.
     */
    public void showGuide() {
        eventAdapter.setShowGuide(true);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Continues the advert route from loadEvents and onEventGuideEvent. A non-null result is
     * copied into adverts.
     */
    @Override
    public void onAdvertList(List<AdvertBean> adverts) {
        if (adverts != null) {
            this.adverts = new ArrayList<>();
            this.adverts.addAll(adverts);
            // After a GuideEvent of type 3, only the banner is shown from the received list, and
            // no event request follows.
            if (guideState == 3) {
                guideState = 0;
                showBanner(adverts);
                eventAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached with a null result or without the guide state. It requests the current page of
        // events, so the list still loads when adverts are missing.
        competitionPresenter.getEventList(sportFId, startTime + "", endTime == null ? null : endTime + "", leagueId, null, sportId, null, "0", null, null, null, null, pageSize + "", page);
    }

    /**
     * The first advert alone sets the banner height and the rotation time; with no adverts the
     * banner is hidden.
     */
    public void showBanner(List<AdvertBean> advertsData) {
        // Nothing happens until onLsList has inflated a banner header.
        if (bannerPager == null) return;
        bannerPager.setVisibility(advertsData.isEmpty() ? View.GONE : View.VISIBLE);
        if (advertsData.isEmpty()) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        // Uses half the first advert's height as dp, with integer division, and converts it to
        // pixels. A height of 301 gives 150 dp.
        params.height = TextSizeUtils.dp2px(getContext(), advertsData.get(0).getHeight()
                / 2);
        bannerPager.setLayoutParams(params);

        int time = advertsData.get(0).getRotation_time();
        BannerAdapter adapter;

        // A single advert neither loops nor shows an indicator and gets no interval. Several
        // adverts loop with an indicator and rotate every "time" milliseconds.
        if (advertsData.size() == 1) {
            adapter = new BannerAdapter
                    .Builder(getContext()).setLoop(false).setIndicatorVisibility(View.GONE)
                    .build();
        } else {
            adapter = new BannerAdapter
                    .Builder(getContext()).setLoop(true).setIndicatorVisibility(View.VISIBLE)
                    .setIndicatorAlign(RelativeLayout.CENTER_IN_PARENT).setIndicatorMargin(8).setIndicatorSize(12).setIndicatorSpacing(10)
                    .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                            ContextCompat.getColor(getContext(), R.color.color_fbc975))
                    .setInterval(time)
                    .build();
        }

        // Rounded 5 dp corners are clipped only on API 21 and later, where outlines exist. Older
        // devices draw square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bannerPager.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), TextSizeUtils.dp2px(getContext(), 5));
                }
            });
            bannerPager.setClipToOutline(true);
        }
        bannerPager.setBannerAdapter(adapter).setOnItemClickListener((view, position) -> {
            // Clicks are debounced for 1500 ms. Because lastBannerClickTime starts at 0, the first
            // click always passes.
            if (lastBannerClickTime > 0 && lastBannerClickTime + 1500 >= System.currentTimeMillis()) {
                return;//防抖动
            }
            lastBannerClickTime = System.currentTimeMillis();
            // If an advert requires login and LoginChecker.requireLogin returns true, the click
            // stops here.
            if (advertsData.get(position).getIs_login() == 1 && LoginChecker.requireLogin(getContext())) {
                Logger.log("未登录");
                return;
            }
            // Dispatches on link_type: 1 opens an article by id, 2 opens a web page, 3 opens an
            // event, 4 opens a live room and 5 opens a scheme. Any other value does nothing.
            if (advertsData.get(position).getLink_type() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put("tab", "文章");
                MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map);
                Intent intent = new Intent(getContext(), NewsInfoDataActivity.class);
                intent.putExtra("id", advertsData.get(position).getLink_url());
                startActivity(intent);
            } else if (advertsData.get(position).getLink_type() == 2) {

                // An empty link or the literal text "undefined" is ignored, so no web page opens
                // without a location.
                if (TextUtils.isEmpty(advertsData.get(position).getLink_url()) || "undefined".equals(advertsData.get(position).getLink_url()))
                    return;

                // The web screen gets its location and title packed into one JSON string extra.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("location", advertsData.get(position).getLink_url());
                    jsonObject.put("title", advertsData.get(position).getTitle());
                    Intent intent = new Intent(getContext(), X5PopActivity.class);
                    intent.putExtra("json", jsonObject.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (advertsData.get(position).getLink_type() == 3) {
                // link_url must hold two comma-separated parts. For example, "5,abc" gives
                // sportFId "5" and competitionId "abc". With no comma, arr[1] does not exist.
                String[] arr = advertsData.get(position).getLink_url().split(",");
                Intent intent = new Intent(getContext(), CompetitionDetailsActivity.class);
                intent.putExtra("sportFId", arr[0]);
                intent.putExtra("competitionId", arr[1]);
                startActivity(intent);
            } else if (advertsData.get(position).getLink_type() == 4) {
                LiveVideoDataBean liveBean = new LiveVideoDataBean();
                liveBean.setRoom_id(advertsData.get(position).getLink_url());
                // Routes by ARouter path and passes a bean that carries only the room id taken
                // from link_url.
                ARouter.getInstance().build("/live/LiveRoom").withString("title", "直播房间").withSerializable("bean", liveBean).navigation();
            } else if (advertsData.get(position).getLink_type() == 5) {
                Intent intent = new Intent(getContext(), SchemeDetailsActivity.class);
                intent.putExtra("scheme_id", advertsData.get(position).getLink_url());
                startActivity(intent);
            }
        }).setPages(advertsData, new com.joker.pager.holder.ViewHolderCreator<AdvertViewHolder>() {
            @Override
            public AdvertViewHolder createViewHolder() {
                // The page view is inflated without a parent, and the pager adds it itself.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item_user, null);
                return new AdvertViewHolder(view);
            }
        });
        // Rotation applies only when there are several adverts. An interval under 1000 ms stops
        // turning instead of starting it.
        if (advertsData.size() != 1) {
            if (time >= 1000)
                bannerPager.startTurning();
            else
                bannerPager.stopTurning();
        }
    }

    /**
     * Milliseconds of the last accepted banner and list-item clicks, or 0 before the first one.
     */
    private long lastBannerClickTime;
    private long lastItemClickTime;

    /**
     * Binds one advert page by loading its image_url with Glide through the application context.
     */
    private class AdvertViewHolder extends com.joker.pager.holder.BannerViewHolder<AdvertBean> {
        private ImageView imageView;

        private AdvertViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgView);
        }

        @Override
        public void bindView(View view, AdvertBean advertBean, int position) {
            // Skips loading once the fragment has no context, for example after it is detached.
            if (getContext() == null) return;
            Glide.with(AppContext.getContext()).load(advertBean.getImage_url()).into(imageView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "sport_fid" and "sport_id". Missing arguments leave both null, which loadEvents
        // treats as an empty sportId.
        if (getArguments() != null) {
            sportFId = getArguments().getString("sport_fid");
            sportId = getArguments().getString("sport_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-rotation when the fragment is destroyed.
        if (bannerPager != null)
            bannerPager.stopTurning();
    }

    @Subscribe
    public void onEventGuideEvent(GuideEvent event) {
        // Type 3 sets guideState, so the next advert result only shows the banner. It then
        // requests adverts under the same conditions as the advert route in loadEvents.
        if (event.getType() == 3) {
            guideState = 3;
            if (sportId == null || TextUtils.isEmpty(sportId)) {
                if (!XApplication.APP_CHECK_CACHE) {
                    if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 1) {
                        systemPresenter.getAdvertList("awt.adverts.market.a" + sportFId);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onFilterEvent(FilterEvent event) {
        if (filterView != null) {
            // Type 1 shows the filter only while no "no event" state is set, and any other type
            // hides it. Events that arrive before the views exist are ignored.
            if (event.getType() == 1 && !this.endReached) {
                filterView.setVisibility(View.VISIBLE);
            } else {
                filterView.setVisibility(View.GONE);
            }
        }
    }

}
