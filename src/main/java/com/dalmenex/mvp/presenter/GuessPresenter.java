/*
 * Places bets and reads bet orders through the GuessContract model, always with the token read at
 * call time. A bet takes two steps: pre creates the order and hands its number to onData, then the
 * view passes that number to getOrderStatus, whose answer arrives in onBean. getOrderInfo also
 * answers in onBean, so a view that uses both calls must know which one it asked for.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.utils.UserManager;

/**
 * A placed or polled bet that fails reports onFailure(3001), which re-enables the bet dialog;
 * the order list and detail report 3002 and 3003.
 */
public class GuessPresenter extends BasePresenter<GuessContract.Model, GuessContract.View> {
    public GuessPresenter(Context context, GuessContract.View rootView) {
        super(XApi.get(GuessContract.Model.class), rootView, context);
    }

    private String token() {
        return UserManager.getInstance().getToken();
    }

    /**
     * Places a bet of amount on the option oddsId; onData gets the order number to poll.
     */
    public void pre(String eventId, String oddsId, long amount, int fundsType, int prizeFundsType, int betType, int supportMode) {
        request(mModel.pre(token(), eventId, oddsId, amount, fundsType, prizeFundsType, betType, supportMode),
                response -> mRootView.onData(response.getData()), 3001);
    }

    public void getOrderStatus(String orderNumber) {
        // This call shares its failure code with pre, so the view sees the same failure whether
        // placing the bet or polling its status went wrong.
        request(mModel.getOrderStatus(token(), orderNumber), response -> mRootView.onBean(response.getData()), 3001);
    }

    public void getOrderInfo(String orderNumber) {
        request(mModel.getOrderInfo(token(), orderNumber), response -> mRootView.onBean(response.getData()), 3003);
    }

    /**
     * status "" for all, else 0/1/2; latestId is the last order_number, null for the first page.
     */
    public void getOrderList(String assort, String status, String limit, String latestId) {
        request(mModel.getOrderList(token(), assort, status, limit, latestId), response -> mRootView.onList(response.getData()), 3002);
    }
}
