/*
 * Reads earlier search queries that match a typed query from the app's search suggestion provider,
 * and turns each row's query column into a SearchSuggestionData. The content query is wrapped in a
 * lazy Observable, so nothing is read until a subscriber arrives, and then it runs on the io
 * scheduler.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.talnemex.app.TvSuggestionProvider;
import com.talnemex.data.SearchSuggestionData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/** Earlier search queries matching what is typed, from the recent suggestions provider. */
public class SearchSuggestionsHelper {
	private final ContentResolver mResolver;

	public SearchSuggestionsHelper(Activity activity) {
		mResolver = activity.getContentResolver();
	}

	/** Runs on the io scheduler; an empty query matches every saved query, newest first. */
	public Observable<ArrayList<SearchSuggestionData>> getSuggestions(final String query) {
		return Observable.fromCallable(new Callable<ArrayList<SearchSuggestionData>>() {
			@Override
			public ArrayList<SearchSuggestionData> call() {
				ArrayList<SearchSuggestionData> result = new ArrayList<>();
				Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
						.authority(TvSuggestionProvider.getAuthority())
						.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY).build();
				// The query is the only selection argument. A null query is sent as an empty
				// string, so the provider always gets exactly one argument.
				Cursor cursor = mResolver.query(uri, null, null, new String[]{query == null ? "" : query}, null);
				if (cursor != null) {
					try {
						int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
						while (cursor.moveToNext()) {
							result.add(new SearchSuggestionData(cursor.getString(column)));
						}
					} finally {
						// Closing in finally releases the cursor even when reading a row throws.
						cursor.close();
					}
				}
				return result;
			}
		}).subscribeOn(Schedulers.io());
	}
}
