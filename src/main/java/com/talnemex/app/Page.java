package com.talnemex.app;

/**
 * Page ids: what PageManager.showPage opens. pagemanager.PageRegistry maps each to its fragment
 * (shown in the main activity's page container) or activity.
 */
public final class Page {
	// catalogue pages of the drawer menu
	public static final String PROMO = "promo";
	public static final String STUB_PAGE = "stub_page";
	public static final String COLLECTIONS_PAGE = "collections_page";
	public static final String MOVIES = "movies";
	public static final String SERIALS = "serials";
	public static final String TV = "tv";
	public static final String EPG = "epg";

	public static final String COLLECTION = "collection";
	public static final String CONTINUE_WATCHING = "continue_watching";

	// player pages: the main activity plays the "item" and shows its details under the player
	public static final String CHANNEL_DETAILS = "channel_details";
	public static final String MOVIE_DETAILS = "movie_details";
	public static final String SERIAL_DETAILS = "serial_details";
	public static final String EVENT_DETAILS = "event_details";
	public static final String CATCHUP = "catchup";

	// handled by the main activity itself
	public static final String LOAD_AND_SHOW_PAGE = "load_and_show_page";
	public static final String RESUME_MAIN = "resume_main";

	// details without playback
	public static final String CHANNEL_STUB = "channel_stub";
	public static final String MOVIE_STUB = "movie_stub";
	public static final String SERIAL_STUB = "serial_stub";

	// search: the results page and the "more" lists of its sections (arg "query")
	public static final String SEARCH = "search";
	public static final String SEARCH_CHANNELS_LIST = "search_channels";
	public static final String SEARCH_MOVIES_LIST = "search_movies";
	public static final String SEARCH_SERIALS_LIST = "search_serials";
	public static final String SEARCH_ONLINE_EVENTS_LIST = "search_online_events";

	// products and payments (arg "product" or "item"/"id")
	public static final String SUBSCRIPTIONS = "subscriptions";
	public static final String PRODUCT_DETAILS = "product_details";
	public static final String MOVIES_BY_PRODUCT = "movies_by_product";
	public static final String SERIALS_BY_PRODUCT = "serials_by_product";
	public static final String CHANNELS_BY_PRODUCT = "channels_by_product";

	// account
	public static final String SIGN_IN = "sign_in";
	public static final String SIGN_UP = "sign_up";
	public static final String CONFIRM_USER = "confirm_user";
	public static final String RESET_PASSWORD = "reset_password";

	public static final String TRAILER = "trailer";

	/** Local broadcast action (extra "url") that opens a web link; HandleWebTargetReciever handles it. */
	public static final String WEB_VIEW = ".handle_web_target";

	private Page() {
	}
}
