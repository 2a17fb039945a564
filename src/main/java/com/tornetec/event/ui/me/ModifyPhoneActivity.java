/*
 * Changes the account's mobile number with an SMS code. One click handler serves both the
 * send-code and confirm buttons; CodePresenter sends the code and UserPresenter submits the
 * change. Both report through the shared onSuccess, told apart by the code value. A successful
 * send locks the code button for a 60-second countdown, and a successful change writes the new
 * number into the cached user and closes the page.
 */
package com.tornetec.event.ui.me;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 修改手机号: an SMS code (type 2) goes to the new mobile, which must not be registered yet; the
 * code confirms the change.
 */
public class ModifyPhoneActivity extends SwipeBackActivity implements View.OnClickListener,
        CodeContract.View, UserContract.View {
    private CodePresenter codePresenter;
    private UserPresenter userPresenter;
    private EditText phoneInput, codeInput;
    private TextView codeButton;
    /**
     * Kept only so onDestroy can cancel a running countdown; it stays null until the first send
     * succeeds.
     */
    private CountDownTimer countDown;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void onInitView() {
        codePresenter = new CodePresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        initTitleBar();
        setTitleText("修改手机号");
        UserBean user = UserManager.getInstance().getLastUserInfo();
        ((TextView) findViewById(R.id.tvPhone)).setText("当前手机号：" + (user == null ? "" : user.getMobile()));
        phoneInput = findViewById(R.id.etPhone);
        codeInput = findViewById(R.id.etCode);
        codeButton = findViewById(R.id.tvCode);
        codeButton.setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        // Both buttons require an 11-character number first, so neither a send nor a confirm goes
        // out with a wrong-length phone. Only the length is checked here, not the characters.
        if (phone.length() != 11) {
            T.ToastShowContent(getString(R.string.phone_hint2));
            return;
        }
        if (v.getId() == R.id.tvCode) {
            codePresenter.smsSend(phone, 2);
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            T.ToastShowContent("请输入验证码");
        } else {
            userPresenter.updateMobile(phone, codeInput.getText().toString().trim());
        }
    }

    /**
     * 1006: the mobile is changed; any other code is the sent SMS (is_register), which starts the
     * 60 s wait before another send.
     */
    @Override
    public void onSuccess(int code) {
        if (code == 1006) {
            // The cached user takes the new mobile the server now holds.
            UserBean user = UserManager.getInstance().getLastUserInfo();
            if (user != null) {
                // The new number is read back from the input field, not from the server's reply.
                user.setMobile(phoneInput.getText().toString().trim());
                UserManager.getInstance().setUserInfo(user);
            }
            T.ToastShowContent("手机号修改成功");
            finish();
            return;
        }
        // The button stays disabled for the whole wait, so a second send cannot start a second
        // timer; onFinish enables it again.
        codeButton.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms. left / 1000 shows whole seconds, e.g. 59999
        // ms left shows 59.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                codeButton.setText(getString(R.string.again_send_verify, left / 1000));
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(R.string.again_get_verify);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDown is null when no code was sent during this visit.
        if (countDown != null) {
            countDown.cancel();
        }
    }
}
