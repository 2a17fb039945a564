package com.tornetec.event.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.adapter.TabPagerAdapter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;
import com.hokas.myutils.TextSizeUtils;
import com.tornetec.event.base.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MsgCenterActivity extends SwipeBackActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    String[] titles;

    private List<Fragment> fragments = new ArrayList<>();

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#15acac"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#50ffffff"));
                titleView.setSelectedColor(Color.parseColor("#ffffff"));
                titleView.setText(titles[index]);
                titleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context,titleView,R.dimen.sp_14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViews() {
        initTitleBar();
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTitleText("消息中心");
        titles =new String[]{"通知","公告"};
        SharedPreferencesHelper.getInstance().putData("awtio.scheme","");

        fragments.add(MessageListFragment.newInstance(0));
        fragments.add(MessageListFragment.newInstance(1));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,null);
        viewPager.setAdapter(adapter);
        initIndicator();
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("tab",titles[i]);
                MobclickAgent.onEventObject(MsgCenterActivity.this,"num_notice_nav",map);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
