/*
 * Final step of the multi-step reset. It collects a new password and sends it through
 * UserPresenter together with the mobile and verify code taken from the fragment arguments. Save
 * is enabled only once the password has at least 6 characters. Any success reports step 3 with the
 * mobile to the LoginStepListener that the host sets through setListener; failures are ignored.
 */
package com.tornetec.event.ui.login.forgetPwd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.listener.login.LoginStepListener;
import com.jinlin528.event.R;

public class NewPasswordFragment extends BaseFragment implements View.OnClickListener, UserContract.View {

    private EditText passwordInput;
    private TextView saveButton;
    private LoginStepListener listener;
    private String mobile;
    private String verifyCode;
    private UserPresenter userPresenter;

    private void resetPassword(String mobile, String verify, String password) {
        userPresenter.resetPassword(mobile, verify, password);
    }

    private void bindViews(View rootView) {
        passwordInput = rootView.findViewById(R.id.etNewPwd);
        saveButton = rootView.findViewById(R.id.tvSave);

        // Makes the field focusable and focuses it, then asks the input method to show the
        // keyboard so typing can start at once. This needs getActivity() to be non-null when
        // bindViews runs.
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getActivity()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(passwordInput, 0);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = passwordInput.getText().toString();
                // All three settings use the same test of at least 6 characters, and an empty
                // field fails it. For example, "abc12" stays grey and disabled, while "abc123"
                // turns white on orange.
                saveButton.setTextColor(!TextUtils.isEmpty(pwd) && pwd.length() >= 6 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_7f7f7f));
                saveButton.setBackgroundResource(!TextUtils.isEmpty(pwd) && pwd.length() >= 6 ? R.drawable.btn_ff6600_r2_bg : R.drawable.btn_efefef_r2_bg);
                saveButton.setEnabled(!TextUtils.isEmpty(pwd) && pwd.length() >= 6);
            }
        });
        saveButton.setOnClickListener(this);
        // Disabled until the first edit runs the watcher.
        saveButton.setEnabled(false);
    }

    public void setListener(LoginStepListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forget_iii;
    }

    @Override
    protected void initData() {
        userPresenter = new UserPresenter(getContext(), this);
        bindViews(rootView);
    }

    /**
     * Only the save button registers this listener, so every click sends a reset. The password is
     * trimmed here but not in the watcher: "abc12 " enables save and sends "abc12".
     */
    @Override
    public void onClick(View v) {
        // 重置密码
        resetPassword(mobile, verifyCode, passwordInput.getText().toString().trim());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read from the keys "mobile" and "verify". Without arguments both stay null and are
            // passed on as null.
            mobile = bundle.getString("mobile");
            verifyCode = bundle.getString("verify");
        }
    }

    @Override
    public void onSuccess(int action) {
        // Any action counts as success. The empty string and step 3 go to the listener with the
        // mobile; without a listener nothing happens.
        if (listener != null) {
            // 重置密码成功
            listener.onStepComplete("", 3, mobile);
        }
    }

    /**
     * Nothing changes on failure, so save stays enabled and the user can tap again.
     */
    @Override
    public void onFailure(int action) {

    }
}
