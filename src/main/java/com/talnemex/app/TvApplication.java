package com.talnemex.app;

import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.app.recievers.PushMessageReceiver;
import com.talnemex.baselib.recievers.BasePushMessageReceiver;
import com.talnemex.handlers.CatalogSegmentsManager;
import com.talnemex.handlers.WatchProgressManager;
import com.talnemex.tools.preferences.BooleanPreference;
import com.talnemex.tv.fragments.behave.MarketEventsHandler;
import com.talnemex.tv.fragments.behave.PlayerEventsHandler;
import com.talnemex.tv.market.ui.vod.MarketPageVodCategoriesGalleries;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

/**
 * The application of the app: Application plus the app's activities, fragments, receivers and
 * player preferences.
 */
public class TvApplication extends Application {
	public static final String PREF_EULA_ACCEPTED = "eula_accepted";
	private static boolean sUpdateRequested;

	public static TvApplication getTvInstance() {
		return (TvApplication) theApp;
	}

	/** Whether the update dialog was already offered in this process; the flag is set to value. */
	public static boolean wasUpdateRequested(boolean value) {
		final boolean was = sUpdateRequested;
		sUpdateRequested = value;
		return was;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityClass("main", MainPlayerActivity.class);
		registerActivityClass("player", PlayerActivity.class);
		registerActivityClass("market", TvMarketActivity.class);
		registerActivityClass("channels", TvChannelsActivity.class);
		registerSupportFragment("playerEvHandler", PlayerEventsHandler.class);
		registerSupportFragment("markEH", MarketEventsHandler.class);
		registerSupportFragment("markVodCats", MarketPageVodCategoriesGalleries.class);
		new ApplicationInit().init(this);
		// The server's configuration is asked for at start-up, before the player needs it.
		ConfigManager.getInstance();
		ConnectionManager.getInstance().addCallback(CatalogSegmentsManager.get().getConnectionListener());
		registerActivityLifecycleCallbacks(new ForegroundBackgroundSwitchHandler(this, WatchProgressManager.get()));
	}

	public boolean isEulaAccepted() {
		return new BooleanPreference(PREF_EULA_ACCEPTED).getValue();
	}

	@Override
	public BasePushMessageReceiver createPushReceiver() {
		return new PushMessageReceiver(this);
	}

	/** Stream protocols in order of preference: HLS first while it is enabled. */
	public String[] getPreferedProtocols() {
		return isHlsEnabled() ? new String[] {"hls", getProtocol()} : new String[] {getProtocol(), "hls"};
	}

	public String[] getPreferedVideoCodecs() {
		return new String[] {getVideoCodec()};
	}
}
