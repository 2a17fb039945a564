/*
 * Builds a page with an advert banner, a four-column grid of experts, and five radio tabs. Each
 * tab is backed by a SortedSchemeFragment for the same sport id but a different sort key. initData
 * creates a system presenter and an experts presenter, builds the child fragments, adds the first
 * one, and asks for adverts and experts. The answers arrive in onAdvertList and onExpertList. Pull
 * refresh is allowed only while the app bar is fully expanded and no sideways drag is in progress,
 * and the listeners that decide this share appBarOffset. A refresh sends both requests again and
 * calls onRefresh on every child. Tab clicks switch the shown child with an animation that depends
 * on direction and log an analytics event.
 */
package com.tornetec.event.ui.recommend;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.libs.common.AppContext;
import com.app.libs.utils.LoginChecker;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hokas.myutils.Logger;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.ui.expert.SortedSchemeFragment;
import com.tornetec.event.ui2.expert.adapter.ExpertListAdapter;
import com.tornetec.event.utils.banner.BannerAdapter;
import com.tornetec.event.utils.banner.BannerPager;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertsPlanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SystemContract.View, ExpertsContract.View {

    private BannerPager bannerPager;
    private RadioButton tabOne, tabTwo, tabThree, tabFour, tabFive;
    private RadioGroup tabGroup;
    /**
     * Child fragments in tab order: index 0 to 4 matches rbOne to rbFive and the sort keys created
     * in initData.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private AppBarLayout appBarLayout;
    private MaterialRefreshLayout swipeRefresh;
    private RecyclerView horizontalRecyclerView;
    private ExpertListAdapter expertAdapter;
    private List<ExpertBean> experts = new ArrayList<>();
    private SystemPresenter systemPresenter;
    private ExpertsPresenter expertsPresenter;
    /**
     * Index in fragments of the child now shown.
     */
    private int currentTab;
    /**
     * Latest vertical offset of the app bar. It is 0 when fully expanded and negative as it
     * collapses, so the check offset >= 0 means expanded.
     */
    private int appBarOffset;

    private void initView(View view) {
        bannerPager = view.findViewById(R.id.banner_pager);
        tabOne = view.findViewById(R.id.rbOne);
        tabTwo = view.findViewById(R.id.rbTwo);
        tabThree = view.findViewById(R.id.rbThree);
        tabFour = view.findViewById(R.id.rbFour);
        tabFive = view.findViewById(R.id.rbFive);
        tabGroup = view.findViewById(R.id.rgp);
        appBarLayout = view.findViewById(R.id.appbar_layout);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        horizontalRecyclerView = view.findViewById(R.id.horizontalRecyclerView);

        view.findViewById(R.id.tvMyFollowExpert).setOnClickListener(view1 -> {
            if (!LoginChecker.requireLogin2(getContext())) {
                // The followed-experts screen opens only when requireLogin2 returns false.
                openActivity(FragmentActivity.class, FragmentActivity.INDEX_2, "我关注的专家");
            }
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            appBarOffset = verticalOffset;
            // Pulling to refresh is allowed only while the app bar is fully expanded.
            swipeRefresh.setRefreshable(verticalOffset >= 0);
        });

        swipeRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Sends the MaterialRefreshLayout callback to this fragment's own onRefresh, the
                // same method used for the SwipeRefreshLayout listener.
                ExpertsPlanFragment.this.onRefresh();
            }
        });

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);
        tabFive.setOnClickListener(this);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // While the banner is being dragged, refresh is disabled so a sideways swipe is
                // not taken as a pull; afterwards it is on again while the app bar is expanded.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(appBarOffset >= 0);
                }
            }
        });

        // The list is emptied before the adapter is built, so a rebuilt view starts with an empty
        // grid.
        experts.clear();
        horizontalRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        expertAdapter = new ExpertListAdapter(getContext(), experts, R.layout.item_home_expert_v4);
        horizontalRecyclerView.setAdapter(expertAdapter);
        horizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Logger.debug("newState : " + newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. Refresh stays off while the user
                // drags the expert strip and comes back on for any other state while the app bar
                // is expanded.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    swipeRefresh.setRefreshable(false);
                } else {
                    swipeRefresh.setRefreshable(appBarOffset >= 0);
                }
            }
        });
    }

    /**
     * Does nothing if the tab is already shown. Moving to a higher index uses the right-in and
     * left-out pair, so going from 1 to 3 slides forward and going from 3 to 1 uses the reverse
     * pair. The current child is hidden, the target is added the first time it is chosen, and then
     * it is shown. commitAllowingStateLoss lets the switch commit even after the state is saved,
     * at the risk of losing it on restore.
     */
    public void switchTab(int position) {
        if (currentTab != position) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (currentTab < position) {
                fragmentTransaction.setCustomAnimations(R.anim.cu_push_right_in, R.anim.cu_push_left_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.cu_push_right_out, R.anim.cu_push_left_in);
            }
            fragmentTransaction.hide(fragments.get(currentTab));
            if (!fragments.get(position).isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, fragments.get(position));
            }
            fragmentTransaction.show(fragments.get(position)).commitAllowingStateLoss();
        }
        // currentTab starts at 0, which matches the fragment added first in initData.
        currentTab = position;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_plan_tj_cndj;
    }

    @Override
    protected void initData() {
        systemPresenter = new SystemPresenter(getContext(), this);
        expertsPresenter = new ExpertsPresenter(getContext(), this);
        initView(rootView);
        titles = new ArrayList<>();
        titles.clear();
        titles.add("最新");
        titles.add("价格");
        titles.add("连红");
        titles.add("命中");
        titles.add("免费");

        fragments = new ArrayList<>();
        fragments.clear();
        // The arguments must be present. Each child gets the same "sport_fid" value and its own
        // sort key.
        Logger.debug("ExpertsPlanTJFragment : " + getArguments().getString("sport_fid"));
        fragments.add(SortedSchemeFragment.newInstance("create_time", getArguments().getString("sport_fid")));
        fragments.add(SortedSchemeFragment.newInstance("price", getArguments().getString("sport_fid")));
        fragments.add(SortedSchemeFragment.newInstance("red", getArguments().getString("sport_fid")));
        fragments.add(SortedSchemeFragment.newInstance("rate", getArguments().getString("sport_fid")));
        fragments.add(SortedSchemeFragment.newInstance("is_free", getArguments().getString("sport_fid")));

        // Only the first tab is added up front. The others are added when first selected in switchTab.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.get(0)).show(fragments.get(0)).commitAllowingStateLoss();
        // The same two requests are sent again in onRefresh.
        systemPresenter.getAdvertList("awt.adverts.scheme");
        expertsPresenter.getExpertList("4", "", "1", "return");
    }

    @Override
    public void onAdvertList(List<AdvertBean> data) {
        // A null or empty advert list hides the banner.
        if (data != null && data.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            // If the fragment has no context, the banner stays visible but no adapter is set.
            if (getContext() == null) return;
            // The first advert's rotation time is used as the interval for the whole banner.
            int time = data.get(0).getRotation_time();
            // A single advert gets no looping and no indicator. Two or more loop with a styled
            // indicator and rotate at the first advert's interval.
            BannerAdapter bannerAdapter = (data.size() == 1 ? (new BannerAdapter.Builder(getContext()).setLoop(false).setIndicatorVisibility(View.GONE)) :
                    (new BannerAdapter.Builder(getContext()).setLoop(true).setIndicatorVisibility(View.VISIBLE).setIndicatorSize(13)
                            .setIndicatorSpacing(8).setIndicatorMarginBottom(12).setIndicatorMarginRight(10).setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),
                                    ContextCompat.getColor(getContext(), R.color.color_fbc975)).setInterval(time)))
                    .build();
            bannerPager.setBannerAdapter(bannerAdapter).setOnItemClickListener((parent, position) -> {
                //1-文章 2-链接 3-赛事 4-直播 5-方案
                if (data.get(position).getIs_login() == 1) { //是否登录
                    // For adverts marked to need login, a true result from requireLogin stops the
                    // click.
                    if (LoginChecker.requireLogin(getContext())) {
                        Logger.debug("未登录");
                        return;
                    }
                }
                if (data.get(position).getLink_type() == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("tab", "文章");
                    MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map);
                    startActivity(new Intent(getContext(), NewsInfoDataActivity.class)
                            .putExtra("id", data.get(position).getLink_url()));
                } else if (data.get(position).getLink_type() == 2) {
                    // An empty link, or the literal text "undefined", opens nothing.
                    if (TextUtils.isEmpty(data.get(position).getLink_url()) || "undefined".equals(data.get(position).getLink_url())) return;
                    // The web screen gets its location and title as one JSON string extra.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("location", data.get(position).getLink_url());
                        json.put("title", data.get(position).getTitle());
                        Intent intent = new Intent(getContext(), X5PopActivity.class);
                        intent.putExtra("json", json.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.get(position).getLink_type() == 3) {
                    // For type 3 the link must hold at least two comma-separated parts: the sport
                    // id, then the competition id. A link with fewer opens nothing.
                    String[] link_url = data.get(position).getLink_url().split(",");
                    if (link_url.length > 1) startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                            .putExtra("sportFId", link_url[0])
                            .putExtra("competitionId", link_url[1]));
                } else if (data.get(position).getLink_type() == 4) {
                    // The link text is used as the room id, and the live room opens through the
                    // ARouter path.
                    LiveVideoDataBean liveVideoBean = new LiveVideoDataBean();
                    liveVideoBean.setRoom_id(data.get(position).getLink_url());
                    ARouter.getInstance().build("/live/LiveRoom")
                            .withString("title", "直播房间")
                            .withSerializable("bean", liveVideoBean).navigation();
                } else if (data.get(position).getLink_type() == 5) {
                    startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                            .putExtra("scheme_id", data.get(position).getLink_url()));
                }
            }).setPages(data, () -> {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                return new AdvertHolder(view);
            });
            // Turning only applies to two or more adverts. An interval of 3000 starts
            // auto-turning, while anything under 1000, such as 500, stops it.
            if (data.size() != 1) {
                if (time >= 1000) {
                    bannerPager.startTurning();
                } else {
                    bannerPager.stopTurning();
                }
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * One holder is built per banner page by the factory passed to setPages. It loads the advert
     * image with Glide through the application context and skips binding once the fragment has no
     * context.
     */
    private class AdvertHolder extends com.joker.pager.holder.BannerViewHolder<AdvertBean> {
        private ImageView imageView;

        private AdvertHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgView);
        }

        @Override
        public void bindView(View view, AdvertBean advertBean, int position) {
            if (ExpertsPlanFragment.this.getContext() == null) return;
            Glide.with(AppContext.getInstance()).load(advertBean.getImage_url()).into(imageView);
        }
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {

    }

    @Override
    public void onExpertList(String str, List<ExpertBean> data) {
        // A null or empty reply keeps the experts already shown.
        if (data != null && data.size() > 0) {
            experts.clear();
            experts.addAll(data);
            expertAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSchemeList(String str, List<SchemeBean> data) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> data) {

    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onSuccess(int what) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onClick(View view) {
        // The "tab" entry gets the label of the clicked button. A view that is none of the five
        // still sends the event, with an empty map.
        Map<String, Object> map = new HashMap<>();
        if (view.getId() == R.id.rbOne) {
            tabGroup.check(R.id.rbOne);
            switchTab(0);
            map.put("tab", tabOne.getText().toString());
        } else if (view.getId() == R.id.rbTwo) {
            tabGroup.check(R.id.rbTwo);
            switchTab(1);
            map.put("tab", tabTwo.getText().toString());
        } else if (view.getId() == R.id.rbThree) {
            tabGroup.check(R.id.rbThree);
            switchTab(2);
            map.put("tab", tabThree.getText().toString());
        } else if (view.getId() == R.id.rbFour) {
            tabGroup.check(R.id.rbFour);
            switchTab(3);
            map.put("tab", tabFour.getText().toString());
        } else if (view.getId() == R.id.rbFive) {
            tabGroup.check(R.id.rbFive);
            switchTab(4);
            map.put("tab", tabFive.getText().toString());
        }
        MobclickAgent.onEventObject(getContext(), "num_forecast_mnav", map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops auto-turning and clears the tab lists. initData refills them if it runs again.
        if (bannerPager != null) bannerPager.stopTurning();
        fragments.clear();
        titles.clear();
    }

    @Override
    public void onRefresh() {
        // The indicator is stopped at once, before the requests go out, so it does not wait for
        // the replies.
        swipeRefresh.finishRefresh();
        systemPresenter.getAdvertList("awt.adverts.scheme");
        expertsPresenter.getExpertList("4", "", "1", "return");
        // Every child is told to refresh, including those not yet added by switchTab. The cast
        // holds because initData fills the list only with SortedSchemeFragment instances.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                ((SortedSchemeFragment) fragments.get(i)).onRefresh();
            }
        }
    }
}
