/*
 * Shows a web page in the shared X5 layout, titled and loaded from the intent extras through the
 * loadPage helper X5PopActivity provides.
 */
package com.tornetec.event.ui.x5;

import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/**
 * The feedback page the server links (a feedback entry of type 2): extras "title" (用户反馈) and
 * "webUrl".
 */
public class SingleFeedBackActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        // A missing "webUrl" extra passes null to loadPage.
        X5PopActivity.loadPage(findViewById(R.id.webView), getIntent().getStringExtra("webUrl"));
    }
}
