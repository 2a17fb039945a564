/*
 * First step of the reset. The user types a phone number, and confirm asks CodePresenter to send
 * an SMS code; on success the number goes to the LoginStepListener as step 1. Confirm is enabled
 * only at exactly 11 characters, and a clear icon shows while the field has text. When the
 * arguments carry a mobile and the "login" flag, the field is prefilled. Send failures are
 * ignored.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.listener.login.LoginStepListener;
import com.jinlin528.event.R;

public class PhoneFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {

    private EditText phoneInput;
    private TextView confirmButton;
    private ImageView clearButton;
    private LoginStepListener listener;
    private String mobile;
    /**
     * Taken from the "login" argument and false when that argument is absent.
     */
    private boolean fromLogin;
    private CodePresenter codePresenter;

    /**
     * Passes the same 3 used by the other reset screens.
     */
    private void sendSms(String phone) {
        codePresenter.smsSend(phone, 3);
    }

    /**
     * Reads the field when the success arrives, not the number that was sent, so an edit made
     * during the request changes what the next step receives.
     */
    private void dispatchPhone() {
        if (listener != null) {
            listener.onStepComplete(null, 1, phoneInput.getText().toString());
        }
    }

    public void setListener(LoginStepListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget;
    }

    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        phoneInput = rootView.findViewById(R.id.etPhone);
        confirmButton = rootView.findViewById(R.id.tvConfirm);
        clearButton = rootView.findViewById(R.id.imgClear);
        clearButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, not digits, and needs exactly 11. For example, 10 or 12
                // characters leave the button grey and disabled.
                confirmButton.setBackgroundResource(s.toString().length() == 11 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_efefef_r2_bg);
                confirmButton.setTextColor(s.toString().length() == 11 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7f7f7f));
                confirmButton.setEnabled(s.toString().length() == 11);
                // The clear icon is shown for any non-empty text and hidden once the field is
                // empty, including after the clear button sets it to "".
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        // Prefills only when opened from login with a non-empty mobile. The watcher is attached
        // before this, so prefilled text updates the button and the clear icon.
        if (fromLogin && !TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClear:
                phoneInput.setText("");
                break;
            case R.id.tvConfirm:
                // The button stays enabled while the request runs, and the keyboard is hidden
                // right after the request is issued.
                sendSms(phoneInput.getText().toString());
                ClickUtils.hideSoftInput(getContext(), confirmButton);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The mobile only prefills the field in initData when fromLogin is also true.
            mobile = bundle.getString("mobile");
            fromLogin = bundle.getBoolean("login", false);
        }
    }

    @Override
    public void onSuccess(int action) {
        // Any success action moves on to the next step.
        dispatchPhone();
    }

    @Override
    public void onFailure(int action) {
    }
}
