/*
 * Receives search broadcasts and can clear the recent-query history. It forwards a normalized
 * query to in-app listeners under the action given at construction and records it for search
 * suggestions.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

import com.talnemex.app.TvSuggestionProvider;

public class SearchQueryReceiver extends BroadcastReceiver {
    /**
     * Query-only mode stores one line per query, which is why saveRecentQuery gets null as its
     * second line.
     */
    public static final int MODE = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;

    public static final String KEY_QUERY = "query";

    private Context mContext;
    private String mActionSearch;

    public SearchQueryReceiver(Context context, String actionSearch) {
        mContext = context;
        mActionSearch = actionSearch;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogTv.d(this, "SearchQueryReceiver: onReceive() called");

        // Clearing runs before saving, so an intent that both clears and carries a query leaves
        // only that query in the history.
        if (intent.getBooleanExtra("clearHist", false)) {
            clearSearchHistory();
        }
        final String query = intent.getStringExtra(KEY_QUERY);

        // The text is trimmed and lower-cased with the default locale; a query of only spaces
        // passes this check and becomes an empty string.
        if (!TextUtils.isEmpty(query)) {
            final String trimmedQuery = query.trim().toLowerCase();

            final Intent localIntent = new Intent(mActionSearch);
            Bundle extra = new Bundle();
            extra.putString(KEY_QUERY, trimmedQuery);
            localIntent.putExtras(extra);

            TvLocalBroadcastManager.getInstance().sendBroadcast(localIntent);
            saveQueryInSuggestions(trimmedQuery);
        }
    }

    /**
     * Uses the context from the constructor, not the one passed to onReceive.
     */
    private void saveQueryInSuggestions(String query) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                TvSuggestionProvider.getAuthority(), MODE);
        suggestions.saveRecentQuery(query, null);
    }

    private void clearSearchHistory() {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                TvSuggestionProvider.getAuthority(), MODE);
        suggestions.clearHistory();
    }
}
