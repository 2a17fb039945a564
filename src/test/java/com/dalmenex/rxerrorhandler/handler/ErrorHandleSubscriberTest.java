/*
 * Runs a real BasePresenter's error path on a virtual clock. The computation-scheduler hook hands
 * RetryWithDelay a TestScheduler, and request builds a presenter whose send chain fails a set
 * number of times. The tests then advance the clock and check the attempts, the delivered value
 * and what reached handleResponseError.
 */
package com.dalmenex.rxerrorhandler.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.BaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * A presenter's request chain: retryWhen(RetryWithDelay(2, 2)) subscribed with an
 * ErrorHandleSubscriber on the presenter's mErrorHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandleSubscriberTest {
    private final TestScheduler clock = new TestScheduler();
    private final IOException failure = new IOException("down");
    private int attempts;
    private String received;
    private Exception handled;

    @Before
    public void useTestClock() {
        // RetryWithDelay's waits run on this clock, so advanceTimeBy decides when each retry
        // fires.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void resetHooks() {
        // Puts the real schedulers back for the other tests.
        RxJavaHooks.reset();
    }

    private void request(int failures) {
        // var keeps the anonymous type, which is what allows send to be called below.
        var presenter = new BasePresenter<Object, BaseView>(null, new BaseView() {
        }, RuntimeEnvironment.getApplication()) {
            @Override
            public void handleResponseError(Context context, Exception e) {
                handled = e;
            }

            void send() {
                // defer reruns this on every subscription, so each retry counts as one attempt;
                // the first attempt fails at once, at time 0.
                Observable.defer(() -> ++attempts <= failures ? Observable.<String>error(failure) : Observable.just("ok"))
                        .retryWhen(new RetryWithDelay(2, 2))
                        .subscribe(new ErrorHandleSubscriber<String>(mErrorHandler) {
                            @Override
                            public void onNext(String s) {
                                received = s;
                            }
                        });
            }
        };
        presenter.send();
    }

    @Test
    public void retriesAfterTheDelayAndDelivers() {
        request(2);
        // Retries wait 2 s: after 1 s only the first attempt has run, the second fails at 2 s and
        // the third succeeds at 4 s.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(1, attempts);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertEquals(3, attempts);
        assertEquals("ok", received);
        assertNull(handled);
    }

    @Test
    public void givesUpAfterTwoRetriesAndReachesHandleResponseError() {
        request(Integer.MAX_VALUE);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // Attempts run at 0, 2 and 4 s and then stop; the same exception object reaches
        // handleResponseError.
        assertEquals(3, attempts);
        assertNull(received);
        assertSame(failure, handled);
    }
}
