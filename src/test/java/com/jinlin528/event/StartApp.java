/*
 * start drives one run. It does an optional password login and wallet fetch, then launch, then
 * opens a route or class from the launcher and uses follow for the screens that hands on to. It
 * then runs a second of looper time, settle and show. settle knows the app is quiet only through
 * the pending count, which the RxJavaHooks wrapper from watchRequests keeps. So watchRequests has
 * to run before the requests it should wait for. start, texts and settle serve the job tests as
 * well.
 */
package com.jinlin528.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import stubserver.ServerRule;

/**
 * README's start command: the app started as Android starts it (XApplication, then the launcher
 * activity of the manifest) under Robolectric, against the replacement server on a free port of
 * 127.0.0.1. Options (system properties):
 * <ul>
 * <li>login=mobile:password: the app's password login runs first (a user who had logged in);</li>
 * <li>screen=/route/Path or an activity class: opened from the launcher, as a tap would;</li>
 * <li>extras=name=value;name:int=1;name:long=1;name:boolean=true;name:com.x.Bean={json}: its
 * extras.</li>
 * </ul>
 * The screen on top is drawn to target/screen.png (with its dialogs and popups) and the texts on
 * it are printed. Not a test: Surefire's default patterns leave it out of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class, qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * A class rule: one server around the whole class.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Scheduled Rx actions (requests, their retries, their answers) not run yet. */
    private static final AtomicInteger pending = new AtomicInteger();

    @Test
    public void start() throws Exception {
        System.out.println("server: " + SERVER.server().origin());
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // Counted from here so the login's requests are waited for; launch starts the count
            // again at 0.
            watchRequests();
            // The limit of 2 keeps a password with ':' whole, so "13800000001:a:b" gives the
            // password "a:b"; without any ':', account[1] throws.
            String[] account = login.split(":", 2);
            // The callback ignores the result; what matters is the state the login leaves behind,
            // which settle waits for.
            new LoginPresenter(RuntimeEnvironment.getApplication(), phone -> {
            }).login(account[0], account[1]);
            settle();
            // and had opened 我的 before: the wallet it stores (coin rate, balances) is known
            new WalletPresenter(RuntimeEnvironment.getApplication(), (WalletContract.View) Proxy.newProxyInstance(
                    WalletContract.View.class.getClassLoader(), new Class<?>[] {WalletContract.View.class}, (proxy, method, args) -> null)).getFundInfo();
            // The wallet presenter above answers a proxy view whose every method returns null, so
            // its callbacks do nothing and only what it stores remains.
            settle();
        }
        Activity top = launch();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Bundle extras = extras(System.getProperty("extras", ""));
            // A leading '/' picks an ARouter route such as "/login/login4"; anything else is taken
            // as a class name.
            if (screen.startsWith("/")) {
                ARouter.getInstance().build(screen).with(extras).navigation(top, new NavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        System.out.println("no screen for the route " + screen);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                    }
                });
            } else {
                // Started from top so the intent is recorded like any the screen starts itself,
                // for follow to open.
                top.startActivity(new Intent(top, Class.forName(screen)).putExtras(extras));
            }
            top = follow(top);
        }
        // a moment later, as a person looks: loads a screen posts with a delay have run too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        show(top);
    }

    /**
     * Starts the launcher activity the manifest names, with the app's Application already
     * created, and waits for the answers to what it asked the server.
     */
    public static Activity launch() throws Exception {
        watchRequests();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        settle();
        return main;
    }

    /** Opens each activity the one on top starts (a screen may hand on to another). */
    public static Activity follow(Activity top) throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            try {
                top = start(next, top);
            } catch (ClassNotFoundException e) {
                // A missing class stops the chain; the screens opened so far stay, with top the
                // last one.
                System.out.println("the screen " + next.getComponent().getClassName() + " is missing");
                break;
            }
            settle();
        }
        return top;
    }

    /**
     * Starts the screen the intent names as Android does: one that finishes in onCreate (a screen
     * that hands on to another) is never started nor resumed, and the one below stays on top.
     */
    public static Activity start(Intent intent, Activity below) throws ClassNotFoundException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activityClass(intent), intent).create();
        // below is returned as given, null included, so a caller with no screen below can get
        // null.
        if (screen.get().isFinishing()) return below;
        return screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: an intent naming only an action has a null component and
        // throws here.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Counts from nought (each test's Application calls this: a test's unrun actions stay behind). */
    public static void watchRequests() {
        // setOnScheduleAction replaces the previous hook, so calling this again does not count an
        // action twice.
        pending.set(0);
        RxJavaHooks.setOnScheduleAction(action -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
    }

    /**
     * Runs the main looper, its clock moving on with short sleeps (delayed posts and frames come
     * due), until no request is in flight and nothing is queued for a while (10 s at most: a cancelled retry or a timer keeps its count).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Ten quiet rounds in a row are needed, about 200 ms of looper clock plus 200 ms of sleep.
        // An answer that schedules one more action in between starts the run over.
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Quiet means no counted action outstanding and nothing due on the main looper; either
            // one resets the run to 0.
            quiet = pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    private static Bundle extras(String spec) throws Exception {
        Bundle extras = new Bundle();
        // For "id:int=3;title=Hi" it puts the int 3 under id and the string "Hi" under title;
        // empty items, as from a trailing ';', are skipped.
        for (String item : spec.split(";")) {
            if (item.isEmpty()) continue;
            // An item without '=' throws at nameValue[1]; the limit of 2 keeps '=' signs inside
            // JSON values.
            String[] nameValue = item.split("=", 2);
            String[] nameType = nameValue[0].split(":", 2);
            String type = nameType.length > 1 ? nameType[1] : "String";
            String value = nameValue[1];
            // int, long and boolean are parsed; a type with a dot is a class name that Gson builds
            // from the JSON, and the cast fails if that class is not Serializable; any other type
            // is a plain string.
            if (type.equals("int")) extras.putInt(nameType[0], Integer.parseInt(value));
            else if (type.equals("long")) extras.putLong(nameType[0], Long.parseLong(value));
            else if (type.equals("boolean")) extras.putBoolean(nameType[0], Boolean.parseBoolean(value));
            else if (type.contains(".")) extras.putSerializable(nameType[0], (Serializable) new Gson().fromJson(value, Class.forName(type)));
            else extras.putString(nameType[0], value);
        }
        return extras;
    }

    /** Draws the top activity's window and its dialogs and popups; prints their texts. */
    private static void show(Activity top) throws Exception {
        View decor = top.getWindow().getDecorView();
        // The bitmap takes the decor's size; windows above it are placed inside it and cut at its
        // edges.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("screen: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        List<View> roots = new ArrayList<>();
        roots.add(decor);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            IBinder token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            // Only windows tied to this activity are drawn: those whose token is the decor's
            // window token or the activity window's own token. The decor itself is already first
            // in the list.
            boolean above = root != decor && (token == decor.getWindowToken() || token == ((WindowManager.LayoutParams) decor.getLayoutParams()).token);
            if (above && root.isShown()) {
                roots.add(root);
            }
        }
        for (View root : roots) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = new Rect();
            // Places the window in the bitmap by its gravity and x/y offsets, as the window
            // manager would; the decor is drawn at 0,0 regardless.
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            if (root != decor && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim goes under the window it belongs to: a dimAmount of 0.5 gives black at
                // alpha 127 over everything drawn so far.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            canvas.translate(root == decor ? 0 : at.left, root == decor ? 0 : at.top);
            root.draw(canvas);
            canvas.restore();
            texts.addAll(texts(root));
        }
        // Relative to the working directory; target has to exist already or the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("texts on screen:\n  " + String.join("\n  ", texts));
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /** The texts under view that are on screen, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // getGlobalVisibleRect is false for a view clipped away entirely, such as a list row
        // scrolled out of its parent, so its text is left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return texts;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field gives its hint, so input boxes show their placeholder.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            // Newlines become spaces so each view is one line once the list is joined.
            if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
