package com.talnemex.pagemanager;

import com.talnemex.app.Page;
import com.talnemex.utils.CollectionPageIdProvider;

/**
 * The app's pages.
 */
class PageRegistry extends FragmentPageRegistryBase {
	private static final String V3_FRAGMENT = "com.talnemex.v3.fragment.";
	private static final String V3_ACTIVITY = "com.talnemex.v3.activity.";

	PageRegistry() {
		registerFragment(Page.PROMO, V3_FRAGMENT + "PromoPageFragment");
		registerFragment(Page.STUB_PAGE, V3_FRAGMENT + "StubPageFragment");
		registerFragment(Page.COLLECTIONS_PAGE, V3_FRAGMENT + "CollectionsPageFragment", new CollectionPageIdProvider());
		registerFragment(Page.COLLECTION, V3_FRAGMENT + "CollectionPageFragment");
		registerFragment(Page.CONTINUE_WATCHING, V3_FRAGMENT + "ContinueWatchingPageFragment");
		registerFragment(Page.MOVIES, V3_FRAGMENT + "MoviesPageFragment");
		registerFragment(Page.SERIALS, V3_FRAGMENT + "SerialsPageFragment");
		registerFragment(Page.TV, V3_FRAGMENT + "ChannelsPageFragment");
		registerFragment(Page.EPG, "com.talnemex.fragment.TvGuideFragment");
		registerFragment(Page.SEARCH, V3_FRAGMENT + "SearchFragment");
		registerFragment(Page.SEARCH_CHANNELS_LIST, V3_FRAGMENT + "ChannelsSearchPageFragment");
		registerFragment(Page.SEARCH_MOVIES_LIST, V3_FRAGMENT + "MoviesSearchPageFragment");
		registerFragment(Page.SEARCH_SERIALS_LIST, V3_FRAGMENT + "SeriesSearchPageFragment");
		registerFragment(Page.SEARCH_ONLINE_EVENTS_LIST, V3_FRAGMENT + "OnlineEventsSearchPageFragment");
		registerFragment(Page.SUBSCRIPTIONS, V3_FRAGMENT + "SubscriptionsPageFragment");

		registerContainerPage(Page.CHANNEL_DETAILS);
		registerContainerPage(Page.MOVIE_DETAILS);
		registerContainerPage(Page.SERIAL_DETAILS);
		registerContainerPage(Page.EVENT_DETAILS);
		registerContainerPage(Page.CATCHUP);
		registerContainerPage(Page.LOAD_AND_SHOW_PAGE);
		registerContainerPage(Page.RESUME_MAIN);

		registerActivity(Page.PRODUCT_DETAILS, V3_ACTIVITY + "ProductDetailsActivity");
		registerActivity(Page.MOVIES_BY_PRODUCT, V3_ACTIVITY + "MoviesByProductActivity");
		registerActivity(Page.SERIALS_BY_PRODUCT, V3_ACTIVITY + "SerialsByProductActivity");
		registerActivity(Page.CHANNELS_BY_PRODUCT, V3_ACTIVITY + "ChannelsByProductActivity");
		registerActivity(Page.CHANNEL_STUB, V3_ACTIVITY + "ChannelDetailsStubActivity");
		registerActivity(Page.MOVIE_STUB, V3_ACTIVITY + "MovieDetailsStubActivity");
		registerActivity(Page.SERIAL_STUB, V3_ACTIVITY + "SerialDetailsStubActivity");
		registerActivity(Page.SIGN_IN, V3_ACTIVITY + "SignInActivity");
		registerActivity(Page.SIGN_UP, V3_ACTIVITY + "SignUpActivity");
		registerActivity(Page.CONFIRM_USER, V3_ACTIVITY + "ConfirmUserActivity");
		registerActivity(Page.RESET_PASSWORD, V3_ACTIVITY + "ResetPasswordActivity");
		registerActivity(Page.TRAILER, "com.talnemex.activity.TrailerActivity");
	}
}
