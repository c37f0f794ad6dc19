package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

/**
 * A fragment that carries a screen's behaviour (requests, page handling), mostly without UI.
 */
public abstract class BaseBehaveFragment extends BaseFragment {
	protected LocalBroadcastManager mLocalBroadcast;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLocalBroadcast = LocalBroadcastManager.getInstance(activity);
	}

	/** A request whose answer is not wanted (statistics, beacons). */
	public void sendUrlWithoutRes(String url, int paramsGet) {
		sendUrlWithoutRes(url, paramsGet, null);
	}

	public void sendUrlWithoutRes(String url, int paramsGet, Bundle reqExtras) {
		if (mLocalBroadcast != null) {
			mLocalBroadcast.sendBroadcast(BaseBehaveFragmentBroadcast.makeSendUrlIntent(url, true, false, paramsGet, 0, false, reqExtras));
		}
	}

	protected void showMessage(int messageId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), messageId, Toast.LENGTH_LONG).show();
		}
	}
}
