/*
 * First step of password recovery. It shows the phone number passed in as the "mobile" extra and
 * asks CodePresenter to send an SMS code. Once the presenter reports success, the send button is
 * locked for a 60-second countdown. The countdown value lives in the countdown field, and
 * ForgetPwdHandler messages drive it; onDestroy clears those messages. The confirm button hands
 * the phone text and the typed code to ForgetPwdIIActivity under request code 1. When that screen
 * returns RESULT_OK, this one passes RESULT_OK on and closes.
 */
package com.tornetec.event.ui.login.modifyForgetPwd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

import java.lang.ref.WeakReference;

public class ForgetPwdActivity extends SwipeBackActivity implements CodeContract.View, View.OnClickListener {
    private CodePresenter codePresenter;
    private TextView phoneText;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private String mobile;
    /**
     * Seconds left before another code may be requested; onSuccess resets it to 60 and each
     * handler message lowers it by one.
     */
    private int countdown = 60;
    private ForgetPwdHandler countdownHandler;

    private void sendSms(String phone) {
        codePresenter.smsSend(phone, 3);
    }

    private void initViews() {
        phoneText = findViewById(R.id.tvPhone);
        codeInput = findViewById(R.id.etCode);
        sendCodeButton = findViewById(R.id.tvCode);
        confirmButton = findViewById(R.id.tvConfirm);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_forget;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used when starting ForgetPwdIIActivity in onClick, so only a
        // successful reset there ends this screen and reports RESULT_OK to its own caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tvCode) {
            // The number is read from phoneText, which onInitView fills from the "mobile" extra
            // only when that extra is non-empty.
            sendSms(phoneText.getText().toString());
        } else if (id == R.id.tvConfirm) {
            Intent intent = new Intent(this, ForgetPwdIIActivity.class);
            // The key "model" is the one ForgetPwdIIActivity reads back as the mobile number.
            intent.putExtra("model", phoneText.getText().toString());
            intent.putExtra("code", codeInput.getText().toString());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler stops rescheduling itself once the
        // activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this, this);
        initTitleBar();
        initViews();
        setTitleText("忘记密码");
        applyStatusBarStyle();
        // Must exist before any onSuccess callback or onDestroy, since both use it.
        countdownHandler = new ForgetPwdHandler(this);
        mobile = getIntent().getStringExtra("mobile");

        if (!TextUtils.isEmpty(mobile)) {
            phoneText.setText(mobile);
        }
    }

    @Override
    public void onSuccess(int code) {
        // Each successful send restarts the countdown from 60 and disables the button, so no new
        // request can be made until it reaches zero; the first tick arrives one second later.
        countdown = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(getResources().getColor(R.color.color_A1A1A1));
        sendCodeButton.setText(getResources().getString(R.string.again_send_verify, countdown));
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Counts down the resend delay once per second and re-enables the button at zero.
     */
    public static class ForgetPwdHandler extends Handler {
        /**
         * Held weakly, so a pending delayed message does not by itself keep the activity
         * reachable.
         */
        private WeakReference<ForgetPwdActivity> activityRef;

        public ForgetPwdHandler(ForgetPwdActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwdActivity activity = activityRef.get();

            // While countdown is above zero, each message decrements it, shows the new value and
            // schedules the next message a second later; starting from 60, that is 60 ticks before
            // the else branch re-enables the button.
            if (activity.countdown != 0) {
                activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_50ffffff));
                activity.countdown--;
                activity.sendCodeButton.setText(activity.getString(R.string.again_send_verify, activity.countdown));
                sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.sendCodeButton.setEnabled(true); //设置可发送
                activity.sendCodeButton.setText(activity.getString(R.string.again_get_verify));
                activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.color_15ACAC));
            }
        }
    }
}
