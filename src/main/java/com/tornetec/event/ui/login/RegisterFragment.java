/*
 * Runs a registration screen where a phone number, SMS code, password and optional invite code are
 * checked locally and passed to LoginPresenter.reg, while CodePresenter.smsSend requests the code.
 * Both presenters report back through onSuccess and onFailure with a numeric code. A value of 2
 * closes the host activity with the phone number as its result, 3 is ignored, and any other value
 * starts a 60-second resend countdown. RegisterCountdownHandler drives that countdown in
 * countdownSeconds by posting message 1 once a second until it reaches zero. initData must run
 * before any click or callback, because it creates the presenters, binds the views and builds the
 * handler.
 */
package com.tornetec.event.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.base.BaseApplication;
import com.app.libs.utils.ClickUtils;
import com.fm.openinstall.OpenInstall;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.BaseFragment;

import java.lang.ref.WeakReference;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,CodeContract.View, LoginContract.View, TextWatcher {
    private EditText phoneInput,codeInput,inviteCodeInput,passwordInput;//输入框
    private TextView submitButton,sendCodeButton;//注册按钮 //发送短信验证码按钮
    private RegisterCountdownHandler countdownHandler;
    private CodePresenter codePresenter;
    private LoginPresenter loginPresenter;
    /**
     * Seconds left before another SMS code may be requested. onSuccess resets it to 60, and each
     * handler tick lowers it by one, down to 0.
     */
    private int countdownSeconds = 60;//秒
    @Override
    public void onFailure(int errCode) {
        // Re-enables submitting after any failed request, whatever the current code length, so the
        // user can retry.
        submitButton.setEnabled(true);
        // While the countdown runs, its last tick enables sending again.
        if (!countdownHandler.hasMessages(1)) {
            sendCodeButton.setEnabled(true);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 请求注册接口
     */
    private void submitRegister() {
        // Checks run in the order code, password, invite code, and the first empty field shows a
        // toast and stops. The phone number is not validated here.
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            T.ToastShow(getContext(), "验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            T.ToastShow(getContext(), "密码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        String inviteCode = inviteCodeInput.getText().toString();
        // The invite code is required only when the stored flag 'awt.user.reg.invite' is exactly
        // 'true'. A missing key reads as 'false', so by default an empty invite code is sent
        // unchanged.
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.user.reg.invite", "false"))) {
            if (TextUtils.isEmpty(inviteCode)) {
                T.ToastShowContent("请输入邀请码");
                return;
            }
        }
        ClickUtils.hideSoftInput(BaseApplication.getContext(), submitButton);
        loginPresenter.reg(phoneInput.getText().toString(), passwordInput.getText().toString(), code, inviteCode);
    }

    /**
     * 请求短信验证码
     */
    private void sendSmsCode() {
        // Only presence and a length of exactly 11 characters are checked here; the characters
        // themselves are not inspected.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            T.ToastShowContent("手机号不能为空");
            return;
        } else if (phoneInput.getText().toString().length() != 11) {
            T.ToastShowContent("手机号应为11位");
            return;
        }
        // The fixed argument 1 is passed straight to CodePresenter.smsSend; ForgetPwd2Activity
        // passes 3 for the same call.
        codePresenter.smsSend(phoneInput.getText().toString(),  1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        loginPresenter = new LoginPresenter(getContext(), this);
        initViews();
    }

    protected void initViews()
    {
        setTransparentStatusBar(getActivity());
        phoneInput=rootView.findViewById(R.id.etPhone);
        codeInput=rootView.findViewById(R.id.etCode);
        sendCodeButton=rootView.findViewById(R.id.tvAgainSendVerify);
        inviteCodeInput=rootView.findViewById(R.id.etInvitationCode);
        submitButton=rootView.findViewById(R.id.tvEnter);
        sendCodeButton=rootView.findViewById(R.id.tvCode);
        passwordInput=rootView.findViewById(R.id.etPwd);
        // Edits to the code, phone and password fields re-run onTextChanged. The invite field is
        // not watched, so it never affects the submit button.
        codeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // Stays disabled until onTextChanged sees a code of at least 4 characters.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Holds only a weak reference to the fragment, so queued ticks do not keep it reachable.
        countdownHandler=new RegisterCountdownHandler(this);
        // Only the hint changes here; submitRegister enforces the requirement itself.
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.user.reg.invite", "false"))) {
            inviteCodeInput.setHint("请输入邀请码");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEnter://注册
                submitRegister();
                break;
            case R.id.tvCode: //发送短信验证码
                sendSmsCode();
                break;
            default:
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued countdown ticks so none runs against views that are gone. The handler
        // exists only after initData.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPhone(String phone) {
    }

    @Override
    public void onSuccess(int what) {
        switch (what) {
            case 2:
                T.ToastShowContent("注册成功");
                OpenInstall.reportRegister();
                // Hands the entered phone number back to the calling activity under the 'phone'
                // extra with RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phoneInput.getText().toString()));
                getActivity().finish();
                break;
            case 3:
                break;
            default:
                // Any code other than 2 or 3 counts as a successful SMS send. The button is
                // disabled, the counter is reset to 60 and shown, and the first tick is queued one
                // second later.
                sendCodeButton.setEnabled(false);
                countdownSeconds = 60;
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_50ffffff));
                sendCodeButton.setText(getResources().getString(R.string.again_send_verify, countdownSeconds));
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String verifyCode = codeInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        // Background and enabled state follow different rules. The active background needs a code
        // of at least 4, a phone of at least 11 and a password of at least 6 characters, while
        // enabling needs only the code. For example, code '1234' with an empty phone gives an
        // enabled button with the faded background.
        submitButton.setBackgroundResource(TextUtils.isEmpty(verifyCode)||verifyCode.length()<4||TextUtils.isEmpty(phone)||phone.length()<11
                ||TextUtils.isEmpty(pwd)||pwd.length()<6?R.drawable.btn_54ff6600_r2_bg:R.drawable.btn_ff6600_r2_bg);
        submitButton.setEnabled(!TextUtils.isEmpty(verifyCode)&&verifyCode.length()>=4);
    }
    /**
     * Each message 1 either shows one second fewer and re-posts itself, or, at zero, restores the
     * send button and posts nothing, which ends the chain.
     */
    public static class RegisterCountdownHandler extends Handler {
        private WeakReference<RegisterFragment> fragment;
        public RegisterCountdownHandler(RegisterFragment registerFragment) {
            fragment = new WeakReference<>(registerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterFragment registerFragment = fragment.get();
            if (registerFragment.countdownSeconds != 0) {
                registerFragment.sendCodeButton.setTextColor(registerFragment.getResources().getColor(R.color.color_50ffffff));
                // Because of the pre-decrement, the first tick shows 59 and the 60th tick shows 0.
                // A 61st tick then takes the else branch, about 61 seconds after the send.
                registerFragment.sendCodeButton.setText(registerFragment.getString(R.string.again_send_verify, --registerFragment.countdownSeconds));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                registerFragment.sendCodeButton.setEnabled(true);
                registerFragment.sendCodeButton.setText(registerFragment.getString(R.string.again_get_verify));
                registerFragment.sendCodeButton.setTextColor(registerFragment.getResources().getColor(R.color.color_15ACAC));
            }
        }
    }
}
