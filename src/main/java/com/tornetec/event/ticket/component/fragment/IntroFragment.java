package com.tornetec.event.ticket.component.fragment;

import android.text.Html;
import android.widget.TextView;

import com.app.libs.base.LibBaseFragment;
import com.tornetec.event.ticket.R;

/**
 * The 简介 tab of a ticket: its introduction (HTML). The value may come before the view exists,
 * so it is kept and shown once the view is made.
 */
public class IntroFragment extends LibBaseFragment {
    private String introduction;

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
        initData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ticket_text;
    }

    @Override
    protected void initData() {
        if (rootView != null && introduction != null) {
            ((TextView) rootView.findViewById(R.id.tvContent)).setText(Html.fromHtml(introduction));
        }
    }
}
