/*
 * Runs a phone-number login step. The login button accepts a number of 11 or more characters and
 * asks CodePresenter.smsSend for a code, and every success is forwarded to the host's
 * LoginStepListener together with that number. Other clickable views open the license or privacy
 * pages in X5PopActivity, clear the input, open the password reset or password login screens, or
 * close the host for quick login. The quick login entry appears only when a value is stored under
 * 'yunyingshanghaoma' and the 'awt.module.quick_login.enabled' flag is not 'false'. The host
 * intent's 'type' extra decides whether quick and password login finish or launch another screen.
 */
package com.tornetec.event.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.base.BaseApplication;
import com.app.libs.utils.ClickUtils;
import com.app.libs.utils.NavConstants;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.presenter.CodePresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.listener.login.LoginStepListener;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwd2Activity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.jinlin528.event.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutLoginFragment extends BaseFragment implements View.OnClickListener, CodeContract.View {
    /**
     * Set from the input on each valid-or-not login click and passed to the listener in onSuccess,
     * so it holds the number from the most recent attempt.
     */
    String phoneNumber;
    private TextView loginButton;
    private EditText phoneInput;
    private CodePresenter codePresenter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onFailure(int errCode) {
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSuccess(int what) {
        // Without a listener the success is dropped. The code is passed as a string, along with a
        // fixed 1 and the phone number.
        if (listener != null) {
            listener.onStepComplete(what + "",  1,phoneNumber);
        }
    }
    /**
     * Closes the host activity with RESULT_OK and a boolean 'login' extra. The only caller is the
     * quick login branch, which passes true.
     */
    private void finishWithLogin(boolean isPhoneLogin) {

        ClickUtils.hideSoftInput(BaseApplication.getContext(), loginButton);
        Intent intent = new Intent();
        intent.putExtra("login", isPhoneLogin);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    private LoginStepListener listener;
    public void setListener(LoginStepListener listener) {
        this.listener = listener;
    }
    /**
     * 打开网页界面
     *
     * @param location
     */
    public void openWebPage(String location,int title) {
        // The page path and the resolved title are packed into a JSON string under the 'json'
        // extra for X5PopActivity. A JSONException only logs its trace, and nothing is opened.
        JSONObject params = new JSONObject();
        try {
            params.put("location", location);
            // title is a string resource id, resolved through the application context.
            params.put("title", BaseApplication.getContext().getString(title));
            Intent intent = new Intent(getContext(), X5PopActivity.class);
            intent.putExtra("json", params.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shortcut_login;
    }
    @Override
    protected void initData() {
        codePresenter = new CodePresenter(getContext(), this);
        loginButton = rootView.findViewById(R.id.tvLogin);
        loginButton.setOnClickListener(this);
        phoneInput = rootView.findViewById(R.id.etVerify);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String text = phoneInput.getText().toString();
                // The active look starts at 11 characters.
                loginButton.setBackgroundResource(TextUtils.isEmpty(text) || text.length() < 11 ? R.drawable.btn_54ff6600_r2_bg :
                        R.drawable.btn_ff6600_r2_bg);
            }
        });

        rootView.findViewById(R.id.imgClear).setOnClickListener(this);
        rootView.findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        rootView.findViewById(R.id.tvPsdLogin).setOnClickListener(this);
        rootView.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        rootView.findViewById(R.id.tvQuickLogin).setOnClickListener(this);
        rootView.findViewById(R.id.tvForgetPwd).setOnClickListener(this);

        // Hides quick login when no value is stored under this key. The flag check below can still
        // hide it afterwards, so it shows only when both checks allow it.
        if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("yunyingshanghaoma", "")))
        {
            rootView.findViewById(R.id.tvQuickLogin).setVisibility(View.GONE);
        }
        else
        {
            rootView.findViewById(R.id.tvQuickLogin).setVisibility(View.VISIBLE);
        }

        // The flag defaults to 'false', so a missing key hides quick login. Any value other than
        // exactly 'false' leaves the earlier choice in place.
        if ("false".equals(SharedPreferencesHelper.getInstance().getString("awt.module.quick_login.enabled", "false"))) {
            rootView.findViewById(R.id.tvQuickLogin).setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:// 正常通过手机号登录
            {
                ClickUtils.hideSoftInput(getContext(), loginButton);
                //判断是否为空
                phoneNumber = phoneInput.getText().toString();
                // A number shorter than 11 characters shows the hint toast and sends nothing;
                // longer values pass.
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
                    T.ToastShow(getContext(), R.string.phone_hint2, Toast.LENGTH_SHORT);
                    return;
                }
                codePresenter.smsSend(phoneNumber, 1);
                return;
            }
            case R.id.imgClear:// 删除按钮
                phoneInput.setText("");
                return;
            case R.id.tvUserAgreement:// 用户协议
                openWebPage("/license",R.string.title_license);
                return;
            case R.id.tvPrivacyPolicy: // 隐私政策
                openWebPage("/privacyagree",R.string.title_policy);
                return;
            case R.id.tvQuickLogin:// 本机快捷登录
            {
                // With type 1 the host is closed with a login result. Otherwise the switch breaks,
                // and the activity is finished below without setting a result.
                if (1 == getActivity().getIntent().getIntExtra("type", 0)) {
                    finishWithLogin(true);
                    return;
                }
                break;
            }
            case R.id.tvForgetPwd: // 忘记密码
                startActivity(new Intent(getContext(), ForgetPwd2Activity.class));
                return;
            case R.id.tvPsdLogin: // 用户名密码登录
                // With type 1 the activity is simply finished below. Otherwise PwdLoginActivity is
                // started for a result with type 1, and this screen stays open.
                if (1 == getActivity().getIntent().getIntExtra("type", 0)) {
                    break;
                }
                getActivity().startActivityForResult(new Intent(getContext(), PwdLoginActivity.class)
                        .putExtra("type", 1), NavConstants.requestCode);
                return;
            default:
                return;
        }
        // Only the break paths of the quick login and password login cases reach this line; every
        // other case returns first.
        getActivity().finish();
    }
}
