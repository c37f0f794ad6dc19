package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Feedback (".handle_send_log") is the app log sent by e-mail: it runs the "#send-log" console
 * command.
 */
public class FeedbackReciever extends BroadcastReceiver {
	private final Context mContext;

	public FeedbackReciever(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(".console_commands")
				.putExtra(ConsoleCommandHandlerBase.KEY_COMMAND, ConsoleCommandHandlerBase.SEND_LOG));
	}
}
