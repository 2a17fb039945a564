/*
 * Builds the data home screen: a one-tab strip bound to a pager with a single blank page, a header
 * avatar, and a container that receives a LeagueListFragment. initData wires the views first. On
 * API 23 and above it then pads the top bar below the status bar and sets the status bar mode.
 * Last, it builds the tab and adds the league list. The avatar is reloaded from UserManager in
 * onResume and each time the fragment is unhidden. Clicking the avatar posts a MenuEvent on the
 * default EventBus.
 */
package com.tornetec.event.ui2.data;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.UserManager;
import com.hokas.myutils.statusbar.StatusBarHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.events.MenuEvent;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DataHomeFragment extends BaseFragment {

    /**
     * refreshHeadImage dereferences this, so initViews must have assigned it before onResume or
     * onHiddenChanged runs.
     */
    private ImageView headImage;

    private XTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * fragments and titles are parallel lists handed to TabPagerAdapter: entry i of one pairs with
     * entry i of the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_home;
    }

    @Override
    protected void initData() {
        initViews(rootView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Pushes llTop's content down by the status bar height so it starts below the bar.
            rootView.findViewById(R.id.llTop).setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarMode(getActivity(), false, true);
        }

        titles.add("数据");
        // The pager's only page is a bare Fragment, so the tab shows its title over an empty page.
        fragments.add(new Fragment());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);

        // A league list the child manager restored (after a recreation) stays the only one.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        LeagueListFragment leagueListFragment = new LeagueListFragment();
        // commitAllowingStateLoss lets the add run even after state has been saved, rather than
        // throwing.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, leagueListFragment).show(leagueListFragment).commitAllowingStateLoss();
    }

    private void initViews(View view) {
        tabLayout = (XTabLayout) view.findViewById(R.id.xTabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        headImage = (ImageView) view.findViewById(R.id.ivHead);
        // The click handling belongs to whatever subscribes to MenuEvent on the default bus.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MenuEvent(4));
            }
        });
    }

    /**
     * Logged in with a non-empty avatar URL: Glide loads it and falls back to default_head2 on
     * error. Logged in with no user info or an empty avatar: the image is left unchanged. Logged
     * out: default_head2 is set directly.
     */
    public void refreshHeadImage() {
        if (UserManager.getInstance().getLoginStatus()) {
            UserBean userBean = UserManager.getInstance().getLastUserInfo();
            if (userBean != null && !TextUtils.isEmpty(userBean.getAvatar())) {
                com.bumptech.glide.Glide.with(getActivity()).load(userBean.getAvatar()).error(R.mipmap.default_head2).into(headImage);
            }
        } else {
            headImage.setImageResource(R.mipmap.default_head2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, so the avatar and status bar mode are
        // reapplied each time it is shown again.
        if (!hidden) {
            refreshHeadImage();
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
}
