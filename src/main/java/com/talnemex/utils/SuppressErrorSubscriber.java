package com.talnemex.utils;

import rx.Subscriber;

/** Subscriber that hands each item to call(T) and logs errors instead of rethrowing them. */
public abstract class SuppressErrorSubscriber<T> extends Subscriber<T> {

	protected abstract void call(T t);

	@Override
	public void onNext(T t) {
		call(t);
	}

	@Override
	public void onError(Throwable e) {
		LogTv.e(this, e);
	}

	@Override
	public void onCompleted() {
	}
}
