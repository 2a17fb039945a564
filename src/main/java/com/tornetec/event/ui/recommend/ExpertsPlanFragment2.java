/*
 * Builds a tabbed screen whose tabs come from a navigation list that SystemPresenter fetches for
 * the key "awt.nav.scheme.assort". initData creates the presenter, binds the views, attaches an
 * initially empty TabPagerAdapter to the ViewPager and tab strip, and then requests the list.
 * onNavigationList refills the shared fragment and title lists and passes them to the adapter,
 * while onFailure with tag 500 swaps in a retry view. When the fragment is shown again, a stored
 * preference flag can trigger one more fetch and is then cleared.
 */
package com.tornetec.event.ui.recommend;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.hokas.myutils.Logger;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.home.experts.ExpertsListActivity;
import com.tornetec.event.ui.expert.SchemeListFragment;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

public class ExpertsPlanFragment2 extends BaseFragment implements SystemContract.View {

    private SystemPresenter presenter;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<NavigationBean> navigationBeans;
    /**
     * Titles and fragments are filled and read as a pair, so index i of each describes the same
     * tab; setupTabs clears and refills both in place.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_experts_plan_v4;
    }

    @Override
    protected void initData() {
        // The presenter is created first because the retry listener and onHiddenChanged both call
        // it.
        presenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        applyStatusBarPadding();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, false);
        }

        // The adapter starts with the empty lists, so no tabs appear until onNavigationList
        // supplies rows.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // The result arrives asynchronously in onNavigationList, or in onFailure if the request
        // fails.
        presenter.getNavigation("awt.nav.scheme.assort");
    }

    // Toggles between the content view and the "no network" view; tapping the latter retries.
    private void setViewState(int contentVisibility, int errorVisibility) {
        // Visibility is changed only when it differs from the current state, which avoids
        // redundant view updates.
        if (rootView.findViewById(R.id.llContent).getVisibility() != contentVisibility)
            rootView.findViewById(R.id.llContent).setVisibility(contentVisibility);
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != errorVisibility) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(errorVisibility);
            // The retry listener is reattached whenever the error view's visibility changes, and
            // it repeats the same navigation request.
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(v ->
                    presenter.getNavigation("awt.nav.scheme.assort"));
        }
    }

    private void initViews(View view) {
        tabLayout = (XTabLayout) view.findViewById(R.id.xTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        view.findViewById(R.id.llExpertSort).setOnClickListener(view1 -> {
            startActivity(new Intent(getContext(), ExpertsListActivity.class));
        });
    }

    private void addFragment(Fragment fragment, String sportId) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", sportId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * 相对于首次进入，更新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.log("回到：ExpertsFragment");
            // A refetch happens only when APP_CHECK_CACHE is false and the flag is true; clearing
            // the flag stops later shows from fetching again until it is set again.
            if (!XApplication.APP_CHECK_CACHE) {//检测缓存
                if (SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_2")) {//重新获取数据
                    presenter.getNavigation("awt.nav.scheme.assort");
                    SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setStatusBarMode(getActivity(), false, false);
            }
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> advertBeans) {

    }

    @Override
    public void onNavigationList(NavigationListBean listBean) {
        // A null or empty row list leaves the current tabs and view state untouched.
        if (listBean != null && listBean.getRows().size() > 0) {
            setViewState(View.VISIBLE, View.GONE);
            navigationBeans = new ArrayList<>();
            navigationBeans.clear();
            navigationBeans.addAll(listBean.getRows());
            setupTabs();
        }
    }

    // The first tab uses ExpertsPlanFragment, the rest a SchemeListFragment per navigation key.
    private void setupTabs() {
        fragments.clear();
        titles.clear();
        // For example, three rows give tabs [ExpertsPlanFragment, SchemeListFragment,
        // SchemeListFragment], each with its row's key as "sport_fid".
        for (int i = 0; i < navigationBeans.size(); i++) {
            NavigationBean item = navigationBeans.get(i);
            titles.add(item.getTitle());
            Fragment fragment = i == 0 ? new ExpertsPlanFragment() : new SchemeListFragment();
            addFragment(fragment, navigationBeans.get(i).getKey());
        }
        pagerAdapter.setData(fragments, titles);
        // Setting the offscreen limit to the tab count keeps every created tab page alive when the
        // user swipes away from it.
        viewPager.setOffscreenPageLimit(navigationBeans.size());
    }

    @Override
    public void onSuccess(int tag) {

    }

    @Override
    public void onFailure(int tag) {
        // Only tag 500 shows the no-network view; any other failure tag leaves the screen as it
        // is.
        if (tag == 500) {
            setViewState(View.GONE, View.VISIBLE);
        }
    }
}
