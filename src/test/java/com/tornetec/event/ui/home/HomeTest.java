/*
 * Drives the home and news screens under Robolectric against the stub server held by the class
 * rule, and checks what they show and which screen each tap starts. Expected content is read
 * straight from SERVER.store(), so the assertions follow the seeded data rather than fixed
 * strings. The helpers texts, titles and adverts turn view trees and store rows into strings and
 * lists the tests can compare. A tap's result is read back with started(), and start() brings that
 * screen up and settles its requests before the test reads it. Tests that edit store rows put them
 * back in a finally block, because the store is shared by every test of the class.
 */
package com.tornetec.event.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.adapter.TabPagerAdapter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.ui.login.OneLoginActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui4.activity.HomeGameListActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * Home and content against the replacement server: the Home tab and the older home page,
 * adverts and navigation entries opening their screens by type, the news list, a keyword
 * search from the Home tab, an article and its share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {
    /**
     * One stub server for the whole class; its store is mutable and shared, so a test that alters
     * a row must restore it.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Joins every text the view tree shows, one per line, and ends with a newline so a contains
     * check on "X\n" also matches the last entry; texts A and B give "A\nB\n".
     */
    private static String texts(View view) {
        return String.join("\n", StartApp.texts(view)) + "\n";
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Titles of the rows of the navigation record whose "key" field equals key, in the order the
     * record stores them.
     */
    private static List<String> titles(String key) {
        List<String> titles = new ArrayList<>();
        for (JsonElement row : SERVER.store().find("navigations", "key", key).getAsJsonArray("rows")) {
            titles.add(row.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    private static List<JsonObject> adverts(String position) {
        List<JsonObject> adverts = SERVER.store().rows("adverts");
        // Keeps only adverts whose position equals the argument, in stored order; tapBanner's page
        // numbers rely on that order.
        adverts.removeIf(a -> !position.equals(Store.str(a, "position")));
        return adverts;
    }

    /** Opens the screen the intent names, as Android would, and lets its answers land. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent names its screen only as a class name string, so the class is loaded by
        // reflection and cast unchecked, then taken through setup with that intent so the screen
        // reads its extras as it would when Android starts it.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Lets the requests made during setup answer before the caller inspects the screen.
        StartApp.settle();
        return activity;
    }

    private static Intent started() {
        // Pops the next recorded activity start from the application's shadow, or null when
        // nothing was started since the last pop; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the page of the banner (in the adverts' order) once its tap debounce (real time) has passed. */
    private static Intent tapBanner(View banner, int page) throws Exception {
        // A real sleep, not looper idling, because the debounce counts real time.
        Thread.sleep(1600);
        // The banner's first child is the pager, and its second is the indicator row, whose child
        // count is the number of pages.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        int pages = ((ViewGroup) ((ViewGroup) banner).getChildAt(1)).getChildCount();
        // Moves to the wanted page within the current cycle: current minus current % pages gives
        // the cycle's first item, then page is added; current 7 with 3 pages and page 0 gives 7 -
        // 1 + 0 = 6. Math.max keeps an empty indicator from dividing by zero.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % Math.max(1, pages) + page, false);
        // Gives the page change 50 ms to lay out before the touch arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Down then up at the same point, the pager's centre, makes a tap rather than a drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        }
        StartApp.settle();
        // Null when the tap opened nothing, which the negative tests assert.
        return started();
    }

    @Test
    public void homeTabAndOlderHomePageShowTheServersContent() throws Exception {
        Activity main = StartApp.launch();
        String shown = texts(main);
        // The home tabs should show the navigation titles in stored order, but the "专家" row's
        // title is left out of the expected run, with the search box's text right after the last
        // tab.
        List<String> tabs = titles("awt.nav.home");
        tabs.remove("专家");
        assertTrue(shown, shown.contains(String.join("\n", tabs) + "\n搜索\n"));
        assertTrue(shown, shown.contains("\n" + String.join("\n", titles("awt.nav.recommend")) + "\n"));
        // (?s) lets .* span newlines; a line "赛事推荐" must be followed by a count line with any
        // number of matches.
        assertTrue(shown, shown.matches("(?s).*赛事推荐\n今日共有 \\d+ 场赛事\n.*"));
        // the strip under it shows the next five matches
        RecyclerView strip = main.findViewById(R.id.rvEventRecommend);
        assertEquals(5, strip.getAdapter().getItemCount());
        // At least one line of the strip starts with "BO".
        assertTrue(texts(strip), texts(strip).contains("\nBO"));
        assertTrue(shown, shown.contains(Store.str(SERVER.store().get("articles", "1", ""), "title")));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_pager)).getChildAt(0);
        // The indicator has one child per headline advert, so every headline advert became a
        // banner page.
        assertEquals(adverts("awt.adverts.headline").size(), ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_pager)).getChildAt(1)).getChildCount());
        assertTrue(banner.isShown());

        // the older home page: the latest notice, the activity icons and the game shortcuts
        UserManager.getInstance().setToken(SERVER.tokenFor("13800000001"));
        UserManager.getInstance().setLoginStatus(true);
        // FragmentActivity with INDEX_5 hosts the older home page.
        Activity old = start(new Intent(main, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_5));
        List<JsonObject> messages = SERVER.store().rows("messages");
        messages.removeIf(m -> !"1".equals(Store.str(m, "user_id")));
        // Only the newest of that user's messages, by create_time, must follow the "公告" line.
        assertTrue(texts(old), texts(old).contains("公告\n" + Store.str(Store.newestFirst(messages, "create_time").get(0), "title") + "\n"));
        RecyclerView games = old.findViewById(R.id.recyclerView);
        // One game shortcut per advert stored under that position key, spelled as stored.
        assertEquals(adverts("awt.adverts.hone.game").size(), games.getAdapter().getItemCount());
        games.getChildAt(0).findViewById(R.id.ivIcon).performClick();
        // The tap's intent is only recorded, so start brings the game list up.
        Activity list = start(started());
        assertEquals(HomeGameListActivity.class, list.getClass());
        // The first game's list shows its LPL row and no KPL row.
        assertTrue(texts(list), texts(list).contains("英雄联盟\n"));
        assertTrue(texts(list), texts(list).contains("LPL"));
        assertFalse(texts(list), texts(list).contains("KPL"));
    }

    @Test
    public void advertsAndEntriesOpenTheirScreensByType() throws Exception {
        Activity main = StartApp.launch();
        RecyclerView grid = main.findViewById(R.id.recyclerViewRecommend);
        // The first entry's intent is only read here, not started: it must ask FragmentActivity
        // for the news page with its title.
        grid.getChildAt(0).performClick();
        Intent news = started();
        assertEquals(FragmentActivity.INDEX_6, news.getIntExtra("index", 0));
        assertEquals("电竞资讯", news.getStringExtra("title"));
        // an entry for logged-in users asks a logged-out user to log in first
        grid.getChildAt(3).performClick();
        StartApp.settle();
        assertEquals(OneLoginActivity.class.getName(), started().getComponent().getClassName());

        // Logged in from here on, so the banner taps below act for a logged-in user.
        UserManager.getInstance().setToken(SERVER.tokenFor("13800000001"));
        UserManager.getInstance().setLoginStatus(true);
        View headline = main.findViewById(R.id.banner_pager);
        // Headline page 0 opens the article whose id is the advert's link_url.
        Intent article = tapBanner(headline, 0);
        assertEquals(NewsInfoDataActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(Store.str(adverts("awt.adverts.headline").get(0), "link_url"), article.getStringExtra("id"));
        // Headline page 1 opens the web screen, whose json extra carries the page location built
        // on the stub server's origin.
        Intent web = tapBanner(headline, 1);
        assertEquals(X5PopActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.server().origin() + "/activity/recharge", new JSONObject(web.getStringExtra("json")).getString("location"));

        Activity old = start(new Intent(main, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_5));
        View banner = old.findViewById(R.id.bannerPager);
        // The older banner's page 0 is a match advert whose link holds both ids, "10,5", split
        // into sportFId and competitionId.
        Intent match = tapBanner(banner, 0);
        assertEquals(CompetitionDetailsActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("10", match.getStringExtra("sportFId"));
        assertEquals("5", match.getStringExtra("competitionId"));
        // Page 2 opens a scheme by its id.
        Intent scheme = tapBanner(banner, 2);
        assertEquals(SchemeDetailsActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("1", scheme.getStringExtra("scheme_id"));
    }

    @Test
    public void matchAdvertWithoutBothIdsOpensNothing() throws Exception {
        // The first banner advert of the older page, the match advert the previous test tapped.
        JsonObject match = adverts("awt.adverts.hone.banner").get(0);
        String link = Store.str(match, "link_url");
        try {
            // One id only, then no link at all; neither may start any screen.
            for (String single : new String[] {"5", null}) {
                // Gson stores a null string as JSON null, so the second round has link_url present
                // but null.
                match.addProperty("link_url", single);
                // A fresh screen each round, so it loads the advert as just edited.
                Activity old = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_5));
                assertNull(tapBanner(old.findViewById(R.id.bannerPager), 0));
            }
        } finally {
            // Puts the original link back even when an assertion fails, since other tests read
            // this advert.
            match.addProperty("link_url", link);
        }
    }

    @Test
    public void newsListKeywordSearchArticleAndShare() throws Exception {
        // Opens the news list directly with the same extras the home grid's first entry sends.
        Activity news = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("index", FragmentActivity.INDEX_6).putExtra("title", "电竞资讯"));
        String list = texts(news);
        // The title extra is the first text on the screen.
        assertTrue(list, list.startsWith("电竞资讯\n"));
        assertTrue(list, list.contains(Store.str(SERVER.store().get("articles", "1", ""), "title")));
        // The unfiltered list shows its banner; the keyword results below must not.
        assertTrue(news.findViewById(R.id.banner_pager).isShown());

        // a keyword typed in the Home tab's search box
        Activity main = StartApp.launch();
        EditText search = main.findViewById(R.id.etSearch);
        search.setText("KPL");
        // Acts as the keyboard's search key on the box.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = start(started());
        String shown = texts(found);
        // The results screen is titled with the keyword and lists only articles that match it.
        assertTrue(shown, shown.startsWith("KPL\n"));
        assertTrue(shown, shown.contains("KPL 春季赛第五周前瞻：狼队能否延续连胜"));
        assertFalse(shown, shown.contains("LPL 转会期汇总"));
        assertFalse(found.findViewById(R.id.banner_pager).isShown());

        RecyclerView rows = found.findViewById(R.id.recyclerView);
        // The row at child index 1 is the one that opens article 1, as the following asserts
        // check.
        rows.getChildAt(1).performClick();
        Activity detail = start(started());
        JsonObject article = SERVER.store().get("articles", "1", "");
        assertTrue(texts(detail), texts(detail).contains(Store.str(article, "title") + "\n"));
        assertTrue(texts(detail), texts(detail).contains(Store.str(article.getAsJsonObject("author"), "name")));

        // share: the board, then the chosen target gets the article's share link
        detail.findViewById(R.id.ivBtn).performClick();
        // The share board is the latest dialog shown; its first item is picked.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        board.getListView().performItemClick(board.getListView().getChildAt(0), 0, 0);
        Intent chooser = started();
        // The chooser wraps the send intent under EXTRA_INTENT, which carries the link and
        // subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text holds the article's link on the stub server's origin, with id 1 and
        // os=android.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(SERVER.server().origin() + "/share/news/detail?id=1&os=android"));
        assertEquals(Store.str(article, "title"), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void navigationRowsWithoutAPageGetNoTabAndTheStoredSchemeOpensItsTab() throws Exception {
        // The stored record is edited in place, so the app reads the new rows and the finally
        // block restores the seeded array.
        JsonObject navigation = SERVER.store().find("navigations", "key", "awt.nav.home");
        JsonArray seeded = navigation.getAsJsonArray("rows");
        // the expert row first, and a row of a kind this build has no page for
        JsonObject mall = new JsonObject();
        mall.addProperty("key", "awt.nav.home.mall");
        mall.addProperty("title", "商城");
        JsonArray rows = new JsonArray();
        // First pass puts only the expert row first.
        seeded.forEach(row -> { if (Store.str(row.getAsJsonObject(), "key").endsWith("expert")) rows.add(row); });
        seeded.forEach(row -> {
            // Second pass copies every other row in order and slips the mall row in just before
            // the live row.
            if (Store.str(row.getAsJsonObject(), "key").endsWith("live")) rows.add(mall);
            if (!Store.str(row.getAsJsonObject(), "key").endsWith("expert")) rows.add(row);
        });
        navigation.add("rows", rows);
        try {
            // A stored scheme of "news" should pick the tab the app opens on.
            SharedPreferencesHelper.getInstance().putData("awtio.scheme", "news");
            Activity main = StartApp.launch();
            ViewPager pager = null;
            for (Fragment tab : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
                // The pager belongs to the HomeFragment among the activity's fragments; if none is
                // found, pager stays null and the loop below fails.
                if (tab instanceof HomeFragment) pager = tab.getView().findViewById(R.id.viewPager);
            }
            List<String> tabs = new ArrayList<>();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(pager.getAdapter().getPageTitle(i).toString());
            // Four tabs: neither the expert row nor the mall row gets a page, even though both are
            // first or in between.
            assertEquals(Arrays.asList("头条", "资讯", "直播", "视频"), tabs);
            // The current page is the news fragment, the tab the stored scheme named.
            assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof NewsInfoFragment);
            // The scheme is cleared once used, so it picks the tab only on this launch.
            assertEquals("", SharedPreferencesHelper.getInstance().getString("awtio.scheme", ""));
        } finally {
            navigation.add("rows", seeded);
        }
    }

    @Test
    public void aBareMatchLinkAndAShareBeforeItsArticleOpenNothing() throws Exception {
        // an advert of a match whose link lacks the sport ("5", not "10,5")
        JsonObject advert = adverts("awt.adverts.article").get(0);
        // A copy of the advert, so both edited fields can be put back.
        JsonObject seeded = advert.deepCopy();
        // A match link (type 3) holding only "5"; tapping it must start nothing.
        advert.addProperty("link_type", 3);
        advert.addProperty("link_url", "5");
        try {
            Activity news = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                    .putExtra("index", FragmentActivity.INDEX_6).putExtra("title", "电竞资讯"));
            assertNull(tapBanner(news.findViewById(R.id.banner_pager), 0));
        } finally {
            // Each original value goes back, even when the tap assertion fails.
            advert.add("link_type", seeded.get("link_type"));
            advert.add("link_url", seeded.get("link_url"));
        }

        // an article that could not be loaded has nothing to share yet
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), NewsInfoDataActivity.class).putExtra("id", "999"));
        detail.findViewById(R.id.ivBtn).performClick();
        // The share button shows no board while there is no article.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
