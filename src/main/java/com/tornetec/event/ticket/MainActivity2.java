/*
 * Shows the main layout and, while setting up its views, immediately opens the ticket list screen.
 */
package com.tornetec.event.ticket;

import com.tornetec.event.ticket.base.BaseTicketActivity;

public class MainActivity2 extends BaseTicketActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        openActivity(TicketListActivity.class);
    }
}
