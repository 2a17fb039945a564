package com.app.libs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.app.libs.event.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A fragment gets its layout in rootView before initData; one with @Subscribe methods hears the
 * bus (e.g. UpdateEvent after a login) while its view exists; openActivity puts its string in
 * the extra "title".
 */
@RunWith(RobolectricTestRunner.class)
public class LibBaseFragmentTest {

    public static class Quiet extends LibBaseFragment {
        boolean boundInInit;

        @Override
        protected int getLayoutResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initData() {
            boundInInit = rootView.findViewById(android.R.id.text1) instanceof TextView;
        }
    }

    public static class Listening extends Quiet {
        int updates;

        @Subscribe
        public void onUpdate(UpdateEvent event) {
            updates += event.type;
        }
    }

    @Test
    public void bindsAndHearsTheBusWhileShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Listening listening = new Listening();
        Quiet quiet = new Quiet();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, listening).add(android.R.id.content, quiet).commitNow();
        assertTrue(listening.boundInInit);
        assertFalse(EventBus.getDefault().isRegistered(quiet));
        assertTrue(EventBus.getDefault().isRegistered(listening));

        EventBus.getDefault().post(new UpdateEvent(6));
        assertEquals(6, listening.updates);

        activity.getSupportFragmentManager().beginTransaction().remove(listening).remove(quiet).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(listening));
    }

    @Test
    public void openActivityPassesTheTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Quiet fragment = new Quiet();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.openActivity(Activity.class, "msg-7");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("msg-7", started.getStringExtra("title"));
    }
}
