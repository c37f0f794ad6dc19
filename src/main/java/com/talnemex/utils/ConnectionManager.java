/*
 * One instance, made on the first getInstance from the application context, registers a
 * NetworkChangeReceiver for connectivity and Wi-Fi broadcasts. It passes each status the receiver
 * reports to every registered callback. isOffline and isWifi ask the receiver for the current
 * status on each call. waitUntilOnline builds a Completable on the same callback list.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.recievers.NetworkChangeReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Online/offline state of the device, from the connectivity broadcasts (NetworkChangeReceiver).
 * Callbacks get NetworkChangeReceiver.OfflineCallback status codes and may remove themselves while
 * being called.
 */
public class ConnectionManager {
	public interface ConnectionStatusChangedCallback extends NetworkChangeReceiver.OfflineCallback {
	}

	private static ConnectionManager sInstance;

	private final Context mContext;
	/**
	 * Copy-on-write: the loop at 1017 iterates a snapshot, so a callback that removes itself
	 * during the call does not disturb it.
	 */
	private final List<NetworkChangeReceiver.OfflineCallback> mCallbacks = new CopyOnWriteArrayList<>();

	public static synchronized ConnectionManager getInstance() {
		if (sInstance == null) {
			sInstance = new ConnectionManager(ApplicationBase.getInstance().getApplicationContext());
		}
		return sInstance;
	}

	private ConnectionManager(Context context) {
		mContext = context;
		NetworkChangeReceiver receiver = new NetworkChangeReceiver();
		receiver.addCallback(new NetworkChangeReceiver.OfflineCallback() {
			@Override
			public void onConnectionStatusChanged(int status) {
				for (NetworkChangeReceiver.OfflineCallback callback : mCallbacks) {
					callback.onConnectionStatusChanged(status);
				}
			}
		});
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}

	public void addCallback(ConnectionStatusChangedCallback callback) {
		// The same callback added twice is kept once, so it gets one call per status change.
		if (!mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	public void removeCallback(ConnectionStatusChangedCallback callback) {
		mCallbacks.remove(callback);
	}

	public boolean isOffline() {
		return NetworkChangeReceiver.isOffline(NetworkChangeReceiver.getConnectStatus(mContext));
	}

	public boolean isWifi() {
		return NetworkChangeReceiver.getConnectStatus(mContext) == NetworkChangeReceiver.OfflineCallback.CONNECTED_WIFI;
	}

	/** Completes at once when online, otherwise as soon as a connection comes up. */
	public Completable waitUntilOnline() {
		return Completable.create(new Completable.OnSubscribe() {
			@Override
			public void call(final CompletableSubscriber subscriber) {
				final NetworkChangeReceiver.OfflineCallback callback = new NetworkChangeReceiver.OfflineCallback() {
					// mDone and the synchronized method make the subscriber complete only once,
					// even when the direct call and a broadcast both report online.
					private boolean mDone;

					@Override
					public synchronized void onConnectionStatusChanged(int status) {
						if (!mDone && !NetworkChangeReceiver.isOffline(status)) {
							mDone = true;
							mCallbacks.remove(this);
							subscriber.onCompleted();
						}
					}
				};
				// Unsubscribing removes the callback, so a subscriber that gives up before any
				// connection is not left in the list.
				subscriber.onSubscribe(Subscriptions.create(new Action0() {
					@Override
					public void call() {
						mCallbacks.remove(callback);
					}
				}));
				// The callback is added before the check, so a connection that comes up between
				// the two is still seen. When already online, the direct call completes at once
				// and removes the callback.
				mCallbacks.add(callback);
				if (!isOffline()) {
					callback.onConnectionStatusChanged(NetworkChangeReceiver.getConnectStatus(mContext));
				}
			}
		});
	}
}
