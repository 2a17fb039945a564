/*
 * Walks the password change through three fragments hosted in one container. Each fragment reports
 * back through onStepComplete with its step number, and the activity builds the next fragment's
 * arguments from what it reports. The mobile travels in every bundle, and the verification code
 * joins it only for the last step. The phone step is shown without a back-stack entry, so Back
 * there closes the activity, while later steps pop back one at a time.
 */
package com.tornetec.event.ui.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.listener.login.LoginStepListener;
import com.tornetec.event.ui.login.forgetPwd.NewPasswordFragment;
import com.tornetec.event.ui.login.forgetPwd.PhoneFragment;
import com.tornetec.event.ui.login.forgetPwd.VerifyCodeFragment;
import com.jinlin528.event.R;

/**
 * 修改密码 in three steps on the user's own mobile: PhoneFragment (prefilled) sends the SMS code,
 * VerifyCodeFragment takes it, NewPasswordFragment resets the password with it.
 */
public class ModifyPasswordActivity extends SwipeBackActivity implements LoginStepListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("修改密码");
        UserBean user = UserManager.getInstance().getLastUserInfo();
        Bundle bundle = new Bundle();
        // With no cached user the bundle carries null for "mobile" instead of failing here.
        bundle.putString("mobile", user == null ? null : user.getMobile());
        bundle.putBoolean("login", true);
        PhoneFragment phoneFragment = new PhoneFragment();
        // Every fragment is given this activity as its listener before it is shown; without it
        // that step's completion would never reach onStepComplete.
        phoneFragment.setListener(this);
        showStep(phoneFragment, bundle, false);
    }

    @Override
    public void onStepComplete(String code, int step, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        // Step 1 leads to code entry and step 2 to the new password with "verify" added. Any other
        // step number is taken as the finished reset.
        if (step == 1) {
            VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
            verifyCodeFragment.setListener(this);
            showStep(verifyCodeFragment, bundle, true);
        } else if (step == 2) {
            bundle.putString("verify", code);
            NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
            newPasswordFragment.setListener(this);
            showStep(newPasswordFragment, bundle, true);
        } else {
            T.ToastShowContent("密码修改成功");
            finish();
        }
    }

    /**
     * Back from a later step returns to the one before.
     */
    private void showStep(BaseFragment fragment, Bundle bundle, boolean back) {
        fragment.setArguments(bundle);
        // replace swaps whichever step currently sits in R.id.fmPassword for the new one, so only
        // one step is ever attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fmPassword, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
