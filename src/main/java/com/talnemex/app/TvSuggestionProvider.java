package com.talnemex.app;

import android.content.SearchRecentSuggestionsProvider;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * Recent search queries, offered as search suggestions. The manifest declares it with the
 * authority "<package>.TvSuggestionProvider".
 */
public class TvSuggestionProvider extends SearchRecentSuggestionsProvider {

	public TvSuggestionProvider() {
		setupSuggestions(getAuthority(), DATABASE_MODE_QUERIES);
	}

	public static String getAuthority() {
		return ApplicationBase.getInstance().getPackageName() + ".TvSuggestionProvider";
	}
}
