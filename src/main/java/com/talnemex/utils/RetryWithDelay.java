/*
 * Turns each upstream error into either a delay timer, whose emission makes retryWhen resubscribe,
 * or that error itself once the count is used up.
 */
package com.talnemex.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/** For retryWhen: resubscribes after retryDelayMillis, at most maxRetries times, then passes the error on. */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
	private final int mMaxRetries;
	private final int mRetryDelayMillis;
	/**
	 * Never reset, so it counts errors across every use of this instance.
	 */
	private int mRetryCount;

	public RetryWithDelay(int maxRetries, int retryDelayMillis) {
		mMaxRetries = maxRetries;
		mRetryDelayMillis = retryDelayMillis;
	}

	@Override
	public Observable<?> call(Observable<? extends Throwable> errors) {
		return errors.flatMap(new Func1<Throwable, Observable<?>>() {
			@Override
			public Observable<?> call(Throwable error) {
				// With maxRetries 2, errors one and two each wait, and the third fails.
				if (++mRetryCount <= mMaxRetries) {
					return Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
				}
				return Observable.error(error);
			}
		});
	}
}
