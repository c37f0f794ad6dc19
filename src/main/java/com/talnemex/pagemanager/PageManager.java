package com.talnemex.pagemanager;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnemex.activity.PageContainerActivity;
import com.talnemex.app.Page;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.SearchQueryReceiver;
import com.talnemex.utils.TvLocalBroadcastManager;

/**
 * Opens pages by id (app.Page). Container pages go to the main activity, which shows them in place
 * when it is the caller and otherwise is brought to front with the page in its intent; other pages
 * start their activity with the args as extras. A search query (local ACTION_SEARCH) is saved in the
 * search history and opens the search page.
 */
public class PageManager {
	private static PageManager sInstance;

	private final FragmentPageRegistryBase mRegistry = new PageRegistry();

	public static synchronized PageManager getInstance() {
		if (sInstance == null) {
			sInstance = new PageManager();
		}
		return sInstance;
	}

	private PageManager() {
		TvLocalBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final Bundle args = new Bundle();
				args.putString("query", intent.getStringExtra(SearchManager.QUERY));
				showPage(Page.SEARCH, args);
			}
		}, new IntentFilter(Page.SEARCH));
		// saves the query in the search history and passes it on as Page.SEARCH
		TvLocalBroadcastManager.getInstance().registerReceiver(
				new SearchQueryReceiver(ApplicationBase.getInstance(), Page.SEARCH), new IntentFilter(Intent.ACTION_SEARCH));
	}

	public String getPageId(String page, Bundle args) {
		return mRegistry.getPageId(page, args);
	}

	/** The fragment that shows a container page; null for pages without one. */
	public Fragment createFragment(String page, Bundle args) {
		return mRegistry.createFragment(ApplicationBase.getInstance(), page, args);
	}

	public boolean showPage(String page) {
		return showPage(page, new Bundle());
	}

	/** Opens the page from the last started activity. */
	public boolean showPage(String page, Bundle args) {
		return showPage(ApplicationBase.getInstance().getLastActivity().getLastStartedActivity(), page, args);
	}

	/**
	 * False when the page id is unknown (or its class is not in the build). A null context means
	 * the application.
	 */
	public boolean showPage(Context context, String page, Bundle args) {
		if (context == null) {
			context = ApplicationBase.getInstance();
		}
		if (args == null) {
			args = new Bundle();
		}
		final Intent intent;
		final Class<? extends Activity> activityClass = mRegistry.getActivityClass(page);
		if (activityClass != null) {
			intent = new Intent(context, activityClass).putExtras(args);
		} else if (mRegistry.isContainerPage(page)) {
			if (context instanceof PageContainerActivity) {
				((PageContainerActivity) context).showPage(page, args);
				return true;
			}
			intent = new Intent(context, ApplicationBase.getInstance().getActivityClass("main"))
					.putExtra(PageContainerActivity.EXTRA_PAGE, page)
					.putExtra(PageContainerActivity.EXTRA_PAGE_ARGS, args)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			return false;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}
