package com.tornetec.event.utils.league_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.jinlin528.event.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The event list's time filter: the calendar block drops down the days; picking one checks only
 * it, shows it on the block, reports it and closes the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TimePopupTest {

    @Test
    public void pickingADayReportsItAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LeagueFilterView filter = new LeagueFilterView(activity);
        activity.setContentView(filter);
        List<TimeBean> picked = new ArrayList<>();
        filter.setListener(new LeagueFilterView.LeagueFilterListener() {
            @Override
            public void onLeagueSelected(LeagueBean item) {
            }

            @Override
            public void onTimeSelected(TimeBean item) {
                picked.add(item);
            }
        });
        filter.setTimeBeanList(true);

        filter.findViewById(R.id.llRight).performClick();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(8, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        TimeBean day = picked.get(0);
        assertTrue(day.isCheck());
        assertEquals(day.getTime(), ((TextView) filter.findViewById(R.id.tvFilterCalendar)).getText().toString());
        assertFalse(popup.isShowing());
    }
}
