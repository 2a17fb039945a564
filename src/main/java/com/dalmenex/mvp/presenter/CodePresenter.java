/*
 * Sends an SMS verification code: smsSend serialises the mobile and type into JSON, passes the
 * body through CodeModel, and reports the result to the CodeContract view. The request is retried,
 * transformed and scheduled through XApi and bound to the view's lifecycle. A stream error shows a
 * network-exception toast before the ErrorHandleSubscriber deals with it.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.model.CodeModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class CodePresenter extends BasePresenter<CodeContract.Model, CodeContract.View> {
    public CodePresenter(Context context, CodeContract.View rootView) {
        super(new CodeModel(), rootView,context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
    public void smsSend(String mobile,int type) {
        RequestBean requestBean =new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setType(type);
        Gson gson =new Gson();
        String body =gson.toJson(requestBean);
        // The JSON content type with UTF-8 tells the server how to read the Gson output. By
        // default Gson omits RequestBean fields left null, so only the mobile and the set type
        // values reach the body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        mModel.smsSend(requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LoginBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LoginBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.dalmenex.utils.T.ToastShow(mContext.getString(R.string.net_exception));
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> baseObject) {
                        // Any code other than 200 counts as failure: the server's detail text is
                        // toasted and the raw code goes to onFailure unchanged, so a response with
                        // code 400 reaches the view as 400.
                        if (baseObject.getCode() != 200) {
                            //请求失败
                            Toast.makeText(mContext, baseObject.getDetail(), Toast.LENGTH_SHORT).show();
                            mRootView.onFailure(baseObject.getCode());
                        } else {
                            if (baseObject.getData().getIs_register() == 0) {
                                int registerType = type;
                            }
                            com.dalmenex.utils.T.ToastShowContent("验证码发送成功");
                            // On success the view gets is_register from the response data instead
                            // of a fixed value, after the success message is shown.
                            mRootView.onSuccess(baseObject.getData().getIs_register());

                        }
                    }
                });
    }
}
