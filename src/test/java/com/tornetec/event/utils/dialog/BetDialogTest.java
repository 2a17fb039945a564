/*
 * Opens BetDialog inside a real FragmentActivity, types a coin amount into etAmount and clicks
 * confirm, then checks the latest toast or the action the listener received. Coin name, rate and
 * balance come from the SharedPreferencesHelper singleton, which setUp seeds before each test, so
 * they hold for every dialog opened.
 */
package com.tornetec.event.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.jinlin528.event.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The follow-bet stake: typed in coins, placed (action 2) only when above 0, within the
 * event's limit_customer and within the balance; "去充值" hands on action 1.
 */
@RunWith(RobolectricTestRunner.class)
public class BetDialogTest {
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        prefs.putData("coin_name", "钻石");
        // At rate 100, a limit of 20000 is 200 coins and the balance of 30000 is 300 coins.
        prefs.putData("coin_rate", 100);
        prefs.putData("virtual_balance", 30000L);
    }

    private BetDialog open(int limitCustomer) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BetDialog dialog = new BetDialog();
        // The 3 comes back through getBetType as "3", and limitCustomer is the per-stake cap.
        dialog.setBean(new RollBallBettingBean("主胜", "独赢", "A队", "B队", "1.9", "e1", "o1", "", 3, limitCustomer));
        dialog.show(activity.getSupportFragmentManager(), "bet");
        // Runs the show transaction now, so getView() returns the dialog's view.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Set after show, so the listener only sees clicks made from here on.
        dialog.setOnItemClickListener((index, type) -> actions.add(type));
        return dialog;
    }

    private void bet(BetDialog dialog, String coins) {
        ((EditText) dialog.getView().findViewById(R.id.etAmount)).setText(coins);
        dialog.btnConfirm.performClick();
    }

    @Test
    public void stakeStaysWithinLimitAndBalance() {
        BetDialog dialog = open(20000);
        bet(dialog, "");
        assertEquals("请输入投注数量", ShadowToast.getTextOfLatestToast());
        // 201 coins × 100 = 20100 exceeds the 20000 limit.
        bet(dialog, "201");
        assertEquals("单笔投注不能超过200钻石", ShadowToast.getTextOfLatestToast());
        assertTrue(actions.isEmpty());

        bet(dialog, "200");
        assertEquals("[2]", actions.toString());
        // 200 coins × 100 = 20000, equal to the limit and accepted.
        assertEquals(20000, dialog.getAmount());
        assertEquals("3", dialog.getBetType());
        // Once a stake is placed, confirm is disabled and the loading view shows.
        assertFalse(dialog.btnConfirm.isEnabled());
        assertEquals(View.VISIBLE, dialog.loadingView.getVisibility());
    }

    @Test
    public void balanceBoundsAStakeUnderTheLimitAndRechargeHandsOn() {
        BetDialog dialog = open(50000);
        // 301 coins × 100 = 30100 is under the 50000 limit but over the 30000 balance.
        bet(dialog, "301");
        assertEquals("钻石余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertTrue(actions.isEmpty());

        dialog.getView().findViewById(R.id.tvRecharge).performClick();
        assertEquals("[1]", actions.toString());
    }
}
