/*
 * Retry policy for retryWhen that turns each upstream error into either a delayed resubscribe
 * signal or a final error.
 */
package com.dalmenex.rxerrorhandler.handler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes up to maxRetries times, retryDelaySecond seconds after each error,
 * then passes the last error on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int retryDelaySecond;
    /**
     * Counts errors over the whole life of the instance and is never reset, so one instance's
     * maxRetries budget covers every error it sees.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelaySecond) {
        this.maxRetries = maxRetries;
        this.retryDelaySecond = retryDelaySecond;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // A timer emission makes retryWhen resubscribe, while an error ends the chain. With
        // maxRetries 3, the fourth error is passed on.
        return errors.flatMap(t -> ++retryCount <= maxRetries
                ? Observable.timer(retryDelaySecond, TimeUnit.SECONDS) : Observable.error(t));
    }
}
