/*
 * Base of every presenter: it holds the model, view and context, and runs each network call
 * through one chain of retry, threading, lifecycle binding and code checking. request wires a
 * Retrofit observable to the view. On a network error or a non-200 code it calls the failure
 * callback, and errors also reach the RxErrorHandler built in the constructor. bindToLifecycle
 * stops delivery once a view that owns a lifecycle is destroyed.
 */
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
import rx.functions.Action0;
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
        // The presenter itself is the listener, so the handler's errors come back to
        // handleResponseError and to its overrides.
        mErrorHandler = new RxErrorHandler(context, this);
    }

    /**
     * The global error handler: subclasses add their own handling and call super.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        // The tag is the concrete presenter's class name, so a subclass that calls super still
        // logs under its own name.
        Log.e(getClass().getSimpleName(), "request failed", e);
    }

    /**
     * Ends the stream when the view's Activity or Fragment is destroyed; other views get the
     * items unchanged.
     */
    public static <T> Observable.Transformer<T, T> bindToLifecycle(BaseView view) {
        // A view that is not a LifecycleOwner has no destroy event to watch, so the stream passes
        // through and ends only by itself.
        if (!(view instanceof LifecycleOwner)) {
            return observable -> observable;
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        // Each subscription to this observable registers its own lifecycle observer, and takeUntil
        // subscribes to it once per stream.
        Observable<Object> destroyed = Observable.create(subscriber -> {
            GenericLifecycleObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Only ON_DESTROY emits and other events are ignored; a single emission is
                    // enough for takeUntil to end the stream.
                    subscriber.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            // The observer is removed when the stream ends or is unsubscribed, so the lifecycle
            // does not keep finished subscribers.
            subscriber.add(Subscriptions.create(() -> lifecycle.removeObserver(observer)));
        });
        // takeUntil completes the stream and unsubscribes upstream, so neither onNext nor onError
        // reaches the subscriber after the view is destroyed.
        return observable -> observable.takeUntil(destroyed);
    }

    /**
     * The presenters' request chain: a code-200 answer goes to onOk; any other code shows its
     * detail and, like a failed request, ends in mRootView.onFailure(failureCode).
     */
    protected <T> void request(Observable<BaseObject<T>> call, Action1<BaseObject<T>> onOk, int failureCode) {
        // Example: request(call, ok, 3) calls mRootView.onFailure(3) on a network error and on any
        // code other than 200.
        request(call, onOk, () -> mRootView.onFailure(failureCode));
    }

    /**
     * As above, for views that take a failure through another callback (e.g. a null list).
     */
    protected <T> void request(Observable<BaseObject<T>> call, Action1<BaseObject<T>> onOk, Action0 onFail) {
        // retryWhen comes first, so the doOnError below sees only an error the retry stage lets
        // through, not each failed attempt. Every resubscription also sends the HTTP call again.
        // The scheduler transformer then puts the call on io threads and its results on the main
        // thread.
        call.retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<T>>getApiTransformer())
                .compose(XApi.<BaseObject<T>>getScheduler())
                .doOnError(throwable -> {
                    // The toast and onFail run on the main thread before the error goes on to the
                    // subscriber below.
                    com.dalmenex.utils.T.ToastShowContent("网络异常，请检查网络连接");
                    onFail.call();
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<T>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<T> response) {
                        // Only exactly 200 counts as success. A 200 answer with no data still goes
                        // to onOk, so onOk must allow getData() to be null.
                        if (response.getCode() == 200) {
                            onOk.call(response);
                        } else {
                            com.dalmenex.utils.T.ToastShow(response.getDetail());
                            onFail.call();
                        }
                    }
                });
    }
}
