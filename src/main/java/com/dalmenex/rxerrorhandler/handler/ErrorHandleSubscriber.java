/*
 * Base subscriber that forwards every stream error to an RxErrorHandler, so subclasses only write
 * onNext.
 */
package com.dalmenex.rxerrorhandler.handler;

import com.dalmenex.rxerrorhandler.core.RxErrorHandler;

import rx.Subscriber;

/**
 * Subclasses handle onNext; an error goes to the presenter's handleResponseError.
 */
public abstract class ErrorHandleSubscriber<T> extends Subscriber<T> {
    private final RxErrorHandler mHandler;

    public ErrorHandleSubscriber(RxErrorHandler handler) {
        mHandler = handler;
    }

    /**
     * Completion does nothing here; a subclass overrides this if it must react to the end of the
     * stream.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        mHandler.handleError(e);
    }
}
