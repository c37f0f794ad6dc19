/*
 * Base for the auth-related dialog fragments: subclasses share a handler, URL and reason fields,
 * and request page loads through sendUrl, which sends an intent on the application's local
 * broadcast manager after a 100 ms delay. A static check tells callers whether a fragment tagged
 * "authdialog" is already attached.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

abstract public class BaseDialogAuth extends DialogFragment {
	/**
	 * Bound to the looper of the thread that creates the fragment; sendUrl and subclasses post
	 * delayed work through it.
	 */
	protected Handler       mHandler = new Handler();
	protected String mBaseUrl;
	protected String mUrl;
	protected String mReason;

	private OnDialogCloseListener mCloseListener;

	public void setOnDialogCloseListener(OnDialogCloseListener listener) {
		mCloseListener = listener;
	}


	/**
	 * Sends ".page_send_url" with the url and getPar 2; postPar 1 is added only when auth is true,
	 * otherwise that extra is absent.
	 */
	protected void sendUrl(final String url, final boolean auth) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(".page_send_url");
				intent.putExtra("url", url);
				intent.putExtra("getPar", 2);

				if (auth) {
					intent.putExtra("postPar", 1);
				}
				ApplicationBase.getInstance().getLocalBroadcastManager()
						.sendBroadcast(intent);
			}
		}, 100);

	}

	/**
	 * Returns true whenever a DialogFragment tagged "authdialog" is found, visible or not; the
	 * visibility result only reaches the log. An activity that isn't a FragmentActivity always
	 * gets false.
	 */
	public static boolean isShowingOn(Activity caller) {
		boolean ret = false;

		if (caller instanceof FragmentActivity) {
			FragmentManager fragManager = ((FragmentActivity) caller).getSupportFragmentManager();
			Fragment existedFr = fragManager.findFragmentByTag("authdialog");
			ret =  (existedFr != null
					&& existedFr instanceof DialogFragment
					&& existedFr.isVisible());
			LogTv.d("BaseDialogAuth","** showing is " + ret);
			
			// an attached auth dialog counts as showing even when not visible
			if (existedFr != null && existedFr instanceof DialogFragment) {
				ret = true;
			}
		}
		
		return ret;
	}

	public interface OnDialogCloseListener {

		void onDialogClose(DialogFragment dialog);
	}
}
