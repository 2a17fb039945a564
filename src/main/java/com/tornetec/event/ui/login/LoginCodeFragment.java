/*
 * Collects an SMS verification code for the phone passed in the "phone" argument and logs in with
 * it. A static CountdownHandler ticks once a second from 60 down to 0, keeping the resend link
 * disabled until the count runs out. CodePresenter handles resends and LoginPresenter the login,
 * and both report back through onSuccess and onFailure, where action 2 takes the login path. That
 * path posts cache and update events and calls the LoginStepListener with type 2 so the host can
 * close.
 */
package com.tornetec.event.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.event.CacheClearEvent;
import com.app.libs.event.UpdateEvent;
import com.app.libs.utils.ClickUtils;
import com.hokas.myutils.views.verificationCode.VerifyCodeView;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.listener.login.LoginStepListener;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class LoginCodeFragment extends BaseFragment implements View.OnClickListener, VerifyCodeView.InputCompleteListener, CodeContract.View, LoginContract.View {

    private TextView loginView;
    private TextView phoneView;
    private TextView againSendView;

    private VerifyCodeView verifyCodeView;
    private String phone;

    /**
     * Seconds left before a resend is allowed. CountdownHandler decrements it on each tick, and
     * onSuccess resets it to 60 after a resend.
     */
    private int countdown = 60;
    private CountdownHandler timerHandler;

    private CodePresenter codePresenter;
    private LoginPresenter loginPresenter;

    private LoginStepListener loginListener;

    public void setLoginListener(LoginStepListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_code_login;
    }

    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        loginPresenter = new LoginPresenter(getContext(), this);
        bindViews(rootView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is built, so phone is already set when bindViews puts it into the
        // hint text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    protected void bindViews(View mRoot) {
        loginView = mRoot.findViewById(R.id.tvLogin);
        phoneView = mRoot.findViewById(R.id.tvPhone);
        againSendView = mRoot.findViewById(R.id.tvAgainSendVerify);
        verifyCodeView = mRoot.findViewById(R.id.vcView);

        //添加输入监听事件
        loginView.setOnClickListener(this);
        verifyCodeView.setInputCompleteListener(this);
        phoneView.setText(getString(R.string.send_verify, phone));
        againSendView.setText(getString(R.string.again_send_verify, countdown));
        againSendView.setOnClickListener(this);
        // Resend starts disabled and the first tick is queued. Message what 1 is the only message
        // the handler receives, and onFailure checks for it to tell whether a countdown is
        // running.
        againSendView.setEnabled(false);
        timerHandler = new CountdownHandler(this);
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void invalidContent() {
        // Greys out and disables the login button; inputComplete reverses this once the code view
        // is full.
        loginView.setEnabled(false);
        loginView.setBackgroundResource(R.drawable.btn_efefef_r2_bg);
        loginView.setTextColor(getResources().getColor(R.color.color_7f7f7f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            // Each button is disabled before its request so a second tap can't repeat it.
            // resendCode re-enables resend itself when there is no phone to send to.
            loginView.setEnabled(false);
            doLogin();
        } else if (v.getId() == R.id.tvAgainSendVerify) {
            againSendView.setEnabled(false);
            resendCode();
        }
    }

    /**
     * 重新发送验证码
     */
    private void resendCode() {
        if (TextUtils.isEmpty(phone)) {
            againSendView.setEnabled(true);
            return;
        }
        codePresenter.smsSend(phone, 1);
    }

    private void doLogin() {
        String code = verifyCodeView.getEditContent();
        if (TextUtils.isEmpty(code)) {
            T.ToastShow(getContext(), "验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        ClickUtils.hideSoftInput(getContext(), loginView);
        loginPresenter.smsLogin(phone, code);
    }

    @Override
    public void inputComplete() {
        loginView.setEnabled(true);
        loginView.setBackgroundResource(R.drawable.btn_ff6600_r2_bg);
        loginView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending ticks so the handler stops updating views that belong to the destroyed
        // view hierarchy.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPhone(String phone) {
    }

    @Override
    public void onSuccess(int action) {
        // Any action other than 2 is taken as a sent code: the count restarts at 60 and ticking
        // resumes, with resend still disabled from the click.
        if (action != 2) {
            countdown = 60;
            againSendView.setTextColor(getResources().getColor(R.color.color_A1A1A1));
            againSendView.setText(getResources().getString(R.string.again_send_verify, countdown));
            timerHandler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        EventBus.getDefault().post(new CacheClearEvent(23));
        EventBus.getDefault().post(new UpdateEvent(6));
        if (loginListener != null) {
            // The host's onStepComplete treats type 2 as done and finishes.
            loginListener.onStepComplete("1", 2, phone);
        }
    }

    @Override
    public void onFailure(int action) {
        // A failed resend enables resend again; a failed login during the countdown leaves it be.
        if (!timerHandler.hasMessages(1)) {
            againSendView.setEnabled(true);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<LoginCodeFragment> fragmentRef;

        public CountdownHandler(LoginCodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginCodeFragment fragment = fragmentRef.get();
            // Each tick shows the decremented count and queues the next tick. Example: starting at
            // 60, the 60th tick shows 0, and the 61st, about 61 s after the start, enables resend
            // and switches to the get-code text in orange.
            if (fragment.countdown != 0) {
                fragment.againSendView.setTextColor(fragment.getResources().getColor(R.color.color_7f7f7f));
                fragment.againSendView.setText(fragment.getString(R.string.again_send_verify, --fragment.countdown));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                fragment.againSendView.setEnabled(true);
                fragment.againSendView.setText(fragment.getString(R.string.again_get_verify));
                fragment.againSendView.setTextColor(fragment.getResources().getColor(R.color.color_ff6600));
            }
        }
    }
}
