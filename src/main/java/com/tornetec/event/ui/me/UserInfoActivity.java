/*
 * Shows the profile fields and opens the page that edits each one. The presenter is created in
 * onInitView and asked for the profile in every onResume. When it reports 1001, the labels are
 * filled from UserManager's cached user, not from anything in the callback. Clicks read the same
 * cached user and do nothing until one exists.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

/**
 * 个人资料: the user's profile as the server holds it, fetched again each time the page shows, so
 * a change made on a sub-page (昵称, 手机号, 邮箱, 实名认证) shows on return.
 */
public class UserInfoActivity extends SwipeBackActivity implements View.OnClickListener, UserContract.View {
    private UserPresenter userPresenter;
    private ImageView avatarImage;
    private TextView nicknameText, phoneText, emailText, realNameText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("个人资料");
        avatarImage = findViewById(R.id.ivAvatar);
        nicknameText = findViewById(R.id.tvNickName);
        phoneText = findViewById(R.id.tvPhone);
        emailText = findViewById(R.id.tvEmail);
        realNameText = findViewById(R.id.tvRealName);
        nicknameText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        realNameText.setOnClickListener(this);
        userPresenter = new UserPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show as well as on every return, so no separate initial fetch is made.
        userPresenter.profile();
    }

    @Override
    public void onClick(View v) {
        UserBean user = UserManager.getInstance().getLastUserInfo();
        // With no cached user, no row opens anything.
        if (user == null) return;
        int id = v.getId();
        if (id == R.id.tvNickName) {
            startActivity(new Intent(this, NickNameActivity.class));
        } else if (id == R.id.tvPhone) {
            startActivity(new Intent(this, ModifyPhoneActivity.class));
        } else if (id == R.id.tvEmail) {
            startActivity(new Intent(this, EmailActivity.class));
        } else if (id == R.id.tvRealName && user.getIs_verified() != 1) {
            // A verified user is not sent to the real-name page again.
            startActivity(new Intent(this, RealNameActivity.class));
        }
    }

    @Override
    public void onSuccess(int code) {
        UserBean user = UserManager.getInstance().getLastUserInfo();
        // Other codes, or a missing user, leave the labels as they were.
        if (code != 1001 || user == null) return;
        ImageLoader.getInstance().loadImage(this, user.getAvatar(), avatarImage, R.mipmap.default_head2);
        nicknameText.setText("昵称：" + user.getNickname());
        phoneText.setText("手机号：" + user.getMobile());
        emailText.setText("邮箱：" + user.getEmail());
        // An unverified user sees 未认证 instead of a name; only is_verified 1 shows the real name.
        realNameText.setText("实名认证：" + (user.getIs_verified() == 1 ? user.getRealname() : "未认证"));
    }
}
