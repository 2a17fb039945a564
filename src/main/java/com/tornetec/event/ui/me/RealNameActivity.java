/*
 * Submits the real name through UserPresenter.update with only the fourth argument set, and sends
 * both outcomes to OkAndFallActivity. That screen gets a title, a result text and an "ok" flag,
 * and is started for result with request code 1. Only a RESULT_OK answer closes this page;
 * otherwise it stays for another attempt.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.base.OkAndFallActivity;
import com.jinlin528.event.R;

/**
 * 实名认证: sends the real name; the result shows on OkAndFallActivity, which closes itself after
 * 5 s and answers RESULT_OK for a success, closing this page too. After a failure the user is
 * back here to try again.
 */
public class RealNameActivity extends SwipeBackActivity implements View.OnClickListener, UserContract.View {
    private UserPresenter presenter;
    private EditText realNameInput;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        initTitleBar();
        setTitleText("实名认证");
        realNameInput = findViewById(R.id.etRealName);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String realName = realNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            T.ToastShowContent("请输入真实姓名");
            return;
        }
        // Only the real name is sent; the nickname and the other fields go as null.
        presenter.update(null, null, null, realName);
    }

    /**
     * ok is 0 for success and 1 for failure; OkAndFallActivity receives it as the "ok" extra.
     */
    private void showResult(String result, int ok) {
        Intent intent = new Intent(this, OkAndFallActivity.class)
                .putExtra("title", "实名认证")
                .putExtra("result", result)
                .putExtra("ok", ok);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSuccess(int code) {
        // The code value is not checked, so every success callback shows the success result.
        showResult("认证成功", 0);
    }

    @Override
    public void onFailure(int code) {
        showResult("认证失败", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so coming back from the result screen
        // without RESULT_OK leaves this page open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
