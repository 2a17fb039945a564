/*
 * Declares the SMS-code screen's contract: the view adds nothing to BaseView, and the model's
 * smsSend takes a request body and returns an Observable of the wrapped LoginBean reply.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface CodeContract {
    interface View extends BaseView {
    }

    interface Model {
        //发送短信验证码
        Observable<BaseObject<LoginBean>> smsSend(RequestBody body);
    }
}
