/*
 * Robolectric tests for the Events tab and the screens around it, against a stub server the class
 * shares. The helpers log users in by setting a token, start activities by intent, and find the
 * tab's current pager page, the match list and the match ids on screen. They also compute the
 * expected order of matches from the store. Reflection reads the adapter's private data and the
 * server's route table; sent wraps a route so that request parameters are recorded. Tests change
 * store rows and routes, and several restore them in finally blocks. Waits run through
 * StartApp.settle or looper idling.
 */
package com.tornetec.event.ui2.event;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.adapter.TabPagerAdapter;
import com.app.libs.utils.wrapRecycler.WrapRecyclerAdapter;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;
import com.hokas.myutils.adapter.BaseRecyclerAdapter;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui4.activity.HomeGameListActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.login.OneLoginDialogActivity;
import com.tornetec.event.utils.ease_guide.view.EasyGuideView;
import com.tornetec.event.utils.guide.GuideManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubserver.ApiError;
import stubserver.ApiServer;
import stubserver.ServerRule;
import stubserver.Store;

/**
 * The Events tab against the replacement server: the schedule with its tabs, rows, refresh button,
 * league and day filters, customising the game tabs, searching matches, followed
 * matches, the schedule's first-use guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventsTest {
    /**
     * One server for the class, so store edits and re-routes carry over to later tests unless
     * undone.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Sets the token the server issued for the number and marks the user logged in, skipping the
     * login screen.
     */
    private static void user(String mobile) {
        UserManager.getInstance().setToken(SERVER.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
    }

    /**
     * Gives the same shape as the other tests' texts: lines joined with a newline plus a final
     * newline.
     */
    private static String texts(View view) {
        return String.join("\n", StartApp.texts(view)) + "\n";
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component, with the intent attached;
        // setup takes it to resumed before settle lets its requests finish.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        StartApp.settle();
        return activity;
    }

    private static Intent started() {
        // Robolectric removes the activity it returns from the queue, so a second call sees only
        // later starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The Events tab of the launcher. */
    private static Activity eventsTab() throws Exception {
        Activity main = StartApp.launch();
        // MenuEvent(1) on the default bus switches the launcher to the Events tab.
        EventBus.getDefault().post(new MenuEvent(1));
        StartApp.settle();
        return main;
    }

    /** The page the pager under root shows. */
    private static View page(View root) {
        ViewPager pager = root.findViewById(R.id.viewPager);
        // The fragment at the pager's current item is taken from the adapter.
        Fragment page = ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView();
    }

    /** The Events tab's page of the top tab shown. */
    private static View competition(Activity main) {
        for (Fragment tab : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof EventHomeFragment) return page(tab.getView());
        }
        // Null when the Events fragment is not attached.
        return null;
    }

    /** The match list the Events tab shows (top tab, then game tab). */
    private static View list(Activity main) {
        return page(competition(main));
    }

    /** Taps the shown view under root whose text is text. */
    private static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        StartApp.settle();
    }

    private static View find(View view, String text) {
        // Depth first, the first shown text view with exactly that text wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The ids of the matches the list under root shows, in order. */
    private static List<String> ids(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        List<String> ids = new ArrayList<>();
        // Only attached children are read, so the result is the rows on screen, a prefix of the
        // full list.
        for (int i = 0; i < list.getChildCount(); i++) {
            View id = list.getChildAt(i).findViewById(R.id.tvEventId);
            if (id != null && id.isShown()) ids.add(((TextView) id).getText().toString());
        }
        return ids;
    }

    /** The server's matches still to come or playing that pass the filter, soonest first. */
    private static List<String> coming(java.util.function.Predicate<JsonObject> filter) {
        // Keeps matches with is_finish of 0, sorts by begin_time ascending and returns their ids.
        return SERVER.store().rows("events").stream().filter(e -> Store.num(e, "is_finish") == 0).filter(filter)
                .sorted(Comparator.comparingLong(e -> Store.num(e, "begin_time"))).map(e -> Store.str(e, "_id")).collect(Collectors.toList());
    }

    /** Whether the list under root holds its end item (an empty row) above a match. */
    @SuppressWarnings("unchecked")
    private static boolean endRowAboveAMatch(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The adapter keeps its items in a private field of BaseRecyclerAdapter, reached through
        // the wrapping adapter's inner adapter.
        Field datas = BaseRecyclerAdapter.class.getDeclaredField("datas");
        datas.setAccessible(true);
        List<LsEventListBean> events = (List<LsEventListBean>) datas.get(((WrapRecyclerAdapter) list.getAdapter()).getInnerAdapter());
        // The loop stops before the last item, because an end row is allowed there.
        for (int i = 0; i + 1 < events.size(); i++) {
            if (events.get(i).isEnd()) return true;
        }
        return false;
    }

    /** The handler the server answers the path with now. */
    @SuppressWarnings("unchecked")
    private static ApiServer.Handler served(String path) throws Exception {
        // The server keeps its handlers in a private map keyed by path.
        Field routes = ApiServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, ApiServer.Handler>) routes.get(SERVER.server())).get(path);
    }

    /** The value of a parameter in each request of the path from now on (the server answers them as before). */
    private static List<String> sent(String path, String parameter) throws Exception {
        ApiServer.Handler served = served(path);
        // Requests may be answered on a thread other than the test's, hence a list that is safe to
        // add to while it is read.
        List<String> sent = new CopyOnWriteArrayList<>();
        // The wrapper stays installed and passes each request to the handler that was there
        // before.
        SERVER.server().route(path, req -> {
            sent.add(req.param(parameter));
            return served.handle(req);
        });
        return sent;
    }

    @Test
    public void scheduleShowsTabsRowsAndFiltersByLeagueAndDay() throws Exception {
        user("13800000001");
        Activity main = eventsTab();
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("电竞\n体育\n赛果\n全部\n王者荣耀\n英雄联盟\nCS:GO\n"));
        List<String> all = coming(e -> "10".equals(Store.str(e, "assort")));
        List<String> rows = ids(list(main));
        // Only as many ids as are on screen are compared; with 6 rows shown, they must equal the
        // first 6 coming matches.
        assertEquals(all.subList(0, rows.size()), rows);
        // the refresh button reloads it: a match moved to start soon comes before the later ones
        SERVER.store().get("events", "7", "").addProperty("begin_time", Store.now() + 600);
        list(main).findViewById(R.id.ivFloat).performClick();
        // The reload runs after a delay, so the clock is moved 800 ms ahead before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        StartApp.settle();
        rows = ids(list(main));
        assertEquals(coming(e -> "10".equals(Store.str(e, "assort"))).subList(0, rows.size()), rows);
        assertTrue(rows.indexOf("7") < rows.indexOf("6"));

        // 英雄联盟, filtered: the league bar shows; LPL leaves out a match the server now holds under KPL
        SERVER.store().get("events", "8", "").addProperty("league_id", "2");
        View competition = competition(main);
        tap(competition, "英雄联盟");
        competition.findViewById(R.id.ivFilter).performClick();
        StartApp.settle();
        View lol = list(main);
        assertTrue(lol.findViewById(R.id.leagueFilterView).isShown());
        // Before a league is picked, match 8 is still listed.
        assertTrue(ids(lol).contains("8"));
        tap(lol, "全部联赛");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "LPL");
        assertEquals(coming(e -> "1".equals(Store.str(e, "game_id")) && "1".equals(Store.str(e, "league_id"))), ids(lol));

        // a single day (the one of match 7, in the zone the app and the server share): that day's matches
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochSecond(Store.num(SERVER.store().get("events", "7", ""), "begin_time")).atZone(zone).toLocalDate();
        tap(lol, "最近七天");
        RecyclerView days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        List<String> offered = new ArrayList<>(Collections.singletonList("最近七天"));
        // The popup offers the last-seven-days option and then today plus six days, each date
        // followed by a space.
        for (int i = 0; i < 7; i++) offered.add(LocalDate.now(zone).plusDays(i) + " ");
        assertEquals(offered, StartApp.texts(days));
        List<String> ends = sent("event/event/GetList", "end_time");
        // Child 0 is the seven-day option, so a day that is tomorrow is child 2.
        days.getChildAt(1 + (int) (day.toEpochDay() - LocalDate.now(zone).toEpochDay())).performClick();
        StartApp.settle();
        assertTrue(ends.toString(), !ends.isEmpty() && ends.stream().allMatch(Objects::isNull));  // a day sends no end
        assertEquals(coming(e -> "1".equals(Store.str(e, "game_id")) && "1".equals(Store.str(e, "league_id"))
                && Instant.ofEpochSecond(Store.num(e, "begin_time")).atZone(zone).toLocalDate().equals(day)), ids(lol));

        // a row opens the match's detail
        tap(lol, "7");
        // Tapping the id text opens the match detail with its id and sport id as extras.
        Intent detail = started();
        assertEquals(CompetitionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("competitionId"));
        assertEquals("10", detail.getStringExtra("sportFId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void nextPageFollowsTheFirstWithNoEmptyRowBetween() throws Exception {
        // A small screen keeps the later pages off screen until the list is scrolled.
        Activity main = eventsTab();
        List<String> all = coming(e -> "10".equals(Store.str(e, "assort")));
        RecyclerView rows = list(main).findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Each pass scrolls further, which loads the next page, until the last coming match is
            // listed.
            rows.scrollBy(0, 2000);
            return ids(list(main)).contains(all.get(all.size() - 1));
        });
        assertFalse(endRowAboveAMatch(list(main)));
    }

    @Test
    public void oneGamesListStaysOneWhenItsScreenIsRecreated() throws Exception {
        // The id extra "10,1" goes to the screen as given.
        ActivityController<HomeGameListActivity> screen = Robolectric.buildActivity(HomeGameListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeGameListActivity.class).putExtra("title", "英雄联盟").putExtra("id", "10,1")).setup();
        StartApp.settle();
        screen.recreate();
        StartApp.settle();
        // Recreation must restore the one list fragment and not add another.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EventListFragment).count());
    }

    private static String selection(String userId) {
        // The first saved selection for the user in assort 10; null if the user has none.
        JsonObject row = SERVER.store().rows("game_selections").stream()
                .filter(r -> userId.equals(Store.str(r, "user_id")) && "10".equals(Store.str(r, "assort"))).findFirst().orElse(null);
        return row == null ? null : Store.str(row, "ids");
    }

    @Test
    public void chosenGamesAreSavedAndBecomeTheTabs() throws Exception {
        user("13800000001");
        Activity main = eventsTab();
        competition(main).findViewById(R.id.ivType).performClick();
        // The tap starts the game picker, which is built from that started intent.
        Activity games = start(started());
        assertEquals(EventGameActivity.class, games.getClass());
        assertTrue(texts(games.findViewById(R.id.recyclerViewOne)), texts(games.findViewById(R.id.recyclerViewOne)).equals("王者荣耀\n英雄联盟\nCS:GO\n"));
        // DOTA2 is added from the second list, and tapping 王者荣耀 in the chosen list removes it.
        tap(games.findViewById(R.id.recyclerViewTwo), "DOTA2");
        tap(games.findViewById(R.id.recyclerViewOne), "王者荣耀");
        games.findViewById(R.id.tvEnter).performClick();
        StartApp.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(games.isFinishing());
        // The saved order follows the tabs shown below: 英雄联盟 as 1, CS:GO as 4 and DOTA2 as 3.
        assertEquals("1,4,3", selection("1"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("全部\n英雄联盟\nCS:GO\nDOTA2\n"));
    }

    @Test
    public void gameDraggedPastOthersIsSavedWhereItIsShown() throws Exception {
        user("13800000003");
        Activity games = start(new Intent(RuntimeEnvironment.getApplication(), EventGameActivity.class));
        RecyclerView chosen = games.findViewById(R.id.recyclerViewOne);
        assertEquals("英雄联盟\n王者荣耀\nDOTA2\nCS:GO\n", texts(chosen));
        // a long press picks 英雄联盟 up; one move drops it two places on, over DOTA2
        View first = chosen.getChildAt(0);
        // The centre of the first chip.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        chosen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second passes the long-press timeout, so the press picks the chip up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A one-pixel move starts the drag; the second move goes 2.5 chip widths right, past two
        // chips.
        for (float to : new float[] {x + 1, x + 2.5f * first.getWidth()}) {
            chosen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
        }
        chosen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 2.5f * first.getWidth(), y, 0));
        StartApp.settle();
        assertEquals("王者荣耀\nDOTA2\n英雄联盟\nCS:GO\n", texts(chosen));
        games.findViewById(R.id.tvEnter).performClick();
        StartApp.settle();
        // The saved ids follow the order on screen, so the chosen list and the store agree.
        assertEquals("2,3,1,4", selection("3"));
    }

    @Test
    public void searchFindsMatchesByNameOrById() throws Exception {
        // as the Events tab's search icon opens it
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), EventFilterActivity.class));
        EditText box = search.findViewById(R.id.etNumber);
        box.setText("BLG");
        search.findViewById(R.id.tvSearch).performClick();
        StartApp.settle();
        List<String> blg = new ArrayList<>();
        // A match counts when the joined home and away names contain BLG.
        for (JsonObject e : SERVER.store().rows("events")) {
            if ((Store.str(e.getAsJsonObject("home_team"), "name") + Store.str(e.getAsJsonObject("away_team"), "name")).contains("BLG")) blg.add(Store.str(e, "_id"));
        }
        // The comparison uses sets, so order and duplicates are ignored.
        assertEquals(new java.util.HashSet<>(blg), new java.util.HashSet<>(ids(search.getWindow().getDecorView())));
        // Searching "5" finds the match with that id and no other.
        box.setText("5");
        search.findViewById(R.id.tvSearch).performClick();
        StartApp.settle();
        assertEquals(Collections.singletonList("5"), ids(search.getWindow().getDecorView()));
        tap(search.findViewById(R.id.recyclerView), "5");
        assertEquals("5", started().getStringExtra("competitionId"));
    }

    @Test
    public void followedMatchesAreListed() throws Exception {
        user("13800000001");
        Activity follow = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("index", FragmentActivity.INDEX_3).putExtra("title", "关注赛事"));
        assertTrue(texts(follow.getWindow().getDecorView()).startsWith("关注赛事\n"));
        List<String> followed = new ArrayList<>();
        SERVER.store().rows("event_follows").stream().filter(f -> "1".equals(Store.str(f, "user_id"))).forEach(f -> followed.add(Store.str(f, "event_id")));
        List<String> shown = ids(follow.getWindow().getDecorView());
        // Both lists are sorted because the order of the follow rows is not what is checked.
        Collections.sort(shown);
        Collections.sort(followed);
        assertEquals(followed, shown);
        tap(follow.getWindow().getDecorView(), "6");
        Intent detail = started();
        assertEquals(CompetitionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("competitionId"));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void followedMatchesPulledAgainCanBeScrolledWhileTheyLoad() throws Exception {
        user("13800000001");
        Activity follow = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("index", FragmentActivity.INDEX_3).putExtra("title", "关注赛事"));
        RecyclerView list = follow.findViewById(R.id.recyclerView);
        MaterialRefreshLayout refresh = follow.findViewById(R.id.viewRefresh);
        // The refresh starts, then the list scrolls before the answer; the refresh must still end
        // with rows.
        refresh.autoRefresh();
        list.scrollBy(0, 2000);
        StartApp.settle();
        assertFalse(refresh.isRefreshing());
        assertFalse(ids(follow.getWindow().getDecorView()).isEmpty());

        // a refresh the server fails keeps the rows shown
        List<String> shown = ids(follow.getWindow().getDecorView());
        ApiServer.Handler served = served("event/event/GetList");
        // Every list request now fails with a 500, and the finally block puts the saved handler
        // back even if the refresh throws.
        SERVER.server().route("event/event/GetList", req -> { throw new ApiError(500, "服务器繁忙"); });
        try {
            refresh.autoRefresh();
            StartApp.settle();
        } finally {
            SERVER.server().route("event/event/GetList", served);
        }
        // The failed refresh leaves the same rows shown.
        assertEquals(shown, ids(follow.getWindow().getDecorView()));
    }

    @Test
    public void rulesEmptySearchNoGamesChosenAndLoggedOut() throws Exception {
        Activity main = eventsTab();
        // logged out, the game picker asks for a login first
        competition(main).findViewById(R.id.ivType).performClick();
        // The time of the first tap is noted for the throttle wait below.
        long asked = System.currentTimeMillis();
        StartApp.settle();
        assertEquals(OneLoginDialogActivity.class.getName(), started().getComponent().getClassName());
        // Only the login screen was started.
        assertNull(started());

        Activity search = start(new Intent(main, EventFilterActivity.class));
        search.findViewById(R.id.tvSearch).performClick();
        // An empty search only shows a toast.
        assertEquals("请输入赛事ID", ShadowToast.getTextOfLatestToast());

        // no game chosen: the schedule keeps its 全部 page alone
        user("13800000002");
        // Waits until 2.1 s after the first tap; if 300 ms have passed, it sleeps 1800 ms.
        Thread.sleep(Math.max(0, asked + 2100 - System.currentTimeMillis()));  // the login check's throttle
        competition(main).findViewById(R.id.ivType).performClick();
        Activity games = start(started());
        // Tapping each chosen game removes it, which leaves none.
        tap(games.findViewById(R.id.recyclerViewOne), "英雄联盟");
        tap(games.findViewById(R.id.recyclerViewOne), "王者荣耀");
        tap(games.findViewById(R.id.recyclerViewOne), "DOTA2");
        tap(games.findViewById(R.id.recyclerViewOne), "CS:GO");
        games.findViewById(R.id.tvEnter).performClick();
        StartApp.settle();
        // No games chosen is saved as an empty string, not as a missing row.
        assertEquals("", selection("2"));
        // The game tab bar is hidden when there is only the 全部 page.
        assertFalse(competition(main).findViewById(R.id.magicIndicator).isShown());
        assertFalse(texts(main.getWindow().getDecorView()).contains("英雄联盟"));
    }

    /** The guide overlays on top of the window's content. */
    private static List<View> guides(Activity main) {
        // Only direct children of the decor view are checked, where the guide overlays are added.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        List<View> guides = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof EasyGuideView) guides.add(decor.getChildAt(i));
        }
        return guides;
    }

    @Test
    public void scheduleGuideShowsUntilSeenThenTheBanner() throws Exception {
        Activity main = eventsTab();
        // The guide appears after a delay, which the one-second idle lets pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.settle();
        assertFalse(guides(main).isEmpty());
        assertFalse(list(main).findViewById(R.id.bannerPager).isShown());
        for (View guide : guides(main)) {
            // An up event dismisses each overlay.
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        StartApp.settle();
        assertTrue(guides(main).isEmpty());
        View banner = list(main).findViewById(R.id.bannerPager);
        assertTrue(banner.isShown());
        List<JsonObject> adverts = SERVER.store().rows("adverts");
        // The banner's page count is compared with the adverts for this position only.
        adverts.removeIf(a -> !"awt.adverts.market.a10".equals(Store.str(a, "position")));
        assertEquals(adverts.size(), ((ViewGroup) ((ViewGroup) banner).getChildAt(1)).getChildCount());

        EventBus.getDefault().post(new MenuEvent(0));
        // Leaving the tab and coming back must not show the guide again once it has been seen.
        EventBus.getDefault().post(new MenuEvent(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartApp.settle();
        assertTrue(guides(main).isEmpty());
    }

    @Test
    public void aGuideWithNoHighlightClosesOnATap() throws Exception {
        Activity main = StartApp.launch();
        // A guide with no highlight added still shows an overlay, and one tap closes it.
        GuideManager guide = new GuideManager(main);
        guide.show();
        guides(main).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(guide.isShowing());
        assertTrue(guides(main).isEmpty());
    }

    @Test
    public void guideSeenAndNoAdvertsLeaveTheBannerOut() throws Exception {
        // The guide is marked as seen, so no overlay hides the banner.
        SharedPreferencesHelper.getInstance().putData("guide_1", 1);
        List<JsonObject> adverts = SERVER.store().rows("adverts");
        adverts.removeIf(a -> !"awt.adverts.market.a10".equals(Store.str(a, "position")));
        // The position is moved so the server has no adverts for the banner; the finally block
        // moves it back for later tests.
        adverts.forEach(a -> a.addProperty("position", "none"));
        try {
            Activity main = eventsTab();
            assertFalse(ids(list(main)).isEmpty());
            View banner = list(main).findViewById(R.id.bannerPager);  // in the header page 1 adds
            assertTrue(banner != null && !banner.isShown());
        } finally {
            adverts.forEach(a -> a.addProperty("position", "awt.adverts.market.a10"));
        }
    }
}
