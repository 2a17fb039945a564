/*
 * Implements LoginContract.Model by passing each RequestBody unchanged to the inherited
 * mServiceManager and returning its Observable, so no request is built or altered here.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.LoginContract;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Holds no state of its own beyond what BaseModel provides, so a new instance per presenter is
 * enough.
 */
public class LoginModel extends BaseModel implements LoginContract.Model {
    @Override
    public Observable<BaseObject<LoginBean>> getGeeTestPhone(RequestBody body) {
        return mServiceManager.getGeeTestPhone(body);
    }

    @Override
    public Observable<BaseObject<LoginBean>> reg(RequestBody body) {
        // This method maps to the service method named Reg; the other five keep the same name on
        // both sides.
        return mServiceManager.Reg(body);
    }

    @Override
    public Observable<BaseObject<LoginBean>> login(RequestBody body) {
        return mServiceManager.login(body);
    }

    @Override
    public Observable<BaseObject<LoginBean>> smsLogin(RequestBody body) {
        return mServiceManager.smsLogin(body);
    }

    @Override
    public Observable<BaseObject<LoginBean>> quickLogin(RequestBody body) {
        return mServiceManager.quickLogin(body);
    }

    @Override
    public Observable<BaseObject<LoginBean>> geeTestPhoneLoginInvite(RequestBody body) {
        return mServiceManager.geeTestPhoneLoginInvite(body);
    }
}
