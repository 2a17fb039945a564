/*
 * Edits two static values of XApplication, each field prefilled with the value now in use. Saving
 * requires both fields to be non-empty after trimming. It then applies them in memory at once, in
 * the static fields and the shared Channel-Id header. It also stores them in preferences under
 * XApplication.APP_KEY and SERVICE_ID, so the running process and later starts both use them.
 */
package com.tornetec.event.ui.service;

import android.text.TextUtils;
import android.widget.EditText;

import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/**
 * 切换主服 ID/AppKey (a developer entry): the app key, XApplication.channelname (the channel the
 * app status is asked for, which decides review mode), and the service id, channel_id (the
 * Channel-Id header of every request). Saved, they hold from now on and at each start.
 */
public class AppKeyAndServiceIdActivity extends SwipeBackActivity {
    private EditText appKeyEdit;
    private EditText serviceIdEdit;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_app_key_service_id;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("切换主服ID/AppKey");
        appKeyEdit = findViewById(R.id.etAppKey);
        serviceIdEdit = findViewById(R.id.etServiceId);
        appKeyEdit.setText(XApplication.channelname);
        serviceIdEdit.setText(XApplication.channel_id);
        findViewById(R.id.tvSave).setOnClickListener(v -> save());
    }

    private void save() {
        String appKey = appKeyEdit.getText().toString().trim();
        String serviceId = serviceIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(serviceId)) {
            T.ToastShowContent("请输入AppKey和服务ID");
            return;
        }
        XApplication.channelname = appKey;
        XApplication.channel_id = serviceId;
        // Setting channel_id alone would not change the header map, which holds its own copy of
        // the value.
        XApplication.getHeaderMap().put("Channel-Id", serviceId);
        SharedPreferencesHelper.getInstance().putData(XApplication.APP_KEY, appKey);
        SharedPreferencesHelper.getInstance().putData(XApplication.SERVICE_ID, serviceId);
        T.ToastShowContent("保存成功");
        finish();
    }
}
