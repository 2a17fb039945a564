/*
 * Robolectric tests that drive the coin exchange screen against a stub server that a class rule
 * starts once for the class. Each test logs a user in by mobile number, opens the screen with
 * Screens.open, and types an amount into the input. It then taps through the confirmation popup
 * and checks the shown texts and the balances that Store.num reads back from that user's object.
 * The screen, the popup and the server are used in that order within each test, so each later
 * check depends on the earlier step having settled.
 */
package com.tornetec.event.ui.me;

import static com.jinlin528.event.Screens.login;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;
import com.jinlin528.event.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.Store;

/** The wallet against the replacement server: integral exchanged for coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WalletTest {
    /**
     * One server for the whole class, so the first and third tests share the stored user for the
     * first number and must read balances instead of assuming them.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** The exchange screen as the Me tab's 兑换 entry opens it. */
    private static Activity exchange() throws Exception {
        return open(ExchangeCoinActivity.class, "title", "兑换");
    }

    /**
     * Idling the main looper lets a popup posted by the last tap appear before the latest popup
     * window is read; without it the previous popup, or none, could be returned.
     */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void integralIsExchangedForCoins() throws Exception {
        JsonObject user = login(SERVER, "13800000001");
        // Balances are read before the exchange so the final checks compare differences, which
        // keeps the test correct whatever earlier tests did to this user.
        long coins = Store.num(user, "virtual_balance");
        long integral = Store.num(user, "bounty_balance");
        Activity exchange = exchange();
        assertEquals("兑换\n可用金币\n200\n兑换钻石\n请输入兑换数量\n全部\n兑换比例\n1:1\n兑换\n", texts(exchange));
        ((EditText) exchange.findViewById(R.id.etExchangeNum)).setText("50");
        tap(exchange.findViewById(R.id.tvExchange), "兑换");
        assertEquals("确认兑换\n确认使用50金币兑换50.00钻石？\n取消\n确定\n", texts(popup()));
        tap(popup(), "确定");
        waitFor(exchange::isFinishing);
        // Typing 50 at 1:1 moves 5000 on each side of the store, so the stored figures here are
        // 100 times the amount typed.
        assertEquals(coins + 5000, Store.num(user, "virtual_balance"));
        assertEquals(integral - 5000, Store.num(user, "bounty_balance"));
    }

    @Test
    public void noMoreIntegralIsExchangedThanHeld() throws Exception {
        JsonObject user = login(SERVER, "13800000002");
        Activity exchange = exchange();
        EditText input = exchange.findViewById(R.id.etExchangeNum);
        // 31 is more than the 30 this user can exchange, so the screen shows a toast and resets
        // the field to 30.
        input.setText("31");
        assertEquals("输入的兑换数量不能大于可兑换数量", ShadowToast.getTextOfLatestToast());
        assertEquals("30", input.getText().toString());

        // The store's balance is lowered behind the screen's back, so the screen still allows 30
        // but the server then refuses the exchange.
        user.addProperty("bounty_balance", 1000);
        tap(exchange.findViewById(R.id.tvExchange), "兑换");
        tap(popup(), "确定");
        waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());
        // A refused exchange leaves the screen open and the stored balance exactly as it was set.
        assertEquals(1000, Store.num(user, "bounty_balance"));
    }

    @Test
    public void atTenToOneTooMuchIsCutToTheBalanceAndAFractionIsShown() throws Exception {
        JsonObject user = login(SERVER, "13800000001");
        // The ratio becomes 10 to 1, which the screen must read when it opens, hence the call
        // before exchange().
        UserManager.getInstance().setCurrency("钻石", 10, "金币", 100);
        // Dividing by 100 gives the balance in the units the field takes, by the same 5000-to-50
        // relation the first test shows.
        long balance = Store.num(user, "bounty_balance") / 100;
        Activity exchange = exchange();
        assertTrue(texts(exchange).contains("兑换比例\n10:1\n"));
        EditText input = exchange.findViewById(R.id.etExchangeNum);
        // One more than the balance is cut back to the balance; for example 200 typed with 199
        // held leaves 199.
        input.setText(String.valueOf(balance + 1));
        assertEquals(String.valueOf(balance), input.getText().toString());
        // A fractional amount is kept as typed, and at 10 to 1 the popup shows 2.5 becoming 25.00.
        input.setText("2.5");
        tap(exchange.findViewById(R.id.tvExchange), "兑换");
        assertEquals("确认兑换\n确认使用2.5金币兑换25.00钻石？\n取消\n确定\n", texts(popup()));
    }
}
