package com.talnemex.baselib.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.talnemex.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A behaviour fragment that requests pages (".page_send_url" to XmlExchangeManager) and receives
 * them. Its receivers (initBroadcasts) live from onStart to onStop; the global ones get the app's
 * category, which the page broadcasts carry.
 */
public abstract class BaseBehaveFragmentBroadcast extends BaseBehaveFragment {
	private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
	private final List<BroadcastReceiver> mLocalReceivers = new ArrayList<>();

	/** Registers the fragment's receivers (registerReciever / registerLocalReciever). */
	protected void initBroadcasts() {
	}

	@Override
	public void onStart() {
		super.onStart();
		initBroadcasts();
	}

	@Override
	public void onStop() {
		for (BroadcastReceiver receiver : mReceivers) {
			getActivity().unregisterReceiver(receiver);
		}
		for (BroadcastReceiver receiver : mLocalReceivers) {
			mLocalBroadcast.unregisterReceiver(receiver);
		}
		mReceivers.clear();
		mLocalReceivers.clear();
		super.onStop();
	}

	protected void registerReciever(IntentFilter filter, BroadcastReceiver receiver) {
		final String category = getString(R.string.app_name);
		if (!filter.hasCategory(category)) {
			filter.addCategory(category);
		}
		getActivity().registerReceiver(receiver, filter);
		mReceivers.add(receiver);
	}

	protected void registerLocalReciever(IntentFilter filter, BroadcastReceiver receiver) {
		mLocalBroadcast.registerReceiver(receiver, filter);
		mLocalReceivers.add(receiver);
	}

	protected void unregisterReciever(BroadcastReceiver receiver) {
		if (mReceivers.remove(receiver)) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	public void sendUrl(String url) {
		sendUrl(url, false, false, 2, 0, false, null);
	}

	/** reqExtras come back with the page. */
	public void sendUrl(String url, Bundle reqExtras) {
		sendUrl(url, false, false, 2, 0, false, reqExtras);
	}

	public void sendUrl(String url, boolean sendOnly, boolean forceRedownload) {
		sendUrl(url, sendOnly, forceRedownload, 2, 0, false, null);
	}

	public void sendUrl(String url, boolean sendOnly, boolean forceRedownload, int paramsGet, int paramsPost) {
		sendUrl(url, sendOnly, forceRedownload, paramsGet, paramsPost, false, null);
	}

	/**
	 * paramsGet / paramsPost: which parameter set goes with the request (Application.addParams);
	 * forceCache answers from the cache first.
	 */
	public void sendUrl(String url, boolean sendOnly, boolean forceRedownload, int paramsGet, int paramsPost,
			boolean forceCache, Bundle reqExtras) {
		mLocalBroadcast.sendBroadcast(makeSendUrlIntent(url, sendOnly, forceRedownload, paramsGet, paramsPost, forceCache, reqExtras));
	}

	/** The request XmlExchangeManager downloads. */
	public static Intent makeSendUrlIntent(String url, boolean sendOnly, boolean forceRedownload, int paramsGet,
			int paramsPost, boolean forceCache, Bundle reqExtras) {
		final Intent intent = new Intent(".page_send_url");
		intent.putExtra("url", url);
		intent.putExtra("sendOnly", sendOnly);
		intent.putExtra("forceDwnl", forceRedownload);
		intent.putExtra("getPar", paramsGet);
		intent.putExtra("postPar", paramsPost);
		intent.putExtra("firstCache", forceCache);
		if (reqExtras != null) {
			intent.putExtra("reqExtras", reqExtras);
		}
		return intent;
	}
}
