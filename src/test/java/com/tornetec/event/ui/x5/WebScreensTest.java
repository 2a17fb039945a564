/*
 * Robolectric tests that open the app's web screens from the launcher, from intents and from
 * ARouter routes. Each test checks the title view and the last URL the WebView shadow loaded
 * against the stub server's origin. One page is also fetched from the server to check its content
 * against the stored event. A second test drives the developer screens: saving a server address
 * into shared preferences, and saving an app key that turns on a static flag at the next launch.
 * An @After method undoes state that outlives the test instance: the launcher's EventBus
 * registration and that static flag.
 */
package com.tornetec.event.ui.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.google.gson.JsonObject;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.me.AboutUsActivity;
import com.tornetec.event.ui.service.AppKeyAndServiceIdActivity;
import com.tornetec.event.ui.service.ServerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ServerRule;

/**
 * The web screens show the pages their callers name, relative paths on the web host the app
 * status gives, under the callers' titles. The developer entries switch the API server and
 * the app key the server knows the app by.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * One stub server for the class; its origin is the host every page URL is checked against.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Holds the launched main screen so that closeApp can unregister it; JUnit makes a new
     * instance per test, so it stays null when no launch happened.
     */
    private Activity main;

    /** The launcher leaves the bus, which outlives the test, and review mode ends. */
    @After
    public void closeApp() {
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
        // The static flag would otherwise carry into later tests, since the developer test leaves
        // it true.
        XApplication.APP_CHECK_CACHE = false;
    }

    /**
     * Starts the intent from the given screen and lets StartApp.follow build the activity that was
     * started.
     */
    private static Activity open(Activity from, Intent intent) throws Exception {
        from.startActivity(intent);
        return StartApp.follow(from);
    }

    /** A screen its caller opens by a plain intent (as the Me tab's developer entries). */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, as Android requires
        // outside an activity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return StartApp.follow(null);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Robolectric does not render pages, so a screen is checked by the URL it last loaded.
     */
    private static String page(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void webScreensShowTheirPagesOnTheWebHost() throws Exception {
        main = StartApp.launch();
        String host = SERVER.server().origin();

        Activity about = open(main, new Intent(main, AboutUsActivity.class));
        about.findViewById(R.id.viewLicense).performClick();
        // The license screen is started by the click itself, so it is followed from the about
        // screen.
        Activity license = StartApp.follow(about);
        assertEquals("用户协议", title(license));
        assertEquals(host + "/license", page(license));

        Activity match = open(main, new Intent(main, CompetitionDetailsActivity.class).putExtra("sportFId", "10").putExtra("competitionId", "1"));
        // Opening the match detail lands on the web event screen, which the type check confirms.
        assertTrue(match instanceof X5WebEventActivity);
        assertEquals("赛事详情", title(match));
        assertTrue(page(match).startsWith(host + "/event_detail?id=1&assort=10&"));
        // The page is fetched from the stub server and checked against the stored event's team
        // names and scores, joined as home name, score, colon, score, away name.
        String shown = new String(new URL(page(match)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject event = SERVER.store().find("events", "_id", "1");
        assertTrue(shown.contains(event.getAsJsonObject("home_team").get("name").getAsString() + " " + event.get("home_score").getAsString()
                + " : " + event.get("away_score").getAsString() + " " + event.getAsJsonObject("away_team").get("name").getAsString()));

        // The route takes one JSON argument carrying both the page location and the title.
        ARouter.getInstance().build("/main/X5Price").withString("json", "{\"location\":\"" + host + "/card?orderNumber=S20008&\",\"title\":\"更换银行卡\"}").navigation();
        Activity card = StartApp.follow(main);
        assertEquals("更换银行卡", title(card));
        assertEquals(host + "/card?orderNumber=S20008&", page(card));

        ARouter.getInstance().build("/main/X5Web").withString("title", "客服")
                .withString("url", SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#")).navigation();
        Activity service = StartApp.follow(main);
        assertEquals("客服", title(service));
        assertEquals(host + "/service", page(service));

        // FragmentActivity picks its page by the index extra.
        Activity policy = open(main, new Intent(main, FragmentActivity.class).putExtra("index", FragmentActivity.INDEX_8));
        assertEquals("隐私政策", title(policy));
        assertEquals(host + "/privacyagree", page(policy));
    }

    @Test
    public void developerEntriesSwitchServerAndAppKey() throws Exception {
        Activity server = open(ServerActivity.class);
        EditText address = server.findViewById(R.id.etServer);
        // The server field starts with the origin in use, with a trailing slash.
        assertEquals(SERVER.server().origin() + "/", address.getText().toString());
        // An address without a scheme is rejected with a toast and nothing is saved.
        address.setText("127.0.0.1:9");
        server.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入正确的服务器地址", ShadowToast.getTextOfLatestToast());
        address.setText("http://127.0.0.1:8081");
        server.findViewById(R.id.tvSave).performClick();
        // A valid address is saved under BASE_URL_KEY with a slash appended, and the screen
        // closes.
        assertEquals("http://127.0.0.1:8081/", SharedPreferencesHelper.getInstance().getString(XApi.BASE_URL_KEY, ""));
        assertTrue(server.isFinishing());

        Activity appKey = open(AppKeyAndServiceIdActivity.class);
        EditText key = appKey.findViewById(R.id.etAppKey);
        // The app key field starts at "official".
        assertEquals("official", key.getText().toString());
        key.setText("huawei");
        appKey.findViewById(R.id.tvSave).performClick();
        // The flag is set by the launch that follows the save, so the launch must come before the
        // check.
        main = StartApp.launch();
        assertTrue(XApplication.APP_CHECK_CACHE);
    }
}
