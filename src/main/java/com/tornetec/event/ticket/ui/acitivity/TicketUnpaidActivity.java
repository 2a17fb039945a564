package com.tornetec.event.ticket.ui.acitivity;

import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;

import java.util.List;

/**
 * An order waiting for payment ("bean"): paid with coins or cancelled here. The order the server
 * answers is shown and the screen's result is RESULT_OK, so the order list that opened it
 * (request code 1) reloads.
 */
public class TicketUnpaidActivity extends TicketOrderInfoActivity implements TicketContract.View {
    protected TicketPresenter ticketPresenter;

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        super.onInitView();
        ((TextView) findViewById(R.id.tvPay)).setText(UserManager.getInstance().getCoinName() + "支付");
        findViewById(R.id.tvPay).setOnClickListener(v -> ticketPresenter.payTicketOrder(order.get_id()));
        findViewById(R.id.tvCancel).setOnClickListener(v -> ticketPresenter.cancelTicketOrder(order.get_id()));
    }

    @Override
    protected void showOrder(TicketBean bean) {
        super.showOrder(bean);
        showActions(bean.getStatus() == 0);
    }

    protected void showActions(boolean unpaid) {
        findViewById(R.id.tvPay).setVisibility(unpaid ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvCancel).setVisibility(unpaid ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {
        showOrder(bean);
        setResult(RESULT_OK);
    }

    @Override
    public void onTicketList(List<TicketBean> list) {
    }

    @Override
    public void onTicketInfo(TicketBean bean) {
    }

    @Override
    public void onTicketGearList(List<TicketGearBean> list) {
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {
    }
}
