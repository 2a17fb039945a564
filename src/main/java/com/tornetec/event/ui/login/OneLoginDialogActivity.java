/*
 * Routes one-tap login the same way OneLoginActivity does: a preference check, then a token
 * pre-fetch check, then either OneLoginAuthHelper or PwdLoginActivity. It differs in two ways: it
 * starts the helper with false, and it closes itself as soon as the password page is launched.
 */
package com.tornetec.event.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.utils.DialogUtils;
import com.app.libs.utils.onelogin.OneLoginAuthHelper;
import com.app.libs.utils.onelogin.OneLoginListener;
import com.geetest.onelogin.OneLoginHelper;
import com.hokas.myutils.Logger;
import com.dalmenex.utils.SharedPreferencesHelper;

@Route(path = "/login/login2")
public class OneLoginDialogActivity extends AppCompatActivity implements OneLoginListener {

    protected Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这个判断是关闭快速登录功能
        if ("false".equals(SharedPreferencesHelper.getInstance().getString("awt.module.quick_login.enabled", "false"))) {
            startPwdLogin();
            return;
        }
        loadingDialog = DialogUtils.createLoadingDialog(this, "", true, 0);
        if (null != loadingDialog) {
            loadingDialog.show();//显示加载页面
        }
        //判断预取号是否成功
        if (!OneLoginHelper.with().isPreGetTokenComplete()) {
            startPwdLogin();
        } else {
            new OneLoginAuthHelper(this, this).start(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets RESULT_OK whatever request and result codes arrive.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAuthResult(String result, String detail, String extra, String message) {
        if (TextUtils.isEmpty(result)) {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void startPwdLogin() {
        Logger.log("OneLoginDialogActivity onResult()");
        startActivityForResult(new Intent(this, PwdLoginActivity.class), getIntent().getIntExtra("request", 0));
        // Finishes straight after launching, unlike OneLoginActivity, which waits for its loading
        // dialog to be dismissed.
        finish();
    }
}
