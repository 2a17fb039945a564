/*
 * Loads live rooms and tells the server when the user leaves one, reporting to the
 * LiveRoomContract view. Each public method runs a LiveRoomModel Observable through the same
 * chain: RetryWithDelay, XApi's response transformer and scheduler, a doOnError hook, binding to
 * the view's lifecycle, and then an ErrorHandleSubscriber. The list call reports to onSuccess and
 * onFailure with 3001, and getLiveInfo with 3005, passing the same code on both outcomes of a
 * request.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.model.LiveRoomModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class LiveRoomPresenter extends BasePresenter<LiveRoomContract.Model, LiveRoomContract.View> {
    public LiveRoomPresenter(Context context, LiveRoomContract.View rootView) {
        super(new LiveRoomModel(), rootView, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Forwards the four filter strings to the model as given. Unlike the detail calls, it sends no
     * user token.
     */
    public void getLiveRoomList(String category_id,
                                String is_recommend,
                                String latest_id,
                                String limit) {
        mModel.getLiveRoomList(category_id, is_recommend, latest_id, limit)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<LiveVideoDataBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<LiveVideoDataBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // retryWhen sits upstream, so this hook fires only after the retries give
                        // up. It then calls onFailure, and the same error still flows on to
                        // ErrorHandleSubscriber.
                        mRootView.onFailure(3001);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LiveVideoDataBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LiveVideoDataBean>> data) {
                        // A null response or any code other than 200 is a failure. On success the
                        // list is delivered before onSuccess(3001), so the view already holds the
                        // data when the success callback runs.
                        if (data != null && 200 == data.getCode()) {
                            mRootView.onLiveRoomList(data.getData());
                            mRootView.onSuccess(3001);
                        } else {
                            mRootView.onFailure(3001);
                        }
                    }
                });
    }

    public void getLiveInfo(final String id) {
        // The token is read from UserManager at call time, so each call uses whatever token is
        // current then.
        mModel.getLiveInfo(UserManager.getInstance().getToken(), id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LiveVideoDataBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LiveVideoDataBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(3005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LiveVideoDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LiveVideoDataBean> data) {
                        // The early return keeps the failure call below from firing after a
                        // successful delivery. Every other path, including a null response, ends
                        // in onFailure(3005).
                        if (data != null) {
                            if (200 == data.getCode()) {
                                mRootView.onLiveBean(data.getData());
                                mRootView.onSuccess(3005);
                                return;
                            }
                        }
                        mRootView.onFailure(3005);
                    }
                });
    }

    /**
     * Sends the same request as getLiveInfo, but the result goes to onLiveBean2 with no onSuccess
     * call. A null or non-200 response produces no callback, and only a stream error reaches
     * onFailure(3005).
     */
    public void getLiveInfo2(final String id) {
        mModel.getLiveInfo(UserManager.getInstance().getToken(), id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LiveVideoDataBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LiveVideoDataBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(3005);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LiveVideoDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LiveVideoDataBean> data) {
                        if (data != null) {
                            if (200 == data.getCode()) {
                                mRootView.onLiveBean2(data.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Builds a JSON body from a RequestBean holding only the room id, and passes the current token
     * as the model's first argument.
     */
    public void quitLiveRoom(String id) {
        RequestBean requestBean = new RequestBean();
        requestBean.setRoom_id(id);
        Gson gson = new Gson();
        String body = gson.toJson(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        mModel.quitLiveRoom(UserManager.getInstance().getToken(), requestBody)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject>getApiTransformer())
                .compose(XApi.<BaseObject>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // The error hook and onNext are both empty, so the view gets no callback
                    // either way; only ErrorHandleSubscriber's own error handling runs.
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject data) {
                    }
                });
    }
}
