package com.tornetec.event.ticket.ui.acitivity;

import com.dalmenex.mvp.bean.TicketBean;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;

/**
 * The venue of a ticket ("bean"): no map SDK can be had, so its place stands on a plain panel
 * where the map would be, its city and address below.
 */
public class MapActivity extends BaseTicketActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_map;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        TicketBean ticket = (TicketBean) getIntent().getSerializableExtra("bean");
        setTitleText(ticket.getTicket_name());
        setTextOrEmpty(findViewById(R.id.tvAddressName), ticket.getLocation());
        setTextOrEmpty(findViewById(R.id.tvAddress), ticket.getCity() + " " + ticket.getAddress());
    }
}
