package com.talnemex.baselib.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.app.BaseSupportActivity;

/**
 * An activity with the system search (its manifest entry is searchable): a query it receives is
 * passed on as a local ACTION_SEARCH broadcast, which the search receivers handle.
 */
public abstract class BaseSearchableSupportActivity extends BaseSupportActivity {
	/** Id of the progress dialog (showDialog) shown while a page is awaited. */
	public static final int DIALOG_PROGRESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			handleSearch(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleSearch(intent);
	}

	private void handleSearch(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Intent.ACTION_SEARCH)
					.putExtra(SearchManager.QUERY, intent.getStringExtra(SearchManager.QUERY)));
		}
	}

	/** The page arrived: the progress dialog and the action bar progress go. */
	@SuppressWarnings("deprecation")
	public void hideProgress() {
		removeDialog(DIALOG_PROGRESS);
		setRefreshActionItemState(false);
	}
}
