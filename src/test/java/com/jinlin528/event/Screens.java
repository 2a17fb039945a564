package com.jinlin528.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ServerRule;
import stubserver.Store;

/** What the job tests share: a logged-in user, waiting for the server, finding what a user taps. */
public final class Screens {
    private static long lastTap;

    private Screens() {
    }

    /** Logged in as the seeded user, with the coin and integral figures the wallet answer stores. */
    public static JsonObject login(ServerRule server, String mobile) {
        JsonObject user = server.store().find("users", "mobile", mobile);
        UserManager.getInstance().setCurrency("钻石", 100, "金币", 100);
        UserManager.getInstance().setFund(Store.num(user, "virtual_balance"), Store.num(user, "virtual_frozen"),
                Store.num(user, "bounty_balance"), Store.num(user, "bounty_frozen"));
        UserManager.getInstance().setToken(server.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
        return user;
    }

    /**
     * Runs the main looper, its clock too, and draws the windows (which moves a pager's scroll on)
     * until done holds (5 s at most).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                WindowManagerGlobal.getInstance().getRootView(name).draw(canvas);
            }
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts shown under the view, one a line. */
    public static String texts(View view) {
        return String.join("\n", StartApp.texts(view)) + "\n";
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the activity shows the text; returns all it shows. */
    public static String shows(Activity activity, String text) throws InterruptedException {
        waitFor(() -> texts(activity).contains(text));
        return texts(activity);
    }

    /** The shown view under root with exactly this text (waiting for it), to tap it. */
    public static View view(View root, String text) throws InterruptedException {
        View[] found = {null};
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the view with this text, or the clickable view holding it (a list row), at a user's
     * pace: 2 s after the tap before, past the app's guards against double taps.
     */
    public static void tap(View root, String text) throws InterruptedException {
        View view = view(root, text);
        Thread.sleep(Math.max(0, lastTap + 2100 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    public static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }
}
