/*
 * Holds back an ordered broadcast until the user picks a video quality in a dialog, then sends the
 * same intent again as an ordered broadcast. The resent intent goes past this receiver only once
 * the "videoQuality" preference key exists; until then this receiver stops it again.
 */
package com.talnemex.app.recievers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.tv.fragments.dialogs.DialogChangeQuality;
import com.talnemex.utils.PreferenceUtil;

/**
 * Before the first stream page is played, asks for the video quality: the page is held back until
 * a quality is chosen (and saved), then sent again.
 */
public class ProxyRecieverStreamsQualityAsk extends BroadcastReceiver {
	private static final String PREF_KEY_VIDEO_QUALITY = "videoQuality";

	private final LastActivityFoundCallback mLast;
	private final Context mContext;

	public ProxyRecieverStreamsQualityAsk(LastActivityFoundCallback last, Context ctx) {
		mLast = last;
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		final Activity activity = mLast.getLastStartedActivity();
		// The broadcast goes on untouched when a quality is already stored, or when the last
		// started activity is null or not a FragmentActivity and so cannot host the dialog.
		if (PreferenceUtil.hasKey(PREF_KEY_VIDEO_QUALITY) || !(activity instanceof FragmentActivity)) {
			return;
		}
		// Stops lower-priority receivers from getting this ordered broadcast while the dialog is
		// open.
		abortBroadcast();
		final DialogChangeQuality dialog = DialogChangeQuality.newInstance();
		dialog.setOnQualitySelectListener(new DialogChangeQuality.QualitySelectListener() {
			@Override
			public void onQualitySelect(int quality) {
				// The same intent runs the whole ordered chain again from the top; the chosen
				// quality value itself is not used here.
				mContext.sendOrderedBroadcast(intent, null);
			}
		});
		dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "qualityAsk");
	}
}
