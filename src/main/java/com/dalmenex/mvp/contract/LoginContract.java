/*
 * Declares the login contract: the View receives a phone number, and the Model lists six
 * login-related calls that each take a prebuilt RequestBody and return an Observable of a wrapped
 * LoginBean.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface LoginContract {
    interface View extends BaseView {
        void onPhone(String phone);
    }

    /**
     * These methods carry no Retrofit annotations; LoginModel implements them by delegating to its
     * service manager.
     */
    interface Model {
        //极验
        Observable<BaseObject<LoginBean>> getGeeTestPhone(RequestBody body);

        //注册
        Observable<BaseObject<LoginBean>> reg(RequestBody body);

        //密码登录
        Observable<BaseObject<LoginBean>> login(RequestBody body);

        //验证码登录
        Observable<BaseObject<LoginBean>> smsLogin(RequestBody body);

        //手机快捷登录
        Observable<BaseObject<LoginBean>> quickLogin(RequestBody body);

        //极验手机登录邀请
        Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(RequestBody body);
    }
}
