/*
 * Lets the API base address be changed while the app runs. The field shows the stored address,
 * falling back to XApi.baseUrl() when none is stored. save normalises the text and checks it with
 * OkHttp's HttpUrl.parse. It then stores the address under XApi.BASE_URL_KEY and calls XApi.init
 * so the new address takes effect.
 */
package com.tornetec.event.ui.service;

import android.widget.EditText;

import com.dalmenex.http.XApi;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

import okhttp3.HttpUrl;

/**
 * 切换主服 (a developer entry): shows and edits the API server's address, the preference
 * xapi.base.url that XApi reads at start (until one is saved, the address in use). A saved
 * address is used from then on.
 */
public class ServerActivity extends SwipeBackActivity {
    private EditText serverEdit;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_server;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("切换主服");
        serverEdit = findViewById(R.id.etServer);
        serverEdit.setText(SharedPreferencesHelper.getInstance().getString(XApi.BASE_URL_KEY, XApi.baseUrl()));
        findViewById(R.id.tvSave).setOnClickListener(v -> save());
    }

    /** An http(s) address is kept ending with "/", as Retrofit needs; anything else is refused. */
    private void save() {
        String url = serverEdit.getText().toString().trim();
        if (!url.endsWith("/")) {
            url += "/";
        }
        // HttpUrl.parse returns null for anything that is not an http or https URL, such as
        // "host/" without a scheme.
        if (HttpUrl.parse(url) == null) {
            T.ToastShowContent("请输入正确的服务器地址");
            return;
        }
        // Stored before XApi.init runs, the order that lets init pick up the preference it reads.
        SharedPreferencesHelper.getInstance().putData(XApi.BASE_URL_KEY, url);
        XApi.init(this);
        T.ToastShowContent("已切换服务器");
        finish();
    }
}
