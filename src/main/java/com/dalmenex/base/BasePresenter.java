package com.dalmenex.base;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.util.Log;

import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.rxerrorhandler.core.RxErrorHandler;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

/**
 * M is the model the requests go through, V the view the results go to. Every stream error
 * subscribed with mErrorHandler ends in handleResponseError.
 */
public class BasePresenter<M, V extends BaseView> implements RxErrorHandler.ResponseErrorListener {
    protected M mModel;
    protected V mRootView;
    protected Context mContext;
    protected RxErrorHandler mErrorHandler;

    public BasePresenter(M model, V rootView, Context context) {
        mModel = model;
        mRootView = rootView;
        mContext = context;
        mErrorHandler = new RxErrorHandler(context, this);
    }

    /**
     * The global error handler: subclasses add their own handling and call super.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        Log.e(getClass().getSimpleName(), "request failed", e);
    }

    /**
     * Ends the stream when the view's Activity or Fragment is destroyed; other views get the
     * items unchanged.
     */
    public static <T> Observable.Transformer<T, T> bindToLifecycle(BaseView view) {
        if (!(view instanceof LifecycleOwner)) {
            return observable -> observable;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        Observable<Object> destroyed = Observable.create(subscriber -> {
            GenericLifecycleObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    subscriber.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            subscriber.add(Subscriptions.create(() -> lifecycle.removeObserver(observer)));
        });
        return observable -> observable.takeUntil(destroyed);
    }

    /**
     * The chain the presenters share: two retries 2 s apart, the answer on the main thread while
     * the view lives. Code 200 goes to onOk; any other code shows the server's detail and, like a
     * failed request, reports failureCode to the view.
     */
    protected <T> void request(Observable<BaseObject<T>> call, Action1<BaseObject<T>> onOk, int failureCode) {
        call.retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<T>>getApiTransformer())
                .compose(XApi.<BaseObject<T>>getScheduler())
                .doOnError(throwable -> mRootView.onFailure(failureCode))
                .compose(BasePresenter.<BaseObject<T>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<T>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<T> response) {
                        if (response.getCode() == 200) {
                            onOk.call(response);
                        } else {
                            com.dalmenex.utils.T.ToastShow(response.getDetail());
                            mRootView.onFailure(failureCode);
                        }
                    }
                });
    }
}
