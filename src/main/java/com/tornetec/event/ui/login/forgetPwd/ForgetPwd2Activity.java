/*
 * Collects a phone number and requests an SMS code through CodePresenter.smsSend. Confirming then
 * opens ForgetPwd22Activity with the number and code under request code 1, and this screen
 * finishes when that one returns RESULT_OK. A send reported as what 1 starts a 60-second countdown
 * in countdownSeconds, driven by ForgetPwdCountdownHandler posting message 1 every second.
 * onTextChanged checks the handler's queue, so edits cannot re-enable sending mid-countdown.
 * onInitView must run first, because it creates the presenter, wires the views and builds the
 * handler.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.ClickUtils;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.utils.T;
import com.jinlin528.event.R;
import com.tornetec.event.base.SwipeBackActivity;

import java.lang.ref.WeakReference;

public class ForgetPwd2Activity extends SwipeBackActivity implements View.OnClickListener,
        CodeContract.View, TextWatcher {
    private ImageView closeButton;
    private EditText phoneInput;
    private TextView sendCodeButton;
    private EditText codeInput;
    private TextView confirmButton;

    private CodePresenter codePresenter;
    private ForgetPwdCountdownHandler countdownHandler;
    /**
     * Seconds left in the resend countdown. A successful send resets it to 60, and each tick
     * lowers it by one, down to 0.
     */
    private int countdownSeconds = 60;//秒
    /**
     * 请求短信验证码
     *
     * @param phone 手机号码
     */
    private void requestSmsCode(String phone) {
        // Passes type 3 to the presenter; RegisterFragment uses 1 for the same call.
        codePresenter.smsSend(phone, 3);
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.ivClose);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        sendCodeButton = (TextView) findViewById(R.id.tvCode);
        codeInput = (EditText) findViewById(R.id.etCode);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);
        closeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        codeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //监听上一层状态
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose: //关闭界面
                finish();
                break;
            case R.id.tvCode: //请求短信验证码
                // Only emptiness is checked here. After any edit, though, onTextChanged enables
                // this button only for a number of exactly 11 characters.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    T.ToastShowContent("手机号不能为空");
                    return;
                }
                requestSmsCode(phoneInput.getText().toString());
                ClickUtils.hideSoftInput(this, confirmButton);
                break;
            case R.id.tvConfirm: //点击确定按钮
                // The code is passed on without checking; the next screen sends it along with the
                // new password.
                Intent intent = new Intent(this, ForgetPwd22Activity.class);
                intent.putExtra("phone", phoneInput.getText().toString());
                intent.putExtra("code", codeInput.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so that none runs after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this,this);
        initViews();
        // onTextChanged reads this handler, so it must exist before any edit reaches the text
        // watchers.
        countdownHandler = new ForgetPwdCountdownHandler(this);
    }
    @Override
    public void onSuccess(int what) {
        // Only what == 1 starts the countdown. The send button is disabled until the handler
        // enables it at zero; onTextChanged keeps it so while ticks are queued.
        if (1 == what) {
            countdownSeconds = 60;
            sendCodeButton.setEnabled(false);
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The active look needs exactly 11 phone characters and a code of at least 4, while
        // enabling needs only a non-empty phone. For example, a 10-character number with code
        // '1234' is clickable but faded.
        confirmButton.setBackgroundResource(phone.length() == 11 && code.length() >= 4 ?
                R.drawable.btn_ff6600_r2_bg : R.drawable.btn_54ff6600_r2_bg);
        confirmButton.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() >= 4);
        // The send text is dark only for exactly 11 characters and grey otherwise.
        sendCodeButton.setTextColor(ContextCompat.getColor(this,
                phone.length() != 11 ? R.color.color_999999 : R.color.color_333333));
        // Each edit re-evaluates this; while a countdown is running it stays disabled.
        sendCodeButton.setEnabled(phone.length() == 11 && !countdownHandler.hasMessages(1));
    }
    public static class ForgetPwdCountdownHandler extends Handler {
        private WeakReference<ForgetPwd2Activity> activityRef;
        public ForgetPwdCountdownHandler(ForgetPwd2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwd2Activity activity = activityRef.get();
            if (activity.countdownSeconds != 0) {
                activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_A1A1A1));
                // The first tick shows '59s' and the 60th shows '0s'. The 61st message takes the
                // else branch.
                activity.sendCodeButton.setText(--activity.countdownSeconds + "s");
                sendEmptyMessageDelayed(1, 1000);
            } else {
                // No message is posted at zero, which ends the chain and lets onTextChanged enable
                // the button again on later edits.
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText(activity.getString(R.string.again_get_verify));
                activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_333333));
            }
        }
    }
}
