/*
 * Links the account pages: profile, mobile change and password change, each opened from its own
 * row. The phone row shows the cached mobile and is filled in onResume rather than onInitView. A
 * number changed on ModifyPhoneActivity, which writes the cached user, therefore appears as soon
 * as this page is back in front.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.jinlin528.event.R;

/**
 * The account entry of the Me tab (its title is the entry's): the profile, the mobile and the
 * password.
 */
public class PersonalSettingActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView phoneText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText(getIntent().getStringExtra("title"));
        phoneText = findViewById(R.id.tvPhone);
        phoneText.setOnClickListener(this);
        findViewById(R.id.tvUserInfo).setOnClickListener(this);
        findViewById(R.id.tvModifyPwd).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean user = UserManager.getInstance().getLastUserInfo();
        // With no cached user the label ends empty rather than showing "null".
        phoneText.setText("手机号：" + (user == null ? "" : user.getMobile()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvUserInfo) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else if (id == R.id.tvPhone) {
            startActivity(new Intent(this, ModifyPhoneActivity.class));
        } else if (id == R.id.tvModifyPwd) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        }
    }
}
