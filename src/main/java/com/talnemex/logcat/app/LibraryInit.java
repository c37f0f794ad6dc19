/*
 * Sets up the log-sending console command when its broadcast arrives. It registers a new
 * activity-lifecycle callback on the application and a CommandHandlerLogcat sharing that callback
 * on the app's local broadcast manager for the .console_commands action. It then turns logging on
 * and saves the command as a recent search suggestion.
 */
package com.talnemex.logcat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.SearchRecentSuggestions;

import com.talnemex.app.TvSuggestionProvider;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;

public class LibraryInit extends BroadcastReceiver {


	public LibraryInit() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LastActivityFoundCallback activityInitializer = new LastActivityFoundCallback();
		ApplicationBase app = ApplicationBase.getInstance();
		// The incoming context is replaced by the application context, which the handler and the
		// suggestions then use.
		context = app.getApplicationContext();
		app.registerActivityLifecycleCallbacks(activityInitializer);

		final TvLocalBroadcastManager localBroadcastManager = app.getLocalBroadcastManager();
		IntentFilter consoleCommandsFilter = new IntentFilter(".console_commands");
		final CommandHandlerLogcat commandHandlerLogcat = new CommandHandlerLogcat(activityInitializer, context);
		localBroadcastManager.registerReceiver(commandHandlerLogcat, consoleCommandsFilter);

		LogTv.setLogEnable(true);

		// Add command to search suggestions
		addCommandToSearchSuggestions(CommandHandlerLogcat.SEND_LOG, context);
	}

	private void addCommandToSearchSuggestions(String command, Context context) {
		// The query is stored trimmed and lowercased, so #send-log is saved unchanged.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context, TvSuggestionProvider.getAuthority(), 1);
		suggestions.saveRecentQuery(command.trim().toLowerCase(), null);
	}
}
