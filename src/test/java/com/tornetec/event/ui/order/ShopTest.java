/*
 * Robolectric tests for the order list screen against a stub server. The first test walks from the
 * list's tabs into two order details, a card order and a goods order, and opens the logistics
 * dialog of the goods order. Each detail is built from the intent the list started, so a detail
 * must be finished before the next tap on the list. The second test starts a pull-to-refresh and
 * scrolls before the answer arrives, then checks that the rows still appear.
 */
package com.tornetec.event.ui.order;

import static com.jinlin528.event.Screens.login;
import static com.jinlin528.event.Screens.open;
import static com.jinlin528.event.Screens.shows;
import static com.jinlin528.event.Screens.tap;
import static com.jinlin528.event.Screens.texts;
import static com.jinlin528.event.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;

import com.jinlin528.event.R;
import com.tornetec.event.utils.dialog.LogisticsDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

/** Shop orders against the replacement server: the tabs, an order's detail, card secret, logistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void shopOrdersByStateWithDetailCardSecretAndLogistics() throws Exception {
        login(SERVER, "13800000001");
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        // shows waits until the text appears and returns the whole screen text, which later checks
        // search.
        String shown = shows(orders, "门票兑换券");
        assertTrue(shown, shown.startsWith("我的订单\n全部\n处理中\n已完成\n已失败\n"));
        assertTrue(shown, shown.contains("\n已发货\n电竞鼠标垫\n900x400mm\n118\n") && shown.contains("\n已退回\n金条\n1根\n458\n"));
        tap(orders, "处理中");
        // The pattern requires the in-process orders in order, and its final class without 门 shows
        // that the voucher order has left this tab.
        waitFor(() -> texts(orders).matches("(?s)[^\n]*\n全部\n处理中\n已完成\n已失败\n\\S+\n已发货\n电竞鼠标垫\n.*\n审核中\n金砂\n[^门]*"));
        tap(orders, "全部");
        waitFor(() -> texts(orders).contains("视频会员月卡"));

        tap(orders, "视频会员月卡");
        Activity card = open(shadowOf(orders).getNextStartedActivity());
        shown = shows(card, "卡密请在有效期内使用");
        // The card secret stays hidden until the visibility icon is clicked.
        assertFalse(shown, shown.contains("VIP-8842-1193-5520"));
        // the rows a card order has nothing for stay away
        assertFalse(shown, shown.matches("(?s).*\n(查看|快递单号|温馨提示|支付时间|支付方式)\n.*"));
        card.findViewById(R.id.imgVisible).performClick();
        shows(card, "视频会员月卡\n30天\n20\n数量：1\nVIP-8842-1193-5520\n复制\n");
        // The card detail is finished before the next tap, so the next started activity taken from
        // the list is the goods detail and not a stale one.
        card.finish();

        tap(orders, "电竞机械键盘");
        Activity goods = open(shadowOf(orders).getNextStartedActivity());
        shown = shows(goods, "【上海】快件已由本人签收");
        assertTrue(shown, shown.contains("已签收\n【上海】快件已由本人签收\n王小明\n13800000001\n上海市浦东新区张江路88号3栋1201\n电竞机械键盘\n"));
        assertTrue(shown, shown.contains("\n配送方式\n顺丰快递\n快递单号\nSF1400012345678\n"));
        tap(goods.findViewById(R.id.llLogistics), "【上海】快件已由本人签收");
        // The wait covers both the dialog's type and its close label, because the dialog may exist
        // before its content is filled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogisticsDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关闭"));
        assertEquals("物流信息\n电竞机械键盘\n订单号：S20001\n【上海】快件已由本人签收\n【上海】快件已到达浦东转运中心\n"
                + "【上海】商家已发货，顺丰快递 SF1400012345678\n关闭\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * A small screen makes the list long enough to scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ordersPulledToRefreshAndScrolledBeforeTheAnswerShowTheNewList() throws Exception {
        login(SERVER, "13800000001");
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        shows(orders, "电竞鼠标垫");
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        ((MaterialRefreshLayout) list.getParent()).autoRefresh();
        list.scrollBy(0, 2000);
        shows(orders, "电竞鼠标垫");
    }
}
