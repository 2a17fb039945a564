/*
 * Hosts four guess-order lists in a ViewPager with a tab strip above it. initData builds
 * MyGuessListFragment pages for statuses -1, 0, 1 and 2, all with the same assort, and pairs them
 * by index with four string-resource titles. initIndicator then draws the strip from titles and
 * binds it to the pager, so titles must be filled before it runs. Every page selection is reported
 * to analytics with the tab's title.
 */
package com.tornetec.event.ui.guessing;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.common.AppContext;
import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.TextSizeUtils;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyGuessTabFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Indexed the same way as the pages. getCount, the title views and the analytics listener all
     * read it, so its length must equal the page count.
     */
    String[] titles;
    private void initViews(View view){
        magicIndicator=(MagicIndicator)view.findViewById(R.id.magicIndicator);
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);
    }

    public static MyGuessTabFragment newInstance(int assort) {
        MyGuessTabFragment fragment = new MyGuessTabFragment();
        Bundle args = new Bundle();
        args.putInt("assort", assort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_guess_title;
    }

    private void initIndicator(){
        CommonNavigator commonNavigator=new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles==null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 20dp width set below rather than
                // the title's width; the line is 3dp high with 1.5dp rounded ends.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                // The accelerating start and decelerating end make the underline stretch and then
                // catch up as the page slides.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#15ACAC"));
                return linePagerIndicator;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Unselected titles are translucent white and fade to solid white as their page
                // becomes current.
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#50FFFFFF"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // position comes from the navigator, which never asks beyond getCount, so it
                // always falls inside titles.
                colorTransitionPagerTitleView.setText(titles[position]);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context,colorTransitionPagerTitleView,R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. ViewPagerHelper.bind below carries
                        // pager scrolling back to the strip, keeping both in step.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        initViews(rootView);
        Bundle args = getArguments();
        // The default of 1 applies only when there are no arguments at all; a bundle without the
        // key makes getInt return 0.
        int assort=1;
        if ( args != null) {
            assort=args.getInt("assort");
        }
        List<Fragment> fragments = new ArrayList<>();
        // The order here fixes the tab order: status -1 (all) comes first, then 0, 1 and 2,
        // matching guessList_tab1 to guessList_tab4.
        fragments.add( MyGuessListFragment.newInstance(assort,-1));
        fragments.add( MyGuessListFragment.newInstance(assort,0));
        fragments.add( MyGuessListFragment.newInstance(assort,1));
        fragments.add( MyGuessListFragment.newInstance(assort,2));
        titles=new String[]{
                AppContext.getInstance().getString(R.string.guessList_tab1),
                AppContext.getInstance().getString(R.string.guessList_tab2),
                AppContext.getInstance().getString(R.string.guessList_tab3),
                AppContext.getInstance().getString(R.string.guessList_tab4)
        };
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments,null);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
        // A limit equal to the page count keeps all four pages alive once created, so switching
        // tabs never destroys and rebuilds their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        //友盟统计标签切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends event num_bill_nav with the selected tab's title under the key tab; for
                // example, selecting page 2 sends titles[2].
                Map<String, Object> value = new HashMap<String, Object>();
                value.put("tab", titles[position]);
                MobclickAgent.onEventObject(getContext(), "num_bill_nav", value);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
