/*
 * Shows the user's capital records as two swipeable tabs. The fragment list and the titles array
 * are built in the same order: index 0 is the coin records and index 1 the integral records.
 * SlidingTabLayout labels each page by that position, using the display names UserManager holds
 * rather than fixed text.
 */
package com.tornetec.event.ui.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.libs.adapter.TabPagerAdapter;
import com.dalmenex.utils.UserManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账务: the capital records, one tab for the coins (fund_type 0) and one for the integral (1).
 */
public class MyAccountActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stl_viewpager_title;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("我的账务");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AccountListFragment.newInstance(0));
        fragments.add(AccountListFragment.newInstance(1));
        // Titles must stay in step with the fragments above, so adding a tab means adding to both.
        String[] titles = {UserManager.getInstance().getCoinName(), UserManager.getInstance().getIntegralName()};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is given no titles; the labels are passed to the tab layout on the next line
        // instead.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
        ((SlidingTabLayout) findViewById(R.id.stl)).setViewPager(viewPager, titles);
    }
}
