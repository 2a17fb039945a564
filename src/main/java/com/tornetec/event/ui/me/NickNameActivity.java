/*
 * Edits the nickname. The field is prefilled from the cached user, with the cursor at its end.
 * Saving sends only the nickname through UserPresenter.update, with the other three arguments
 * null. Any onSuccess callback shows the toast and closes the page, and the profile page shows the
 * new name after it fetches again on return.
 */
package com.tornetec.event.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.libs.utils.ClickUtils;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * 昵称修改: the field starts with the stored nickname; 保存 sends the new one.
 */
public class NickNameActivity extends SwipeBackActivity implements View.OnClickListener, UserContract.View {
    private UserPresenter presenter;
    private EditText nicknameInput;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void onInitView() {
        presenter = new UserPresenter(this, this);
        initTitleBar();
        setTitleText("昵称修改");
        nicknameInput = findViewById(R.id.etNickName);
        findViewById(R.id.tvSave).setOnClickListener(this);
        UserBean user = UserManager.getInstance().getLastUserInfo();
        if (user != null) {
            nicknameInput.setText(user.getNickname());
            // Puts the cursor after the prefilled text so typing appends to it.
            nicknameInput.setSelection(nicknameInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        String nickname = nicknameInput.getText().toString().trim();
        // The trimmed text is checked, so a name made only of spaces is refused and surrounding
        // spaces are never sent.
        if (TextUtils.isEmpty(nickname)) {
            T.ToastShowContent("请输入昵称");
            return;
        }
        // The keyboard is hidden only once the input has passed the check.
        ClickUtils.hideSoftInput(this, v);
        presenter.update(nickname, null, null, null);
    }

    @Override
    public void onSuccess(int code) {
        T.ToastShowContent("昵称修改成功");
        finish();
    }
}
