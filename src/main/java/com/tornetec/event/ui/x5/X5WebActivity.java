/*
 * Routed web page that takes plain "url" and "title" extras instead of JSON, and loads the url
 * through X5PopActivity.loadPage.
 */
package com.tornetec.event.ui.x5;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/**
 * A web page such as 客服 (customer service): extras "url" and "title".
 */
@Route(path = "/main/X5Web")
public class X5WebActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        // A missing "url" extra is null, which loadPage turns into the web host alone.
        X5PopActivity.loadPage(findViewById(R.id.webView), getIntent().getStringExtra("url"));
    }
}
