/*
 * Routes text commands carried in an Intent's "command" extra to small receivers kept in a map
 * keyed by command name. makeConsoleCommand wraps a query that starts with "#" into such an
 * Intent. onReceive takes the last "#"-separated token as the command; if that token is not a key,
 * it uses the first word as the key and stores the rest in an "args" extra before forwarding. Each
 * nested receiver reads its parameter from "args" or from the token just before the command. It
 * then changes logging, host, player or test-mode settings and reports through showMessage, which,
 * like setAccountUrl, has an empty body here.
 */
package com.talnemex.baselib.recievers;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class ConsoleCommandHandlerBase extends BroadcastReceiver {

	protected static final String TAG = ConsoleCommandHandlerBase.class.getSimpleName();

	public static final String SPLIT_SYMBOL = "#";
	public static final String ACTION_ADD_ALL_FREE_CHANNELS = "add_all_free_ch";

	public static final String SEND_LOG = "#send-log";

	public static final String KEY_COMMAND = "command";

	private static final String C_LOG_ENABLE = "log-enable";
	private static final String C_LOG_DISABLE = "log-disable";

	private static final String C_HOST_SET = "dev-host-set";
	private static final String C_HOST_DEFAULT = "dev-host-default";


	private static final String C_DEBUG_WINDOW = "dbg";

	private static final String C_PLAYER_SET = "setp";
	private static final String C_PLAYER_INFO = "pinfo";
	private static final String C_PLAYER_RENDER = "prender";

	private static final String C_TEST_MODE = "testmode";
	private static final String C_RUN_TESTS = "testing";

	protected final Context mContext;
	/**
	 * Keys are command names without the leading "#". One instance can serve two keys, such as
	 * SetLogEnable for both log commands, so that handler must tell them apart by reading the
	 * command extra itself.
	 */
	protected final Map<String, BroadcastReceiver> mHandlers;
	protected final String mCategory;

    public ConsoleCommandHandlerBase(Context ctx) {
		mContext = ctx;
		mCategory = ctx.getString(R.string.app_name);
		mHandlers = new HashMap<>();
		final SetLogEnable sle = new SetLogEnable();
		mHandlers.put(C_LOG_DISABLE, sle);
		mHandlers.put(C_LOG_ENABLE, sle);
		final SetAccountUrl su = new SetAccountUrl();
		mHandlers.put(C_HOST_SET, su);
		mHandlers.put(C_HOST_DEFAULT, su);
		mHandlers.put(C_DEBUG_WINDOW, new ShowDebugWindow());
		mHandlers.put(C_PLAYER_SET, new SetPlayerType());
		mHandlers.put(C_PLAYER_INFO, new ShowPlayerInfo());
		mHandlers.put(C_PLAYER_RENDER, new ShowPlayerRender());

		mHandlers.put(C_TEST_MODE, new SwitchTestMode());
		mHandlers.put(C_RUN_TESTS, new RunTests());
	}

	@Override
	public void onReceive(Context context, Intent data) {
		final String commandLine = data.getStringExtra(KEY_COMMAND);
		if (!TextUtils.isEmpty(commandLine)) {
			// For example, "#30#dbg" splits into "", "30" and "dbg". The empty first element comes
			// from the leading "#", and the tokens before the last one act as positional
			// arguments.
			final String[] coms = commandLine.split(SPLIT_SYMBOL);
			if (coms.length > 0) {
				final String command = coms[coms.length - 1];
				BroadcastReceiver raw = mHandlers.get(command);
				if (raw == null) {
					// "name args" form: look up by the first word, pass the rest as "args"
					String[] splited = command.split(" ");
					if (splited.length > 1) {
						raw = mHandlers.get(splited[0]);
						// For example, "#setp 2" has no exact key, so "setp" selects the handler
						// and "2" becomes args; a command without a space that is not a key is
						// silently ignored.
						final String args = command.substring(splited[0].length()).trim();
						// This changes the caller's Intent, so the handler below sees "args" in
						// the same object.
						data.putExtra("args", args);
					}
				}
				if (raw != null) {
					// Handlers receive the context given to the constructor, not the one from this
					// broadcast.
					raw.onReceive(mContext, data);
				}
			}
		}
	}

	protected static String checkRawUrlString(String urlStr) {
		if (TextUtils.isEmpty(urlStr)) {
			urlStr = "";
		} else {
			if (!urlStr.startsWith("http")) {
				final int index = urlStr.indexOf("//");
				if (index < 0) {
					urlStr = "http://" + urlStr;
				} else {
					urlStr = "http:" + urlStr.substring(index);
				}
			}
		}
		return urlStr;
	}

	protected void setAccountUrl(String url) {
	}

	protected void showMessage(String message) {
	}

	private class SetAccountUrl extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			final String[] coms = data.getStringExtra(KEY_COMMAND).split(SPLIT_SYMBOL);
			final String args = data.getStringExtra("args");
			String serverUrl = !TextUtils.isEmpty(args) ? checkRawUrlString(args)
					: coms.length > 2 ? checkRawUrlString(coms[coms.length - 2]) : null;
			ConsoleCommandHandlerBase.this.setAccountUrl(serverUrl);
			showMessage("New host: " + serverUrl);
		}
	}

	private class SetLogEnable extends BroadcastReceiver {
		private static final String LOG_ENABLE = SPLIT_SYMBOL + C_LOG_ENABLE;

		@Override
		public void onReceive(Context context, Intent data) {
			// Logging is enabled only when the whole command extra equals "#log-enable"; any other
			// command routed here, including "#log-disable", disables it.
			boolean enable = TextUtils.equals(LOG_ENABLE, data.getStringExtra(KEY_COMMAND));
			LogTv.setLogEnable(enable);
            String mess = enable ? "log enabled" : "log disabled";
            showMessage(mess);
        }
	}

	private class ShowDebugWindow extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			final String commandLine = data.getStringExtra(KEY_COMMAND);
			if (!TextUtils.isEmpty(commandLine)) {
				final String[] coms = commandLine.split(SPLIT_SYMBOL);
				int autoErase = 0;
				if (coms.length >= 2) {
					// With "#dbg" the token before the command is the empty string from the
					// leading "#", so Util.parseInt gets "" with 0 as its fallback.
					autoErase = Util.parseInt(coms[coms.length - 2], autoErase);
				}
				// A non-empty "args" overrides any value taken from the "#" token.
				if (!TextUtils.isEmpty(data.getStringExtra("args")))
					autoErase = Util.parseInt(data.getStringExtra("args"), autoErase);
				ApplicationBase.getInstance().showDebugWindow(autoErase);
			}
		}
	}

	private class SetPlayerType extends BroadcastReceiver {
		private static final int DEF_PLAYER_TYPE = 0;

		@Override
		public void onReceive(Context context, Intent data) {
			// getPlayer may return null; DEF_PLAYER_TYPE is the fallback handed to Util.parseInt.
			final int newPlayerType = Util.parseInt(getPlayer(data), DEF_PLAYER_TYPE);
			PlayerUtils.setPlayerType(newPlayerType);
			showMessage("Player: " + String.valueOf(newPlayerType) + " (" + PlayerUtils.getPlayerName() + ")");
		}

		/**
		 * Prefers "args"; otherwise takes the token before the command, so "#2#setp" gives "2";
		 * returns null when neither exists.
		 */
		private String getPlayer(Intent data) {
			String player = null;
			String s = data.getStringExtra("args");
			if (!TextUtils.isEmpty(s)) {
				player = s;
			} else {
				s = data.getStringExtra(KEY_COMMAND);
				if (!TextUtils.isEmpty(s)) {
					final String[] coms = s.split(SPLIT_SYMBOL);
					if (coms.length >= 2) {
						final String pl = coms[coms.length - 2];
						player = pl;
					}
				}
			}
			return player;
		}
	}

	private class ShowPlayerInfo extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			final String commandLine = data.getStringExtra(KEY_COMMAND);
			if (!TextUtils.isEmpty(commandLine)) {
				// Toggles: when player info is present it is set to 0, otherwise to 2.
				final boolean status = !PlayerUtils.hasPlayerInfo();
				PlayerUtils.setPlayerInfo(status ? 2 : 0);
				showMessage("Player info: " + (status ? "enabled!" : "disabled!"));
			}
		}
	}

	private class ShowPlayerRender extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			final String commandLine = data.getStringExtra(KEY_COMMAND);
			if (!TextUtils.isEmpty(commandLine)) {
				final int render = PlayerUtils.getPlayerRender();
				// Flips between 0 and 1; any nonzero render value becomes 0.
				PlayerUtils.setPlayerRender(render == 0 ? 1 : 0);
				showMessage("Player render: " + Integer.toString(PlayerUtils.getPlayerRender()));
			}
		}
	}

	private class SwitchTestMode extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			final String commandLine = data.getStringExtra(KEY_COMMAND);
			if (!TextUtils.isEmpty(commandLine)) {
				// Flips the application's test mode; the message is shown before the flag changes.
				if (ApplicationBase.getInstance().isTestMode()) {
					showMessage("Test mode disabled");
					ApplicationBase.getInstance().setTestMode(false);
				} else {
					showMessage("Test mode enabled");
					ApplicationBase.getInstance().setTestMode(true);
				}
			}
		}
	}

	private class RunTests extends BroadcastReceiver {
		private static final String APP_NAME = "com.talnemex.test";
		private static final String APP_MARKET_NAME = "market://details?id=" + APP_NAME;

		@Override
		public void onReceive(Context context, Intent data) {
			final PackageManager pm = context.getPackageManager();
			try {
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, for example when it is not installed.
				Intent intent = pm.getLaunchIntentForPackage(APP_NAME);
				if (intent != null) {
					context.startActivity(intent);
				} else {
					// not installed: open its market page instead
					intent = new Intent(Intent.ACTION_VIEW);
					if (intent != null) {
						intent.setData(Uri.parse(APP_MARKET_NAME));
						// NEW_TASK allows startActivity from a context that is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Returns null for a null Intent or when its SearchManager.QUERY extra is not a "#" command.
	 * All of the query Intent's extras are copied in after "command" is set, so a "command" extra
	 * in the query would replace it.
	 */
	public static final Intent makeConsoleCommand(final Intent queryIntent) {
		Intent res = null;
		if (queryIntent != null) {
			final String queryStr = queryIntent.getStringExtra(SearchManager.QUERY);
			res = makeConsoleCommand(queryStr);
			if (res != null) {
				res.putExtras(queryIntent);
			}
		}
		return res;
	}

	public static final Intent makeConsoleCommand(final String queryStr) {
		Intent res = null;
		// Only strings that start with "#" count as console commands; any other search text
		// returns null.
		if (!TextUtils.isEmpty(queryStr) && queryStr.startsWith(SPLIT_SYMBOL)) {
			res = new Intent(".console_commands");
			res.putExtra(KEY_COMMAND, queryStr);
		}
		return res;
	}
}
