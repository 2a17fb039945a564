package com.tornetec.event.ticket.component.fragment;

import android.widget.TextView;

import com.app.libs.base.LibBaseFragment;
import com.dalmenex.mvp.bean.TicketBean;
import com.tornetec.event.ticket.R;

/**
 * The 须知 tab of a ticket: the notes (desc) of the ticket its screen shows ("bean").
 */
public class NoticeFragment extends LibBaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ticket_text;
    }

    @Override
    protected void initData() {
        TicketBean ticket = (TicketBean) getActivity().getIntent().getSerializableExtra("bean");
        ((TextView) rootView.findViewById(R.id.tvContent)).setText(ticket.getDesc());
    }
}
