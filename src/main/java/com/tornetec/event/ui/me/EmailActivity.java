/*
 * Screen for changing the user's email. The field starts with the stored email, and the save
 * button is enabled only while the field is non-empty. A tap validates the text before sending it
 * to UserPresenter.update. On success the stored user info takes the new address and the screen
 * closes. onInitView must run findViews before setListeners and setupEmailInput, because both use
 * the views it looks up.
 */
package com.tornetec.event.ui.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.utils.ClickUtils;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

public class EmailActivity extends SwipeBackActivity implements View.OnClickListener, UserContract.View {

    private UserPresenter presenter;

    private EditText emailInput;
    private TextView saveButton;

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return email.matches("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        }
    }

    private void setupEmailInput() {
        setTitleText("邮箱修改");
        // Starts disabled; the setText below runs after the watcher is attached, so the watcher
        // enables the button when the stored email is non-empty.
        saveButton.setEnabled(false);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton.setBackgroundResource(TextUtils.isEmpty(emailInput.getText().toString()) ? R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
                saveButton.setEnabled(!TextUtils.isEmpty(emailInput.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailInput.setText(UserManager.getInstance().getLastUserInfo().getEmail());
        // Moves the cursor to the end of the prefilled address.
        emailInput.setSelection(emailInput.getText().length());
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
    }

    private void findViews() {
        initTitleBar();
        emailInput = findViewById(R.id.etEmail);
        saveButton = findViewById(R.id.tvSave);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_email;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSave) {
            // Validation runs on the untrimmed text, but the trimmed text is what gets sent and
            // later stored.
            if (isValidEmail(emailInput.getText().toString())) {
                ClickUtils.hideSoftInput(this, saveButton);
                // Only the email argument is given; the other three are passed as null.
                presenter.update(null, null, emailInput.getText().toString().trim(), null);
            } else {
                T.ToastShowContent("请输入邮箱或邮箱填写不正确");
            }
        }
    }

    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        findViews();
        setListeners();
        setupEmailInput();
    }

    @Override
    public void onSuccess(int code) {
        UserBean userBean = UserManager.getInstance().getLastUserInfo();
        // The address is read from the field again, so it matches what onClick sent only if the
        // field was not edited while the request was pending.
        userBean.setEmail(emailInput.getText().toString().trim());
        UserManager.getInstance().setUserInfo(userBean);

        T.ToastShowContent("邮箱修改成功");
        finish();
    }
}
