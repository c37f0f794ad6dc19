/*
 * Reads the "items" parcelable list from the intent's "bundle" extra and stores each ItemUi's name
 * as a recent search suggestion under TvSuggestionProvider's authority.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

import com.talnemex.app.TvSuggestionProvider;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.SearchQueryReceiver;

import java.util.ArrayList;

/**
 * The names of the account's channels become search suggestions.
 */
public class SearchSuggestionsCollector extends BroadcastReceiver {
	private final Context mContext;

	public SearchSuggestionsCollector(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle account = intent.getBundleExtra("bundle");
		// A missing bundle and a missing list both end up as null, and nothing is saved.
		final ArrayList<Parcelable> items = account == null ? null : account.<Parcelable>getParcelableArrayList("items");
		if (items == null) {
			return;
		}
		final SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
				TvSuggestionProvider.getAuthority(), SearchQueryReceiver.MODE);
		for (Parcelable item : items) {
			// Entries that are not ItemUi are skipped, as are null or empty names.
			if (item instanceof ItemUi) {
				final String name = ((ItemUi) item).getName();
				if (!TextUtils.isEmpty(name)) {
					// Trimmed and lower-cased the way SearchQueryReciever stores typed queries, so
					// a channel and a matching typed query give the same text; for example " Sport
					// TV" becomes "sport tv".
					suggestions.saveRecentQuery(name.trim().toLowerCase(), null);
				}
			}
		}
	}
}
