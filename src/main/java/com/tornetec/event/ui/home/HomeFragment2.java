/*
 * Home screen fragment that puts a header above the inherited video list: an advert banner, a
 * search box, an avatar button, a horizontal strip of recent events and a four-column navigation
 * grid. It acts as the view for the system, competition and scheme presenters. onRefreshData asks
 * them for data, and their callbacks fill the screen: onAdvertList builds the banner, while
 * onLsHomeList and onNavigationList refill lists the adapters already hold and then notify them.
 * Banner taps dispatch on each advert's link type to articles, web pages, competition details,
 * live rooms or scheme details. The presenters must exist before initViews runs, because initViews
 * itself triggers the first load.
 */
package com.tornetec.event.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.library.YLCircleImageView;
import com.app.libs.common.AppContext;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.adapter.NavigationAdapter;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.event.adapter.EventFilterAdapter;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.banner.BannerAdapter;
import com.tornetec.event.utils.banner.BannerPager;
import com.jinlin528.event.R;
import com.joker.pager.holder.BannerViewHolder;
import com.joker.pager.holder.ViewHolderCreator;
import com.umeng.analytics.MobclickAgent;

import me.bakumon.library.adapter.BulletinAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many presenter callbacks below have empty bodies; the screen is filled by onAdvertList,
 * onLsHomeList and onNavigationList.
 */
public class HomeFragment2 extends BaseVideoListFragment implements SystemContract.View, CompetitionContract.View,
        SchemeContract.View, LiveRoomContract.View {
    private TextView tipsView;
    private RecyclerView recommendRecyclerView;
    private RecyclerView liveRecyclerView;
    private LinearLayout moreEventLayout;
    private BannerPager<AdvertBean> bannerPager;
    private ImageView avatarView;
    private EditText searchEdit;
    private SystemPresenter systemPresenter;
    private CompetitionPresenter competitionPresenter;
    private SchemePresenter schemePresenter;
    /**
     * eventAdapter holds this same instance, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<LsEventListBean> eventList = new ArrayList<>();
    private EventFilterAdapter eventAdapter;
    /**
     * navigationAdapter holds this same instance, so it is refilled in place.
     */
    private List<NavigationBean> navigationList = new ArrayList<>();
    private NavigationAdapter navigationAdapter;
    /**
     * Time of the last accepted banner tap in milliseconds; it stays 0 until the first tap, which
     * lets that first tap through.
     */
    private long lastAdClickTime;

    /**
     * Binds the header's views and listeners, builds both recycler views, and starts the first
     * data load through onRefreshData, so the presenters must already be created when this runs.
     */
    private void initViews(View rootView) {
        bannerPager = rootView.findViewById(R.id.banner_pager);
        searchEdit = rootView.findViewById(R.id.etSearch);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard and opens
                // FragmentActivity with the typed text as key_word. Returning true consumes the
                // action; any other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);
                    startActivity(new Intent(getContext(), FragmentActivity.class)
                            .putExtra("index", FragmentActivity.INDEX_6)
                            .putExtra("type", 1)
                            .putExtra("key_word", searchEdit.getText().toString()));
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("hasFocus " + hasFocus);
                // Closes the keyboard as soon as the box loses focus.
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        avatarView = rootView.findViewById(R.id.ivHead);
        avatarView.setOnClickListener(v -> {
            // Avatar taps are not handled here; they go out over EventBus as MenuEvent(4) to
            // whichever subscriber handles menu events.
            EventBus.getDefault().post(new MenuEvent(4));
        });
        moreEventLayout = rootView.findViewById(R.id.llEventMore);
        moreEventLayout.setOnClickListener(this);
        tipsView = rootView.findViewById(R.id.tvTimeFormat);

        recommendRecyclerView = rootView.findViewById(R.id.rvEventRecommend);
        // One span with horizontal orientation gives a single row that scrolls sideways.
        recommendRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        eventAdapter = new EventFilterAdapter(getActivity(), eventList, R.layout.item_event_filter);
        eventAdapter.setHasData(true);
        recommendRecyclerView.setAdapter(eventAdapter);
        onRefreshData();

        liveRecyclerView = rootView.findViewById(R.id.recyclerViewRecommend);
        // Four navigation entries per row.
        liveRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        navigationAdapter = new NavigationAdapter(getContext(),navigationList,R.layout.item_new_top_recommend);
        liveRecyclerView.setAdapter(navigationAdapter);
    }

    /**
     * Header inflated in initContentView and kept as a field.
     */
    View headerView;

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * close.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Setup order: presenters first, then the header is inflated against recyclerView
     * (attachToRoot false, so it gets layout params without being added) and registered as a list
     * header, then initViews wires it and triggers the first load.
     */
    @Override
    protected void initContentView() {
        systemPresenter = new SystemPresenter(getContext(), this);
        competitionPresenter = new CompetitionPresenter(getContext(), this);
        schemePresenter = new SchemePresenter(getContext(), this);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.news_top_head, recyclerView, false);
        recyclerView.addHeaderView(headerView);
        initViews(headerView);
        // On API 23 and above the root is padded down by the status bar height so content starts
        // below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);


        // Replaces the listener set to this fragment in initViews, so taps on the more-events row
        // post MenuEvent(1, 1) and do not reach onClick.
        moreEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuEvent(1, 1));
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Applied again in onHiddenChanged whenever the fragment is shown again.
            StatusBarHelper.setStatusBarMode(getActivity(), false, false);
        }
    }

    /**
     * Adverts are always requested; the navigation grid and latest events are requested only while
     * XApplication.APP_CHECK_CACHE is false, so otherwise those two areas keep their current
     * content.
     */
    @Override
    protected void onRefreshData() {
        systemPresenter.getAdvertList("awt.adverts.headline");
        if (!XApplication.APP_CHECK_CACHE) {
            systemPresenter.getNavigation("awt.nav.recommend");
            competitionPresenter.getEventLatestList("5");
        }
    }

    /**
     * A null or empty list hides the banner. One advert gives no loop and no indicator, and the
     * auto-turn code at the end is skipped. Two or more give a looping banner with indicator dots,
     * using the first advert's rotation_time as the interval.
     */
    @Override
    public void onAdvertList(List<AdvertBean> advertList) {
        if (advertList != null && advertList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            int roationTime = advertList.get(0).getRotation_time();
            BannerAdapter adapter;
            if (advertList.size() == 1) {
                adapter = new BannerAdapter.Builder(getContext())
                        .setLoop(false)
                        .setIndicatorVisibility(View.GONE)
                        .build();
            } else {
                adapter = new BannerAdapter.Builder(getContext())
                        .setLoop(true)
                        .setIndicatorVisibility(View.VISIBLE)
                        .setIndicatorSize(13)
                        .setIndicatorMargin(8)
                        .setIndicatorSpacing(12)
                        .setIndicatorMarginBottom(10)
                        .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                                ContextCompat.getColor(getContext(), R.color.color_80ff6600))
                        .setInterval(roationTime)
                        .build();
            }
            // The click position indexes advertList directly, the same list handed to setPages
            // below.
            bannerPager.setBannerAdapter(adapter).setOnItemClickListener((parent, position) -> {
                // ignore repeated clicks within 1.5 seconds
                if (lastAdClickTime > 0 && lastAdClickTime + 1500 >= System.currentTimeMillis())
                    return;
                // Stamped before the login check, so a tap stopped by the login prompt still
                // starts the 1.5 second window.
                lastAdClickTime = System.currentTimeMillis();
                // Adverts flagged is_login == 1 stop here when LoginChecker.requireLogin returns
                // true.
                if (advertList.get(position).getIs_login() == 1) {
                    if (LoginChecker.requireLogin(getContext())) {
                        Logger.log("未登录");
                        return;
                    }
                }
                // Dispatch on link_type: 1 is an article by id, 2 a web page, 3 competition
                // details, 4 a live room, 5 scheme details; any other value does nothing.
                if (advertList.get(position).getLink_type() == 1) {
                    Map<String, Object> map = new HashMap();
                    map.put("tab", "文章");
                    // Records an analytics event through MobclickAgent before opening the article.
                    MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map);
                    startActivity(new Intent(getContext(), NewsInfoDataActivity.class).putExtra("id", advertList.get(position).getLink_url()));
                }
                else if (advertList.get(position).getLink_type() == 2) {
                    // An empty link_url or the literal text "undefined" opens nothing.
                    if (!TextUtils.isEmpty(advertList.get(position).getLink_url()) && !"undefined".equals(advertList.get(position).getLink_url())) {
                        // X5PopActivity receives location and title packed into a single JSON
                        // string extra.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("location", advertList.get(position).getLink_url());
                            object.put("title", advertList.get(position).getTitle());
                            startActivity(new Intent(getContext(), X5PopActivity.class).putExtra("json", object.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (advertList.get(position).getLink_type() == 3) {
                    // link_url must hold at least two comma-separated parts, for example "1,42"
                    // gives sportFId "1" and competitionId "42". A value with no comma opens
                    // nothing.
                    String args[] = advertList.get(position).getLink_url().split(",");
                    if (args.length > 1)
                        startActivity(new Intent(getContext(), CompetitionDetailsActivity.class).putExtra("sportFId", args[0]).putExtra("competitionId", args[1]));
                } else if (advertList.get(position).getLink_type() == 4) {
                    // The live room route gets a bean with only room_id set, taken from link_url.
                    LiveVideoDataBean liveVideoDataBean = new LiveVideoDataBean();
                    liveVideoDataBean.setRoom_id(advertList.get(position).getLink_url());
                    ARouter.getInstance()
                            .build("/live/LiveRoom")
                            .withString("title", "直播房间")
                            .withSerializable("bean", liveVideoDataBean)
                            .navigation();

                } else if (advertList.get(position).getLink_type() == 5) {
                    startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                            .putExtra("scheme_id", advertList.get(position).getLink_url()));
                }
            }).setPages(advertList, new ViewHolderCreator<TopAdvertViewHolder>() {
                @Override
                public TopAdvertViewHolder createViewHolder() {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                    return new TopAdvertViewHolder(view);
                }
            });
            // Auto-turn applies only to multi-advert banners: a rotation_time of 3000 starts
            // turning, while 500 (below 1000) stops it.
            if (advertList.size() != 1) {
                if (roationTime >= 1000) {
                    bannerPager.startTurning();
                } else {
                    bannerPager.stopTurning();
                }
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's turning so it does not keep running after destroy.
        bannerPager.stopTurning();
    }

    @Override
    public void onFailure(int code) {
        super.onFailure(code);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the avatar and the status bar mode are applied
        // again, so a login change made while it was hidden shows up.
        if (!hidden) {
            showAvatar();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, false);
            }
        }
    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> nvg) {
    }

    @Override
    public void onLiveBean(LiveVideoDataBean bean) {

    }

    @Override
    public void onLiveBean2(LiveVideoDataBean bean) {

    }

    @Override
    public void onLiveRoomList(List<LiveVideoDataBean> liveRoomList) {
    }

    @Override
    public void onLiveRoomTypeList(List<NavigationBean> liveTypeList) {

    }

    @Override
    public void onLsBean(LsEventListBean eventListBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> titles) {

    }

    /**
     * A null bean changes nothing. Tips text is replaced only when non-empty, so an empty value
     * keeps the previous text. Rows replace eventList: for example, 3 rows show the strip and its
     * more-events row with 3 items, while 0 rows hide both.
     */
    @Override
    public void onLsHomeList(LsEventListDataBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getTips())) {
                tipsView.setText(bean.getTips());
            }
            eventList.clear();
            List<LsEventListBean> rows = bean.getRows();
            if (rows != null && rows.size() > 0) {
                recommendRecyclerView.setVisibility(View.VISIBLE);
                moreEventLayout.setVisibility(View.VISIBLE);
                eventList.addAll(rows);
            } else {
                recommendRecyclerView.setVisibility(View.GONE);
                moreEventLayout.setVisibility(View.GONE);
            }
            // Notifies in both branches so a cleared list is also reflected.
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLsList(List<LsEventListBean> eventListBean) {

    }

    /**
     * Replaces the grid's entries with the response rows, inside the list the adapter holds.
     */
    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {
        navigationList.clear();
        navigationList.addAll(navigationListBean.getRows());
        navigationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // searchEdit is assigned only in initViews, hence the null check.
        if (searchEdit != null)
            hideKeyboard(searchEdit);
    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    @Override
    public void onResume() {
        super.onResume();
        showAvatar();
        recommendRecyclerView.setFocusable(false);
    }

    @Override
    public void onSchemeInfo(SchemeBean schemeBean) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> schemes) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeBeans) {

    }

    @Override
    public void onVideoList(List<VideoBean> videos) {

    }

    // shows the logged-in user's avatar, or the default head when logged out
    public void showAvatar() {
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean userInfo = UserManager.getInstance().getLastUserInfo();
            // When logged in without a saved avatar URL, the current image is left as it is; a
            // failed load falls back to default_head2.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()))
                Glide.with(getActivity())
                        .load(userInfo.getAvatar())
                        .error(R.mipmap.default_head2)
                        .into(avatarView);
        } else {
            avatarView.setImageResource(R.mipmap.default_head2);
        }
    }

    /**
     * Bulletin adapter for scheme rows. getView inflates a fresh row on each call and points the
     * shared view fields at it before filling them, so those fields only refer to the last row
     * built.
     */
    private class SchemeAdapter extends BulletinAdapter<SchemeBean> {
        private Context context;
        private List<SchemeBean> schemes;
        private TextView titleView;
        private TextView coinView;
        private TextView timeView;
        private TextView eventView;
        private TextView hitView;
        private YLCircleImageView avatarView;
        private TextView leagueNameView;

        public SchemeAdapter(Context context, List<SchemeBean> schemes) {
            super(context, schemes);
            this.context = context;
            this.schemes = schemes;
        }

        private void bindViews(View view) {
            avatarView = view.findViewById(R.id.ivHead);
            hitView = view.findViewById(R.id.tvHit);
            leagueNameView = view.findViewById(R.id.tvLeagueName);
            eventView = view.findViewById(R.id.tvEvent);
            timeView = view.findViewById(R.id.tvTime);
            coinView = view.findViewById(R.id.tvCoin);
            titleView = view.findViewById(R.id.tvTitle);
        }

        @Override
        public View getView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_top_scheme, null);
            bindViews(view);
            // Reads the expert avatar, the league name and both team names, so each scheme needs
            // its expert and its event, with home and away teams, set.
            SchemeBean schemeBean = schemes.get(position);
            ImageLoader.getInstance().loadImage(context, schemeBean.getExpert().getAvatar(), avatarView, R.mipmap.default_head2);
            leagueNameView.setText(schemeBean.getEvent().getLeague_name());
            eventView.setText(schemeBean.getEvent().getHome_team().getName() + " VS " + schemeBean.getEvent().getAway_team().getName());
            // create_time is turned into a string before formatting.
            timeView.setText(DateUtils.formatTime(schemeBean.getCreate_time() + "", true));
            long price = schemeBean.getPrice();
            // A positive price is shown as the price divided by the coin rate, followed by the
            // coin name; zero or a negative price shows the free label.
            coinView.setText(price > 0 ? schemeBean.getPrice() / UserManager.getInstance().getCoinRate() + UserManager.getInstance().getCoinName() : "免费");
            titleView.setText(schemeBean.getTitle());
            return view;
        }
    }

    /**
     * Banner page holder showing one advert image.
     */
    private class TopAdvertViewHolder extends BannerViewHolder<AdvertBean> {
        private ImageView imageView;

        private TopAdvertViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }

        @Override
        public void bindView(View bindingView, AdvertBean advertBean, int i) {
            // Skips loading once the fragment has no context, such as after detach; otherwise
            // Glide loads with the application context.
            if (HomeFragment2.this.getContext() == null)
                return;
            Glide.with(AppContext.getContext())
                    .load(advertBean.getImage_url())
                    .into(imageView);
        }
    }
}
