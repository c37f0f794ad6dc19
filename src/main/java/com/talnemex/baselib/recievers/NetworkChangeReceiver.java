/*
 * Keeps a connected flag for each network type, updated from connectivity and Wi-Fi state
 * broadcasts, and reduces the flags to one of three statuses. That status is pushed to the
 * registered callbacks only when it differs from the last one sent. mCallbacks comes from
 * BaseSystemPropertyChangeReceiver, and notifyAllCallbacks locks it while iterating.
 * getConnectStatus is a static query of the active network and does not read or change the stored
 * flags.
 */
package com.talnemex.baselib.recievers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Hashtable;

public class NetworkChangeReceiver extends
		BaseSystemPropertyChangeReceiver<NetworkChangeReceiver.OfflineCallback> {

	public interface OfflineCallback {
        static final int DISCONNECTED = 0;
        static final int CONNECTED_WIFI = 1;
		static final int CONNECTED = 2;

		void onConnectionStatusChanged(int status);
	}

	/**
	 * Last status delivered. Because it starts as DISCONNECTED, a first DISCONNECTED result is
	 * never sent to callbacks.
	 */
	private int mStatus = OfflineCallback.DISCONNECTED;
	/**
	 * Keyed by ConnectivityManager type and seeded with four types, all false. Any other type
	 * reported later is added as a new key and also counts toward being connected.
	 */
	private final Hashtable<Integer, Boolean> mNetworkStatuses = new Hashtable<Integer, Boolean>();

	@SuppressLint("InlinedApi")
	public NetworkChangeReceiver() {
		mNetworkStatuses.put(ConnectivityManager.TYPE_MOBILE, false);
		mNetworkStatuses.put(ConnectivityManager.TYPE_WIFI, false);
		mNetworkStatuses.put(ConnectivityManager.TYPE_WIMAX, false);
		mNetworkStatuses.put(ConnectivityManager.TYPE_ETHERNET, false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action != null) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				if (noConnectivity) {
					// Loss of all connectivity clears every flag and reports DISCONNECTED
					// directly, without calling getOverallConnectionStatus.
					for (Integer type : mNetworkStatuses.keySet()) {
						mNetworkStatuses.put(type, false);
					}
					notifyAllCallbacks(OfflineCallback.DISCONNECTED);
				} else {
					NetworkInfo mNetworkInfo = (NetworkInfo) intent
							.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					// When the broadcast carries no network info, falls back to the currently
					// active network.
					if (mNetworkInfo == null) {
						ConnectivityManager connMgr = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						mNetworkInfo = connMgr.getActiveNetworkInfo();
					}

					if (mNetworkInfo != null) {
						// Only the reported type's flag changes; the other types keep their
						// previous values.
						mNetworkStatuses.put(mNetworkInfo.getType(), mNetworkInfo.isConnected());
						notifyAllCallbacks(getOverallConnectionStatus());
					}
				}
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				final NetworkInfo wifiState = (NetworkInfo) intent .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (wifiState != null) {
					mNetworkStatuses.put(ConnectivityManager.TYPE_WIFI, wifiState.isConnected());
					notifyAllCallbacks(getOverallConnectionStatus());
				}
			}
		}
	}

	/**
	 * For example, mobile true with wifi and wimax false gives CONNECTED, and wifi true gives
	 * CONNECTED_WIFI. The loop stops at the first true flag. Unboxing the wifi and wimax values
	 * cannot fail because those keys are seeded and never removed.
	 */
	private int getOverallConnectionStatus() {
		boolean someoneConnected = false;
		for (boolean value : mNetworkStatuses.values()) {
			someoneConnected = value;
			if (someoneConnected)
				break;
		}
		if (!someoneConnected) {
			return OfflineCallback.DISCONNECTED;
		} else {
			if (!mNetworkStatuses.get(ConnectivityManager.TYPE_WIFI)
					&& !mNetworkStatuses.get(ConnectivityManager.TYPE_WIMAX)) {
				return OfflineCallback.CONNECTED;
			} else {
				return OfflineCallback.CONNECTED_WIFI;
			}
		}
	}

	public static int getConnectStatus(Context context) {
		int status = OfflineCallback.DISCONNECTED;
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connMgr.getActiveNetworkInfo();
			// isConnectedOrConnecting also counts a network that is still connecting; a null
			// context or no active network returns DISCONNECTED.
			if(ni != null && ni.isConnectedOrConnecting()){
				final int type = ni.getType();
				if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
					status = OfflineCallback.CONNECTED_WIFI;
				} else {
					status = OfflineCallback.CONNECTED;
				}
			}
		}
		return status;
	}

	public static boolean isOffline(final int status) {
		return status == OfflineCallback.DISCONNECTED;
	}

	public void notifyAllCallbacks(int newStatus) {
		// Suppresses repeat notifications, so callbacks see only status transitions.
		if (mStatus != newStatus) {
			mStatus = newStatus;
            synchronized (mCallbacks) {
                for (OfflineCallback callback : mCallbacks) {
                    callback.onConnectionStatusChanged(mStatus);
                }
            }
		}
	}
}
