/*
 * Starts the launcher activity under Robolectric with a logged-in user and checks each of its five
 * tabs against rows in the stub server's store. Every tab after the first is reached by posting a
 * MenuEvent on the default EventBus and letting StartApp.settle run the pending work before the
 * window's texts are read. Expected titles come from the store's navigation rows, so the checks
 * follow whatever the store is seeded with. The test ends by posting a CacheClearEvent and reading
 * the intent the application starts.
 */
package com.tornetec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.app.libs.event.CacheClearEvent;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonElement;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.x5.X5PopActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerRule;

/**
 * The launcher, started for a user who had logged in, shows five tabs filled from the server,
 * the unread notices in a popup, switches tab on MenuEvent and opens the web page a
 * CacheClearEvent(3) asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A class rule, so one stub server serves the whole class.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Finds the navigations row whose key matches and returns the titles of its nested "rows"
     * array, in stored order.
     */
    private List<String> navigationTitles(String key) {
        List<String> titles = new ArrayList<>();
        for (JsonElement row : SERVER.store().find("navigations", "key", key).getAsJsonArray("rows")) {
            titles.add(row.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /**
     * Posts the event, lets the work it starts finish, then reads every text in the launcher's
     * window. The tab switch only shows once settle has run.
     */
    private List<String> shownAfter(Object event, AppCompatActivity main) throws InterruptedException {
        EventBus.getDefault().post(event);
        StartApp.settle();
        return StartApp.texts(main.getWindow().getDecorView());
    }

    @Test
    public void launcherShowsTheServersDataInFiveTabs() throws Exception {
        // The login is set before launch, so the launcher starts as a logged-in user.
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setToken(SERVER.tokenFor("13800000001"));
        AppCompatActivity main = (AppCompatActivity) StartApp.launch();
        TabLayout tabs = main.findViewById(R.id.tlMainTabs);
        assertEquals(5, tabs.getTabCount());

        List<String> home = StartApp.texts(main.getWindow().getDecorView());
        assertTrue(home.containsAll(Arrays.asList("首页", "赛事", "专家", "数据", "我的")));
        // Only the first four home navigation titles are required to be on screen.
        assertTrue(home.containsAll(navigationTitles("awt.nav.home").subList(0, 4)));
        // The unread notices are read from the fragment tagged "unread".
        assertTrue(StartApp.texts(main.getSupportFragmentManager().findFragmentByTag("unread").getView()).contains("版本更新公告"));

        assertTrue(shownAfter(new MenuEvent(1), main).containsAll(navigationTitles("awt.nav.event.assort")));
        assertTrue(shownAfter(new MenuEvent(2), main).containsAll(navigationTitles("awt.nav.scheme.assort")));
        // The data tab must show the name of the first leagues row.
        assertTrue(shownAfter(new MenuEvent(3), main).contains(SERVER.store().rows("leagues").get(0).get("name").getAsString()));
        String nickname = SERVER.store().find("users", "mobile", "13800000001").get("nickname").getAsString();
        assertTrue(shownAfter(new MenuEvent(4), main).contains(nickname));
        // MenuEvent(4) must leave the tab at position 4, the same number the event carried.
        assertEquals(4, tabs.getSelectedTabPosition());

        // Event code 3 makes the app start X5PopActivity, with the event's JSON passed on as the
        // "json" extra, unchanged.
        EventBus.getDefault().post(new CacheClearEvent(3, "{\"location\":\"/license\",\"title\":\"用户协议\"}"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5PopActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("{\"location\":\"/license\",\"title\":\"用户协议\"}", page.getStringExtra("json"));
    }
}
