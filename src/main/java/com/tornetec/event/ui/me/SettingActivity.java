/*
 * Dispatches the rows of the settings page by view id. The forget-password row passes the cached
 * user's mobile to ForgetPwdActivity as "mobile", or null when no user is cached. Logging out
 * clears the user through UserManager, shows a toast and closes this page.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.view.View;

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdActivity;
import com.jinlin528.event.R;

/**
 * 设置: changing the password (by SMS code, in three steps), the logged-in password reset for the
 * user's own mobile, about us, and logging out. The Me tab redraws its logged-out header when
 * it shows again.
 */
public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("设置");
        findViewById(R.id.tvModifyPwd).setOnClickListener(this);
        findViewById(R.id.tvForgetPwd).setOnClickListener(this);
        findViewById(R.id.tvAbout).setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvModifyPwd) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        } else if (id == R.id.tvForgetPwd) {
            UserBean user = UserManager.getInstance().getLastUserInfo();
            startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("mobile", user == null ? null : user.getMobile()));
        } else if (id == R.id.tvAbout) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.tvLogout) {
            // The user is cleared before finish, so whichever screen shows next already reads the
            // logged-out state.
            UserManager.getInstance().logoutUserInfo();
            T.ToastShowContent("已退出登录");
            finish();
        }
    }
}
