package com.talnemex.utils;

import rx.Subscription;

public final class RxUtils {
	private RxUtils() {
	}

	/** Unsubscribes if there is a subscription; returns null to clear the caller's field. */
	public static Subscription unsubscribe(Subscription subscription) {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		return null;
	}
}
