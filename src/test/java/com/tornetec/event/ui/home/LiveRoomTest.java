/*
 * Logs in as the user with mobile 13800000001, opens the home tab's third page and checks that the
 * live list shows room 1's title and text from the store. Tapping the first row records the room's
 * intent, which is then built through an ActivityController so the test can later drive pause,
 * stop and destroy itself. While the room is open, the store's viewers array for the room holds
 * user "1" and the VideoView plays the room's play_url. After back and destroy, that user is gone
 * from the array. The @After hook unregisters the launched main screen from the default EventBus,
 * whose lifetime extends beyond a single test.
 */
package com.tornetec.event.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.ServerRule;

/**
 * The Home tab's 直播 page lists the server's rooms; a tap opens the room (route
 * /live/LiveRoom), which shows it, plays its stream and has the user counted in it until they
 * leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LiveRoomTest {
    /**
     * One stub server for the class; the room's viewers array lives in its store, so the asserts
     * read the server's own record.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Kept in a field so closeApp can unregister the screen even when the test fails part way.
     */
    private AppCompatActivity main;

    /** The launcher leaves the bus, which outlives the test. */
    @After
    public void closeApp() {
        // Null when the launch itself failed, and then there is nothing to unregister.
        if (main != null) {
            EventBus.getDefault().unregister(main);
        }
    }

    @Test
    public void liveTabOpensARoomThatPlaysUntilTheUserLeaves() throws Exception {
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setToken(SERVER.tokenFor("13800000001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        main = (AppCompatActivity) StartApp.launch();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        StartApp.settle();
        // The live list is a child fragment of the home fragment, found by type rather than by
        // position.
        Fragment live = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveListFragment).findFirst().get();
        List<String> shown = StartApp.texts(live.getView());
        JsonObject room = SERVER.store().find("live_rooms", "room_id", "1");
        assertTrue(shown.containsAll(List.of(room.get("title").getAsString(), room.get("tpl_text").getAsString())));

        RecyclerView rooms = live.getView().findViewById(R.id.recyclerView);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Kept as a controller so the room can be paused, stopped and destroyed in order at the
        // end.
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, open).setup();
        StartApp.settle();
        LiveRoomActivity screen = controller.get();
        List<String> texts = StartApp.texts(screen.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("直播房间", room.get("title").getAsString(), "直播中")));
        // The shadow reports the path given to the VideoView, which must be the room's play_url.
        assertEquals(room.get("play_url").getAsString(), shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
        // User "1", the one behind this mobile's token, is counted in the room while it is open.
        assertTrue(room.getAsJsonArray("viewers").contains(new JsonPrimitive("1")));

        screen.onBackPressed();
        // Back alone is not enough here; destroy runs the room's leaving step, and settle lets its
        // request reach the server.
        controller.pause().stop().destroy();
        StartApp.settle();
        assertFalse(room.getAsJsonArray("viewers").contains(new JsonPrimitive("1")));
    }
}
