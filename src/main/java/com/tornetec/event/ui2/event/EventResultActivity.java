/*
 * Shows match results in one tab per game of the stored "game_assort2" category. onInitView asks
 * CompetitionPresenter.getGameList for the games, and the reply arrives in onLsGameList, the only
 * CompetitionContract.View callback that acts here. That method turns the list into tab entries
 * and creates a ResultFragment for each, with the game ID and category as arguments.
 * setupIndicator then gives the ViewPager its adapter and binds the MagicIndicator tab strip to
 * it, so tapping a title and swiping the pager stay in step.
 */
package com.tornetec.event.ui2.event;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class EventResultActivity extends SwipeBackActivity implements CompetitionContract.View {
    private LinearLayout contentLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CompetitionPresenter presenter;
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * This is set in onInitView before the game list is requested, because addFragment copies it
     * into every fragment's arguments as "sport_fid".
     */
    private String sportFid;

    /**
     * The arguments are attached before the fragment joins the list, so each ResultFragment
     * carries its game ID and the category.
     */
    private void addFragment(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", id);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void setupPager() {
        // fragments and titles are handed over in the same index order that onLsGameList built
        // them.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    private void setupIndicator() {
        // The pager gets its adapter first, so ViewPagerHelper.bind at the end links the strip to
        // a pager that already has pages.
        setupPager();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // There is one title view for each entry in titles, which onLsGameList fills
                // before calling setupIndicator.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set below, not at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#15acac"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Unselected titles are white with alpha 0x50 and the selected one is full white;
                // ColorTransitionPagerTitleView blends between the two as the pager scrolls.
                simplePagerTitleView.setNormalColor(Color.parseColor("#50ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context, simplePagerTitleView, R.dimen.sp_14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps the position of its own tab.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void bindViews() {
        initTitleBar();
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_result;
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    protected void onInitView() {
        presenter = new CompetitionPresenter(this, this);
        bindViews();
        setTitleText("赛果");
        sportFid = SharedPreferencesHelper.getInstance().getString("game_assort2", "10");
        presenter.getGameList(sportFid, "1");
    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onLsBean(LsEventListBean lsBean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> lsGameList) {
        fragments.clear();
        gameTitles.clear();
        // When more than one game comes back, an extra first tab, "全部游戏" (all games), is added
        // with no ID set on it; for example, three games give four tabs.
        if (lsGameList != null && lsGameList.size() > 1) {
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部游戏");
            gameTitles.add(bean);
        }
        // A null or empty reply still yields a single "全部" (all) tab whose ID is the string
        // "null"; both branches hide the no-data view, so the page always shows a result list.
        if (lsGameList == null || lsGameList.size() == 0) {
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部");
            bean.set_id("null");
            gameTitles.add(bean);
        } else {
            // When exactly one game comes back, no extra tab is added, so the screen shows that
            // game alone.
            gameTitles.addAll(lsGameList);
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            findViewById(R.id.llContent).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < gameTitles.size(); i++) {
            addFragment(new ResultFragment(), gameTitles.get(i).get_id());
            titles.add(gameTitles.get(i).getName());
        }
        // With a single tab the strip is hidden, because there is nothing to switch to.
        if (gameTitles.size() == 1) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }
        setupIndicator();
    }

    @Override
    public void onLsHomeList(LsEventListDataBean lsHomeList) {

    }

    @Override
    public void onLsList(List<LsEventListBean> lsList) {

    }

    @Override
    public void onRankList(List<RankBean> rankList) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onTimeList(List<TimeBean> timeList) {

    }

    @Override
    public void onVideoList(List<VideoBean> videoBeanList) {

    }
}
