package com.tornetec.event.ticket.ui.acitivity;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.utils.NumberUtils;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;

/**
 * One ticket order ("bean", a TicketBean whose _id is the order number): the ticket, its
 * session, place, count, amount and state. The other order screens show an order the same way.
 */
public class TicketOrderInfoActivity extends BaseTicketActivity {
    protected TicketBean order;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_order;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("订单详情");
        showOrder((TicketBean) getIntent().getSerializableExtra("bean"));
    }

    protected void showOrder(TicketBean bean) {
        order = bean;
        Glide.with(this).load(bean.getCover_img()).error(R.mipmap.ic_default).into((ImageView) findViewById(R.id.ivIcon));
        setTextOrEmpty(findViewById(R.id.tvTicketTitle), bean.getTicket_name());
        setTextOrEmpty(findViewById(R.id.tvTime), bean.getStart_time());
        setTextOrEmpty(findViewById(R.id.tvAddress), bean.getCity() + " | " + bean.getLocation() + " " + bean.getAddress());
        setTextOrEmpty(findViewById(R.id.tvStatus), bean.getStatus_str());
        setTextOrEmpty(findViewById(R.id.tvTicketNumber), bean.getNumber() + "张");
        // An order exchanged with vouchers has no amount.
        setTextOrEmpty(findViewById(R.id.tvMoney), bean.getAmount() > 0 ? "¥" + NumberUtils.thousands(bean.getAmount() / 100.0, true) : "兑换券兑换");
        setTextOrEmpty(findViewById(R.id.tvOrderNumber), "订单号：" + bean.get_id());
    }
}
