package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Base of the receivers of server messages (".page_message").
 */
public abstract class MessageRecieverBase extends BroadcastReceiver {
	protected final Context mContext;

	public MessageRecieverBase(Context ctx) {
		mContext = ctx;
	}
}
