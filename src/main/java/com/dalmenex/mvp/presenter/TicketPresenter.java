/*
 * Covers browsing tickets and handling the user's ticket orders through the TicketContract model.
 * The list, detail and session calls send no token; ordering, paying, cancelling and the order and
 * coupon lists send the token read at call time. Buying, paying and cancelling all answer in
 * onTicketOrderInfo, and getTicketList and getTicketOrderList both answer in onTicketList, so a
 * view that uses more than one must remember which it asked for. An order goes through buyTicket
 * and then either payTicketOrder or cancelTicketOrder with the returned order number.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.utils.UserManager;

/**
 * Tickets and ticket orders; failure codes 6001 list, 6002 detail, 6003 sessions, 6004 order,
 * 6005 order count, 6006 order list, 6007 payment, 6008 cancelling, 6009 coupons.
 */
public class TicketPresenter extends BasePresenter<TicketContract.Model, TicketContract.View> {
    public TicketPresenter(Context context, TicketContract.View rootView) {
        super(XApi.get(TicketContract.Model.class), rootView, context);
    }

    /**
     * lastId is the last shown ticket's _id (null: first page).
     */
    public void getTicketList(String lastId, String limit) {
        request(mModel.getTicketList(lastId, limit), response -> mRootView.onTicketList(response.getData()), 6001);
    }

    public void getTicketInfo(String id) {
        request(mModel.getTicketInfo(id), response -> mRootView.onTicketInfo(response.getData()), 6002);
    }

    /**
     * The sessions come back in onTicketGearList, separate from the ticket detail, so a view that
     * shows both issues the two calls and must handle their answers in either order.
     */
    public void getTicketGearList(String id) {
        request(mModel.getTicketGearList(id), response -> mRootView.onTicketGearList(response.getData()), 6003);
    }

    /**
     * Creates the order; its order_number reaches the view in onTicketOrderInfo.
     */
    public void buyTicket(String ticketId, String gearId, int num, String couponId) {
        // num and couponId go to the model unchanged, so any limit on the ticket count has to be
        // checked by the caller or the server.
        request(mModel.buyTicket(UserManager.getInstance().getToken(), ticketId, gearId, num, couponId),
                response -> mRootView.onTicketOrderInfo(response.getData()), 6004);
    }

    /**
     * No screen shows the count, so a success calls nothing back.
     */
    public void getTicketOrderNum() {
        request(mModel.getTicketOrderNum(UserManager.getInstance().getToken()), response -> {
        }, 6005);
    }

    /**
     * The user's ticket orders, newest first, to onTicketList; lastId is the last shown order's _id
     * (null: first page).
     */
    public void getTicketOrderList(String lastId, String limit) {
        request(mModel.getTicketOrderList(UserManager.getInstance().getToken(), lastId, limit),
                response -> mRootView.onTicketList(response.getData()), 6006);
    }

    /**
     * Pays the unpaid order with coins; the paid order reaches the view in onTicketOrderInfo.
     */
    public void payTicketOrder(String orderNumber) {
        request(mModel.payTicketOrder(UserManager.getInstance().getToken(), orderNumber),
                response -> mRootView.onTicketOrderInfo(response.getData()), 6007);
    }

    /**
     * Cancels the unpaid order; the cancelled order reaches the view in onTicketOrderInfo.
     */
    public void cancelTicketOrder(String orderNumber) {
        request(mModel.cancelTicketOrder(UserManager.getInstance().getToken(), orderNumber),
                response -> mRootView.onTicketOrderInfo(response.getData()), 6008);
    }

    /**
     * The user's vouchers (shop orders of category 27), newest first, to onTicketCouponList.
     */
    public void getTicketCouponList(String limit, String page) {
        // The fixed "1" and "27" fill the model's first two slots after the token; the same
        // category value is what Ticket3Presenter's getUsableOrderNum callers pass.
        request(mModel.getTicketCouponList(UserManager.getInstance().getToken(), "1", "27", limit, page),
                response -> mRootView.onTicketCouponList(response.getData()), 6009);
    }
}
