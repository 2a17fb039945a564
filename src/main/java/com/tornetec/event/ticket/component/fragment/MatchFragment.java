package com.tornetec.event.ticket.component.fragment;

import android.widget.ImageView;

import com.app.libs.base.LibBaseFragment;
import com.bumptech.glide.Glide;
import com.tornetec.event.ticket.R;

/**
 * The 对阵 tab of a ticket: its match image. The URL may come before the view exists, so it is
 * kept and loaded once the view is made.
 */
public class MatchFragment extends LibBaseFragment {
    private String matchImage;

    public void setMatchImage(String matchImage) {
        this.matchImage = matchImage;
        initData();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ticket_image;
    }

    @Override
    protected void initData() {
        if (rootView != null && matchImage != null) {
            Glide.with(this).load(matchImage).error(R.mipmap.ic_default).into((ImageView) rootView.findViewById(R.id.ivIcon));
        }
    }
}
