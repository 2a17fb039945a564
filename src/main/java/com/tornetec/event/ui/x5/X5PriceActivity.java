/*
 * Routed web page for reward and card pages. It reads the same "json" extra as X5PopActivity and
 * hands the location to X5PopActivity.loadPage, which resolves bare paths against the web host.
 */
package com.tornetec.event.ui.x5;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward (打赏) and 更换银行卡 pages: extra "json" {location, title} as for X5PopActivity; the
 * order detail reads the order again when the user comes back.
 */
@Route(path = "/main/X5Price")
public class X5PriceActivity extends SwipeBackActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            setTitleText(json.optString("title"));
            // The shared loader resolves a scheme-less location against the stored web host.
            X5PopActivity.loadPage(findViewById(R.id.webView), json.optString("location"));
        } catch (JSONException e) {
            // Unparseable JSON closes the page immediately.
            finish();
        }
    }
}
