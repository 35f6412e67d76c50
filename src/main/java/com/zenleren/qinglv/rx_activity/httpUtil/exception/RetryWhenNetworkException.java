package com.zenleren.qinglv.rx_activity.httpUtil.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/** Retries a request that failed on the network (an IOException) up to three times, a second apart; other errors pass on. */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final int COUNT = 3;
    /**
     * Kept on the instance and never reset, so a new instance is needed per request.
     */
    private int retried;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable error) {
                // retried++ < COUNT lets through attempts 0, 1 and 2. The fourth IOException is
                // passed on.
                if (error instanceof IOException && retried++ < COUNT) {
                    // The timer's single item makes retryWhen resubscribe to the request.
                    return Observable.timer(1, TimeUnit.SECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
