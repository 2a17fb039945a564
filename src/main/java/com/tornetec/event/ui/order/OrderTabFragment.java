package com.tornetec.event.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.common.AppContext;
import com.app.libs.common.TabPagerAdapter;
import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.tornetec.event.base.BaseFragment;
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

/**
 * 商城订单tab列表
 */
public class OrderTabFragment extends BaseFragment implements ShopContract.View {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    String[] tabTitles;
    private void initViews(View view) {
        indicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    /**
     * The tab index is kept in the arguments rather than a field, so it survives fragment
     * recreation. onShopItemList reads it to select the starting page.
     */
    public static OrderTabFragment newInstance(int index) {
        OrderTabFragment fragment = new OrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * tabTitles must be assigned before this runs, because both the tab count and every title are
     * read from it.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Until onShopItemList assigns the titles, tabTitles is null and the navigator
                // gets zero tabs.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#50ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                TextSizeUtils.setTextSize(context,colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private ShopPresenter presenter;

    //返回的布局文件
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_guess_title;
    }

    /**
     * initViews must run here, before any presenter callback touches viewPager. The tabs and pages
     * are built only in onShopItemList, so the pager stays empty until that callback arrives.
     */
    @Override
    protected void initData() {
        presenter = new ShopPresenter(getContext(),this);
        initViews(rootView);
        presenter.getShopCategoryList(null);
    }

    @Override
    public void onSuccess(int id) {

    }

    @Override
    public void onFailure(int id) {

    }

    @Override
    public void onShopOrderList(List<ShopOrderBean> bean) {

    }

    @Override
    public void onShopOrderInfo(ShopOrderBean bean) {

    }

    @Override
    public void onShopInfo(ShopBean bean) {

    }

    @Override
    public void onLogisticsList(List<LogisticsBean> bean) {

    }

    /**
     * Builds four pages in a fixed order with status -1, 0, 1 and 2, and each page gets the same
     * item list. The titles below must keep the same count and order, because tab N labels page N.
     */
    @Override
    public void onShopItemList(List<ShopItemBean> bean) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance(-1,bean));
        fragments.add(OrderListFragment.newInstance(0,bean));
        fragments.add(OrderListFragment.newInstance(1,bean));
        fragments.add(OrderListFragment.newInstance(2,bean));
        tabTitles = new String[]{AppContext.getInstance().getString(R.string.guessList_tab1),
                AppContext.getInstance().getString(R.string.guessList_tab5),
                AppContext.getInstance().getString(R.string.orderList_tab2),
                AppContext.getInstance().getString(R.string.guessList_tab6)};
        // The adapter must be set on viewPager before initIndicator runs, since the indicator is
        // bound to this pager.
        TabPagerAdapter mPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments,
                null);

        viewPager.setAdapter(mPagerAdapter);
        initIndicator();
        // A limit equal to the page count keeps all four order lists alive, so switching tabs does
        // not rebuild them or reload their data.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This is the tab index passed to newInstance. ViewPager clamps an out-of-range value to
        // the first or last page.
        viewPager.setCurrentItem(getArguments().getInt("index",0));
    }

    @Override
    public void onShopList(List<ShopBean> bean) {

    }
}
