/*
 * Runs a recharge from three server lists. WalletPresenter loads the fund info, the packages and
 * the pay channels at start, and each arrives in its own callback. The package and channel lists
 * are owned here and shared by reference with their adapters, so callbacks refill them in place
 * and then notify. A channel tap calls pay with the checked package, and onPayBean receives the
 * created order and asks its state at once. onPayBeanState then shows paid or unpaid and reloads
 * the fund info when paid.
 */
package com.tornetec.event.ui.me;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.me.adapter.PayChannelAdapter;
import com.tornetec.event.ui.me.adapter.RechargeCoinAdapter;
import com.jinlin528.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge (title from the caller, e.g. coin name + 充值): the balance, the server's recharge
 * packages (the first chosen) and its pay channels. A tap on a channel orders the chosen package
 * through it, then asks the order's pay state and shows it; a paid order refreshes the balance.
 */
@Route(path = "/user/UserRecharge")
public class RechargeCoinActivity extends SwipeBackActivity implements WalletContract.View {
    /**
     * Protected so a subclass's adapter can show the same list. The check flag on each item is the
     * only record of which package is selected.
     */
    protected final List<RechargeBean> packages = new ArrayList<>();
    private final List<PayChannelBean> channels = new ArrayList<>();
    /**
     * Typed as the base adapter so createPackageAdapter can return any adapter; only
     * notifyDataSetChanged is used on it here.
     */
    private RecyclerView.Adapter packageAdapter;
    private PayChannelAdapter channelAdapter;
    private WalletPresenter walletPresenter;
    private TextView balanceText;
    private TextView payStateText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recharge_coin;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        balanceText = findViewById(R.id.tvBalance);
        payStateText = findViewById(R.id.tvPayState);
        RecyclerView packageView = findViewById(R.id.rvGoods);
        packageView.setLayoutManager(new GridLayoutManager(this, 3));
        // Both adapters exist before the presenter calls below start, so every list callback has
        // an adapter to notify.
        packageAdapter = createPackageAdapter();
        packageView.setAdapter(packageAdapter);
        RecyclerView channelView = findViewById(R.id.rvChannel);
        channelView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new PayChannelAdapter(this, channels, R.layout.item_pay_channel);
        // The listener reads channels at tap time, so it pays through whichever channel is
        // currently at that position.
        channelAdapter.setListener((position, type) -> pay(channels.get(position)));
        channelView.setAdapter(channelAdapter);

        walletPresenter = new WalletPresenter(this, this);
        walletPresenter.getFundInfo();
        walletPresenter.getRechargeList();
        walletPresenter.getPayChannelList();
    }

    /**
     * The coin packages; RechargeCoin2Activity shows the voucher packages instead.
     */
    protected RecyclerView.Adapter createPackageAdapter() {
        RechargeCoinAdapter adapter = new RechargeCoinAdapter(this, packages, R.layout.item_recharge_coin);
        adapter.setListener((position, type) -> choose(position));
        return adapter;
    }

    /**
     * Sets exactly one check flag and clears the rest, e.g. position 2 of 4 leaves only item 2
     * checked. A position outside the list, such as 0 on an empty list, clears them all.
     */
    protected void choose(int position) {
        for (int i = 0; i < packages.size(); i++) {
            packages.get(i).setCheck(i == position);
        }
        packageAdapter.notifyDataSetChanged();
    }

    private void pay(PayChannelBean channel) {
        // The first checked package is ordered; with none checked nothing is sent and the user is
        // asked to choose one.
        for (RechargeBean bean : packages) {
            if (bean.isCheck()) {
                // The order names the package by goods_name and the channel by channel_name.
                walletPresenter.pay(bean.getGoods_name(), channel.getChannel_name());
                return;
            }
        }
        T.ToastShowContent("请选择充值套餐");
    }

    @Override
    public void onSuccess(int code) {
        // Only code 1003 redraws the balance; other success codes are ignored here.
        if (code == 1003) {
            balanceText.setText(getString(R.string.last_string, UserManager.getInstance().getCoinName())
                    + "：" + UserManager.getInstance().getVirtualBalanceDoubleQian());
        }
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> rechargeList) {
        packages.clear();
        packages.addAll(rechargeList);
        // Selects the first package again on every reload. An empty list leaves none checked, so
        // pay then asks the user to choose.
        choose(0);
    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> payChannelList) {
        channels.clear();
        channels.addAll(payChannelList);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPayBean(PayBean payBean) {
        payStateText.setText("订单" + payBean.getOrder_number() + "已创建");
        // The state is asked once, right after the order is created, with no polling, so the text
        // shows the state at that moment.
        walletPresenter.getPayState(payBean.getOrder_number());
    }

    @Override
    public void onPayBeanState(PayBean payBean) {
        // Status 1 is shown as paid; every other status reads as unpaid.
        if (payBean.getStatus() == 1) {
            payStateText.setText("订单" + payBean.getOrder_number() + "支付成功");
            // Asks for the fund info again so the balance line can be redrawn through onSuccess.
            walletPresenter.getFundInfo();
        } else {
            payStateText.setText("订单" + payBean.getOrder_number() + "未支付");
        }
    }
}
