/*
 * Runs the whole password reset on one screen: the user enters a phone number, an SMS code and a
 * new password, asks CodePresenter for a code and submits the reset through UserPresenter. Both
 * presenters report back through onSuccess and onFailure with an action number. Action 2 is taken
 * as the reset's success, which returns the phone to the caller and finishes; any other success
 * starts a 60-second resend countdown. The countdown runs on ActivityCountdownHandler, which
 * reposts itself once a second and changes secondsLeft and the send button; onDestroy empties its
 * queue.
 */
package com.tornetec.event.ui.login.forgetPwd;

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

import com.app.libs.common.AppContext;
import com.app.libs.utils.ClickUtils;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.lang.ref.WeakReference;

public class ForgetPwdActivity extends SwipeBackActivity implements View.OnClickListener, CodeContract.View, UserContract.View {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private EditText passwordInput;
    /**
     * Created at the end of initViews; onDestroy and onSuccess both use it without a null check.
     */
    private ActivityCountdownHandler countdownHandler = null;
    /**
     * Seconds left on the resend countdown, shared with the handler. onSuccess sets it to 60 and
     * each tick lowers it before display, so the label reads 60, 59 … 0 and then switches to the
     * get-again text on the next tick.
     */
    private int secondsLeft = 60;

    private CodePresenter codePresenter;
    private UserPresenter userPresenter;

    @Override
    protected void onInitView() {
        // Each presenter gets this activity as both context and view, so their results come back
        // to this activity's onSuccess and onFailure.
        codePresenter = new CodePresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        initViews();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget;
    }

    protected void initViews() {
        initTitleBar();
        phoneInput = findViewById(R.id.etPhone);
        codeInput = findViewById(R.id.etCode);
        sendCodeButton = findViewById(R.id.tvAgainSendVerify);
        confirmButton = findViewById(R.id.tvEnter);
        sendCodeButton = findViewById(R.id.tvCode);
        passwordInput = findViewById(R.id.etPwd);
        // The three fields share one watcher, so the background follows whichever is typed last.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = codeInput.getText().toString();

                String phone = phoneInput.getText().toString();
                String pwd = passwordInput.getText().toString();
                // Every field must reach its minimum length: code 4, phone 11, password 6. For
                // example, code "1234", an 11-digit phone and password "abc12" (5 characters) keep
                // the faded background.
                boolean allFilled = !TextUtils.isEmpty(code) && code.length() >= 4 && !TextUtils.isEmpty(phone) && phone.length() >= 11 && !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
                confirmButton.setBackgroundResource(allFilled ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
                // Enabling depends only on a code of 4 or more characters, so confirm can be
                // tappable while the background still shows the form as incomplete; submit then
                // only checks that code and password are non-empty.
                confirmButton.setEnabled(!TextUtils.isEmpty(code) && code.length() >= 4);
            }
        };
        codeInput.addTextChangedListener(watcher);
        phoneInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        // Starts disabled because the watcher only runs after the first edit.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        countdownHandler = new ActivityCountdownHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEnter:
                submit();
                break;
            case R.id.tvCode:
                // Disabled before the request so repeated taps cannot send several codes.
                // requestSmsCode enables it again on each validation failure, onFailure when the
                // send fails, and the countdown when it reaches 0.
                sendCodeButton.setEnabled(false);
                requestSmsCode();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler stops touching this activity's views once it is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks only that code and password are non-empty, hides the keyboard, then hands phone, code
     * and password to the presenter. The phone is sent as typed, without the 11-character check
     * that requestSmsCode applies.
     */
    private void submit() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            T.ToastShow(this, "验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        String pwd = passwordInput.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            T.ToastShow(this, "密码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        ClickUtils.hideSoftInput(AppContext.getContext(), confirmButton);
        userPresenter.resetPassword(phoneInput.getText().toString(), code, pwd);
    }

    /**
     * 请求发送短信
     */
    private void requestSmsCode() {
        // Needs exactly 11 characters. With 10 or 12, the button is enabled again and nothing is
        // sent.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            T.ToastShowContent("手机号不能为空");
            sendCodeButton.setEnabled(true);
            return;
        }
        if (phone.length() != 11) {
            T.ToastShowContent("手机号应为11位");
            sendCodeButton.setEnabled(true);
            return;
        }
        // Passes the same 3 that PhoneFragment and VerifyCodeFragment pass for their code sends.
        codePresenter.smsSend(phone, 3);
    }

    @Override
    public void onSuccess(int action) {
        // Any action other than 2 is treated as a successful code send. The label restarts at 60
        // in grey and the first tick is scheduled 1 s later. The send button stays disabled from
        // onClick until the countdown reaches 0.
        if (action != 2) {
            secondsLeft = 60;
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_A1A1A1));
            sendCodeButton.setText(getResources().getString(R.string.again_send_verify, secondsLeft));
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            T.ToastShowContent("密码找回成功");
            // The caller receives the phone under the "phone" extra together with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("phone", phoneInput.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailure(int action) {
        switch (action) {
            // Action 123 (the reset) enables confirm again; any other failure is the code send's
            // (its answer's code), which enables the send button again.
            case 123:
                confirmButton.setEnabled(true);
                break;
            default:
                sendCodeButton.setEnabled(true);
                break;
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so queued messages do not
     * keep the activity reachable.
     */
    public static class ActivityCountdownHandler extends Handler {

        private WeakReference<ForgetPwdActivity> activityRef;

        public ActivityCountdownHandler(ForgetPwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwdActivity activity = activityRef.get();
            // At 0 the button is enabled again with the get-again text, and the handler does not
            // repost, which ends the loop.
            if (activity.secondsLeft == 0) {
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText(activity.getString(R.string.again_get_verify));
                activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_15ACAC));
                return;
            }
            activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_7f7f7f));
            // Pre-decrement, so the label shows the new value; from 60 the first tick shows 59.
            // Each tick schedules the next one 1 s later.
            activity.sendCodeButton.setText(activity.getString(R.string.again_send_verify, --activity.secondsLeft));
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
