/*
 * Turns login, registration and phone-number lookup inputs into JSON request bodies, sends them
 * through the model's observables and reports the outcome to the view. Each public request method
 * fills a RequestBean, serializes it with Gson and runs it through the same Rx chain: delayed
 * retry, API and scheduler transformers, a network-error toast, lifecycle binding, then an
 * ErrorHandleSubscriber. Every login and registration flow hands its response to success(). That
 * method stores the login state in UserManager and SharedPreferences and signals the view with
 * numeric codes. The phone lookup reads its own response instead.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.model.LoginModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

    /**
     * Each presenter builds its own LoginModel rather than receiving one from the caller.
     */
    public LoginPresenter(Context context, LoginContract.View rootView) {
        super(new LoginModel(), rootView, context);
    }

    /**
     * Maps a shared login response onto state and view callbacks. Code 200 with data logs the user
     * in and calls onSuccess(2). Code 200 without data shows the detail with an icon and calls
     * onSuccess(3). Code 1 only shows a toast. Any other code shows the detail and calls
     * onFailure(123), plus further handling for 307 and 305.
     */
    private void success(BaseObject<LoginBean> response) {
        if (response.getCode() == 200) {
            if (response.getData() != null) {
                // Status, token and expiry are all stored before onSuccess(2), so the view's
                // handler can already read them.
                UserManager.getInstance().setLoginStatus(true);
                UserManager.getInstance().setToken(response.getData().getToken());
                SharedPreferencesHelper.getInstance().putData("expires",response.getData().getExpires());
                mRootView.onSuccess(2);
            } else {
                T.ToastShow(R.drawable.ic_dialog_time, response.getDetail());
                mRootView.onSuccess(3);
            }
        } else {
            // Code 1 asks the user to log in by SMS. The view gets no callback in this case, so it
            // is not told the request finished.
            if (response.getCode() == 1) {
                T.ToastShow("需要短信登录");
            } else {
                T.ToastShow(response.getDetail());
                // This generic failure is sent for every code other than 200 and 1, before any
                // code-specific handling. For example, code 307 produces onFailure(123) and then
                // onFailure(307).
                mRootView.onFailure(123);
                if (response.getCode() == 307) {
                    mRootView.onFailure(307);
                }

                if (response.getCode() == 305) {
                    // For code 305 the Channel-Id entry in the application-wide header map is set
                    // to an empty string rather than removed. This changes the map for every later
                    // reader of it.
                    XApplication.getHeaderMap().put("Channel-Id", "");
                }
            }
        }
    }

    /**
     * Password login. Only mobile and password are set on the bean.
     */
    public void login(String mobile, String password) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        // retryWhen comes before the transformers, so each retry resubscribes to the raw model
        // call. doOnError comes after retryWhen, so its toast fires once the retries are
        // exhausted, not on each failed attempt.
        mModel.login(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    // Responses reaching onNext are handled by success(), which checks the
                    // response code itself.
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {
                        success(response);
                    }
                });
    }



    /**
     * SMS-code login. It sends a verification code instead of a password and shares the whole
     * response path with login().
     */
    public void smsLogin(String mobile, String code) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.smsLogin(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {
                        success(response);
                    }
                });
    }

    /**
     * Quick login adds an invite code and a source to the mobile and code. Source is an Integer,
     * so callers may pass null.
     */
    public void quickLogin(String mobile, String code, String inviteCode, Integer source) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        bean.setInvite_code(inviteCode);
        bean.setSource(source);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.quickLogin(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {
                        success(response);
                    }
                });
    }

    /**
     * Registration also ends in success(), so a successful registration stores the returned token
     * and marks the user as logged in, just like a login.
     */
    public void reg(String mobile, String password, String code, String inviteCode) {

        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setCode(code);
        bean.setInvite_code(inviteCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.reg(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {
                        success(response);
                    }
                });
    }

    /**
     * 获取GeeTest本机手机号
     */
    public void getGeeTestPhone(String token, String appId, String processId, String authcode) {
        // Forwards the token, app id, process id and auth code to the model. The response is typed
        // as a LoginBean, but only its phone field is read.
        RequestBean bean = new RequestBean();
        bean.setToken(token);
        bean.setApp_id(appId);
        bean.setProcess_id(processId);
        bean.setAuthcode(authcode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.getGeeTestPhone(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {

                        // Unlike success(), this path shows no toast and changes no stored state.
                        // A non-200 code and a missing data object both report onFailure(0), which
                        // is distinct from the 123 used by the login flows.
                        if (200 == response.getCode()) {
                            if (response.getData() != null) {
                                mRootView.onPhone(response.getData().getPhone());
                            } else {
                                mRootView.onFailure(0);
                            }
                        } else {
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

    /**
     * Geetest本机号快捷登录
     */
    public void geeTestPhoneLoginInvite(String token, String inviteCode) {
        // Logs in with the token from the phone-number step plus an optional invite code. The
        // result goes through success(), so login state is stored the same way as in the other
        // flows.
        RequestBean bean = new RequestBean();
        bean.setToken(token);
        bean.setInvite_code(inviteCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        mModel.geeTestPhoneLoginInvite(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> response) {
                        success(response);
                    }
                });
    }

    /**
     * Keeps the base error handling unchanged. This override is where login-specific handling of
     * response errors can be added.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
