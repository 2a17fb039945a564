/*
 * Reads the wallet, exchanges integral for coins and runs recharges through the WalletContract
 * model, always with the token read at call time. A recharge goes in steps: getRechargeList and
 * getPayChannelList fill in the choices, pay starts a payment and hands back a PayBean, and
 * getPayState asks for a payment's state by order number. An exchange does not refresh the
 * balances in UserManager, so a view that needs the new balances calls getFundInfo again.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.FundBean;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.utils.UserManager;

/**
 * getFundInfo stores the balances and currencies in UserManager, then reports onSuccess(1003)
 * (onFailure(1004)); an exchange reports onSuccess(1005); recharge failures report 1006-1009.
 */
public class WalletPresenter extends BasePresenter<WalletContract.Model, WalletContract.View> {
    public WalletPresenter(Context context, WalletContract.View rootView) {
        super(XApi.get(WalletContract.Model.class), rootView, context);
    }

    private String token() {
        return UserManager.getInstance().getToken();
    }

    public void getFundInfo() {
        request(mModel.getFundInfo(token()), response -> {
            FundBean fund = response.getData();
            // Both stores happen before onSuccess(1003), so the view reads fresh values.
            // SystemPresenter's getStatus also calls setCurrency from the startup settings, and
            // whichever call runs last decides the stored currency.
            UserManager.getInstance().setFund(fund.getVirtual_balance(), fund.getVirtual_frozen(),
                    fund.getBounty_balance(), fund.getBounty_frozen());
            UserManager.getInstance().setCurrency(fund.getCoin_name(), fund.getCoin_rate(),
                    fund.getIntegral_name(), fund.getIntegral_rate());
            mRootView.onSuccess(1003);
        }, 1004);
    }

    /**
     * Exchanges amount (integral, minor units) for coins.
     */
    public void creditToFund(long amount) {
        request(mModel.creditToFund(token(), amount), response -> mRootView.onSuccess(1005), 1005);
    }

    public void getRechargeList() {
        request(mModel.getRechargeList(token()), response -> mRootView.onRechargeBeanList(response.getData()), 1006);
    }

    public void getPayChannelList() {
        request(mModel.getPayChannelList(token()), response -> mRootView.onPayChannelBeanList(response.getData()), 1007);
    }

    public void pay(String goodsName, String channelName) {
        request(mModel.pay(token(), goodsName, channelName), response -> mRootView.onPayBean(response.getData()), 1008);
    }

    public void getPayState(String orderNumber) {
        request(mModel.getPayState(token(), orderNumber), response -> mRootView.onPayBeanState(response.getData()), 1009);
    }
}
