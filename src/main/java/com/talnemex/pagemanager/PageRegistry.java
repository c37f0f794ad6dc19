/*
 * Fills the page tables that PageManager consults. Fifteen page ids are registered with fragments
 * for the main activity's container, seven are handled by the main activity itself, and twelve
 * start their own activity. PageManager checks the activity table first, then the container table,
 * and reports any other id as not shown.
 */
package com.talnemex.pagemanager;

import com.talnemex.activity.TrailerActivity;
import com.talnemex.app.Page;
import com.talnemex.fragment.TvGuideFragment;
import com.talnemex.utils.CollectionPageIdProvider;
import com.talnemex.v3.activity.ChannelDetailsStubActivity;
import com.talnemex.v3.activity.ChannelsByProductActivity;
import com.talnemex.v3.activity.ConfirmUserActivity;
import com.talnemex.v3.activity.MovieDetailsStubActivity;
import com.talnemex.v3.activity.MoviesByProductActivity;
import com.talnemex.v3.activity.ProductDetailsActivity;
import com.talnemex.v3.activity.ResetPasswordActivity;
import com.talnemex.v3.activity.SerialDetailsStubActivity;
import com.talnemex.v3.activity.SerialsByProductActivity;
import com.talnemex.v3.activity.SignInActivity;
import com.talnemex.v3.activity.SignUpActivity;
import com.talnemex.v3.fragment.ChannelsPageFragment;
import com.talnemex.v3.fragment.ChannelsSearchPageFragment;
import com.talnemex.v3.fragment.CollectionPageFragment;
import com.talnemex.v3.fragment.CollectionsPageFragment;
import com.talnemex.v3.fragment.ContinueWatchingPageFragment;
import com.talnemex.v3.fragment.MoviesPageFragment;
import com.talnemex.v3.fragment.MoviesSearchPageFragment;
import com.talnemex.v3.fragment.OnlineEventsSearchPageFragment;
import com.talnemex.v3.fragment.PromoPageFragment;
import com.talnemex.v3.fragment.SearchFragment;
import com.talnemex.v3.fragment.SerialsPageFragment;
import com.talnemex.v3.fragment.SeriesSearchPageFragment;
import com.talnemex.v3.fragment.StubPageFragment;
import com.talnemex.v3.fragment.SubscriptionsPageFragment;

/**
 * The app's pages.
 */
class PageRegistry extends FragmentPageRegistryBase {
	/**
	 * Each register call is a HashMap put, so an id registered twice in one table keeps its last
	 * class.
	 */
	PageRegistry() {
		registerFragment(Page.PROMO, PromoPageFragment.class);
		registerFragment(Page.STUB_PAGE, StubPageFragment.class);
		// This is the only registration here with an id provider, so its tag is computed from the
		// args by CollectionPageIdProvider; every other page registered here is tagged by its
		// plain id.
		registerFragment(Page.COLLECTIONS_PAGE, CollectionsPageFragment.class, new CollectionPageIdProvider());
		registerFragment(Page.COLLECTION, CollectionPageFragment.class);
		registerFragment(Page.CONTINUE_WATCHING, ContinueWatchingPageFragment.class);
		registerFragment(Page.MOVIES, MoviesPageFragment.class);
		registerFragment(Page.SERIALS, SerialsPageFragment.class);
		registerFragment(Page.TV, ChannelsPageFragment.class);
		registerFragment(Page.EPG, TvGuideFragment.class);
		// PageManager opens this page for each local search broadcast it receives, with the query
		// under the "query" arg.
		registerFragment(Page.SEARCH, SearchFragment.class);
		registerFragment(Page.SEARCH_CHANNELS_LIST, ChannelsSearchPageFragment.class);
		registerFragment(Page.SEARCH_MOVIES_LIST, MoviesSearchPageFragment.class);
		registerFragment(Page.SEARCH_SERIALS_LIST, SeriesSearchPageFragment.class);
		registerFragment(Page.SEARCH_ONLINE_EVENTS_LIST, OnlineEventsSearchPageFragment.class);
		registerFragment(Page.SUBSCRIPTIONS, SubscriptionsPageFragment.class);

		// These ids are mapped to a null fragment: isContainerPage is true but createFragment
		// returns null. PageManager routes them to the main activity, which shows them without a
		// fragment from this table.
		registerContainerPage(Page.CHANNEL_DETAILS);
		registerContainerPage(Page.MOVIE_DETAILS);
		registerContainerPage(Page.SERIAL_DETAILS);
		registerContainerPage(Page.EVENT_DETAILS);
		registerContainerPage(Page.CATCHUP);
		registerContainerPage(Page.LOAD_AND_SHOW_PAGE);
		registerContainerPage(Page.RESUME_MAIN);

		// Activity pages win over the container table in PageManager.showPage. Each one starts its
		// class with the args as intent extras, and NEW_TASK is added when the caller is not an
		// activity.
		registerActivity(Page.PRODUCT_DETAILS, ProductDetailsActivity.class);
		registerActivity(Page.MOVIES_BY_PRODUCT, MoviesByProductActivity.class);
		registerActivity(Page.SERIALS_BY_PRODUCT, SerialsByProductActivity.class);
		registerActivity(Page.CHANNELS_BY_PRODUCT, ChannelsByProductActivity.class);
		registerActivity(Page.CHANNEL_STUB, ChannelDetailsStubActivity.class);
		registerActivity(Page.MOVIE_STUB, MovieDetailsStubActivity.class);
		registerActivity(Page.SERIAL_STUB, SerialDetailsStubActivity.class);
		registerActivity(Page.CONFIRM_USER, ConfirmUserActivity.class);
		registerActivity(Page.RESET_PASSWORD, ResetPasswordActivity.class);
		registerActivity(Page.SIGN_IN, SignInActivity.class);
		registerActivity(Page.SIGN_UP, SignUpActivity.class);
		registerActivity(Page.TRAILER, TrailerActivity.class);
	}
}
