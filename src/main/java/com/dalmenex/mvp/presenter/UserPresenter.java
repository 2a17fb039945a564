/*
 * Loads and edits the signed-in user's profile, and resets the password, through the UserContract
 * model. profile writes the answer into UserManager before calling onSuccess, so the new user data
 * is ready as soon as the view is told. resetPassword is the only call that sends no token, and it
 * posts a JSON body instead of separate fields.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * profile stores the user and reports 1001, or 1002 when the server refuses the token (the view
 * then logs out); update reports 1005, updateMobile 1006; resetPassword reports 2 or 123 like
 * the login calls.
 */
public class UserPresenter extends BasePresenter<UserContract.Model, UserContract.View> {
    public UserPresenter(Context context, UserContract.View rootView) {
        super(XApi.get(UserContract.Model.class), rootView, context);
    }

    public void profile() {
        request(mModel.profile(UserManager.getInstance().getToken()), response -> {
            // The user is stored first, so anything the view reads from UserManager inside
            // onSuccess(1001) is already current.
            UserManager.getInstance().setUserInfo(response.getData());
            mRootView.onSuccess(1001);
        }, 1002);
    }

    /**
     * null leaves a field as it is.
     */
    public void update(String nickname, String avatar, String email, String realname) {
        request(mModel.update(UserManager.getInstance().getToken(), nickname, avatar, email, realname),
                response -> mRootView.onSuccess(1005), 1005);
    }

    public void updateMobile(String mobile, String code) {
        request(mModel.updateMobile(UserManager.getInstance().getToken(), mobile, code),
                response -> mRootView.onSuccess(1006), 1006);
    }

    public void resetPassword(String mobile, String code, String password) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        bean.setPassword(password);
        // Gson serialises the RequestBean here; by default Gson leaves null fields out of the JSON
        // it produces.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        request(mModel.resetPassword(requestBody), response -> mRootView.onSuccess(2), 123);
    }
}
