/*
 * Fetches a push token from Google's InstanceID, using the sender id held in the app's string
 * resources and the "GCM" scope. Any exception is logged, and the caller then gets null instead of
 * a token.
 */
package com.norvolin.tv.push.v2.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;
import com.norvolin.tv.push.v2.interfaces.PushTokenProvider;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

public class InstanceIdTokenProvider implements PushTokenProvider {

	@Override
	public String getToken() {
		final Context context = ApplicationBase.getInstance();
		String token = null;
		try {
			final InstanceID instanceID = InstanceID.getInstance(context);
			token = instanceID.getToken(context.getString(R.string.push_sender_id), "GCM", null);
		} catch (Exception e) {
			LogTv.e(this, e);
		}
		return token;
	}
	
}
