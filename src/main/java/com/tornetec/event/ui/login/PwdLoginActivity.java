/*
 * Phone-and-password login page. A change in either field re-evaluates the enter button, which
 * sends both values to LoginPresenter.login. Success posts cache and update events and returns
 * RESULT_OK with boolean "login" true. The forgot-password and register screens are started with
 * NavConstants.requestCode, and an OK result from either fills the phone field from its "phone"
 * extra.
 */
package com.tornetec.event.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.event.CacheClearEvent;
import com.app.libs.event.UpdateEvent;
import com.app.libs.utils.NavConstants;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwdActivity;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/login4")
public class PwdLoginActivity extends SwipeBackActivity implements View.OnClickListener, TextWatcher, LoginContract.View {

    private TextView registerView;
    private TextView forgetPwdView;
    private TextView enterView;
    private EditText pwdEdit, phoneEdit;
    private LoginPresenter loginPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        loginPresenter = new LoginPresenter(this, this);
        initViews();
        // Both fields share this activity as their watcher, so afterTextChanged checks them
        // together.
        phoneEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        forgetPwdView.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees a non-empty phone and a password of at least
        // six characters.
        enterView.setEnabled(false);
    }

    private void initViews() {
        initTitleBar();
        phoneEdit = findViewById(R.id.etPhone);
        pwdEdit = findViewById(R.id.etPwd);
        enterView = findViewById(R.id.tvEnter);
        forgetPwdView = findViewById(R.id.tvForgetPwd);
        registerView = findViewById(R.id.tvRegister);
        enterView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forgot-password and register share this request code, so their results are handled
        // alike.
        if (NavConstants.requestCode == requestCode && RESULT_OK == resultCode) {
            phoneEdit.setText(data.getStringExtra("phone"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvEnter) {
            loginPresenter.login(phoneEdit.getText().toString(), pwdEdit.getText().toString());
        } else if (v.getId() == R.id.tvForgetPwd) {
            startForResult(ForgetPwdActivity.class, NavConstants.requestCode);
        } else if (v.getId() == R.id.tvRegister) {
            startForResultWithType(FragmentActivity.class, NavConstants.requestCode, FragmentActivity.INDEX_9);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once logged in, the one-login auth page is dismissed too.
        if (UserManager.getInstance().getLoginStatus()) {
            OneLoginHelper.with().dismissAuthActivity();
            finish();
        }
    }

    private void finishWithLogin(boolean isLogin) {
        Intent data = new Intent();
        // LoginActivity.onActivityResult looks for this extra being true before it closes its own
        // flow.
        data.putExtra("login", isLogin);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = phoneEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        // Full colour needs an 11-character phone and a password of 6 or more, while enabling
        // needs only a non-empty phone. Example: phone "12345" with password "abcdef" gives an
        // enabled button on the dimmed background.
        enterView.setBackgroundResource((phone.length() == 11 && pwd.length() >= 6) ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
        enterView.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && pwd.length() >= 6);
    }

    @Override
    public void onPhone(String phone) {

    }

    @Override
    public void onSuccess(int action) {
        com.dalmenex.utils.T.ToastShowContent("");
        EventBus.getDefault().post(new CacheClearEvent(23));
        EventBus.getDefault().post(new UpdateEvent(6));
        finishWithLogin(true);
    }

    @Override
    public void onFailure(int action) {

    }
}
