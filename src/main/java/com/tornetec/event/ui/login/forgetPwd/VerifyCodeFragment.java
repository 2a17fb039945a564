/*
 * Second step of the reset. It shows which mobile the code was sent to, lets the user type the
 * code in a VerifyCodeView and passes it on as step 2 together with the mobile. Confirm follows
 * the view's complete and invalid callbacks. Resend is gated by a 60-second countdown on
 * VerifyCountdownHandler, which starts in bindViews and restarts after each successful resend.
 * secondsLeft is shared between the fragment and the handler, and onDestroyView clears the
 * handler's queue.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hokas.myutils.Logger;
import com.hokas.myutils.views.verificationCode.VerifyCodeView;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.listener.login.LoginStepListener;
import com.jinlin528.event.R;

import java.lang.ref.WeakReference;

public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {

    private TextView tipView;
    private VerifyCodeView verifyCodeView;
    private TextView againSendButton;
    private TextView confirmButton;
    private LoginStepListener listener;
    private VerifyCountdownHandler countdownHandler = null;
    private String mobile;
    private CodePresenter codePresenter;
    /**
     * Counts down for the handler. Since the first tick runs at once, the label shows 59 right
     * after bindViews, then one less each second until 0 enables resend.
     */
    private int secondsLeft = 60;

    private void bindViews(View rootView) {
        tipView = rootView.findViewById(R.id.tvSendVerify);
        verifyCodeView = rootView.findViewById(R.id.vcView);
        againSendButton = rootView.findViewById(R.id.tvAgainSendVerify);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        // send_verify is formatted with the mobile from the arguments, which is null when there
        // were none.
        tipView.setText(getString(R.string.send_verify, mobile));
        countdownHandler = new VerifyCountdownHandler(this);
        // The time is an uptimeMillis value, so 1000 is already past. The first tick runs at once
        // and the countdown starts from 60 without a send; resend stays disabled until it ends.
        countdownHandler.sendEmptyMessageAtTime(1, 1000);
        confirmButton.setOnClickListener(this);
        againSendButton.setOnClickListener(this);
        // Starts disabled; only the handler's zero tick enables resend.
        againSendButton.setEnabled(false);
        confirmButton.setEnabled(false);
        // Confirm's look and enabled state come only from these callbacks: inputComplete turns it
        // orange and tappable, invalidContent turns it grey and disabled.
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                Logger.log("inputComplete");
                confirmButton.setBackgroundResource(R.drawable.btn_ff6600_r2_bg);
                confirmButton.setTextColor(getResources().getColor(R.color.white));
                confirmButton.setEnabled(true);
            }

            @Override
            public void invalidContent() {
                Logger.log("invalidContent");
                confirmButton.setBackgroundResource(R.drawable.btn_efefef_r2_bg);
                confirmButton.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                confirmButton.setEnabled(false);
            }
        });
    }

    private void sendSms(String phone) {
        // Passes the same 3 as PhoneFragment's send.
        codePresenter.smsSend(phone, 3);
    }

    public void setListener(LoginStepListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_ii;
    }

    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        bindViews(rootView);
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.tvAgainSendVerify) {
            // 重新发送验证码
            sendSms(mobile);
        } else if (res == R.id.tvConfirm) {
            if (listener != null) {
                // Passes the typed code as the first argument, step 2 and the mobile; without a
                // listener the tap does nothing.
                listener.onStepComplete(verifyCodeView.getEditContent(), 2, mobile);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending ticks so the handler no longer updates the resend button once the view
        // is gone. It relies on bindViews having created the handler.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(int action) {
        // Any success restarts the countdown: secondsLeft goes back to 60, resend is disabled, the
        // label shows 60 in grey and the first tick comes 1 s later showing 59.
        secondsLeft = 60;
        againSendButton.setEnabled(false);
        againSendButton.setTextColor(getResources().getColor(R.color.color_A1A1A1));
        againSendButton.setText(getResources().getString(R.string.again_send_verify, secondsLeft));
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Nothing changes on failure, so resend stays enabled for another try.
     */
    @Override public void onFailure(int action) {

    }

    /**
     * Static, and it holds the fragment only through a WeakReference, so queued ticks do not keep
     * the fragment reachable.
     */
    public static class VerifyCountdownHandler extends Handler {

        private WeakReference<VerifyCodeFragment> fragmentRef;

        public VerifyCountdownHandler(VerifyCodeFragment fragment) {
            fragmentRef = new WeakReference<VerifyCodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VerifyCodeFragment fragment = fragmentRef.get();
            // At 0, resend is enabled in orange with the get-again text and no further tick is
            // posted.
            if (fragment.secondsLeft == 0) {
                fragment.againSendButton.setEnabled(true);
                fragment.againSendButton.setText(fragment.getString(R.string.again_get_verify));
                fragment.againSendButton.setTextColor(fragment.getResources().getColor(R.color.color_ff6600));
                return;
            }
            fragment.againSendButton.setTextColor(fragment.getResources().getColor(R.color.color_A1A1A1));
            // Pre-decrement, so the displayed number is the new value. For example, 60 becomes 59
            // on the first tick.
            fragment.againSendButton.setText(fragment.getString(R.string.again_send_verify, --fragment.secondsLeft));
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
