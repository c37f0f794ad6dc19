package com.talnemex.utils;

import com.talnemex.app.Page;

import java.util.Arrays;
import java.util.List;

/** Pages that the main activity shows in its player (with details below it), not as a content page. */
public final class MainPlayerPages {
	private static final List<String> PAGES = Arrays.asList(
			Page.CHANNEL_DETAILS, Page.MOVIE_DETAILS, Page.SERIAL_DETAILS, Page.EVENT_DETAILS, Page.CATCHUP);

	private MainPlayerPages() {
	}

	public static boolean isPlayerPage(String page) {
		return PAGES.contains(page);
	}
}
