/*
 * Drives the Me tab's screens under Robolectric, logged in through user(), which sets the token,
 * login flag, currencies and profile and returns the user's live store row. Screens are opened by
 * intent with open(), which keeps the ActivityController so a test can pause and resume a screen
 * to make it reload. The screen a tap starts is taken from that activity's shadow by next(), and
 * waitFor polls until asynchronous answers have landed. Assertions read the store row after each
 * step, so they check what the server actually saved, and toasts check local validation.
 */
package com.tornetec.event.ui.me;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hokas.myutils.views.verificationCode.VerifyCodeView;
import com.jinlin528.event.R;
import com.jinlin528.event.StartApp;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.base.OkAndFallActivity;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * The Me tab's screens against the replacement server: the password reset while logged in,
 * the e-mail, the profile, its edits, the real-name check, the password change and logging
 * out, the fund records, recharge and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MeScreensTest {
    /**
     * One stub server for the class; user rows it stores are changed by the tests and read back
     * afterwards.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Logged in, with the profile and the currencies the Me tab stores. */
    private static JsonObject user(String mobile) throws Exception {
        UserManager.getInstance().setCurrency("钻石", 100, "金币", 100);
        UserManager.getInstance().setToken(SERVER.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
        JsonObject user = SERVER.store().find("users", "mobile", mobile);
        UserManager.getInstance().setUserInfo(new Gson().fromJson(user, UserBean.class));
        return user;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * A null title puts a null "title" extra.
     */
    private static Activity start(Class<?> screen, String title) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title)).get();
    }

    /** The screen the activity started last. */
    private static Activity next(Activity from) throws Exception {
        // Pops the next intent started by that activity, not by the application, and builds its
        // screen.
        return open(shadowOf(from).getNextStartedActivity()).get();
    }

    private static String texts(Activity activity) {
        // One text per line with a trailing newline, so "X\n" also matches the last entry.
        return String.join("\n", StartApp.texts(activity.getWindow().getDecorView())) + "\n";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(Activity activity, int list, String text) throws InterruptedException {
        RecyclerView rows = activity.findViewById(list);
        waitFor(() -> texts(activity).contains(text));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartApp.texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void settingsResetThePasswordBySmsCode() throws Exception {
        JsonObject user = user("13800000001");
        Activity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.tvForgetPwd).performClick();
        Activity forget = next(settings);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        // The reset screen opens with the logged-in user's mobile filled in.
        assertTrue(texts(forget).contains("忘记密码\n13800000001\n"));
        forget.findViewById(R.id.tvCode).performClick();
        // Waits until the server has stored the code, then types that same code.
        waitFor(() -> SERVER.store().smsCode("13800000001", 3) != null);
        type(forget, R.id.etCode, SERVER.store().smsCode("13800000001", 3));
        forget.findViewById(R.id.tvConfirm).performClick();
        Activity newPassword = next(forget);
        type(newPassword, R.id.etPwd, "newpass88");
        newPassword.findViewById(R.id.tvConfirm).performClick();
        // The screen finishes once the server accepts the new password, which the store row then
        // holds.
        waitFor(newPassword::isFinishing);
        assertEquals("newpass88", Store.str(user, "password"));
        assertEquals("已重置密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailChangesFromTheProfile() throws Exception {
        JsonObject user = user("13800000001");
        ActivityController<Activity> profile = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // Waits for the profile's request to answer before tapping the email row.
        waitFor(() -> texts(profile.get()).contains("邮箱：fan1@example.com"));
        profile.get().findViewById(R.id.tvEmail).performClick();
        Activity email = next(profile.get());
        // An address without a domain suffix is refused with a toast.
        type(email, R.id.etEmail, "fan1@example");
        email.findViewById(R.id.tvSave).performClick();
        assertEquals("请输入邮箱或邮箱填写不正确", ShadowToast.getTextOfLatestToast());
        type(email, R.id.etEmail, "new.fan@example.com");
        email.findViewById(R.id.tvSave).performClick();
        waitFor(email::isFinishing);
        assertEquals("new.fan@example.com", Store.str(user, "email"));
        // Pause and resume make the profile fetch again, so the new address must come from the
        // server.
        profile.pause().resume();
        waitFor(() -> texts(profile.get()).contains("邮箱：new.fan@example.com"));
    }

    @Test
    public void profileChangesNicknameAndMobile() throws Exception {
        JsonObject user = user("13800000003");
        ActivityController<Activity> profile = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        // The profile must load this user's nickname and mobile before the rows are tapped.
        waitFor(() -> texts(profile.get()).contains("个人资料\n昵称：新手玩家\n手机号：13800000003\n"));

        profile.get().findViewById(R.id.tvNickName).performClick();
        Activity nickname = next(profile.get());
        // The nickname screen opens prefilled with the current nickname.
        assertEquals("新手玩家", ((EditText) nickname.findViewById(R.id.etNickName)).getText().toString());
        type(nickname, R.id.etNickName, "峡谷新人");
        nickname.findViewById(R.id.tvSave).performClick();
        waitFor(nickname::isFinishing);

        profile.get().findViewById(R.id.tvPhone).performClick();
        Activity phone = next(profile.get());
        // A number already registered is refused when the code is requested.
        type(phone, R.id.etPhone, "13800000002");
        phone.findViewById(R.id.tvCode).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A free number gets a code, which is read back from the store and confirmed.
        type(phone, R.id.etPhone, "13900000003");
        phone.findViewById(R.id.tvCode).performClick();
        waitFor(() -> SERVER.store().smsCode("13900000003", 2) != null);
        type(phone, R.id.etCode, SERVER.store().smsCode("13900000003", 2));
        phone.findViewById(R.id.tvConfirm).performClick();
        waitFor(phone::isFinishing);

        profile.pause().resume();
        // After reload both edits show, and the store row holds the new nickname.
        waitFor(() -> texts(profile.get()).contains("昵称：峡谷新人\n手机号：13900000003\n"));
        assertEquals("峡谷新人", Store.str(user, "nickname"));
    }

    @Test
    public void realNameCheckShowsItsResultAndCloses() throws Exception {
        JsonObject user = user("13800000002");
        ActivityController<Activity> profile = open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        waitFor(() -> texts(profile.get()).contains("实名认证：未认证"));
        profile.get().findViewById(R.id.tvRealName).performClick();
        Activity realName = next(profile.get());
        type(realName, R.id.etRealName, "李小龙");
        realName.findViewById(R.id.tvConfirm).performClick();
        // The result screen starts only after the server answers, so the test waits for it.
        waitFor(() -> shadowOf(realName).peekNextStartedActivity() != null);
        Intent shown = shadowOf(realName).getNextStartedActivity();
        Activity result = open(shown).get();
        assertEquals(OkAndFallActivity.class, result.getClass());
        assertTrue(texts(result).contains("实名认证\n认证成功\n"));
        // The server marked the user verified and stored the name.
        assertEquals(1, Store.num(user, "is_verified"));
        assertEquals("李小龙", Store.str(user, "realname"));

        // Six seconds of looper time, within which the result screen finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(result.isFinishing());
        // Hands the result screen's code back to the real-name screen, which then finishes as
        // well.
        shadowOf(realName).receiveResult(shown, shadowOf(result).getResultCode(), null);
        assertTrue(realName.isFinishing());
        profile.pause().resume();
        waitFor(() -> texts(profile.get()).contains("实名认证：李小龙"));
    }

    @Test
    public void passwordChangesInThreeSteps() throws Exception {
        JsonObject user = user("13800000002");
        Activity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.tvModifyPwd).performClick();
        Activity modify = next(settings);
        assertEquals("13800000002", ((EditText) modify.findViewById(R.id.etPhone)).getText().toString());
        // The first confirm sends a code and swaps in the code entry view.
        modify.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> modify.findViewById(R.id.vcView) != null);
        // Resend stays disabled while the countdown runs.
        assertFalse(modify.findViewById(R.id.tvAgainSendVerify).isEnabled()); // until the countdown ends
        VerifyCodeView code = modify.findViewById(R.id.vcView);
        ((EditText) code.getChildAt(1)).setText(SERVER.store().smsCode("13800000002", 3));
        modify.findViewById(R.id.tvConfirm).performClick();
        // The second confirm swaps in the new-password field.
        waitFor(() -> modify.findViewById(R.id.etNewPwd) != null);
        type(modify, R.id.etNewPwd, "abc123456");
        modify.findViewById(R.id.tvSave).performClick();
        waitFor(modify::isFinishing);
        // The new password is saved in the store row and confirmed by toast.
        assertEquals("abc123456", Store.str(user, "password"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromSettingsLeavesTheMeTabLoggedOut() throws Exception {
        String nickname = Store.str(user("13800000001"), "nickname");
        // the Me tab's fragment, on a page of its own
        ActivityController<FragmentActivity> me = Robolectric.buildActivity(FragmentActivity.class).setup();
        me.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new PersonalFragment()).commitNow();
        waitFor(() -> texts(me.get()).contains(nickname));
        me.get().findViewById(R.id.ivSetting).performClick();
        Activity settings = next(me.get());
        assertEquals(SettingActivity.class, settings.getClass());
        settings.findViewById(R.id.tvLogout).performClick();
        // Logout finishes the settings screen right away and clears the login flag.
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().getLoginStatus());
        me.pause().resume();
        // After resume the Me tab shows its logged-out prompt.
        waitFor(() -> texts(me.get()).contains("请先登录"));
    }

    /**
     * A shorter screen, so the records do not all fit and scrolling reaches the list's end.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fundRecordsAndOneRecordsDetail() throws Exception {
        user("13800000001");
        Activity account = start(MyAccountActivity.class, null);
        assertTrue(texts(account).contains("我的账务\n钻石\n金币\n"));
        // scrolled to its end, the list loads the next page: the oldest record, then no more
        RecyclerView records = account.findViewById(R.id.recyclerView);
        // Scrolls on each poll until the next page has loaded its oldest record.
        waitFor(() -> {
            records.scrollBy(0, 2000);
            return texts(account).contains("充值\n+ 3,800\n");
        });
        // The footer says no more records are left to load.
        waitFor(() -> texts(account).contains("数据加载完毕"));
        // pulled to refresh and scrolled before the answer: the rows shown follow the emptied list
        ((MaterialRefreshLayout) records.getParent()).autoRefresh();
        records.scrollBy(0, -2000);
        records.scrollToPosition(0);
        tapRow(account, R.id.recyclerView, "购买方案");
        Activity detail = next(account);
        // The detail shows the record's kind, amount and the balance after it.
        assertTrue(texts(detail), texts(detail).contains("账务详情\n购买方案\n- 18钻石\n余额：5,076钻石\n"));
        assertTrue(texts(detail).contains("订单号：F1001"));
        ((ViewPager) account.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        waitFor(() -> texts(account).contains("金币余额"));
    }

    @Test
    public void rechargeOrdersThePackageAndShowsItUnpaid() throws Exception {
        user("13800000001");
        // The route starts the recharge screen through the application, so the intent is read from
        // the application's shadow.
        ARouter.getInstance().build("/user/UserRecharge").withString("title", "钻石充值").navigation();
        Activity recharge = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        // The diamond balance and the package list come from the server.
        waitFor(() -> texts(recharge).contains("钻石充值\n钻石余额：5,076\n60\n售价6元\n300\n售价30元\n"));
        tapRow(recharge, R.id.rvGoods, "售价30元");
        // Picking a payment channel places the order.
        tapRow(recharge, R.id.rvChannel, "支付宝");
        waitFor(() -> texts(recharge).contains("未支付"));
        List<JsonObject> orders = SERVER.store().rows("pay_orders");
        // The last row is the order placed just now.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("30", Store.str(order, "goods_name"));
        assertEquals("支付宝", Store.str(order, "channel_name"));
        // The order is stored unpaid (status 0), and the screen names its order number as unpaid.
        assertEquals(0, Store.num(order, "status"));
        assertTrue(texts(recharge).contains("订单" + Store.str(order, "order_number") + "未支付"));
        // Placing an order does not change the balance.
        assertTrue(texts(recharge).contains("钻石余额：5,076"));

        Activity coupons = start(RechargeCoin2Activity.class, "兑换券充值");
        // The coupon recharge screen lists its package with the bonus and coupon count.
        waitFor(() -> texts(coupons).contains("30\n赠送：10钻石\n兑换券 x 1\n"));
    }

    @Test
    public void feedbackIsSentAndTheSuccessPageShows() throws Exception {
        user("13800000001");
        Activity feedback = start(FeedBackActivity.class, "意见反馈");
        feedback.findViewById(R.id.tvSubmit).performClick();
        // An empty submission is refused with a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.etContent, "比分刷新慢");
        feedback.findViewById(R.id.tvSubmit).performClick();
        waitFor(feedback::isFinishing);
        // The row sent here is the table's first, which holds while no other test of the class
        // posts feedback.
        JsonObject sent = SERVER.store().rows("feedback").get(0);
        assertEquals("比分刷新慢", Store.str(sent, "content"));
        assertEquals("1", Store.str(sent, "user_id"));
        Activity success = next(feedback);
        // The success page is shown by FragmentActivity.
        assertEquals(FragmentActivity.class, success.getClass());
        assertTrue(texts(success).contains("意见反馈\n请保持手机畅通"));
    }
}
