package com.talnemex.utils;

import com.talnemex.app.Page;

import java.util.Arrays;
import java.util.List;

/** The search results page and its "more" lists; their title is the query. */
public final class MainSearchPages {
	private static final List<String> PAGES = Arrays.asList(Page.SEARCH, Page.SEARCH_CHANNELS_LIST,
			Page.SEARCH_MOVIES_LIST, Page.SEARCH_SERIALS_LIST, Page.SEARCH_ONLINE_EVENTS_LIST);

	private MainSearchPages() {
	}

	public static boolean isSearchPage(String pageTag) {
		return PAGES.contains(pageTag);
	}
}
