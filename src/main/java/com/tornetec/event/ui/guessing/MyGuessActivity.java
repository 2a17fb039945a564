/*
 * Sets up a titled tab strip over a ViewPager that holds a single pre-match tab, backed by
 * MyGuessTabFragment created with argument 1.
 */
package com.tornetec.event.ui.guessing;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.libs.adapter.TabPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事---我的竞猜（赛前）
 */
public class MyGuessActivity extends SwipeBackActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();

    private void initViews() {
        initTitleBar();
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stl_viewpager_title;
    }

    @Override
    protected void onInitView() {
        initViews();
        fragments.add(MyGuessTabFragment.newInstance(1));
        // The titles array is sized from the fragment list, so every fragment added above also
        // needs its own title entry here.
        String[] title = new String[fragments.size()];
        title[0] = "赛前";
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        // The adapter is attached first so the tab layout can pair each title with a page.
        tabLayout.setViewPager(viewPager, title);
        setTitleText("我的竞猜");
    }
}
