/*
 * Runs the step-by-step login flow as a stack of fragments in fmLogin, starting with
 * ShortcutLoginFragment. Each step reports back through onStepComplete. Type 1 pushes the next
 * fragment: RegisterFragment when isRegister is "0", otherwise LoginCodeFragment. Any other type
 * closes the activity. Because every fragment goes on the back stack, the close button and the
 * back key pop one step while more than one entry exists, and finish on the first step.
 */
package com.tornetec.event.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.utils.ClickUtils;
import com.app.libs.utils.NavConstants;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.listener.login.LoginStepListener;
import com.jinlin528.event.R;

@Route(path = "/login/login3")
public class LoginActivity extends SwipeBackActivity
        implements View.OnClickListener, LoginStepListener {
    private ImageView closeImage;
    static boolean sLoginEnabled = true;
    private long lastClickTime = -1;
    private RegisterFragment registerFragment;

    @Override
    public void onStepComplete(String isRegister, int type, String phone) {
        // Ignores steps that arrive within 800 ms of the last accepted one. lastClickTime starts
        // at -1, so the first call always passes. Example: a step accepted at t=1000 ms blocks one
        // at t=1500 ms, since 1000 + 800 = 1800 > 1500.
        if (lastClickTime > 0 && lastClickTime + 800 > System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (type == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseFragment fragment;
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            if ("0".equals(isRegister)) {
                // The preference defaults to "false", so registration is refused with a toast, and
                // no fragment is added, unless the key holds some other value.
                String isReg = SharedPreferencesHelper.getInstance().getString("awt.user.reg", "false");
                if ("false".equals(isReg)) {
                    com.dalmenex.utils.T.ToastShowContent("暂未开放注册");
                    return;
                }
                registerFragment = new RegisterFragment();
                registerFragment.setArguments(bundle);
                fragment = registerFragment;
            } else {
                LoginCodeFragment codeFragment = new LoginCodeFragment();
                fragment = codeFragment;
                fragment.setArguments(bundle);
                // On a successful login LoginCodeFragment calls back with ("1", 2, phone), which
                // lands in the else branch and finishes this activity.
                codeFragment.setLoginListener(this);
            }
            addFragment(transaction, fragment);
        } else {
            finish();
        }
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.add(R.id.fmLogin, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        ShortcutLoginFragment shortcutLoginFragment = new ShortcutLoginFragment();
        shortcutLoginFragment.setListener(this);
        // The first fragment is also put on the back stack, so an entry count of 1 means the first
        // step is showing.
        addFragment(getSupportFragmentManager().beginTransaction(), shortcutLoginFragment);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result on NavConstants.requestCode whose data holds boolean "login" true, as
        // PwdLoginActivity.finishWithLogin sets, closes this flow with RESULT_OK.
        if (requestCode == NavConstants.requestCode && data != null && data.getBooleanExtra("login", false)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is acted on at ACTION_DOWN, and the matching ACTION_UP is consumed so the key
        // release does not also reach the default handling. A DOWN that only popped a step still
        // falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                    return true;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClickUtils.hideSoftInput(this, findViewById(R.id.ivClose));
        // Once the user is logged in, the one-login auth page is dismissed as well.
        if (UserManager.getInstance().getLoginStatus()) {
            OneLoginHelper.with().dismissAuthActivity();
            finish();
        }
    }
}
