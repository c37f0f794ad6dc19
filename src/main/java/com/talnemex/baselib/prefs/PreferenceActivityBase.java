/*
 * Gives settings screens a shared entry that, when clicked, asks for the app log to be sent by
 * posting the console command as a local broadcast.
 */
package com.talnemex.baselib.prefs;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.recievers.ConsoleCommandHandlerBase;

/**
 * Base of the settings screens.
 */
public abstract class PreferenceActivityBase extends PreferenceActivity {

	/** An entry that sends the app log by e-mail (the "#send-log" console command). */
	protected Preference createSendLogPreference() {
		final Preference preference = new Preference(this);
		preference.setTitle(ConsoleCommandHandlerBase.SEND_LOG);
		// Order 1000 places the entry after any preference with a lower order value.
		preference.setOrder(1000);
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference p) {
				// Local broadcasts reach only receivers registered with LocalBroadcastManager
				// inside this app process.
				LocalBroadcastManager.getInstance(PreferenceActivityBase.this).sendBroadcast(new Intent(".console_commands")
						.putExtra(ConsoleCommandHandlerBase.KEY_COMMAND, ConsoleCommandHandlerBase.SEND_LOG));
				// Returning true marks the click as handled.
				return true;
			}
		});
		return preference;
	}
}
