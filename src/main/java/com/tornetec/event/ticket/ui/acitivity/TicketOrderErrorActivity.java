package com.tornetec.event.ticket.ui.acitivity;

/**
 * A ticket order that went wrong (status 4 to 7): shown like any order, its state telling what
 * happened.
 */
public class TicketOrderErrorActivity extends TicketOrderInfoActivity {

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleText("订单异常");
    }
}
