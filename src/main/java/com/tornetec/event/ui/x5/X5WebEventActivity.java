/*
 * Match-detail web page on a BaseTitleActivity. It reads "url" and "title" extras and loads
 * through the shared X5PopActivity.loadPage.
 */
package com.tornetec.event.ui.x5;

import com.jinlin528.event.R;
import com.tornetec.event.base.BaseTitleActivity;

/**
 * The match detail, an H5 page: extras "url" (the event_detail address on the web host) and
 * "title" (赛事详情). No swipe-to-close (BaseTitleActivity), so the page keeps its own swipes.
 */
public class X5WebEventActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        // The title views are bound first, so setTitle below has views to write into.
        bindViews();
        setTitle(getIntent().getStringExtra("title"));
        // Bare paths resolve against the stored web host.
        X5PopActivity.loadPage(findViewById(R.id.webView), getIntent().getStringExtra("url"));
    }
}
