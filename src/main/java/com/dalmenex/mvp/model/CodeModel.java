/*
 * Implements CodeContract.Model by passing the SMS request body straight to the shared service
 * manager.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.contract.CodeContract;

import okhttp3.RequestBody;

import rx.Observable;

public class CodeModel extends BaseModel implements CodeContract.Model {
    @Override
    public Observable<BaseObject<LoginBean>> smsSend(RequestBody body) {
        // The body is not checked here; whatever the presenter built is sent as it is.
        return mServiceManager.smsSend(body);
    }
}
