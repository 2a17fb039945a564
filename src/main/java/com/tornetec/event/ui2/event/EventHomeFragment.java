/*
 * Hosts the event home screen: a top bar with avatar, search, filter and results shortcuts above a
 * tab strip whose pages come from a navigation list fetched by the presenter. initData binds an
 * adapter that starts empty to the ViewPager and XTabLayout, then requests the navigation.
 * onNavigationList caches the response, and setupPages fills in one EventCompetitionFragment per
 * entry and restores a stored tab selection once. The same request runs again on a network-retry
 * tap, on an activity result with request code 1, on a GameEvent of type 1, and when a preference
 * flag is set at unhide.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.library.YLCircleImageView;
import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.event.SchemeEvent;
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.GameEvent;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.recommend.EventDialogMoreActivity;
import com.tornetec.event.utils.dialog.EventFilterDialog;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventHomeFragment extends BaseFragment implements SystemContract.View {
    private XTabLayout tabLayout;
    private YLCircleImageView headImage;
    private ViewPager viewPager;
    private ImageView searchImage;

    private List<NavigationBean> navigationList;
    private SystemPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Title passed to the screens opened from the top bar; it changes only in onPageSelected, so
     * it keeps this default until a page change fires.
     */
    private String currentTitle = "电竞";

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_home;
    }

    @Override
    protected void initData() {
        presenter = new SystemPresenter(getContext(), this);

        initViews(rootView);

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and above, the top bar is pushed down by the status bar height so its content
            // clears the transparent status bar.
            rootView.findViewById(R.id.llTop).setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        //初始化ViewPagerAdatper的适配器
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // The adapter starts with empty lists and setupPages later swaps in data through setData,
        // so the tab layout needs binding only once here.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Requests the category navigation; the result arrives in onNavigationList or onFailure.
        presenter.getNavigation("awt.nav.event.assort");
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);

        headImage = view.findViewById(R.id.ivHead);
        viewPager = view.findViewById(R.id.viewPager);
        searchImage = view.findViewById(R.id.ivSearch);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.log("i:" + i);
                // Page i maps to navigationList entry i because setupPages builds the pages in
                // list order.
                currentTitle = navigationList.get(i).getTitle();

                SharedPreferencesHelper.getInstance().putData("game_assort2", navigationList.get(i).getKey());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The avatar only posts MenuEvent(4) for another subscriber to handle.
        headImage.setOnClickListener(v -> EventBus.getDefault().post(new MenuEvent(4)));

        searchImage.setOnClickListener(v -> openActivity(EventFilterActivity.class));//打开筛选页面

        // The advanced events of the header (EventDialogMoreActivity); a list opened there reloads the tabs on return.
        view.findViewById(R.id.ivFilter).setOnClickListener(v -> startActivityForResult(new Intent(getContext(), EventDialogMoreActivity.class).putExtra("title", currentTitle), 1));

        // Opens the results screen with the current tab title.
        view.findViewById(R.id.llSG).setOnClickListener(v -> openActivity(EventResultActivity.class, currentTitle));
    }

    private void addFragment(Fragment fragment,String fid){
        Bundle bundle = new Bundle();
        // Each competition page reads this key from sport_fid as its parent category.
        bundle.putString("sport_fid", fid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void setupPages() {
        fragments.clear();
        titles.clear();

        for (int i = 0; i < navigationList.size(); i++) {
            // After the loop, the stored game_assort2 holds the first entry's key, which stays as
            // the default when no restore below matches.
            SharedPreferencesHelper.getInstance().putData("game_assort2", navigationList.get(0).getKey());
            NavigationBean bean = navigationList.get(i);
            titles.add(bean.getTitle());
            addFragment(new EventCompetitionFragment(), bean.getKey());
        }

        pagerAdapter.setData(fragments, titles);

        // A non-empty game_assort selects the first tab whose key contains it as a substring, then
        // gets cleared so the jump happens once. For example, a value found in entry 2's key
        // selects page 2 and stores that key as game_assort2.
        String game_assort = SharedPreferencesHelper.getInstance().getString("game_assort", "");
        if (!TextUtils.isEmpty(game_assort)) {
            for (int i = 0; i < navigationList.size(); i++) {
                String key = navigationList.get(i).getKey();
                if (key.contains(game_assort)) {
                    viewPager.setCurrentItem(i);
                    SharedPreferencesHelper.getInstance().putData("game_assort","");//清空缓存

                    SharedPreferencesHelper.getInstance().putData("game_assort2", key);
                    break;
                }
            }
        }

        // Keeps every category page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void updateContentVisibility(int visibility, int networkIssue) {
        // Each view is touched only when its visibility differs from the requested one.
        if (rootView.findViewById(R.id.llContent).getVisibility() != visibility) {
            rootView.findViewById(R.id.llContent).setVisibility(visibility);
        }

        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != networkIssue) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(networkIssue);

            // The retry listener is set only when the network view's visibility changes, and it
            // repeats the navigation request.
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(v -> {
                presenter.getNavigation("awt.nav.event.assort");
            });
        }
    }

    /**
     * 刷新用户头像
     */
    public void refreshHeadImage() {
        // A logged-in user with an avatar gets it loaded, with a default image on error. A
        // logged-in user without an avatar keeps the current image. A logged-out user gets the
        // default.
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean userBean = UserManager.getInstance().getLastUserInfo();
            if (userBean != null && !TextUtils.isEmpty(userBean.getAvatar())) {
                Glide.with(getActivity()).load(userBean.getAvatar()).error(R.mipmap.default_head2).into(headImage);
            }
        } else {
            headImage.setImageResource(R.mipmap.default_head2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshHeadImage();
            Logger.log("回到：eventHomeFragment");

            // The flag triggers one navigation reload and is then cleared, so later unhides do not
            // repeat it.
            if(SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_3")){
                presenter.getNavigation("awt.nav.event.assort");
                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_3", false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHeadImage();
    }

    @Subscribe
    public void onEventGameEvent(GameEvent event) {
        if (event.getType() == 1) {

            presenter.getNavigation("awt.nav.event.assort");
        }
    }

    @Subscribe
    public void onSchemeEvent(SchemeEvent event) {

        // There is no break, so if several keys equal the event key, the last one ends up
        // selected.
        for (int i = 0; i < navigationList.size(); i++) {
            if (navigationList.get(i).getKey().equals(event.getKey())) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {
        // Only code 500 hides the content and shows the network view; other failures change
        // nothing.
        if (code == 500) {
            updateContentVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onNavigationList(NavigationListBean response) {
        if (response == null) return;

        // A response for the advanced key opens the filter dialog over the page instead of
        // rebuilding the tabs, then returns early.
        if(response.getKey().equals("awt.nav.event.advanced")){//请求电竞的高级筛选返回
            Map<String, Object> map = new HashMap<>();
            map.put("tab", "进入游戏筛选");
            MobclickAgent.onEventObject(getContext(), "num_gamescreen_game", map);

            EventFilterDialog filterDialog = new EventFilterDialog(getActivity());
            filterDialog.attachTo(rootView.findViewById(R.id.ll));
            filterDialog.setData(response.getRows(), currentTitle);
            return;
        }

        // An empty row list leaves the current tabs and visibility unchanged.
        if (response.getRows().size() > 0) {
            updateContentVisibility(View.VISIBLE, View.GONE);
            navigationList = new ArrayList<>();
            navigationList.clear();
            navigationList.addAll(response.getRows());

            // The whole response is stored as JSON under the navigation key before the pages are
            // rebuilt.
            SharedPreferencesHelper.getInstance().putData("awt.nav.event.assort", gson.toJson(response));

            //初始化ViewPager的数据
            setupPages();
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1 reloads the navigation, whatever its result code.
        if (requestCode == 1) {//重新获取导航栏
            presenter.getNavigation("awt.nav.event.assort");
        }
    }
}
