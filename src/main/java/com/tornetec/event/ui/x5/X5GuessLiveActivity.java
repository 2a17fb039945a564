/*
 * Shows a web page in the shared X5 layout, titled from "title" and loaded from "url" through
 * X5PopActivity.loadPage.
 */
package com.tornetec.event.ui.x5;

import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/**
 * A web page of a match's live guessing, the one screen free to rotate (SwipeBackActivity):
 * extras "url" and "title".
 */
public class X5GuessLiveActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        // The extra read here is "url", not the "webUrl" that the feedback page reads.
        X5PopActivity.loadPage(findViewById(R.id.webView), getIntent().getStringExtra("url"));
    }
}
