/*
 * Turns developer console commands into small BroadcastReceiver handlers, each stored in the
 * inherited mHandlers map under its command name. Each handler reads the intent's "command" extra
 * and, where present, a non-empty "args" extra, which takes priority. It then changes a setting on
 * the Application singleton or the account proxy and reports the outcome through showMessage.
 * Setting the ad server also sends a local ".request_account" broadcast with forceDwnl set to
 * true. showMessage sends an ordered ".page_message" broadcast carrying a message bundle and also
 * shows a long Toast, so each report is both broadcast and visible.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnemex.app.Application;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.recievers.ConsoleCommandHandlerBase;
import com.talnemex.utils.DeviceIdUtils;

public class ConsoleCommandsHandler extends ConsoleCommandHandlerBase {
	private static final String ACCOUNT_KEY_AD_SERVER = "ads_path";
	public static final String ACTION_ADD_ALL_FREE_CHANNELS = "add_all_free_ch";
	private static final String C_ADD_ALL_FREE_CHANNELS = "add_all";
	private static final String C_AD_SERVER_SET = "ad-server-set";
	private static final String C_AD_SERVER_SHOW = "ad-server-show";
	private static final String C_HOST_SHOW = "dev-host-show";
	private static final String C_ADV_DEBUG = "adv-debug";
	private static final String C_HLS_ENABLE = "hls-enable";
	private static final String C_HLS_DISABLE = "hls-disable";
	private static final String C_HLS_DEFAULT = "hls-default";
	private static final String C_NEW_AD_SERVER_SET = "newadserver";
	private static final String C_SET_VIDEO_AD = "videoad";
	private static final String C_SET_RANDOM_DID = "did";

	private static final String INTENT_KEY_FORCE_REDOWNLOAD = "forceDwnl";
	private static final String INTENT_ACTION_REQUEST_ACCOUNT = ".request_account";

	private final RequestAccount mReqAccount;

	/**
	 * Registers every handler up front, so only the command names listed here are handled by this
	 * class. The proxy, cacher and account requester are captured by the handlers that need them.
	 */
	public ConsoleCommandsHandler(Context ctx, ProxyRecieverAccount accProxy, AccountCacher accCacher,
	        RequestAccount reqAccount) {
		super(ctx);
		mReqAccount = reqAccount;

		mHandlers.put(C_ADD_ALL_FREE_CHANNELS, new AddAllFreeChannels());
		SetAdServer setAd = new SetAdServer(accProxy);
		mHandlers.put(C_AD_SERVER_SET, setAd);
		mHandlers.put(C_AD_SERVER_SHOW, new ShowCurrentAdServer(accCacher));
		mHandlers.put(C_HOST_SHOW, new ShowCurrentHost(reqAccount));
		mHandlers.put(C_ADV_DEBUG, new SetAdvDebugMode());

		// One SetHlsEnable instance serves three command names, because it tells them apart by the
		// exact "command" extra rather than by which key dispatched it.
		SetHlsEnable hlsEnable = new SetHlsEnable();
		mHandlers.put(C_HLS_ENABLE, hlsEnable);
		mHandlers.put(C_HLS_DISABLE, hlsEnable);
		mHandlers.put(C_HLS_DEFAULT, hlsEnable);
		mHandlers.put(C_NEW_AD_SERVER_SET, new SetNewAdServer());
		mHandlers.put(C_SET_VIDEO_AD, new SetVideoAd());
		mHandlers.put(C_SET_RANDOM_DID, new SetRandomDid());
	}

	/**
	 * The account URL that the base class decides on is forwarded to RequestAccount as its manual
	 * URL.
	 */
	@Override
	protected void setAccountUrl(String url) {
		mReqAccount.setManualUrl(url);
	}

	@Override
	protected void showMessage(String message) {
		// The message travels in a bundle under "bundle" with "message" and "title" keys, and the
		// intent carries mCategory, so only receivers whose filters declare that category get it.
		Intent intentPage = new Intent(".page_message");
		intentPage.addCategory(mCategory);
		Bundle intentData = new Bundle();
		intentData.putString("message", message);
		intentData.putString("title", "ConsoleCommandHandlerBase");
		intentPage.putExtra("bundle", intentData);
		mContext.sendOrderedBroadcast(intentPage, null);
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only relays the command as a local broadcast with the public ACTION_ADD_ALL_FREE_CHANNELS
	 * action, so the receivers listening for that action do the work.
	 */
	private static class AddAllFreeChannels extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent intentAll = new Intent(ACTION_ADD_ALL_FREE_CHANNELS);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intentAll);
		}
	}

	private class SetAdServer extends BroadcastReceiver {
		private final ProxyRecieverAccount mAccProxy;

		public SetAdServer(ProxyRecieverAccount accProxy) {
			mAccProxy = accProxy;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			if (!TextUtils.isEmpty(command)) {
				// The server is the second-to-last "#"-separated part, e.g. "host1#ad-server-set"
				// splits into ["host1", "ad-server-set"], giving "host1".
				String[] params = command.split("#");
				String newServer = null;
				if (params.length >= 2) {
					newServer = params[params.length - 2];
				}
				if (!TextUtils.isEmpty(intent.getStringExtra("args")))
					newServer = intent.getStringExtra("args");
				// With fewer than two parts and no "args" newServer is still null here, and null is passed on.
				setAdServer(context, newServer);
				showMessage("new ad server: " + newServer);
			}
		}

		/**
		 * The value is passed through checkRawUrlString, then stored both in the proxy, which
		 * writes it into later account bundles, and in Application. The local ".request_account"
		 * broadcast with forceDwnl true follows.
		 */
		private void setAdServer(Context ctx, String adServer) {
			mAccProxy.setManualAdServer(checkRawUrlString(adServer));

			Intent intent = new Intent(INTENT_ACTION_REQUEST_ACCOUNT);
			intent.putExtra(INTENT_KEY_FORCE_REDOWNLOAD, true);
			LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
		}
	}

	private class ShowCurrentAdServer extends BroadcastReceiver {
		private final AccountCacher mAccountCacher;

		public ShowCurrentAdServer(AccountCacher accCacher) {
			mAccountCacher = accCacher;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// With no cached account bundle this command shows nothing at all.
			Bundle bundle = mAccountCacher.getCachedAccount();
			if (bundle != null) {
				String adServer = bundle.getString(ACCOUNT_KEY_AD_SERVER);
				showMessage("Ad server: " + adServer);
			}
		}
	}

	private class ShowCurrentHost extends BroadcastReceiver {
		private final RequestAccount mReqAccount;

		public ShowCurrentHost(RequestAccount reqAccount) {
			mReqAccount = reqAccount;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String url = mReqAccount.getCurrentUrl();
			showMessage("Host: " + url);
		}
	}

	private class SetAdvDebugMode extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Toggles the current flag rather than taking a value, so each run flips adv debug
			// between on and off.
			boolean aEnabled = !Application.getInstance().isAdvDubugEnabled();
			Application.getInstance().setAdvDubug(aEnabled);

			showMessage(aEnabled ? "adv debug enabled" : "adv debug disabled");
		}
	}

	private class SetHlsEnable extends BroadcastReceiver {
		private static final String HLS_ENABLE = "#" + C_HLS_ENABLE;
		private static final String HLS_DISABLE = "#" + C_HLS_DISABLE;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an exact "#hls-enable" or "#hls-disable" command matches. Any other text,
			// including "#hls-default" or a command with extra parts, falls through to mode -1.
			boolean enable = TextUtils.equals(HLS_ENABLE, intent.getStringExtra("command"));
			boolean disable = TextUtils.equals(HLS_DISABLE, intent.getStringExtra("command"));
			// The mode is 1 for enable, 0 for disable and -1 for default, and it is passed
			// unchanged to TvApplication.setHls.
			int hlsMode = enable ? 1 : (disable ? 0 : -1);

			((TvApplication) Application.getInstance()).setHls(hlsMode);
			String message = enable ? "hls enabled" : (disable ? "hls disabled" : "hls default");
			showMessage(message);
		}
	}

	private class SetNewAdServer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			if (!TextUtils.isEmpty(command)) {
				String[] params = command.split("#");
				String newServer = null;
				if (params.length >= 2) {
					// Unlike SetAdServer, both candidate values go through checkRawUrlString here.
					// The result only goes to Application.setNewAdsServer, with no account
					// re-download.
					newServer = checkRawUrlString(params[params.length - 2]);
				}
				if (!TextUtils.isEmpty(intent.getStringExtra("args")))
					newServer = checkRawUrlString(intent.getStringExtra("args"));
				Application.getInstance().setNewAdsServer(newServer);
				showMessage("new ad server: " + newServer);
			}
		}
	}

	private class SetVideoAd extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			if (!TextUtils.isEmpty(command)) {
				String[] params = command.split("#");
				String url = null;
				if (params.length >= 2) {
					// This is the same second-to-last-part rule as SetAdServer, but the URL is not
					// checked. It stays null when there is neither such a part nor "args".
					url = params[params.length - 2];
				}
				if (!TextUtils.isEmpty(intent.getStringExtra("args")))
					url = intent.getStringExtra("args");
				Application.getInstance().setVideoAdUrl(url);
				showMessage("video ad url updated");
			}
		}
	}

	private class SetRandomDid extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The value is the device id, "_rnd" and a double in [0, 10000). For example, id "abc"
			// with Math.random() 0.12345 gives "abc_rnd1234.5", so it keeps a decimal fraction.
			Application.getInstance().replaceAdvertisementParam("did",
			        DeviceIdUtils.getDeviceId() + "_rnd" + 10000 * Math.random());
			showMessage("adv did generated");
		}
	}
}
