/*
 * Completes a password reset. It reads the phone number and SMS code from the 'phone' and 'code'
 * intent extras, takes a new password, and calls UserPresenter.resetPassword. On success it shows
 * a toast, sets RESULT_OK and finishes, and ForgetPwd2Activity closes itself on that result.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.libs.utils.typeface.TextViewRegular;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

/**
 * 忘记密码
 */
public class ForgetPwd22Activity extends SwipeBackActivity implements View.OnClickListener,
        TextWatcher, UserContract.View {
    private ImageView closeButton;
    private EditText passwordInput;
    private TextViewRegular confirmButton;
    private UserPresenter userPresenter;

    /**
     * 请求确定重置密码，根据手机号码，短信验证码，密码
     *
     * @param phone  手机号码
     * @param code   验证码
     * @param newPwd 密码
     */
    private void requestPasswordReset(String phone, String code, String newPwd) {
        userPresenter.resetPassword(phone, code, newPwd);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.ivClose);
        passwordInput = (EditText) findViewById(R.id.etPsd);
        confirmButton = (TextViewRegular) findViewById(R.id.tvConfirm);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget22;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose://关闭界面
                finish();
                break;
            case R.id.tvConfirm://确定
                // Phone and code are not checked here; they arrive as they were typed on
                // ForgetPwd2Activity.
                String verifyCode = getIntent().getStringExtra("code");
                String phone = getIntent().getStringExtra("phone");
                String pwd = passwordInput.getText().toString();
                requestPasswordReset(phone, verifyCode, pwd);
                break;
        }
    }

    @Override
    protected void onInitView() {
        // The activity is both the context and the view of the presenter, so results come back
        // through onSuccess.
        userPresenter = new UserPresenter(this,this);
        initViews();
    }

    @Override
    public void onSuccess(int what) {
        T.ToastShowContent("已重置密码");
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String password = passwordInput.getText().toString();
        // A password needs at least 6 characters to look active and be clickable. For example,
        // '12345' keeps the button faded and disabled.
        confirmButton.setBackgroundResource(TextUtils.isEmpty(password) || password.length() < 6 ?
                R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
        confirmButton.setEnabled(!TextUtils.isEmpty(password) && password.length() >= 6);
    }
    }
