/*
 * Drives the app's list screens under Robolectric against a stub server that one class rule starts
 * for all tests in the class. Each test opens a screen as its caller would: by a started intent, a
 * click that starts the next activity, or a MenuEvent on the launcher. It then waits for the
 * server's rows to show and compares what is on screen with what it computes from the same store
 * rows. A few tests change the store, either through the app or directly, and one puts the removed
 * rows back in a finally block. Those changes are kept for the later tests in the class.
 */
package com.tornetec.event;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.adapter.TabPagerAdapter;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.ui.home.adapter.VideoPlayerManager;
import com.tornetec.event.ui.home.experts.ExpertsListActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.rank.RankingActivity;
import com.tornetec.event.ui.recommend.EventDialogMoreActivity;
import com.tornetec.event.ui2.event.EventHomeFragment;
import com.tornetec.event.ui2.event.EventResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * The list screens against the replacement server, each opened as its caller opens it: videos
 * (one that can't load offers play again), match results, the expert ranking and list, the
 * bought schemes, and from the app's start the leaderboards and the advanced events sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class ListScreensTest {
    /**
     * A class rule, so one server and one store serve every test here, and store changes made by
     * one test are still there in later tests.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Gets the server's token for that mobile and marks the user as logged in. Call it before
     * opening a screen that needs a user.
     */
    private static void login(String mobile) {
        UserManager.getInstance().setToken(SERVER.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
    }

    /**
     * Builds the activity class that the intent's component names, with that intent as its
     * starting intent. setup() carries it through create, start and resume before it is returned.
     */
    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * setClass fills in the component, which open needs to find the class to build.
     */
    private static Activity start(Class<?> screen, Intent extras) throws Exception {
        return open(extras.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Every text under the activity's decor view, collected by StartApp.texts.
     */
    private static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /** The shown view with that text, or its first clickable parent. */
    private static View shown(View view, String text) {
        // Matches only a TextView that is shown and whose text is exactly equal. It then climbs to
        // the first clickable ancestor so that performClick reaches the handler. If no ancestor is
        // clickable it stops at the topmost View.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // Depth-first in child order, so the first shown match wins. A non-group view has no
        // children and ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of that view in each row of the list, top down. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        // Only rows the RecyclerView has laid out as children are read. Rows without that view, or
        // with empty text, add nothing, so the result can be shorter than the adapter.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getText().length() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void videoPageShowsTheServersVideosAndCountsAPlay() throws Exception {
        // FragmentActivity is opened with INDEX_7 and the title it shows at the top.
        Activity page = start(FragmentActivity.class, new Intent().putExtra("index", FragmentActivity.INDEX_7).putExtra("title", "精彩视频"));
        // Sorted by create_time, newest first, which is the order the page is expected to show.
        // The first two titles must both appear.
        List<JsonObject> videos = Store.newestFirst(SERVER.store().rows("videos"), "create_time");
        waitFor(() -> texts(page).containsAll(Arrays.asList("精彩视频", Store.str(videos.get(0), "title"), Store.str(videos.get(1), "title"))));

        // The count is read before the tap. The check below reads the same row object again, so it
        // relies on the server updating that row in place.
        long plays = Store.num(videos.get(0), "play_count");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(VideoPlayerManager.getInstance().isFullScreen());
        waitFor(() -> Store.num(videos.get(0), "play_count") == plays + 1);
        // the video can't load here: the player says so and offers play again
        waitFor(() -> "视频加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load, the row's play button must be visible again and drawn from
        // ic_video_play.
        ImageView play = page.findViewById(R.id.item_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resultsShowTheEndedMatchesOfAllGamesAndOfEach() throws Exception {
        Activity results = start(EventResultActivity.class, new Intent().putExtra("title", "电竞"));
        // Tabs are expected to be "全部游戏" followed by the names of the games with assort "10", in
        // store order. The indicator's texts must match exactly, order included.
        List<String> games = SERVER.store().rows("games").stream().filter(g -> "10".equals(Store.str(g, "assort")))
                .map(g -> Store.str(g, "name")).collect(Collectors.toList());
        List<String> tabs = new ArrayList<>(games);
        tabs.add(0, "全部游戏");
        waitFor(() -> StartApp.texts(results.findViewById(R.id.magicIndicator)).equals(tabs));

        ViewPager pager = results.findViewById(R.id.viewPager);
        // Tab 0 has no game filter (gameId null). Tab 1 is filtered to the first such game's _id.
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            String gameId = tab == 0 ? null : Store.str(SERVER.store().find("games", "name", games.get(0)), "_id");
            // Negating begin_time sorts newest first. For example, begin times 100, 300 and 200
            // become keys -100, -300 and -200, giving the order 300, 200, 100.
            List<String> ended = SERVER.store().rows("events").stream()
                    .filter(e -> "10".equals(Store.str(e, "assort")) && Store.num(e, "is_finish") == 1
                            && (gameId == null || gameId.equals(Store.str(e, "game_id"))))
                    .sorted(Comparator.comparingLong(e -> -Store.num(e, "begin_time")))
                    .map(e -> Store.str(e, "_id")).collect(Collectors.toList());
            Fragment page = ((TabPagerAdapter) pager.getAdapter()).getItem(tab);
            // Waits until the tab's fragment has a view and more than one row is laid out, so the
            // comparison below covers several rows.
            waitFor(() -> page.getView() != null && rowTexts(page.getView().findViewById(R.id.recyclerView), R.id.tvEventId).size() > 1);
            List<String> rows = rowTexts(page.getView().findViewById(R.id.recyclerView), R.id.tvEventId);
            // Only the laid-out rows are checked, against the same number of leading expected ids.
            // A longer list off screen does not fail the test.
            assertEquals(ended.subList(0, rows.size()), rows);
        }
    }

    @Test
    public void expertSortOpensTheRankingAndTheListFollows() throws Exception {
        login("13800000001");
        // A logged-in user on FragmentActivity's INDEX_12 page. The sort button appears only once
        // that page has built its view.
        Activity plan = start(FragmentActivity.class, new Intent().putExtra("index", FragmentActivity.INDEX_12));
        waitFor(() -> plan.findViewById(R.id.llExpertSort) != null);
        plan.findViewById(R.id.llExpertSort).performClick();
        // The tap is expected to start ExpertsListActivity. The recorded intent is built here as a
        // real activity.
        Activity experts = open(shadowOf(plan).getNextStartedActivity());
        assertEquals(ExpertsListActivity.class, experts.getClass());
        List<String> names = SERVER.store().rows("experts").stream().map(e -> Store.str(e, "name")).collect(Collectors.toList());
        waitFor(() -> texts(experts).containsAll(names));
        assertTrue(texts(experts).containsAll(Arrays.asList("专家排行", "4", "5", "6")));

        // Switches to "全部专家". Afterwards the list's tvName rows must hold every expert name.
        shown(experts.getWindow().getDecorView(), "全部专家").performClick();
        RecyclerView list = experts.findViewById(R.id.recyclerView);
        waitFor(() -> rowTexts(list, R.id.tvName).containsAll(names));
        JsonObject expert = SERVER.store().find("experts", "name", "电竞老炮");
        View row = shown(list, "电竞老炮");
        while (row.getParent() != list) row = (View) row.getParent();
        TextView follow = row.findViewById(R.id.tvFollow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // Following must both change the button's text and add an expert_follows row for user "1"
        // and this expert's _id.
        assertTrue(SERVER.store().rows("expert_follows").stream().anyMatch(f -> "1".equals(Store.str(f, "user_id"))
                && Store.str(expert, "_id").equals(Store.str(f, "expert_id"))));
    }

    @Test
    public void expertRankingRefreshedToNothingEndsItsRefresh() throws Exception {
        // Opened with no login.
        Activity experts = start(ExpertsListActivity.class, new Intent());
        List<String> names = SERVER.store().rows("experts").stream().map(e -> Store.str(e, "name")).collect(Collectors.toList());
        waitFor(() -> texts(experts).containsAll(names));
        // The ranking is the fragment in fragment_container. Its own refresh layout and list are
        // used below.
        View ranking = ((AppCompatActivity) experts).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        MaterialRefreshLayout refresh = ranking.findViewById(R.id.viewRefresh);
        RecyclerView list = ranking.findViewById(R.id.recyclerView);
        // no expert is ranked any more; the user pulls to refresh and scrolls while it loads
        JsonArray rows = SERVER.store().table("experts");
        JsonArray seeded = rows.deepCopy();
        while (rows.size() > 0) rows.remove(0);
        try {
            refresh.autoRefresh();
            // Scrolls while the refresh is still waiting for its answer. The refresh must still
            // end, and no old expert name may remain on screen. The failure message lists what was
            // shown.
            list.scrollBy(0, 300);
            waitFor(() -> !refresh.isRefreshing());
            assertTrue(texts(experts).toString(), Collections.disjoint(texts(experts), names));
        } finally {
            rows.addAll(seeded);
        }
    }

    @Test
    public void mySchemesShowTheBoughtOnesLatestFirst() throws Exception {
        login("13800000001");
        Activity mine = start(MySchemeListActivity.class, new Intent());
        // Schemes "1", "2" and "21" are expected in that order, with every row marked "已购买".
        List<String> bought = Arrays.asList("1", "2", "21").stream()
                .map(id -> Store.str(SERVER.store().get("schemes", id, ""), "title")).collect(Collectors.toList());
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> rowTexts(list, R.id.tvTitle).equals(bought));
        assertEquals(Arrays.asList("已购买", "已购买", "已购买"), rowTexts(list, R.id.tvStatus));
        assertTrue(texts(mine).contains("我的方案"));

        // Tapping the first row must start SchemeDetailsActivity with scheme_id "1", the first id
        // in the expected order.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(SchemeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("scheme_id"));
    }

    @Test
    public void startOpensTheLeaderboardsAndTheAdvancedEvents() throws Exception {
        login("13800000001");
        // The whole app is started from its launcher, with a logged-in user.
        AppCompatActivity main = (AppCompatActivity) StartApp.launch();
        waitFor(() -> shown(main.getWindow().getDecorView(), "排行榜") != null);
        shown(main.getWindow().getDecorView(), "排行榜").performClick();
        Activity ranking = StartApp.follow(main);
        assertEquals(RankingActivity.class, ranking.getClass());
        assertTrue(texts(ranking).containsAll(Arrays.asList("回报率榜", "财富榜", "流水榜")));
        ((ViewPager) ranking.findViewById(R.id.vpRanking)).setCurrentItem(1);
        long balance = Store.num(SERVER.store().find("users", "mobile", "13800000001"), "virtual_balance");
        long above = SERVER.store().rows("users").stream().filter(u -> Store.num(u, "virtual_balance") > balance).count();
        assertEquals("我的排名：第" + (above + 1) + "名", ((TextView) ranking.findViewById(R.id.tvHint)).getText().toString());

        // MenuEvent(1) moves the launcher to the events tab. Its EventHomeFragment's filter button
        // then opens the sheet.
        EventBus.getDefault().post(new MenuEvent(1));
        StartApp.settle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof EventHomeFragment) tab.getView().findViewById(R.id.ivFilter).performClick();
        }
        Activity sheet = StartApp.follow(main);
        assertEquals(EventDialogMoreActivity.class, sheet.getClass());
        assertEquals("电竞", sheet.getIntent().getStringExtra("title"));
        assertTrue(texts(sheet).containsAll(Arrays.asList("赛事", "英雄联盟", "王者荣耀", "DOTA2", "CS:GO")));
        shown(sheet.getWindow().getDecorView(), "王者荣耀").performClick();
        // Picking a game starts a screen for a result, with that title and the id "10,2".
        ShadowActivity.IntentForResult list = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals("王者荣耀", list.intent.getStringExtra("title"));
        assertEquals("10,2", list.intent.getStringExtra("id"));
        // The started screen answers RESULT_CANCELED. The sheet must still finish, and report
        // RESULT_OK to its own caller.
        shadowOf(sheet).receiveResult(list.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
    }
}
