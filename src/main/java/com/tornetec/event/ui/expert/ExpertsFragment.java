/*
 * Builds a tabbed pager of scheme lists from a navigation list fetched with key
 * "awt.nav.scheme.assort". Each navigation row becomes a tab title plus an ExpertPlanFragment
 * whose "sport_fid" argument is the row key. fragments and titles are shared with pagerAdapter and
 * rebuilt together on each successful reply. The list is fetched again on a failure-view click, on
 * GameEvent type 1, and once when the fragment is shown while the "Agent_ID_Flag_2" preference is
 * set. The header avatar is refreshed on resume and whenever the fragment becomes visible.
 */
package com.tornetec.event.ui.expert;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.hokas.myutils.Logger;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.dalmenex.base.XApplication;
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
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExpertsFragment extends BaseFragment implements SystemContract.View {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private SystemPresenter presenter;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<NavigationBean> navigations;
    private ImageView avatarView;

    /**
     * Sets visibility only when it differs. Each time the network view's visibility changes, its
     * click listener is reattached to retry the navigation request.
     */
    private void updateStatusViews(int contentStatus, int networkStatus) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != contentStatus) {
            rootView.findViewById(R.id.llContent).setVisibility(contentStatus);
        }
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != networkStatus) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(networkStatus);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(v -> presenter.getNavigation("awt.nav.scheme.assort"));
        }
    }

    /**
     * Passes the tab key as "sport_fid" and appends the fragment to the list pagerAdapter shares.
     */
    private void addFragment(Fragment fragment, String fid) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", fid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        avatarView = view.findViewById(R.id.ivHead);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuEvent(4));
            }
        });
    }

    /**
     * Both lists are cleared and filled in the same loop, so title i always matches fragment i in
     * navigation order. setData then hands them to the pager.
     */
    private void buildTabs() {
        fragments.clear();
        titles.clear();
        for(int i = 0; i < navigations.size(); i++) {
            NavigationBean nvg = navigations.get(i);
            titles.add(nvg.getTitle());
            addFragment(new ExpertPlanFragment(), nvg.getKey());
        }
        pagerAdapter.setData(fragments, titles);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_plan2;
    }

    @Override
    protected void initData() {
        presenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        // From API 23, the top bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.findViewById(R.id.llTop).setPadding(
                    0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        // The adapter starts with the still-empty shared lists; buildTabs fills them after the
        // navigation reply.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        presenter.getNavigation("awt.nav.scheme.assort");
    }

    /**
     * Logged in with a non-empty avatar URL loads it through Glide, using the default head on
     * error. Logged in without an avatar keeps the current image. Logged out shows the default
     * head.
     */
    public void updateAvatar() {
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean user = UserManager.getInstance().getLastUserInfo();
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(getActivity())
                        .load(user.getAvatar())
                        .error(R.mipmap.default_head2)
                        .into(avatarView);
            }
        } else {
            avatarView.setImageResource(R.mipmap.default_head2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新头像
        updateAvatar();
    }

    /**
     * Only type 1 reloads the navigation; other event types are ignored.
     */
    @Subscribe
    public void onEventGameEvent(GameEvent e) {
        if (e.getType() == 1) {
            // 刷新数据
            presenter.getNavigation("awt.nav.scheme.assort");
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {
        // Only 500 swaps content for the network-error view; other failure codes change nothing.
        switch (code) {
            case 500:
                updateStatusViews(View.GONE, View.VISIBLE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //刷新头像
            updateAvatar();
            Logger.log("回到：ExpertsFragment");
            // When APP_CHECK_CACHE is false and the flag is set, the navigation is reloaded and
            // the flag cleared, so later shows skip the reload until it is set again.
            if (!XApplication.APP_CHECK_CACHE) {
                boolean flag = SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_2");
                if (flag) {
                    presenter.getNavigation("awt.nav.scheme.assort");
                    SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", false);
                }
            }
            // The status bar mode is reapplied on API 23+ each time this fragment is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, true);
            }
        }
    }

    @Override
    public void onNavigationList(NavigationListBean nvgList) {
        // A null or empty reply leaves the existing tabs and status views as they were.
        if (nvgList != null && nvgList.getRows().size() > 0) {
            updateStatusViews(View.VISIBLE, View.GONE);
            navigations = new ArrayList<>();
            navigations.clear();
            navigations.addAll(nvgList.getRows());
            // The whole reply is serialized with the inherited gson into preferences under
            // "awt.nav.event.assort".
            SharedPreferencesHelper.getInstance().putData("awt.nav.event.assort", gson.toJson(nvgList));
            // 组装数据
            buildTabs();
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> adverts) {

    }

}
