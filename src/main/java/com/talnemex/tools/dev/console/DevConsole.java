package com.talnemex.tools.dev.console;

import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.recievers.ConsoleCommandHandlerBase;

/**
 * Developer commands typed into the search box: a query starting with "#" is a command, sent to
 * the console command handlers (".console_commands").
 */
public final class DevConsole {
	private static final DevConsole sInstance = new DevConsole();

	public static DevConsole getInstance() {
		return sInstance;
	}

	private DevConsole() {
	}

	/** True when the query was a command (and was sent). */
	public boolean processCommand(String query) {
		final String command = query == null ? "" : query.trim();
		if (!command.startsWith(ConsoleCommandHandlerBase.SPLIT_SYMBOL)) {
			return false;
		}
		ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(
				new Intent(".console_commands").putExtra(ConsoleCommandHandlerBase.KEY_COMMAND, command));
		return true;
	}
}
