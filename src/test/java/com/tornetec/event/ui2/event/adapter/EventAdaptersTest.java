/*
 * Robolectric tests that hand each event adapter a RecyclerView and lay it out by hand. They then
 * read the bound rows, click them and compare what the listeners recorded. Each test builds its
 * data, sets the adapter's flags, lays the list out and only then inspects children. After any
 * data change it notifies and lays out again. Tapped beans go to the shared tapped list, while the
 * game and advanced grids record positions and types in a local list.
 */
package com.tornetec.event.ui2.event.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.HeaderItemDecoration;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.google.gson.Gson;
import com.hokas.myutils.adapter.ViewHolder;
import com.jinlin528.event.R;
import com.tornetec.event.callback.listener.EventListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The event screens' adapters: the match list under its day headers (day, time, week) ends with
 * the "暂无赛事" row, search rows show once results came and the score of a finished match, a row
 * tap reaches the screen; the game grids report a tap as a move out of (1) or into (2) the
 * selected games at the row's place after a drag; the advanced grid closes for the current entry
 * and opens another's list for result.
 */
@RunWith(RobolectricTestRunner.class)
public class EventAdaptersTest {
    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own activity and
     * an empty tapped list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Gson gson = new Gson();
    /**
     * Beans reach this list in click order; tests compare it with a one-element list to prove
     * exactly one tap arrived, carrying the right bean.
     */
    private final List<LsEventListBean> tapped = new ArrayList<>();
    private final EventListListener listener = new EventListListener() {
        @Override
        public void onItemClick(LsEventListBean bean) {
            tapped.add(bean);
        }

        // Messages are dropped; no test here checks them.
        @Override
        public void onMessage(int what, String param, String message) {
        }
    };

    /**
     * Gson reads the single-quoted JSON leniently; begin_time 1700000000 is epoch seconds, both
     * teams get the same result string, and status is inserted as a bare number; rows with equal
     * headerId share one day header.
     */
    private LsEventListBean event(String id, long headerId, int status, String score) {
        LsEventListBean bean = gson.fromJson("{'_id':'" + id + "','begin_time':'1700000000','bo':3,'event_status':" + status
                + ",'bet_status_str':'+3 玩法','game':{},'league':{'name':'LPL'},'home_team':{'name':'EDG','result':'" + score
                + "'},'away_team':{'name':'RNG','result':'" + score + "'}}", LsEventListBean.class);
        bean.setHeaderId(headerId);
        return bean;
    }

    /**
     * The list is never added to the activity's window, so nothing lays it out; this measures it
     * at exactly 1080×1920 and lays it out so bound rows become children, and must be repeated
     * after each notify call.
     */
    private static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Only wires the list; no rows exist until lay runs.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Throws if the id is missing or not a TextView, which fails the test as intended.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void matchListHeadersEndRowAndTaps() {
        // Events 1 and 2 sit under header 0 and event 3 under header 1; the end bean also takes
        // header 1 so it falls under event 3's day without a header of its own.
        List<LsEventListBean> events = new ArrayList<>(Arrays.asList(event("1", 0, 1, ""), event("2", 0, 1, ""), event("3", 1, 1, "")));
        LsEventListBean end = new LsEventListBean();
        end.setEnd(true);
        end.setHeaderId(1);
        events.add(end);
        CompetitionAdapter adapter = new CompetitionAdapter(activity, events, R.layout.item_event);
        adapter.setHeaderLayout(R.layout.item_event_i);
        adapter.setNoEventLayout(R.layout.layout_no_event);
        adapter.setHasEndItem(true);
        // Both the flag setter and the field are turned on; the last part of the test turns only
        // the field off.
        adapter.endItemEnabled = true;
        adapter.setOnEventClickListener(listener);
        RecyclerView list = list(adapter, new LinearLayoutManager(activity));
        // The decoration reads header ids from the adapter, and its space shows up as each child's
        // top decoration height.
        list.addItemDecoration(new HeaderItemDecoration(adapter));
        lay(list);

        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // Children 0 and 2 start a new headerId (0, then 1) and get header space; children 1 and 3
        // repeat the id above them and get none.
        assertTrue(layout.getTopDecorationHeight(list.getChildAt(0)) > 0);
        assertEquals(0, layout.getTopDecorationHeight(list.getChildAt(1)));
        assertTrue(layout.getTopDecorationHeight(list.getChildAt(2)) > 0);
        assertEquals(0, layout.getTopDecorationHeight(list.getChildAt(3)));
        assertEquals("暂无赛事", ((TextView) ((ViewGroup) list.getChildAt(3)).getChildAt(0)).getText().toString());
        assertEquals("EDG", text(list.getChildAt(2), R.id.tvLeftName));
        // a day's header reads its day, the time and the week once each
        ViewHolder header = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_event_i, list, false));
        adapter.convertHeader(header, events.get(0), 0);
        ZonedDateTime at = Instant.ofEpochSecond(1700000000).atZone(ZoneId.systemDefault());
        // getValue() runs 1 (Monday) to 7 (Sunday), and % 7 turns Sunday into 0, so Sunday picks 日
        // and Tuesday (2) picks 二.
        assertEquals(at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "周" + "日一二三四五六".charAt(at.getDayOfWeek().getValue() % 7),
                text(header.itemView, R.id.tvTime));
        // Child 2 is event 3, so the listener must receive events.get(2) and nothing else.
        list.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(events.get(2)), tapped);

        // while the end item is off, the end bean is an empty event row
        adapter.endItemEnabled = false;
        // Without notify and a fresh layout the children would keep their old binding.
        adapter.notifyDataSetChanged();
        lay(list);
        // Bound as a plain event, the end bean has no event data, so the row hides its ll content.
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void searchRowsAfterResultsWithScoreOfFinishedMatch() {
        // Event 11 is status 1 without a score; event 12 is status 3 with score "2".
        List<LsEventListBean> events = new ArrayList<>(Arrays.asList(event("11", 0, 1, ""), event("12", 0, 3, "2")));
        EventFilterAdapter adapter = new EventFilterAdapter(activity, events, R.layout.item_event_filter);
        adapter.setOnItemClickListener(listener);
        RecyclerView list = lay(list(adapter, new LinearLayoutManager(activity)));
        // Until setHasData(true) the adapter shows no rows, even with two beans.
        assertEquals(0, list.getChildCount());

        adapter.setHasData(true);
        adapter.notifyDataSetChanged();
        lay(list);
        // Status 1 shows tvStatus and hides the score; status 3 does the reverse.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvStatus).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.llScore).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.llScore).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvStatus).getVisibility());
        // tvEventId shows the bean's _id.
        assertEquals("12", text(list.getChildAt(1), R.id.tvEventId));
        list.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(events.get(1)), tapped);
    }

    private List<GameTitleBean> games(String... names) {
        List<GameTitleBean> games = new ArrayList<>();
        // Only the name is set; every other GameTitleBean field keeps Gson's default.
        for (String name : names) games.add(gson.fromJson("{'name':'" + name + "'}", GameTitleBean.class));
        return games;
    }

    @Test
    public void gameGridsReportMovesAtTheRowsPlace() {
        List<Integer> taps = new ArrayList<>();
        // Each callback is flattened into position then type, so [1, 1, 0, 2] reads as (1, 1) from
        // the selected grid then (0, 2) from the unselected one.
        OnItemClickListener record = (position, type) -> taps.addAll(Arrays.asList(position, type));
        List<GameTitleBean> selected = games("王者荣耀", "英雄联盟", "DOTA2");
        SelectedGameAdapter selectedAdapter = new SelectedGameAdapter(activity, selected, R.layout.item_event_game);
        selectedAdapter.setOnItemClickListener(record);
        RecyclerView selectedGrid = lay(list(selectedAdapter, new GridLayoutManager(activity, 4)));
        UnselectedGameAdapter unselectedAdapter = new UnselectedGameAdapter(activity, games("CSGO"), R.layout.item_event_game);
        unselectedAdapter.setOnItemClickListener(record);
        RecyclerView unselectedGrid = lay(list(unselectedAdapter, new GridLayoutManager(activity, 4)));

        // a drag step, as EventGameActivity's touch helper does it: the rows are not bound again
        View first = selectedGrid.getChildAt(0);
        // Swapping the data and sending notifyItemMoved relocates the row without rebinding it, so
        // it still shows 王者荣耀.
        Collections.swap(selected, 0, 1);
        selectedAdapter.notifyItemMoved(0, 1);
        lay(selectedGrid);
        assertEquals("王者荣耀", text(first, R.id.tvTitle));
        // The click reports position 1, not the bound 0, which shows the adapter reads the
        // holder's current position at click time.
        first.performClick();
        unselectedGrid.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 1, 0, 2), taps);
    }

    @Test
    public void advancedGridClosesForCurrentEntryAndOpensAnother() {
        List<NavigationBean> entries = Arrays.asList(gson.fromJson("{'title':'英雄联盟','link_url':'1,2'}", NavigationBean.class),
                gson.fromJson("{'title':'王者荣耀','link_url':'1,3'}", NavigationBean.class));
        List<Integer> taps = new ArrayList<>();
        // The last argument names the current entry, which matches the first entry's title.
        GridEventAdapter adapter = new GridEventAdapter(activity, entries, R.layout.dialog_event_home_more_item, "英雄联盟");
        adapter.setOnItemClickListener((position, type) -> taps.add(position));
        RecyclerView grid = lay(list(adapter, new GridLayoutManager(activity, 3)));

        // Tapping the current entry reports position 0 to the listener and starts no activity.
        grid.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(0), taps);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Another entry's tile opens HomeGameListActivity for result with request code 1.
        grid.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent intent = started.intent;
        assertEquals("com.tornetec.event.ui4.activity.HomeGameListActivity", intent.getComponent().getClassName());
        // The extras carry that entry's title and its link_url as id.
        assertEquals("王者荣耀", intent.getStringExtra("title"));
        assertEquals("1,3", intent.getStringExtra("id"));
        // Opening another entry leaves the listener uncalled, so taps still holds only the earlier
        // 0.
        assertEquals(Collections.singletonList(0), taps);
    }
}
