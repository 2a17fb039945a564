/*
 * Helpers the job tests share, built on StartApp. appStarted and login put the app's stored
 * settings and a seeded user in place, and open and tab start screens. waitFor drives the main
 * looper until a condition holds. texts, shows, view and tap read the live view tree through
 * waitFor, so they poll rather than fail on the first look. login calls appStarted itself, so it
 * has to run before any screen that needs those settings.
 */
package com.jinlin528.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.app.libs.utils.LoginChecker;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hokas.myutils.AppUtils;
import com.tornetec.event.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ServerRule;
import stubserver.Store;

/** What the job tests share: the app as started, a logged-in user, waiting for the server, taps. */
public final class Screens {
    private Screens() {
    }

    /** The settings the launcher stores from the server's status answer (vip_list, awt.web.host, ...). */
    public static void appStarted() throws InterruptedException {
        // Cleared first so the wait below sees this answer arrive, not a value left from an
        // earlier test.
        SharedPreferencesHelper.getInstance().putData("vip_list", "");
        new SystemPresenter(RuntimeEnvironment.getApplication(), bean -> {
        }).getStatus(XApplication.channelname, AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
        waitFor(() -> !SharedPreferencesHelper.getInstance().getString("vip_list", "").isEmpty());
    }

    /** Logged in as the seeded user, with the profile and the wallet figures 我的 stores. */
    public static JsonObject login(ServerRule server, String mobile) throws InterruptedException {
        appStarted();
        JsonObject user = server.store().find("users", "mobile", mobile);
        UserManager.getInstance().setCurrency("钻石", 100, "金币", 100);
        UserManager.getInstance().setFund(Store.num(user, "virtual_balance"), Store.num(user, "virtual_frozen"),
                Store.num(user, "bounty_balance"), Store.num(user, "bounty_frozen"));
        // The server's token for this mobile, which its store maps back to the seeded user, so
        // later requests act as that user.
        UserManager.getInstance().setToken(server.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setUserInfo(new Gson().fromJson(user, UserBean.class));
        return user;
    }

    /** Opens the screen the intent names as Android does, and those it hands on to. */
    public static Activity open(Intent intent) throws Exception {
        // With no screen below, a first screen that finishes in onCreate gives null, and the loop
        // goes on from whatever that screen started.
        Activity top = StartApp.start(intent, null);
        // Each call removes the intent it returns, and the loop ends when none remains. Unlike
        // StartApp.follow, a class that can't be found throws here, and nothing is settled between
        // screens.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            top = StartApp.start(next, top);
        }
        return top;
    }

    public static Activity open(Class<? extends Activity> screen, String extra, String value) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    /** A tab root of MainActivity on a page of its own. */
    public static Activity tab(Fragment root) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(com.jinlin528.event.R.id.fragment_container, root).commitNow();
        return page;
    }

    /**
     * Runs the main looper, its clock too, and draws the windows (which moves a pager's scroll on)
     * until done holds (5 s at most).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 1×1 bitmap: the drawing is only for its side effects on the views, and the pixels are
        // thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 250 rounds of 20 ms on the looper clock come to 5 s; the real 20 ms sleep gives other
        // threads time to answer.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                WindowManagerGlobal.getInstance().getRootView(name).draw(canvas);
            }
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The texts shown under the view, one a line. */
    public static String texts(View view) {
        // The trailing newline lets contains("text\n") match the last line as well as the others.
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
        // A lambda can only capture final locals, so the array carries out the view found on the
        // last poll.
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree; otherwise the search goes depth
        // first and the first match wins.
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
     * pace: past LoginChecker's guard against double taps, which all screens share for 2 s.
     */
    public static void tap(View root, String text) throws Exception {
        View view = view(root, text);
        Field last = LoginChecker.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        // Static field, hence the null target; -1 puts the last gated tap far enough back that
        // this one is not taken for a second tap.
        last.set(null, -1L);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The loop has climbed to the nearest clickable ancestor; with none, it clicks the topmost
        // view reached.
        view.performClick();
    }

    public static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }
}
