/*
 * Second step of password recovery. It takes the phone number ("model" extra) and the SMS code
 * ("code" extra) from the first step and lets the user type a new password. All three values are
 * then sent to UserPresenter.resetPassword. The confirm button is enabled only while the password
 * field holds six or more characters. On success it shows a toast and returns RESULT_OK, which
 * makes the first step close as well.
 */
package com.tornetec.event.ui.login.modifyForgetPwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

public class ForgetPwdIIActivity extends SwipeBackActivity implements View.OnClickListener, UserContract.View {
    private UserPresenter presenter;
    private EditText pwdInput;
    private TextView confirmButton;
    private String mobile;
    private String code;

    private void submitPassword(String mobile, String code, String password) {
        presenter.resetPassword(mobile, code, password);
    }

    private void initViews() {
         pwdInput = findViewById(R.id.etPwd);
         confirmButton = findViewById(R.id.tvConfirm);
         confirmButton.setOnClickListener(this);
         pwdInput.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 String pwd = pwdInput.getText().toString();

                 // The button is only usable once the password has at least 6 characters
                 confirmButton.setTextColor((!TextUtils.isEmpty(pwd) && pwd.length() >= 6) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7f7f7f));
                 // Uses the same six-character test as the text colour, so the background, colour
                 // and enabled state always change together.
                 confirmButton.setBackgroundResource((!TextUtils.isEmpty(pwd) && pwd.length() >= 6) ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_efefef_r2_bg);
                 confirmButton.setEnabled((!TextUtils.isEmpty(pwd) && pwd.length() >= 6));
             }
         });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_forget_ii;
    }

    @Override
    public void onClick(View v) {
        // confirmButton is the only view registered with this listener, so any click submits; the
        // password is trimmed before sending, while the watcher's six-character test counts the
        // untrimmed text.
        submitPassword(mobile, code, pwdInput.getText().toString().trim());
    }

    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        initTitleBar();
        initViews();
        setTitleText("设置密码");
        // The keys match those written by ForgetPwdActivity; both fields stay null if the extras
        // are absent.
        mobile = getIntent().getStringExtra("model");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onSuccess(int code) {
        T.ToastShowContent("已重置密码");
        // ForgetPwdActivity started this screen with request code 1 and closes itself on this
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
