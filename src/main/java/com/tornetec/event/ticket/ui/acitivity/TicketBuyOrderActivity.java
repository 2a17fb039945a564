package com.tornetec.event.ticket.ui.acitivity;

import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.tornetec.event.ticket.R;

/**
 * The order just made on the detail screen: "bean" is its ticket with the order number as _id,
 * "ticketFileBean", "num", "money" (yuan) and "total" what the buy dialog chose. A purchase
 * waits here for payment; an exchange with vouchers is done already. Once paid or cancelled the
 * server's order is shown.
 */
public class TicketBuyOrderActivity extends TicketUnpaidActivity {

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleText("确认订单");
    }

    @Override
    protected void showOrder(TicketBean bean) {
        super.showOrder(bean);
        // Only the server's orders carry order_number; the ticket shows what the dialog chose.
        if (bean.getOrder_number() == null) {
            TicketFileBean file = (TicketFileBean) getIntent().getSerializableExtra("ticketFileBean");
            boolean unpaid = getIntent().getDoubleExtra("money", 0) > 0;
            setTextOrEmpty(findViewById(R.id.tvTicketNumber), file.getGear_name() + " " + getIntent().getIntExtra("num", 0) + "张");
            setTextOrEmpty(findViewById(R.id.tvMoney), getIntent().getStringExtra("total"));
            setTextOrEmpty(findViewById(R.id.tvStatus), unpaid ? "待支付" : "兑换成功");
            showActions(unpaid);
        }
    }
}
