/*
 * Shows one web page under a title bar in the framework WebView. loadPage is the shared entry
 * point: it turns a bare path into a full address on the stored web host, turns on JavaScript and
 * DOM storage, keeps link navigation inside the view, and loads the page. The other web screens
 * call loadPage directly. This activity takes its title and location from the "json" extra.
 */
package com.tornetec.event.ui.x5;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page with a title bar, in its plainest form (the framework WebView): extra "json"
 * {location, title}; a location without a scheme is a path on the web host (awt.web.host).
 */
public class X5PopActivity extends SwipeBackActivity {

    /**
     * Shows the page in webView, links opening in it too; a location without a scheme is a path
     * on the web host (awt.web.host). The web screens (ui.x5, PolicyFragment) load through here.
     */
    public static void loadPage(WebView webView, String location) {
        // Anything without "://" gets the stored host in front, e.g. "/privacyagree" becomes host
        // + "/privacyagree", and a null or empty location loads the host alone.
        if (TextUtils.isEmpty(location) || !location.contains("://")) {
            location = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + (location == null ? "" : location);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes followed links load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(location);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_x5_pop;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            // optString gives "" for a missing key, so a missing title shows blank and a missing
            // location opens the host root.
            setTitleText(json.optString("title"));
            loadPage(findViewById(R.id.webView), json.optString("location"));
        } catch (JSONException e) {
            // A "json" extra that doesn't parse closes the screen rather than showing an empty
            // page.
            finish();
        }
    }
}
