/*
 * Shows one league's detail screen: a schedule page (EventDataFragment), a standings page
 * (IntegralRankFragment) and a season filter. initData reads the league and an "assort" string
 * from the arguments and fills specials through setSpecials. It then creates both pages for the
 * first season's id and adds the schedule page to fragment_container. The two tab buttons recolor
 * themselves and call switchPage, which hides the current child and adds or shows the chosen one,
 * tracked by currentPosition. The filter opens an EventTimePopup over specials. Picking a season
 * checks it, sends its id to both pages, reloads them and logs a Umeng event.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.libs.adapter.TabPagerAdapter;
import com.hokas.myutils.DelayHelper;
import com.hokas.myutils.DoNotSlipViewPager;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.SpecialBean;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueDetailFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout rightLayout;
    private TextView scheduleTab, integralTab, filterText;
    private ImageView filterIcon;
    private LinearLayout filterLayout;
    private DoNotSlipViewPager viewPager;

    /**
     * Season list handed to the popup; the popup's selection handler unchecks every entry and then
     * checks the chosen one.
     */
    private List<SpecialBean> specials = new ArrayList<>();
    /**
     * Index 0 is the schedule page and index 1 the standings page; switchPage and the popup
     * callback index and cast by those positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Category id read from the arguments; it appears only in the analytics labels built below.
     */
    private String assort;
    private LeagueBean league;
    /**
     * Index in fragments of the child currently shown. It starts at 0, matching the page initData
     * adds.
     */
    private int currentPosition;

    /**
     * Puts the season bean and assort into the arguments under "bean" and "assort" before
     * appending the fragment to fragments.
     */
    private void addPage(Fragment fragment, String assort, SpecialBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("assort", assort);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        scheduleTab = (TextView) view.findViewById(R.id.tvSaiCheng);
        integralTab = (TextView) view.findViewById(R.id.tvJiFenBang);
        filterText = (TextView) view.findViewById(R.id.tvFilter);
        filterLayout = (LinearLayout) view.findViewById(R.id.llFilter);
        filterIcon = (ImageView) view.findViewById(R.id.ivFilter);
        rightLayout = (LinearLayout) view.findViewById(R.id.llRight);
        viewPager = (DoNotSlipViewPager) view.findViewById(R.id.viewPager);

        rightLayout.setOnClickListener(this);
        scheduleTab.setOnClickListener(this);
        integralTab.setOnClickListener(this);
    }

    private void initPager() {
        if (getActivity() != null) {
            viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
            viewPager.setIsCanScroll(false);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 maps to the schedule styling; any other position maps to the
                    // standings styling.
                    if (position == 0) {
                        selectScheduleTab();
                    } else {
                        selectIntegralTab();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void selectIntegralTab() {
        // Swaps the pressed and normal backgrounds and the white and grey text colors so that only
        // one of the two buttons looks selected; getContext must be non-null here.
        scheduleTab.setBackgroundResource(R.drawable.sp_data_left_n);
        integralTab.setBackgroundResource(R.drawable.sp_data_right_p);
        scheduleTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        integralTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void selectScheduleTab() {
        scheduleTab.setBackgroundResource(R.drawable.sp_data_left_p);
        integralTab.setBackgroundResource(R.drawable.sp_data_right_n);
        scheduleTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        integralTab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
    }

    public interface SpecialSelectListener {

        void onSpecialSelected(SpecialBean bean);
    }

    // Falls back to a single checked "all seasons" entry when the league has no seasons
    public void setSpecials(List<SpecialBean> specials) {
        this.specials.clear();
        if (specials.size() > 0) {
            // Marks the caller's first bean checked and shows its name. The beans themselves are
            // shared with the caller; only the list holding them is this fragment's own. In the
            // empty case the filter text is left as it was.
            specials.get(0).setCheck(true);
            filterText.setText(specials.get(0).getName());
            this.specials.addAll(specials);
        } else {
            SpecialBean special = new SpecialBean();
            special.setName("全部赛季");
            special.setCheck(true);
            this.specials.add(special);
        }
    }

    /**
     * From 0 to 1 the transaction uses push_right_in and push_left_out; from 1 to 0 it uses the
     * other pair. When the position is unchanged, no transaction runs, but currentPosition is
     * still assigned.
     */
    public void switchPage(int newPosition) {
        if (currentPosition != newPosition) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            int in;
            int out;

            if (currentPosition < newPosition) {
                in = R.anim.cu_push_right_in;
                out = R.anim.cu_push_left_out;
            } else {
                in = R.anim.cu_push_right_out;
                out = R.anim.cu_push_left_in;
            }

            ft.setCustomAnimations(in, out);
            ft.hide(fragments.get(currentPosition));
            // The target is added to the container only on first use; FragmentManager refuses to
            // add an instance that is already added, so later switches only show it.
            if (!fragments.get(newPosition).isAdded()) {
                ft.add(R.id.fragment_container, fragments.get(newPosition));
            }
            ft.show(fragments.get(newPosition)).commitAllowingStateLoss();
        }
        currentPosition = newPosition;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_data_next;
    }

    @Override
    protected void initData() {
        initViews(rootView);

        // Clearing first leaves each list holding exactly the entries added here.
        titles.clear();
        titles.add("赛程");
        titles.add("积分榜");

        fragments.clear();
        if (getArguments() != null) {
            assort = getArguments().getString("assort");
            league = (LeagueBean) getArguments().getSerializable("bean");
            if (league != null) {
                setSpecials(league.getSpecial());
                // Both pages start on the first entry of specials: the league's first season, or
                // the fallback entry when the league has none.
                fragments.add(EventDataFragment.newInstance(specials.get(0).get_id()));
                fragments.add(IntegralRankFragment.newInstance(specials.get(0).get_id()));

            }
        }
        // Only the schedule page is attached now; the standings page is not attached until
        // switchPage(1) adds it.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.get(0)).show(fragments.get(0)).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llRight:
                // Ensures the popup receives at least one entry even if setSpecials never filled
                // the list.
                if (specials.size() == 0) {
                    SpecialBean special = new SpecialBean();
                    special.setName("全部赛季");
                    special.setCheck(true);
                    specials.add(special);
                }
                EventTimePopup popup = new EventTimePopup(getContext(), specials, new SpecialSelectListener() {
                    @Override
                    public void onSpecialSelected(SpecialBean bean) {
                        // Unchecks every season before checking the picked bean, so the popup
                        // state holds a single check.
                        for (SpecialBean specialBean : specials) {
                            specialBean.setCheck(false);
                        }
                        bean.setCheck(true);

                        // Both pages receive the new season id. The schedule page reloads its
                        // groups; the standings page reloads once shown (autoRefresh), else loads
                        // the stored id when first shown. The casts rely on index 0 being
                        // EventDataFragment and index 1 being IntegralRankFragment.
                        filterText.setText(bean.getName());
                        ((EventDataFragment) fragments.get(0)).setSpecialId(bean.get_id());
                        ((EventDataFragment) fragments.get(0)).loadGroups();
                        ((IntegralRankFragment) fragments.get(1)).setSpecialId(bean.get_id());
                        ((IntegralRankFragment) fragments.get(1)).autoRefresh();

                        // The label has the form assort-leagueName-seasonName. It reads league,
                        // which is only set when the arguments carried a bean.
                        Map<String, Object> map = new HashMap<>();
                        map.put("tab", assort + "-" + league.getName() + "-" + bean.getName());
                        MobclickAgent.onEventObject(getContext(), "num_data_League", map);
                    }
                });
                popup.showPopup(filterIcon);
                // Dismissing the popup restores the normal filter styling; the icon is re-enabled
                // afterwards through DelayHelper.
                popup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        filterLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
                        filterIcon.setBackgroundResource(R.drawable.sp_league_filter_btn_n);
                        filterIcon.setImageResource(R.drawable.ic_league_filter_bottom);
                        // Re-enable the filter button only after a short delay
                        DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
                            @Override
                            public void run() {
                                filterIcon.setEnabled(true);
                            }
                        });
                    }
                });
                // While the popup is open, the filter shows pressed styling and the icon is
                // disabled. This stops a second tap from opening another popup until the dismiss
                // task re-enables the icon 500 ms after closing.
                filterLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
                filterIcon.setBackgroundResource(R.drawable.sp_league_filter_btn_p);
                filterIcon.setImageResource(R.drawable.ic_league_filter_top);
                filterIcon.setEnabled(false);
                break;
            // Both tab buttons log the event "num_data_schedule" and differ only in the label,
            // which ends with the title at index 0 or 1.
            case R.id.tvSaiCheng:
                selectScheduleTab();
                switchPage(0);
                Map<String, Object> map = new HashMap<>();
                map.put("tab", assort + "-" + league.getName() + "-" + titles.get(0));
                MobclickAgent.onEventObject(getContext(), "num_data_schedule", map);
                break;
            case R.id.tvJiFenBang:
                selectIntegralTab();
                switchPage(1);
                map = new HashMap<>();
                map.put("tab", assort + "-" + league.getName() + "-" + titles.get(1));
                MobclickAgent.onEventObject(getContext(), "num_data_schedule", map);
                break;
        }
    }
}
