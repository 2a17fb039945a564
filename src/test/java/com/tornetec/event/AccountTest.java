/*
 * Runs the login, sign-up, password-reset, Me tab, red packet, message and about screens against
 * the stub server. It checks the outcome both in the app's state and in the server's Store, which
 * the tests also edit to set up cases. Screens are opened from the intents Robolectric records
 * (started, next), and results go back by giveResult. texts, find and tap read the live view tree.
 * The server lives for the whole class, so a test that changes its config restores it in finally.
 * Tests that need the server's settings call appStarted first, and login only sets a token and the
 * login flag.
 */
package com.tornetec.event;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.event.CacheClearEvent;
import com.app.libs.utils.LoginChecker;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hokas.myutils.AppUtils;
import com.hokas.myutils.views.verificationCode.VerifyCodeView;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.events.MenuEvent;
import com.tornetec.event.ui.login.OneLoginActivity;
import com.tornetec.event.ui.login.PwdLoginActivity;
import com.tornetec.event.ui.me.AboutUsActivity;
import com.tornetec.event.ui.me.MyAccountActivity;
import com.tornetec.event.ui.me.PersonalFragment;
import com.tornetec.event.ui.message.MsgCenterActivity;
import com.tornetec.event.ui.message.UnreadMessageDialog;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.utils.dialog.RedPackDialog;
import com.tornetec.event.utils.dialog.RedPackResultDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * Shell and account against the replacement server: logging in, signing up, a
 * forgotten password, the Me tab, its red packet, messages, the unread
 * notices popup and the about page; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** What the screens post for their host (MainActivity) to act on. */
    public static class Posted {
        /**
         * One list for both event types keeps their order across types, as the privacy and
         * version-notes checks assert.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(CacheClearEvent event) {
            // A CacheClearEvent adds its json and a MenuEvent a label with its index.
            events.add(event.json);
        }

        @Subscribe
        public void on(MenuEvent event) {
            events.add("MenuEvent " + event.getIndex());
        }
    }

    /** Taps gated by LoginChecker within 2 s of each other count as one; a user's are further apart. */
    @Before
    public void noLoginThrottle() throws Exception {
        set(null, LoginChecker.class, "lastCheckTime", -1L);
    }

    /**
     * Reflection on a private field; target is null for a static one such as lastCheckTime.
     */
    private static void set(Object target, Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The intent of the screen started last, by an activity, a fragment or the router. */
    private static Intent started() {
        // Each call removes the intent it returns, so no intent is seen twice; it gives null once
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen started last, opened. */
    @SuppressWarnings("unchecked")
    private static Activity next() throws Exception {
        Intent intent = started();
        // The intent has to name a class: one carrying only an action would throw here.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the finished screen hands back to the one that started it. */
    private static void giveResult(Activity from, Activity to) {
        // receiveResult hands to's onActivityResult the code and data from has set, matched by the
        // intent that started from. So to must have started from for a result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static String texts(View view) {
        return String.join("\n", StartApp.texts(view)) + "\n";
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * setText directly, with no key events; text watchers on the field still run.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The view of the fragment on top of the activity. */
    private static View top(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top, where the current
        // login step lives.
        return fragments.get(fragments.size() - 1).getView();
    }

    /** The Me tab on a page of its own, as MainActivity shows it. */
    private static ActivityController<FragmentActivity> meTab() {
        ActivityController<FragmentActivity> me = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow so the tab's view exists when the controller is returned; setup has already
        // resumed the page.
        me.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new PersonalFragment()).commitNow();
        return me;
    }

    /** Taps what shows the text, as a finger would: the nearest view that takes clicks. */
    private static void tap(View root, String text) {
        // find gives null when no shown TextView has the text, and the climb below then throws.
        View view = find(root, text);
        // Climbs to the first view with a click listener. Unlike Screens.tap, it does not reset
        // LoginChecker, so gated taps need noLoginThrottle between them.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden TextViews are passed over, but the search still goes on through the other
        // children, depth first.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings the launcher stores from the server's status answer when the app starts. */
    private static void appStarted() throws InterruptedException {
        // Emptied first so the wait only ends once this request's answer has stored a new value.
        // Tests that change the server's config call this again so the app picks the change up.
        SharedPreferencesHelper.getInstance().putData("vip_list", "");
        new SystemPresenter(RuntimeEnvironment.getApplication(), bean -> {
        }).getStatus(XApplication.channelname, AppUtils.getVersionName(RuntimeEnvironment.getApplication()));
        waitFor(() -> !SharedPreferencesHelper.getInstance().getString("vip_list", "").isEmpty());
    }

    /** The SMS-code login page (/login/login3), a code sent to the phone typed in. */
    private static AppCompatActivity smsLoginPage(String phone) throws Exception {
        // navigation without a context only records the intent; next then builds the page.
        ARouter.getInstance().build("/login/login3").navigation();
        AppCompatActivity login = (AppCompatActivity) next();
        // The phone goes into etVerify, and tvLogin sends the request that leads to the code step.
        type(login, R.id.etVerify, phone);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    private static void enterCode(AppCompatActivity login, String code) {
        // The code box is a VerifyCodeView whose second child is its EditText; the confirm button
        // sits on the step fragment now on top.
        VerifyCodeView box = login.findViewById(R.id.vcView);
        ((EditText) box.getChildAt(1)).setText(code);
        top(login).findViewById(R.id.tvLogin).performClick();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void login(String mobile) {
        // Only token and flag: the profile is left for the screens to fetch from the server with
        // that token.
        UserManager.getInstance().setToken(SERVER.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
    }

    private static String loggedInMobile() {
        // The current token is looked up in the server's store, which shows which user the app
        // ended up logged in as.
        return Store.str(SERVER.store().userByToken(UserManager.getInstance().getToken()), "mobile");
    }

    @Test
    public void passwordLoginFromAGatedTap() throws Exception {
        ActivityController<FragmentActivity> me = meTab();
        // Logged out, the tab shows its login prompt; a tap on the user area is gated by
        // LoginChecker.
        waitFor(() -> texts(me.get()).contains("请先登录"));
        me.get().findViewById(R.id.viewUserLogin).performClick();
        // The gate is OneLoginActivity, which itself starts PwdLoginActivity, so one tap yields
        // two screens.
        Activity gate = next();
        assertEquals(OneLoginActivity.class, gate.getClass());
        Activity pwd = next();
        assertEquals(PwdLoginActivity.class, pwd.getClass());
        type(pwd, R.id.etPhone, "13800000003");
        type(pwd, R.id.etPwd, "abc12345");
        pwd.findViewById(R.id.tvEnter).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("13800000003", loggedInMobile());
        // The password page's result finishes the gate as well.
        giveResult(pwd, gate);
        assertTrue(gate.isFinishing());
        // Pausing and resuming lets the tab reload with the new login.
        me.pause().resume();
        waitFor(() -> texts(me.get()).contains("新手玩家"));
    }

    @Test
    public void smsCodeLoginThroughTheLoginStepsAfterAWrongCode() throws Exception {
        AppCompatActivity login = smsLoginPage("13800000002");
        waitFor(() -> login.findViewById(R.id.vcView) != null);
        assertTrue(texts(top(login)).contains("13800000002"));
        String right = SERVER.store().smsCode("13800000002", 1);
        // A wrong code that surely differs from the right one: 222222 when the right one is
        // 111111, else 111111.
        enterCode(login, right.equals("111111") ? "222222" : "111111");
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().getLoginStatus());
        Thread.sleep(800); // LoginActivity takes one step each 0.8 s: a person is slower
        enterCode(login, right);
        waitFor(login::isFinishing);
        assertEquals("13800000002", loggedInMobile());
    }

    @Test
    public void inviteCodePageSendsTheCodeWithTheOneClickToken() throws Exception {
        // A one-click result holding only its token, given to the invite page as "bean".
        LoginBean oneClick = new Gson().fromJson("{\"token\": \"carrier-token\"}", LoginBean.class);
        Activity invite = Robolectric.buildActivity(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("index", FragmentActivity.INDEX_1).putExtra("bean", oneClick)).setup().get();
        type(invite, R.id.etCode, "Y1");
        invite.findViewById(R.id.tvLogin).performClick();
        // no carrier here to check the token with: the server refuses it
        waitFor(() -> "本机号码认证失败，请使用其他方式登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().getLoginStatus());
        invite.findViewById(R.id.ivClose).performClick();
        // ivClose finishes the page with no login made.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void passwordLoginWantsSixCharactersAndAKnownPhone() throws Exception {
        ARouter.getInstance().build("/login/login4").navigation();
        Activity pwd = next();
        type(pwd, R.id.etPhone, "13900000000");
        type(pwd, R.id.etPwd, "12345");
        // Five characters leave the button disabled; six enable it.
        assertFalse(pwd.findViewById(R.id.tvEnter).isEnabled());
        type(pwd, R.id.etPwd, "123456");
        pwd.findViewById(R.id.tvEnter).performClick();
        waitFor(() -> "该手机号未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwd.isFinishing());
        // The server refuses an unknown phone, and the page stays open.
        assertFalse(UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void registerFromThePasswordLogin() throws Exception {
        ARouter.getInstance().build("/login/login4").navigation();
        Activity pwd = next();
        pwd.findViewById(R.id.tvRegister).performClick();
        Activity register = next();
        type(register, R.id.etPhone, "13900000009");
        register.findViewById(R.id.tvCode).performClick();
        // Waits for the store to hold the code the tap asked for before typing it.
        waitFor(() -> SERVER.store().smsCode("13900000009", 1) != null);
        type(register, R.id.etPwd, "pass8888");
        type(register, R.id.etInvitationCode, "Y2");
        type(register, R.id.etCode, SERVER.store().smsCode("13900000009", 1));
        register.findViewById(R.id.tvEnter).performClick();
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = SERVER.store().find("users", "mobile", "13900000009");
        assertEquals("pass8888", Store.str(user, "password"));
        // The invite code "Y2" has to have tied the new user to inviter 2 in the seeded data.
        assertEquals("2", Store.str(user, "inviter_id"));
        assertEquals("13900000009", loggedInMobile());
        giveResult(register, pwd);
        // The result puts the registered phone into the password page's field.
        assertEquals("13900000009", ((EditText) pwd.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void signUpOnTheSmsLoginPageWhenClosedWithoutAnInviteOrAShortPassword() throws Exception {
        try {
            // The server outlives this test, so finally puts both settings back for the tests
            // after it.
            SERVER.store().config().addProperty("awt.user.reg", "false");
            appStarted();
            AppCompatActivity login = smsLoginPage("13900000011");
            waitFor(() -> "暂未开放注册".equals(ShadowToast.getTextOfLatestToast()));
            // With registration closed, only the phone step stays and no second fragment is added.
            assertEquals(1, login.getSupportFragmentManager().getFragments().size());

            SERVER.store().config().addProperty("awt.user.reg", "true");
            SERVER.store().config().addProperty("awt.user.reg.invite", "true");
            appStarted();
            Thread.sleep(800); // one step each 0.8 s, as above
            login.findViewById(R.id.tvLogin).performClick();
            // With registration open, the page moves on to the sign-up step, whose invite field is
            // needed because invites are now required.
            waitFor(() -> login.findViewById(R.id.etInvitationCode) != null);
            type(login, R.id.etPhone, "13900000011");
            type(login, R.id.etPwd, "12345");
            type(login, R.id.etCode, SERVER.store().smsCode("13900000011", 1));
            login.findViewById(R.id.tvEnter).performClick();
            // No wait: the missing invite code is caught on the page before any request.
            assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
            type(login, R.id.etInvitationCode, "Y1");
            login.findViewById(R.id.tvEnter).performClick();
            waitFor(() -> "密码长度为6-20位".equals(ShadowToast.getTextOfLatestToast()));
            // Neither attempt created an account.
            assertNull(SERVER.store().find("users", "mobile", "13900000011"));
        } finally {
            SERVER.store().config().addProperty("awt.user.reg", "true");
            SERVER.store().config().addProperty("awt.user.reg.invite", "false");
        }
    }

    @Test
    public void forgottenPasswordFromThePasswordLogin() throws Exception {
        ARouter.getInstance().build("/login/login4").navigation();
        Activity pwd = next();
        pwd.findViewById(R.id.tvForgetPwd).performClick();
        Activity forget = next();
        // a phone the server doesn't know: the code can be asked for again
        type(forget, R.id.etPhone, "13900000000");
        forget.findViewById(R.id.tvCode).performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forget.findViewById(R.id.tvCode).isEnabled());
        type(forget, R.id.etPhone, "13800000002");
        forget.findViewById(R.id.tvCode).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.etPwd, "reset999");
        // The code the store holds for this phone, for the reset.
        type(forget, R.id.etCode, SERVER.store().smsCode("13800000002", 3));
        forget.findViewById(R.id.tvEnter).performClick();
        waitFor(forget::isFinishing);
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reset999", Store.str(SERVER.store().find("users", "mobile", "13800000002"), "password"));
        giveResult(forget, pwd);
        // The result fills the reset phone into the login page.
        assertEquals("13800000002", ((EditText) pwd.findViewById(R.id.etPhone)).getText().toString());
    }

    @Test
    public void forgottenPasswordInTwoStepsFromTheSmsLoginPage() throws Exception {
        ARouter.getInstance().build("/login/login3").navigation();
        Activity login = next();
        login.findViewById(R.id.tvForgetPwd).performClick();
        Activity forget = next();
        type(forget, R.id.etPhone, "13800000002");
        forget.findViewById(R.id.tvCode).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.etCode, SERVER.store().smsCode("13800000002", 3));
        // no second code while the countdown runs
        assertFalse(forget.findViewById(R.id.tvCode).isEnabled());
        // tvConfirm takes the code and opens a page for the new password.
        forget.findViewById(R.id.tvConfirm).performClick();
        Activity newPassword = next();
        type(newPassword, R.id.etPsd, "again7");
        newPassword.findViewById(R.id.tvConfirm).performClick();
        waitFor(newPassword::isFinishing);
        assertEquals("已重置密码", ShadowToast.getTextOfLatestToast());
        assertEquals("again7", Store.str(SERVER.store().find("users", "mobile", "13800000002"), "password"));
        giveResult(newPassword, forget);
        // The new password page's result finishes the code page too.
        assertTrue(forget.isFinishing());
    }

    @Test
    public void meTabShowsTheUserAndOpensItsEntriesByKey() throws Exception {
        appStarted();
        login("13800000002");
        ActivityController<FragmentActivity> me = meTab();
        waitFor(() -> texts(me.get()).contains("免责声明"));
        // texts as the message, so a failed assertion prints what the tab showed.
        assertTrue(texts(me.get()), texts(me.get()).startsWith("峡谷老司机\n黄金\n实名认证\n账户充入\n兑换\n我追的专家\n我的奖票\n我的服务\n我的方案\n我的账务\n"));
        assertTrue(texts(me.get()).contains("会员特权\n更多功能\n账户设置\n"));
        assertTrue(me.get().findViewById(R.id.viewMsgNotice).isShown());
        View tab = me.get().getWindow().getDecorView();
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            tap(tab, "兑换");
            // The exchange entry starts a screen with its title as an extra.
            assertEquals("兑换", started().getStringExtra("title"));
            // Each gated tap needs the throttle reset, or it counts as the same tap as the one
            // before.
            noLoginThrottle();
            tap(tab, "我追的专家");
            noLoginThrottle();
            tap(tab, "我的账务");
            assertEquals(MyAccountActivity.class.getName(), started().getComponent().getClassName());
            tap(tab, "关于我们");
            assertEquals(AboutUsActivity.class.getName(), started().getComponent().getClassName());
            tap(tab, "隐私协议");
            // Across all these taps exactly two events arrive, in this order: a MenuEvent with
            // index 0, then a CacheClearEvent for "/privacyagree".
            assertEquals(Arrays.asList("MenuEvent 0", "{\"location\":\"\\/privacyagree\",\"title\":\"隐私政策\",\"style\":\"default\"}"), posted.events);
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        noLoginThrottle();
        // The VIP entry opens X5PopActivity with a JSON extra whose location is the server's
        // "/privilege" page.
        me.get().findViewById(R.id.llVip).performClick();
        Intent web = started();
        assertEquals(X5PopActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER.server().origin() + "/privilege", new JSONObject(web.getStringExtra("json")).getString("location"));
    }

    @Test
    public void meTabLogsOutWhenTheServerNoLongerKnowsTheSession() throws Exception {
        // A token the server has no session for: the tab's request is refused and the app logs
        // itself out.
        UserManager.getInstance().setToken("ended-session");
        UserManager.getInstance().setLoginStatus(true);
        ActivityController<FragmentActivity> me = meTab();
        waitFor(() -> texts(me.get()).contains("请先登录"));
        assertFalse(UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void redPacketIsClaimedFromTheMeTab() throws Exception {
        login("13800000001");
        JsonObject user = SERVER.store().find("users", "mobile", "13800000001");
        long coins = Store.num(user, "virtual_balance");
        meTab();
        // Loading the tab brings up a RedPackDialog for this user.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog);
        // the coin name and rate the result is told in have arrived
        waitFor(() -> UserManager.getInstance().getCoinRate() != 1);
        tap(dialog(), "立即领取");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackResultDialog);
        // The store credits 1800 while the dialog reads 18: the amount shown is converted by the
        // coin rate awaited above.
        assertTrue(texts(dialog()), texts(dialog()).startsWith("领取成功\n18颗钻石\n红包有效期至："));
        // Red pack 2 is marked claimed.
        assertEquals(1, Store.num(SERVER.store().get("red_packs", "2", null), "status"));
        assertEquals(coins + 1800, Store.num(user, "virtual_balance"));
    }

    @Test
    public void aRedPacketClaimedMeanwhileIsNotPaidTwice() throws Exception {
        login("13800000002");
        JsonObject user = SERVER.store().find("users", "mobile", "13800000002");
        long coins = Store.num(user, "virtual_balance");
        meTab();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPackDialog);
        // Marked claimed in the store after the dialog opened, as if it had been claimed elsewhere
        // meanwhile.
        SERVER.store().get("red_packs", "4", null).addProperty("status", 1);
        tap(dialog(), "立即领取");
        waitFor(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedPackResultDialog);
        // The server refused, so the balance is unchanged and no result dialog came.
        assertEquals(coins, Store.num(user, "virtual_balance"));
    }

    @Test
    public void messagesAreDeletedReadAndLeadToTheirOrder() throws Exception {
        login("13800000001");
        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        waitFor(() -> texts(centre).contains("实名认证通过"));
        assertTrue(texts(centre), texts(centre).startsWith("消息中心\n通知\n公告\n跟投结果通知\n"));
        View row = find(centre.getWindow().getDecorView(), "红包到账");
        // Climbs from the title to the row holding a delete button.
        while (row.findViewById(R.id.imgDel) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imgDel).performClick();
        waitFor(() -> !texts(centre).contains("红包到账"));
        // The delete reached the server: message 3 is gone from the store.
        assertNull(SERVER.store().find("messages", "_id", "3"));

        tap(centre.getWindow().getDecorView(), "方案购买成功");
        Activity schemeMessage = next();
        waitFor(() -> texts(schemeMessage).contains("点击查看方案"));
        tap(schemeMessage.getWindow().getDecorView(), "点击查看方案");
        // The scheme message leads to scheme 1.
        assertEquals("1", started().getStringExtra("scheme_id"));

        tap(centre.getWindow().getDecorView(), "跟投退款通知");
        Activity detail = next();
        waitFor(() -> texts(detail).contains("点击查看订单"));
        assertTrue(texts(detail).startsWith("消息详情\n跟投退款通知\n"));
        // Opening the detail marks message 6 read on the server.
        assertEquals(1, Store.num(SERVER.store().find("messages", "_id", "6"), "status"));
        tap(detail.getWindow().getDecorView(), "点击查看订单");
        Activity order = next();
        // The order screen gets the order number from the message.
        assertEquals("G1003", order.getIntent().getStringExtra("orderSn"));
        order.findViewById(R.id.tvToGuess).performClick();
        // Each finished screen's result closes the one below it: order, then detail, then the
        // centre.
        giveResult(order, detail);
        assertTrue(detail.isFinishing());
        giveResult(detail, centre);
        assertTrue(centre.isFinishing());
    }

    /**
     * A 400dp screen so the list is taller than its view and can scroll.
     */
    @Test
    @Config(qualifiers = "h400dp")
    public void messagesPulledAgainCanBeScrolledWhileTheyLoad() throws Exception {
        login("13800000001");
        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        waitFor(() -> texts(centre).contains("方案购买成功"));
        View list = find(centre.getWindow().getDecorView(), "方案购买成功");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) list.getParent();
        // Pulls to refresh and scrolls 2000 px while the reload runs. The test passes once the
        // refresh ends and the list shows again.
        refresh.autoRefresh();
        list.scrollBy(0, 2000);
        waitFor(() -> !refresh.isRefreshing());
        waitFor(() -> texts(centre).contains("跟投结果通知"));
    }

    @Test
    public void unreadNoticesPopUpAndOpenTheirDetail() throws Exception {
        login("13800000001");
        ArrayList<MessageBean> unread = new ArrayList<>();
        for (JsonObject message : SERVER.store().rows("messages")) {
            // The popup's list holds user 1's notices of assort 1 not yet read (status 0), as Gson
            // beans.
            if ("1".equals(Store.str(message, "user_id")) && Store.num(message, "assort") == 1 && Store.num(message, "status") == 0) {
                unread.add(new Gson().fromJson(message, MessageBean.class));
            }
        }
        AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putSerializable("msgList", unread);
        UnreadMessageDialog popup = new UnreadMessageDialog();
        popup.setArguments(args);
        popup.show(main.getSupportFragmentManager(), "unread");
        // Idle so the dialog fragment's transaction and view creation run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(popup.getView()), texts(popup.getView()).contains("版本更新公告\n新版本上线：赛事数据页全新改版，支持联赛积分榜。"));
        popup.getView().findViewById(R.id.llContent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the notice dismisses the popup and starts its detail.
        assertFalse(popup.isAdded());
        Activity detail = next();
        // 全部 closes it too, as 确定 does
        UnreadMessageDialog again = new UnreadMessageDialog();
        again.setArguments(args);
        again.show(main.getSupportFragmentManager(), "unread");
        shadowOf(Looper.getMainLooper()).idle();
        again.getView().findViewById(R.id.tvAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAdded());
        waitFor(() -> texts(detail).contains("版本更新公告"));
        assertFalse(detail.findViewById(R.id.tvToDetails).isShown());
        // Reading the detail marked message 8 read on the server.
        assertEquals(1, Store.num(SERVER.store().find("messages", "_id", "8"), "status"));
    }

    @Test
    public void aboutUsShowsTheVersionOpensItsPagesClearsTheCacheAndCalls() throws Exception {
        appStarted();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The page lists its title, app name, version and links in this order.
        assertTrue(texts(about), texts(about).startsWith("关于我们\n星辰电竞\n1.0.20120278\n欢迎页\n版本说明\n用户协议\n隐私政策\n"));
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            tap(about.getWindow().getDecorView(), "版本说明");
            // 版本说明 posts one CacheClearEvent for "/releasenotes" and no MenuEvent.
            assertEquals(Arrays.asList("{\"location\":\"\\/releasenotes\",\"title\":\"版本说明\",\"style\":\"default\"}"), posted.events);
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        File cached = new File(about.getCacheDir(), "page.html");
        // A file in the cache directory that 清除缓存 has to remove.
        assertTrue(cached.createNewFile());
        set(about, AboutUsActivity.class, "lastClickTime", 0L);
        // lastClickTime was set to 0 above: AboutUsActivity throttles clicks itself, and 0 lets
        // this tap through.
        tap(about.getWindow().getDecorView(), "清除缓存");
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        // CALL_PHONE is granted so the page can start an ACTION_CALL intent, which started() then
        // returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        set(about, AboutUsActivity.class, "lastClickTime", 0L);
        tap(about.getWindow().getDecorView(), "联系客服");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8888", call.getDataString());
    }
}
