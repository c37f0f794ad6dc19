package com.talnemex.app.recievers;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;

import com.talnemex.app.TvSuggestionProvider;
import com.talnemex.baselib.activity.BaseSearchableSupportActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.SearchQueryReceiver;

/**
 * A search query (ACTION_SEARCH) opens the market search: the account's "marketSearch" url with
 * the query in place of $QUERY. The query is kept as a recent suggestion.
 */
public class SearchQueryReciever extends BaseSendUrlReciever {
	private final AccountCacher mAccount;

	public SearchQueryReciever(Context ctx, AccountCacher account) {
		super(ctx);
		mAccount = account;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String query = intent.getStringExtra(SearchManager.QUERY);
		final String template = mAccount.getCachedAccountSafe().getString("marketSearch");
		// Only a legacy screen's search: the main screen's search box opens its own search page
		if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(template)
				&& ApplicationBase.getInstance().getLastActivity().getLastStartedActivity() instanceof BaseSearchableSupportActivity) {
			final String trimmed = query.trim().toLowerCase();
			new SearchRecentSuggestions(mContext, TvSuggestionProvider.getAuthority(), SearchQueryReceiver.MODE)
					.saveRecentQuery(trimmed, null);
			sendUrl(template.replace("$QUERY", Uri.encode(trimmed)));
		}
	}
}
