/*
 * Asks for an invite code to complete a one-tap login. The LoginBean from the host activity's
 * "bean" extra supplies the token, and the typed code goes with it to
 * LoginPresenter.geeTestPhoneLoginInvite. On success it posts cache and update events, closes its
 * page and dismisses the one-login auth page. A failure with action 307 reveals the hint view.
 */
package com.tornetec.event.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.event.CacheClearEvent;
import com.app.libs.event.UpdateEvent;
import com.geetest.onelogin.OneLoginHelper;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.presenter.LoginPresenter;
import com.tornetec.event.base.BaseFragment;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;

public class OneLoginInviteFragment extends BaseFragment implements LoginContract.View {
    private ImageView closeView;
    private TextView loginView;
    private TextView hintView;
    private LoginPresenter loginPresenter;
    private EditText codeEdit;

    private LoginBean loginBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_one_login_invite;
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginPresenter(getContext(), this);
        bindViews(rootView);
        // The login click reads loginBean's token, so the host activity's intent must carry "bean"
        // for a login to be sent.
        loginBean = (LoginBean) getActivity().getIntent().getSerializableExtra("bean");
    }

    private void bindViews(View view) {
        closeView = view.findViewById(R.id.ivClose);
        codeEdit = view.findViewById(R.id.etCode);
        loginView = view.findViewById(R.id.tvLogin);
        hintView = view.findViewById(R.id.tvHint);

        closeView.setOnClickListener((v) -> {
            finishPage();
        });
        loginView.setOnClickListener(v -> {
            // A tap with an empty code sends nothing. The button is never disabled, only restyled
            // by the text watcher.
            if (!TextUtils.isEmpty(codeEdit.getText().toString()))
                loginPresenter.geeTestPhoneLoginInvite(loginBean.getToken(), codeEdit.getText().toString());
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the dimmed background while the field is empty and full colour once it has
                // text.
                loginView.setBackgroundResource((TextUtils.isEmpty(codeEdit.getText().toString())) ? R.drawable.btn_54ff6600_r2_bg : R.drawable.btn_ff6600_r2_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPhone(String phone) {

    }

    @Override
    public void onSuccess(int action) {
        EventBus.getDefault().post(new CacheClearEvent(23));
        EventBus.getDefault().post(new UpdateEvent(6));
        finishPage();
        OneLoginHelper.with().dismissAuthActivity();
    }

    @Override
    public void onFailure(int action) {
        // Any other failure action leaves the page unchanged.
        if (action == 307) {
            hintView.setText("");
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
