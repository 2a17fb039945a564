/*
 * Custom header bar with two filter tabs, one for leagues and one for dates, each opening a
 * drop-down popup over a list this view owns. Tapping a tab builds a new popup from that list,
 * switches the tab to its pressed look and disables its arrow. When the popup closes, the normal
 * look returns and the arrow is re-enabled half a second later. A selection clears every check in
 * the list, checks the chosen entry, shows its label in the tab and forwards it to the
 * LeagueFilterListener.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hokas.myutils.DateUtils;
import com.hokas.myutils.DelayHelper;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联赛选项卡
 */
public class LeagueFilterView extends FrameLayout implements View.OnClickListener {
    private View leagueLayout;
    private View calendarLayout;
    private TextView leagueNameText;
    private ImageView leagueArrow;
    private TextView calendarText;
    private ImageView calendarArrow;

    /**
     * Passed by reference to the popups and their adapters, so check flags set on selection
     * persist into the next popup built from them.
     */
    private List<LeagueBean> leagueList;
    private List<TimeBean> timeList;

    public LeagueFilterView(Context context) {
        this(context, null);
    }

    public LeagueFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this view first, so the findViewById calls in bindViews can
     * resolve. The lists start empty and get a default entry on first tap if never filled.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_league_filter, this, true);

        bindViews();

        leagueList = new ArrayList<>();
        timeList = new ArrayList<>();
    }

    private void bindViews() {
        leagueNameText = findViewById(R.id.tvFilterLeague);
        leagueArrow = findViewById(R.id.ivFilterLeague);
        calendarText = findViewById(R.id.tvFilterCalendar);
        calendarArrow = findViewById(R.id.ivFilterCalendar);
        leagueLayout = findViewById(R.id.llFilterLeague);
        calendarLayout = findViewById(R.id.llFilterCalendar);

        // Clicks are taken on the outer tab containers, not on the text or arrow views.
        findViewById(R.id.llLeft).setOnClickListener(this);
        findViewById(R.id.llRight).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLeft:
                // Without setLeagueList the popup would have no rows, so a single checked '全部联赛'
                // (all leagues) entry is added.
                if (leagueList.size() == 0) {
                    LeagueBean leagueBean = new LeagueBean();
                    leagueBean.setName("全部联赛");
                    leagueBean.setCheck(true);
                    leagueList.add(leagueBean);
                }
                LeaguePopup popup = new LeaguePopup(getContext(), leagueList, new LeagueFilterListener() {
                    @Override
                    public void onLeagueSelected(LeagueBean item) {
                        // Clearing every flag first leaves only the chosen item, which comes from
                        // this same list, checked.
                        for (LeagueBean bean : leagueList) {
                            bean.setCheck(false);
                        }
                        item.setCheck(true);
                        leagueNameText.setText(item.getName());
                        // setListener must have been called before any selection, since listener
                        // is used without a null check.
                        listener.onLeagueSelected(item);
                    }

                    @Override
                    public void onTimeSelected(TimeBean item) {
                    }
                });
                // show() must come before getPopupWindow(): the PopupWindow is only created inside
                // show(), so the dismiss listener can only be attached afterwards.
                popup.show(leagueArrow);
                popup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the normal tab look set before the popup opened.
                        leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
                        leagueArrow.setBackgroundResource(R.drawable.sp_league_filter_btn_n);
                        leagueArrow.setImageResource(R.drawable.ic_league_filter_bottom);

                        // The arrow is re-enabled 500 ms after the popup closes rather than
                        // immediately.
                        DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
                            @Override
                            public void run() {
                                leagueArrow.setEnabled(true);
                            }
                        });
                    }
                });
                // The pressed look and disabled arrow last until the popup's dismiss listener
                // restores them.
                leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
                leagueArrow.setImageResource(R.drawable.ic_league_filter_top);
                leagueArrow.setEnabled(false);
                break;
            case R.id.llRight:
                if (timeList.size() == 0) {
                    // Built from only a label and a checked flag, unlike the timestamped entries
                    // from setTimeBeanList.
                    TimeBean bean = new TimeBean("最近七天", true);
                    timeList.add(bean);
                }
                TimePopup timePopup = new TimePopup(getContext(), timeList, new LeagueFilterListener() {
                    @Override
                    public void onLeagueSelected(LeagueBean item) {
                    }

                    @Override
                    public void onTimeSelected(TimeBean item) {
                        // Same single-check pattern as the league list.
                        for (TimeBean bean : timeList) {
                            bean.setCheck(false);
                        }
                        item.setCheck(true);
                        calendarText.setText(item.getTime());
                        listener.onTimeSelected(item);
                    }
                });
                // Same ordering as the league popup: the window exists only after show().
                timePopup.show(calendarArrow);
                timePopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        calendarLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
                        calendarArrow.setBackgroundResource(R.drawable.sp_league_filter_btn_n);
                        calendarArrow.setImageResource(R.drawable.ic_league_filter_bottom);

                        DelayHelper.getInstance().postDelayed(500, new DelayHelper.DelayedTask() {
                            @Override
                            public void run() {
                                calendarArrow.setEnabled(true);
                            }
                        });
                    }
                });
                calendarLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
                calendarArrow.setImageResource(R.drawable.ic_league_filter_top);
                calendarArrow.setEnabled(false);
                break;
        }
    }

    /**
     * true shows the league tab with its pressed background and grey text and disables clicks on
     * the left tab. false restores the normal background, white text and clickability. The
     * calendar tab is not touched.
     */
    public void setColor(boolean disabled) {
        if (disabled) {
            leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
            leagueArrow.setBackgroundResource(R.drawable.sp_league_filter_btn_n);
            leagueNameText.setTextColor(Color.parseColor("#999999"));
            findViewById(R.id.llLeft).setEnabled(false);
        }else {
            leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
            leagueArrow.setBackgroundResource(R.drawable.sp_league_filter_btn_n);
            leagueNameText.setTextColor(Color.parseColor("#ffffff"));
            findViewById(R.id.llLeft).setEnabled(true);
        }
    }

    /**
     * Receives every league and date selection; it must be set before the user picks anything.
     */
    private LeagueFilterListener listener;

    /**
     * Rebuilds the list as a checked '全部联赛' entry followed by the given beans, whose own check
     * flags are kept as passed. The tab label is not changed here.
     */
    public void setLeagueList(List<LeagueBean> leagues) {
        leagueList.clear();
        LeagueBean leagueBean = new LeagueBean();
        leagueBean.setName("全部联赛");
        leagueBean.setCheck(true);
        leagueList.add(leagueBean);
        leagueList.addAll(leagues);
    }

    public void setListener(LeagueFilterListener listener) {
        this.listener = listener;
    }

    public interface LeagueFilterListener {
        void onLeagueSelected(LeagueBean item);

        void onTimeSelected(TimeBean item);
    }

    /**
     * Rebuilds the date list as a checked '最近七天' (last seven days) entry stamped with the current
     * time, followed by seven unchecked entries one day apart, eight entries in all.
     */
    public void setTimeBeanList(boolean isComing) {
        timeList.clear();
        // Dividing by 1000 makes every timestamp below a value in seconds.
        long time = (DateUtils.currentTimeMillis() / 1000);
        TimeBean timeBean = new TimeBean(time, 0L, "最近七天", true);
        timeList.add(timeBean);

        TimeBean date1;
        TimeBean date2;
        TimeBean date3;
        TimeBean date4;
        TimeBean date5;
        TimeBean date6;
        TimeBean date7;
        // isComing steps forward one day at a time from now, otherwise backward. Example: time =
        // 1,000,000 gives 1,000,000, 1,086,400, and so on up to 1,518,400 going forward, or down
        // to 481,600 going back.
        if (isComing) {
            // 86,400 seconds per day.
            long again = 60 * 60 * 24;
            long date22 = time + again;
            long date33 = date22 + again;
            long date44 = date33 + again;
            long date55 = date44 + again;
            long date66 = date55 + again;
            long date77 = date66 + again;

            // The first dated entry uses the current time itself, so that timestamp appears in
            // both the leading entry and date1. Every entry passes 0 as its second number.
            date1 = new TimeBean(time, 0L, DateUtils.formatTime(time + "", true), false);
            date2 = new TimeBean(date22, 0L, DateUtils.formatTime(date22 + "", true), false);
            date3 = new TimeBean(date33, 0L, DateUtils.formatTime(date33 + "", true), false);
            date4 = new TimeBean(date44, 0L, DateUtils.formatTime(date44 + "", true), false);
            date5 = new TimeBean(date55, 0L, DateUtils.formatTime(date55 + "", true), false);
            date6 = new TimeBean(date66, 0L, DateUtils.formatTime(date66 + "", true), false);
            date7 = new TimeBean(date77, 0L, DateUtils.formatTime(date77 + "", true), false);
        } else {
            long again = 60 * 60 * 24;
            long date22 = time - again;
            long date33 = date22 - again;
            long date44 = date33 - again;
            long date55 = date44 - again;
            long date66 = date55 - again;
            long date77 = date66 - again;
            date1 = new TimeBean(time, 0L, DateUtils.formatTime(time + "", true), false);
            date2 = new TimeBean(date22, 0L, DateUtils.formatTime(date22 + "", true), false);
            date3 = new TimeBean(date33, 0L, DateUtils.formatTime(date33 + "", true), false);
            date4 = new TimeBean(date44, 0L, DateUtils.formatTime(date44 + "", true), false);
            date5 = new TimeBean(date55, 0L, DateUtils.formatTime(date55 + "", true), false);
            date6 = new TimeBean(date66, 0L, DateUtils.formatTime(date66 + "", true), false);
            date7 = new TimeBean(date77, 0L, DateUtils.formatTime(date77 + "", true), false);
        }
        // Added in step order: ascending dates when isComing, descending otherwise.
        timeList.add(date1);
        timeList.add(date2);
        timeList.add(date3);
        timeList.add(date4);
        timeList.add(date5);
        timeList.add(date6);
        timeList.add(date7);
    }
}
