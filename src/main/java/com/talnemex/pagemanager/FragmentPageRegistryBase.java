package com.talnemex.pagemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Page id to what shows it: a fragment for the main activity's page container, an activity, or
 * nothing when the main activity handles the page itself.
 */
public abstract class FragmentPageRegistryBase {

	/** The tag of a shown page; pages that differ by their args get different tags. */
	public interface PageIdProvider {
		String getPageId(String pageName, Bundle args);
	}

	private final HashMap<String, Class<? extends Fragment>> mFragments = new HashMap<>();
	private final HashMap<String, Class<? extends Activity>> mActivities = new HashMap<>();
	private final HashMap<String, PageIdProvider> mIdProviders = new HashMap<>();

	protected void registerFragment(String page, Class<? extends Fragment> cls) {
		mFragments.put(page, cls);
	}

	protected void registerFragment(String page, Class<? extends Fragment> cls, PageIdProvider idProvider) {
		mFragments.put(page, cls);
		mIdProviders.put(page, idProvider);
	}

	/** A page the main activity shows by itself, without a registered fragment. */
	protected void registerContainerPage(String page) {
		mFragments.put(page, null);
	}

	protected void registerActivity(String page, Class<? extends Activity> cls) {
		mActivities.put(page, cls);
	}

	/** Whether the main activity shows the page. */
	public boolean isContainerPage(String page) {
		return mFragments.containsKey(page);
	}

	/** The page's fragment with args as its arguments; null when the page has none. */
	public Fragment createFragment(Context context, String page, Bundle args) {
		final Class<? extends Fragment> cls = mFragments.get(page);
		return cls == null ? null : Fragment.instantiate(context, cls.getName(), args);
	}

	public Class<? extends Activity> getActivityClass(String page) {
		return mActivities.get(page);
	}

	public String getPageId(String page, Bundle args) {
		final PageIdProvider provider = mIdProviders.get(page);
		return provider == null ? page : provider.getPageId(page, args);
	}
}
