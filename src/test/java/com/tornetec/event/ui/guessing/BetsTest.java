/*
 * Places follow-bets and browses placed bets under Robolectric against the stub server, checking
 * both the screens and the guess_orders and user rows in its store. bet opens the bet dialog from
 * a scheme's 跟投 button and types a stake. The tests then confirm the bet and read the toast, the
 * result dialog and the newest order through lastOrder. shownList finds the visible
 * pull-to-refresh list so a refresh can be forced. The store keeps 100 units per diamond shown, so
 * a 100-diamond stake is stored as 10000.
 */
package com.tornetec.event.ui.guessing;

import static com.jinlin528.event.Screens.login;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.shows;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cjj.MaterialRefreshLayout;
import com.dalmenex.utils.UserManager;
import com.google.gson.JsonObject;
import com.jinlin528.event.R;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.tornetec.event.utils.dialog.BetResultDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerRule;
import stubserver.Store;

/**
 * Follow-bets against the replacement server: a bet placed from a scheme, my guesses with
 * an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BetsTest {
    /**
     * Shared by all tests of the class, so orders placed by one test stay for later ones; the
     * tests therefore compare against counts taken first and against the last row.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private static Activity scheme(String id) throws Exception {
        return open(SchemeDetailsActivity.class, "scheme_id", id);
    }

    /** Once the match's pick is shown (the dialog is made from it), opens the bet dialog from 跟投 and types the stake. */
    private static DialogFragment bet(Activity detail, String coins) throws Exception {
        shows(detail, " @");
        tap(detail.findViewById(R.id.tvGuess), "跟投");
        // A one-element array lets the lambda passed to waitFor keep the fragment it finds, since
        // the lambda cannot assign a local variable.
        DialogFragment[] dialog = {null};
        // Waits for both the fragment tagged bet and its view, because the amount field can only
        // be reached once the view exists.
        waitFor(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("bet")) != null
                && dialog[0].getView() != null);
        ((EditText) dialog[0].getView().findViewById(R.id.etAmount)).setText(coins);
        return dialog[0];
    }

    /** The pull-to-refresh list the user sees. */
    private static MaterialRefreshLayout shownList(View view) {
        // Searches depth-first. A hidden layout is not returned, though its children are still
        // searched, and the result is null when no shown layout exists.
        if (view instanceof MaterialRefreshLayout && view.isShown()) return (MaterialRefreshLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MaterialRefreshLayout found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject lastOrder() {
        // The newest order is the last row; with an empty table the index is -1 and get throws.
        return SERVER.store().rows("guess_orders").get(SERVER.store().rows("guess_orders").size() - 1);
    }

    @Test
    public void followBetIsPlacedFromABoughtScheme() throws Exception {
        JsonObject user = login(SERVER, "13800000001");
        long coins = Store.num(user, "virtual_balance");
        // Takes the row count before the bet, so the check below holds whatever earlier tests
        // added.
        int orders = SERVER.store().rows("guess_orders").size();
        DialogFragment dialog = bet(scheme("1"), "600");
        // The 600 typed is above the single-bet limit of 500 shown under the balance.
        assertEquals("跟投\nJDG VS WBG\n全场获胜：JDG  赔率 1.65\n600\n可用5,076钻石，单笔上限500\n去充值\n确认投注\n", texts(dialog.getView()));
        tap(dialog.getView(), "确认投注");
        // The limit stops the bet on confirm and the dialog stays open, so the same field is
        // retyped below.
        assertEquals("单笔投注不能超过500钻石", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.getView().findViewById(R.id.etAmount)).setText("100");
        tap(dialog.getView(), "确认投注");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BetResultDialog);
        JsonObject order = lastOrder();
        assertEquals(orders + 1, SERVER.store().rows("guess_orders").size());
        assertEquals("跟投成功\nJDG VS WBG 全场获胜：JDG @1.65 投注100钻石\n订单号：" + Store.str(order, "order_number") + "\n确定\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The stake of 100 is stored as 10000 with status 1. The balance drops by the same 10000
        // both in the store and in the client's UserManager.
        assertEquals("71", Store.str(order, "odds_id"));
        assertEquals(10000, Store.num(order, "amount"));
        assertEquals(1, Store.num(order, "status"));
        assertEquals(coins - 10000, Store.num(user, "virtual_balance"));
        assertEquals(coins - 10000, (long) UserManager.getInstance().getVirtualBalance());
    }

    @Test
    public void aBetTheServerFailsIsToldAsFailed() throws Exception {
        JsonObject user = login(SERVER, "13800000002");
        DialogFragment dialog = bet(scheme("4"), "100");
        // The balance is cut to 5000, that is 50 diamonds, only after the dialog is open, so the
        // 100-diamond stake meets the shortfall when it is sent.
        user.addProperty("virtual_balance", 5000);
        tap(dialog.getView(), "确认投注");
        waitFor(() -> "投注失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bet is still stored, with status 2 and its reason, and the balance stays at
        // 5000.
        assertEquals(2, Store.num(lastOrder(), "status"));
        assertEquals("钻石余额不足", Store.str(lastOrder(), "desc"));
        assertEquals(5000, Store.num(user, "virtual_balance"));
    }

    @Test
    public void myGuessesByStateAndAnOrdersPayout() throws Exception {
        login(SERVER, "13800000001");
        Activity guesses = open(new Intent(RuntimeEnvironment.getApplication(), MyGuessActivity.class));
        String shown = shows(guesses, "数据加载完毕");
        // The all tab lists pending, lost and won orders, each with its pick, stake and odds.
        assertTrue(shown, shown.startsWith("我的竞猜\n赛前\n全部\n待开奖\n已猜中\n未猜中\nBLG vs TES\n待开奖\n全场获胜\nBLG\n100钻石 @1.58\n"));
        assertTrue(shown, shown.contains("NAVI vs FaZe\n失败\n") && shown.contains("JDG vs BLG\n猜中\n全场获胜\nJDG\n200钻石 @2.1\nJDG\n"));
        tap(guesses, "未猜中");
        // (?s) lets the dot cross line breaks, so the pattern checks only that these two orders
        // come in this order and that the footer ends the list.
        waitFor(() -> texts(guesses).matches("(?s).*未猜中\nNAVI vs Vitality\n未猜中\n.*\nTES vs WBG\n未猜中\n.*\n数据加载完毕\n"));
        tap(guesses, "已猜中");
        waitFor(() -> texts(guesses).matches("(?s).*未猜中\nJDG vs BLG\n猜中\n.*\nAG超玩会 vs 狼队\n猜中\n.*\n数据加载完毕\n"));

        tap(guesses, "JDG vs BLG");
        // The row starts the detail screen for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Activity detail = open(shadowOf(guesses).getNextStartedActivityForResult().intent);
        shown = shows(detail, "已猜中");
        // The winnings are 200 × 2.1 = 420, shown beside the stake and the odds.
        assertTrue(shown, shown.startsWith("竞猜详情\n已猜中\n赢取钻石已汇入您的账户\n200\n投注\n@2.1\n固赔\n420\n赢得\n全场获胜\nJDG\n赛前\nJDG\n"));
        assertTrue(shown, shown.contains("\nJDG\n2\n:\n1\nBLG\n") && shown.contains("\nG1004\n"));
        // The go-guess button must hand RESULT_OK back to the caller and finish the detail screen.
        tap(detail, "去竞猜");
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedRefreshOfMyGuessesEnds() throws Exception {
        login(SERVER, "13800000001");
        Activity guesses = open(new Intent(RuntimeEnvironment.getApplication(), MyGuessActivity.class));
        shows(guesses, "数据加载完毕");
        // the session has ended on the server, so the list pulled again can't be had
        UserManager.getInstance().setToken("ended");
        // Only the list of the tab being shown is wanted; shownList passes over the hidden ones.
        MaterialRefreshLayout list = shownList(guesses.getWindow().getDecorView());
        list.autoRefresh();
        // The test passes once the refresh indicator stops after the rejected request.
        waitFor(() -> !list.isRefreshing());
    }
}
