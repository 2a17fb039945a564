/*
 * Drives the ticket module's screens under Robolectric against one stub server per class. Screens
 * are reached through their ARouter paths, or by building the intent the previous screen started.
 * The small helpers wait for list rows and read shown texts as newline-joined strings, so
 * assertions can match whole runs of lines. The tests buy, pay, cancel and exchange through the
 * UI, then check the store's rows. Two of them change seeded rows first: one puts its change back
 * in a finally block, and the other compensates with a matching stock change that the cancel
 * restores.
 */
package com.tornetec.event.ticket;

import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.MaterialRefreshLayout;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;
import com.jinlin528.event.StartApp;
import com.tornetec.event.ticket.ui.acitivity.TicketOrderInfoActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import stubserver.ServerRule;
import stubserver.Store;

/**
 * The ticket module against the replacement server: the ticket centre from the Me tab, a
 * ticket's detail, its buy dialog and paying the order with coins, my ticket orders with an
 * unpaid one cancelled, the vouchers in the folder and one spent on an exchange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TicketTest {
    /**
     * One server for the whole class. Orders, balances and voucher states changed by one test stay
     * changed for the later ones.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Lets the answers still on their way land. */
    private static void settle() throws InterruptedException {
        // A one-element array serves as a counter the lambda can change. The condition becomes
        // true on its eleventh call, so waitFor must evaluate it at least eleven times before
        // returning.
        int[] rounds = {0};
        waitFor(() -> ++rounds[0] > 10);
    }

    /** Logged in, with the coin and integral names the Me tab's wallet answer stores. */
    private static JsonObject user(String mobile) {
        // The currency names and values are set locally, since the Me tab that would store them is
        // not opened here.
        UserManager.getInstance().setCurrency("钻石", 100, "金币", 100);
        UserManager.getInstance().setToken(SERVER.tokenFor(mobile));
        UserManager.getInstance().setLoginStatus(true);
        return SERVER.store().find("users", "mobile", mobile);
    }

    /** The screen a nav entry of the Me tab opens: its route with the entry's title. */
    private static Activity route(String path, String title) throws Exception {
        // ARouter starts the routed screen through the application. Its recorded intent is taken
        // from the application's shadow and built.
        ARouter.getInstance().build(path).withString("title", title).navigation();
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The cast is unchecked. A component naming a non-Activity class would fail only when the
        // activity is built.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last. */
    private static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The texts shown under the view, one a line. */
    private static String texts(View view) {
        // A newline is added after the last text as well, so "contains" and "endsWith" checks can
        // require a whole last line. For example, endsWith("2张\n") does not match "12张x".
        return String.join("\n", StartApp.texts(view)) + "\n";
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The list's row that shows the text. */
    private static View row(Activity activity, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Rows are matched on any text under them, and only among laid-out children.
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return true;
            return false;
        });
        // The waitFor above has already seen a matching child, so this loop stops at the first one
        // that still matches.
        for (int i = 0; ; i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
    }

    /** The detail a tap on the centre's row opens, once it shows its price. */
    private static Activity detail(Activity centre, String ticket, String price) throws Exception {
        // Waits until the detail shows the given price, then settles so later answers do not
        // change the screen during the test's taps.
        row(centre, ticket).performClick();
        Activity detail = next(centre);
        waitFor(() -> texts(detail).contains(price));
        settle();
        return detail;
    }

    private static JsonObject lastOrder() {
        // The most recent order is taken to be the last row of ticket_orders.
        return SERVER.store().rows("ticket_orders").get(SERVER.store().rows("ticket_orders").size() - 1);
    }

    @Test
    public void ticketCentreAndListShowTheTickets() throws Exception {
        user("13800000001");
        Activity centre = route("/ticket/TicketListContent", "我的奖票");
        View row = row(centre, "KPL 春季赛常规赛 AG超玩会 vs 狼队");
        String shown = texts(centre);
        assertTrue(shown, shown.contains("我的奖票"));
        // Each check is a run of consecutive lines from one row, so the order of the texts matters
        // as well as their presence.
        assertTrue(shown, shown.contains("成都 | 成都 AG 超玩会主场\n¥\n128元\n原价180元起\n购买"));
        assertTrue(shown, shown.contains("北京 | 北京 国家体育馆\n需1张兑换券\n原价580元起\n兑换"));
        // The count in tvTicketNumber is filled in by its own answer, so it is waited for
        // separately.
        waitFor(() -> "3".equals(((TextView) centre.findViewById(R.id.tvTicketNumber)).getText().toString()));
        row.performClick();
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), detail.getComponent().getClassName());

        // the module's own launcher opens the plain ticket list
        Activity list = next(Robolectric.setupActivity(MainActivity2.class));
        row(list, "无畏契约 CN 联赛 季后赛");
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void listScrolledBeforeARefreshIsAnswered() throws Exception {
        user("13800000001");
        Activity list = route("/ticket/TicketList", "票务中心");
        row(list, "无畏契约 CN 联赛 季后赛");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        ((MaterialRefreshLayout) list.findViewById(R.id.viewRefresh)).autoRefresh();
        // Scrolls a full height while the refresh's answer is still pending. The row must still be
        // found once the refresh lands.
        rows.scrollBy(0, rows.getHeight());
        row(list, "无畏契约 CN 联赛 季后赛");
    }

    @Test
    public void detailBuysTicketsAndPaysWithCoins() throws Exception {
        JsonObject user = user("13800000001");
        long coins = Store.num(user, "virtual_balance");
        Activity centre = route("/ticket/TicketListContent", "我的奖票");
        Activity detail = detail(centre, "KPL 春季赛常规赛 AG超玩会 vs 狼队", "¥128-288元");
        assertTrue(texts(detail), texts(detail).contains("简介\n对阵\n须知"));
        detail.findViewById(R.id.tvBuy).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(sheet), texts(sheet).contains("看台票\n赠送10.0钻石\n内场票\n赠送30.0钻石\n1\n¥128\n立即购买"));
        ((RecyclerView) sheet.findViewById(R.id.fileRecyclerView)).getChildAt(1).findViewById(R.id.ll).performClick();
        sheet.findViewById(R.id.llAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥576", ((TextView) sheet.findViewById(R.id.tvTotal)).getText().toString());
        sheet.findViewById(R.id.tvBuy).performClick();
        waitFor(detail::isFinishing);
        JsonObject order = lastOrder();
        // The store keeps amounts in hundredths: ¥576 becomes 57600. Status 0 is the unpaid order
        // just created.
        assertEquals(57600, Store.num(order, "amount"));
        assertEquals(0, Store.num(order, "status"));

        Activity pay = next(detail);
        assertTrue(texts(pay), texts(pay).contains("待支付\n内场票 2张\n¥576\n订单号：" + Store.str(order, "order_number")));
        pay.findViewById(R.id.tvPay).performClick();
        waitFor(() -> texts(pay).contains("已完成"));
        assertEquals(1, Store.num(order, "status"));
        // Paying takes 57600 off the balance and adds back 6000: two tickets at 30.0 diamonds
        // each, also in hundredths.
        assertEquals(coins - 57600 + 6000, Store.num(user, "virtual_balance"));
        assertFalse(pay.findViewById(R.id.tvPay).isShown());
    }

    @Test
    public void typesOfAnotherSessionShowTheirBonusUnstruck() throws Exception {
        user("13800000001");
        // Sets the first ticket type of gear "2" to give nothing. The finally block puts back 1000
        // for later tests.
        JsonObject stand = SERVER.store().get("ticket_gears", "2", "").getAsJsonArray("files").get(0).getAsJsonObject();
        stand.addProperty("give", 0);
        try {
            Activity centre = route("/ticket/TicketListContent", "我的奖票");
            Activity detail = detail(centre, "KPL 春季赛常规赛 AG超玩会 vs 狼队", "¥128-288元");
            detail.findViewById(R.id.tvBuy).performClick();
            View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView sessions = sheet.findViewById(R.id.gearRecyclerView);
            RecyclerView types = sheet.findViewById(R.id.fileRecyclerView);
            // Shows session 1's types, then session 0's, so the type rows are bound again after
            // another session's types. The main looper is idled around each tap to let the list
            // rebind.
            for (int session : new int[] {1, 0}) {
                shadowOf(Looper.getMainLooper()).idle();
                sessions.getChildAt(session).findViewById(R.id.tvTitle).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView bonus = types.getChildAt(0).findViewById(R.id.tvTitle2);
            assertEquals("赠送10.0钻石", bonus.getText().toString());
            // The rebound bonus must keep its text, with no strike-through flag and anti-aliasing
            // still on.
            assertEquals(0, bonus.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            assertTrue(bonus.getPaint().isAntiAlias());
        } finally {
            stand.addProperty("give", 1000);
        }
    }

    @Test
    public void myOrdersOpenByStateAndAnUnpaidOneCancels() throws Exception {
        user("13800000001");
        JsonObject file = SERVER.store().get("ticket_gears", "7", "").getAsJsonArray("files").get(0).getAsJsonObject();
        long stock = Store.num(file, "stock_num");
        // Two units are taken from stock to match the two tickets in the inserted unpaid order.
        // Cancelling must return the stock to its starting value, as checked below.
        file.addProperty("stock_num", stock - 2);
        JsonObject unpaid = new JsonObject();
        unpaid.addProperty("order_number", "T900002");
        unpaid.addProperty("user_id", "1");
        unpaid.addProperty("ticket_id", "5");
        unpaid.addProperty("gear_id", "502");
        unpaid.addProperty("num", 2);
        // 19800 in hundredths, shown on the pay screen as ¥198.
        unpaid.addProperty("amount", 19800);
        unpaid.addProperty("status", 0);
        unpaid.addProperty("create_time", Store.now());
        SERVER.store().add("ticket_orders", unpaid);

        Activity folder = route("/ticket/TicketFolderList", "奖票订单");
        View row = row(folder, "无畏契约 CN 联赛 季后赛");
        assertTrue(texts(row), texts(row).contains("无畏契约 CN 联赛 季后赛\n待支付\n"));
        assertTrue(texts(row), texts(row).endsWith("深圳 | 深圳 湾体育中心\n2张\n"));
        row.performClick();
        // The folder opens the pay screen for a result with request code 1. The test builds that
        // intent itself.
        ShadowActivity.IntentForResult opened = shadowOf(folder).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        Activity pay = start(opened.intent);
        assertTrue(texts(pay), texts(pay).contains("待支付\n2张\n¥198\n订单号：T900002\n取消订单\n钻石支付"));
        pay.findViewById(R.id.tvCancel).performClick();
        waitFor(() -> texts(pay).contains("已取消"));
        assertEquals(2, Store.num(unpaid, "status"));
        assertEquals(stock, Store.num(file, "stock_num"));
        // After the cancel the row's status is 2, the stock is restored, and the screen reports
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // The result is fed back to the folder by hand, after which its row must show "已取消".
        shadowOf(folder).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitFor(() -> texts(folder).contains("无畏契约 CN 联赛 季后赛\n已取消"));
        row(folder, "王者荣耀世界冠军杯 决赛").performClick();
        assertEquals(TicketOrderInfoActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vouchersShowInTheFolderAndPayAnExchange() throws Exception {
        user("13800000002");
        // A second user with voucher order "11". Its sub_status and the new order's coupon_ids are
        // checked after the exchange.
        JsonObject voucher = SERVER.store().find("shop_orders", "id", "11");
        Activity folder = route("/ticket/TicketFolderList", "奖票订单");
        TabLayout tabs = folder.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        View row = row(folder, "门票兑换券");
        assertEquals("门票兑换券\n永久有效\n使用\n", texts(row));
        row.findViewById(R.id.tvUse).performClick();
        Activity centre = next(folder);
        Activity detail = detail(centre, "英雄联盟全球总决赛 观赛派对", "¥1-1张兑换券");
        detail.findViewById(R.id.tvBuy).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView coupons = sheet.findViewById(R.id.couponRecyclerView);
        waitFor(() -> coupons.getChildCount() == 1);
        assertTrue(texts(sheet), texts(sheet).contains("派对票\n原价88.0元起\n1\n¥\n100\n"));
        assertTrue(texts(sheet), texts(sheet).endsWith("需1张兑换券\n立即兑换\n"));
        // The only coupon is picked before the exchange, and that coupon's id becomes the order's
        // coupon_ids.
        coupons.getChildAt(0).performClick();
        sheet.findViewById(R.id.tvBuy).performClick();
        waitFor(detail::isFinishing);
        assertEquals(2, Store.num(voucher, "sub_status"));
        assertEquals("11", Store.str(lastOrder(), "coupon_ids"));
        Activity done = next(detail);
        assertTrue(texts(done), texts(done).contains("兑换成功\n派对票 1张\n需1张兑换券"));
        assertFalse(done.findViewById(R.id.tvPay).isShown());

        tabs.getTabAt(2).select();
        // In the third tab the used voucher's row is found by its "¥" text. It must hide its use
        // button and show ivState instead.
        View coupon = row(folder, "¥");
        assertFalse(coupon.findViewById(R.id.tvUse).isShown());
        assertTrue(coupon.findViewById(R.id.ivState).isShown());
    }
}
