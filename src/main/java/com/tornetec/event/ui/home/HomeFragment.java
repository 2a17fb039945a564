/*
 * Builds the home screen's tab strip and pager from a navigation list fetched through
 * SystemPresenter. initData binds the views and an empty adapter, then requests the list;
 * onNavigationList either shows the error view or calls setupTabs, which maps the row keys it
 * knows to page fragments in row order. A stored scheme and an EventBus scheme event can select a
 * tab, and a preference flag checked when the fragment is shown again triggers a fresh request.
 */
package com.tornetec.event.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.event.SchemeEvent;
import com.hokas.myutils.Logger;
import com.dalmenex.base.XFragment;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements SystemContract.View {

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout imgRefresh;
    private LinearLayout viewNetworkNull;
    private LinearLayout llContent;


    private SystemPresenter systemPresenter;

    private void setTabVisibility(int contentVisibility, int errorVisibility) {
        // Only views whose visibility differs are changed; when the error view changes, it gets a
        // click handler that requests the navigation list again.
        if (llContent.getVisibility() != contentVisibility) {
            llContent.setVisibility(contentVisibility);
        }
        if (viewNetworkNull.getVisibility() != errorVisibility) {
            viewNetworkNull.setVisibility(errorVisibility);
            viewNetworkNull.setOnClickListener(v -> systemPresenter.getNavigation("awt.nav.home"));
        }
    }

    private void addFragment(Fragment fragment, final String fid) {
        // The row key is stored under sportFid, where setupTabs later looks for the scheme.
        Bundle bundle = new Bundle();
        bundle.putString("sportFid", fid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void setupTabs(NavigationListBean bean) {
        // A title is added only after its fragment, so both lists keep matching indexes; rows
        // headlines, expert, video give two pages titled from rows 0 and 2.
        tabTitles.clear();
        fragments.clear();

        XFragment fragment = null;
        for (int i = 0; i < bean.getRows().size(); i++) {
            String key = bean.getRows().get(i).getKey();
            if ("awt.nav.home.headlines".equals(key)) {
                fragment = new HomeFragment2();
                addFragment(fragment, key);
            } else if ("awt.nav.home.live".equals(key)) {
                fragment = new LiveListFragment();
                addFragment(fragment, key);
            } else if ("awt.nav.home.video".equals(key)) {
                fragment = new HomeListFragment();
                addFragment(fragment, key);
            } else if ("awt.nav.home.expert".equals(key)) {
                continue;
            } else if ("awt.nav.home.news".equals(key)) {
                fragment = new NewsInfoFragment();
                addFragment(fragment, key);
            } else {
                // An unknown key is skipped like the expert key, so titles and pages stay aligned.
                continue;
            }
            tabTitles.add(bean.getRows().get(i).getTitle());
        }
        pagerAdapter.setData(fragments, tabTitles);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive by making the off-screen limit equal to the tab count.
        viewPager.setOffscreenPageLimit(tabTitles.size());

        // A stored scheme selects the first tab whose key contains it. It is cleared right away so
        // it applies only once.
        String scheme = SharedPreferencesHelper.getInstance().getString("awtio.scheme", "");
        Logger.log("scheme : " + scheme);
        if (!TextUtils.isEmpty(scheme)) {
            for (int i = 0; i < fragments.size(); i++) {
                // A substring match, so a stored "video" selects the page for awt.nav.home.video.
                if (fragments.get(i).getArguments().getString("sportFid").contains(scheme)) {
                    viewPager.setCurrentItem(i);
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
                    break;
                }
            }
        }
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        llContent = view.findViewById(R.id.llContent);
        imgRefresh = view.findViewById(R.id.imgRefresh);
        viewNetworkNull = view.findViewById(R.id.viewNetworkNull);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> map = new HashMap<>();
                // Reports the title of the selected tab to the analytics event.
                map.put("tab", tabTitles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_reconmmend", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupAdapter() {
        // Uses the child fragment manager; the lists handed over here are the ones setupTabs later
        // refills.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(fragments, tabTitles);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        systemPresenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        setupAdapter();

        // 请求导航栏
        systemPresenter.getNavigation("awt.nav.home");
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {
        // Only request code 500 switches to the error view.
        if (requestCode == 500) {
            setTabVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.log("回到：HomeFragment");
            // The flag is consumed: after one request it is reset to false.
            boolean mFlag= SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_1");
            if(mFlag) {
                // 请求导航栏
                systemPresenter.getNavigation("awt.nav.home");
                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_1",false);
            }
        }
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {
        // A null bean, missing rows or an empty list all show the error view instead of tabs.
        if (bean == null || bean.getRows() == null || bean.getRows().size() < 1) {
            setTabVisibility(View.GONE, View.VISIBLE);
        } else {
            setTabVisibility(View.VISIBLE, View.GONE);
            setupTabs(bean);
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    @Subscribe
    public void onSchemeEvent(SchemeEvent event) {
        // Type 1 selects the tab titled "资讯"; the loop does not stop early, so the last matching
        // title wins.
        if (event.getType() == 1) {
            for (int i = 0; i < tabTitles.size(); i++) {
                if (tabTitles.get(i).equals("资讯")) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }
}
