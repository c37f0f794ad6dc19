/*
 * Writes the EULA flag through a shared boolean preference and offers it as an Observable. The
 * Observable emits the stored value when subscribed, then again whenever the default shared
 * preferences report a change to that key, and drops repeated equal values.
 */
package com.talnemex.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tools.preferences.BooleanPreference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/** Whether the user accepted the EULA (the preference TvApplication reads too), observable. */
public final class EulaAcceptedPreference {
	private static final BooleanPreference sPreference = new BooleanPreference(TvApplication.PREF_EULA_ACCEPTED);

	private EulaAcceptedPreference() {
	}

	public static void setValue(Boolean accepted) {
		sPreference.setValue(accepted);
	}

	/** The current value, then every change. */
	public static Observable<Boolean> observe() {
		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance());
				// Only this key triggers an emission; changes to other keys in the default
				// preferences are ignored.
				final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
					@Override
					public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
						if (TvApplication.PREF_EULA_ACCEPTED.equals(key)) {
							subscriber.onNext(sPreference.getValue());
						}
					}
				};
				prefs.registerOnSharedPreferenceChangeListener(listener);
				// Unregistering when the subscriber unsubscribes means no value reaches a
				// subscriber that has left.
				subscriber.add(Subscriptions.create(new Action0() {
					@Override
					public void call() {
						prefs.unregisterOnSharedPreferenceChangeListener(listener);
					}
				}));
				// The first value is sent after the listener is registered, so a change made in
				// between is not missed; distinctUntilChanged drops the duplicate that this can
				// produce.
				subscriber.onNext(sPreference.getValue());
			}
		}).distinctUntilChanged();
	}
}
