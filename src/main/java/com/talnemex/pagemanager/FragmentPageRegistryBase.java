package com.talnemex.pagemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnemex.baselib.app.ApplicationBase;

import java.util.HashMap;

/**
 * Page id to what shows it: a fragment for the main activity's page container, an activity, or
 * nothing when the main activity handles the page itself. Classes are registered by name and
 * looked up when a page opens; a page whose class is not in the build does not open.
 */
public abstract class FragmentPageRegistryBase {

	/** The tag of a shown page; pages that differ by their args get different tags. */
	public interface PageIdProvider {
		String getPageId(String pageName, Bundle args);
	}

	private final HashMap<String, String> mFragments = new HashMap<>();
	private final HashMap<String, String> mActivities = new HashMap<>();
	private final HashMap<String, PageIdProvider> mIdProviders = new HashMap<>();

	protected void registerFragment(String page, String className) {
		mFragments.put(page, className);
	}

	protected void registerFragment(String page, String className, PageIdProvider idProvider) {
		mFragments.put(page, className);
		mIdProviders.put(page, idProvider);
	}

	/** A page the main activity shows by itself, without a registered fragment. */
	protected void registerContainerPage(String page) {
		mFragments.put(page, null);
	}

	protected void registerActivity(String page, String className) {
		mActivities.put(page, className);
	}

	/** Whether the main activity shows the page. */
	public boolean isContainerPage(String page) {
		final String name = mFragments.get(page);
		return name == null ? mFragments.containsKey(page) : load(name) != null;
	}

	/** The page's fragment with args as its arguments; null when the page has none. */
	public Fragment createFragment(Context context, String page, Bundle args) {
		final String name = mFragments.get(page);
		return name == null || load(name) == null ? null : Fragment.instantiate(context, name, args);
	}

	public Class<? extends Activity> getActivityClass(String page) {
		final String name = mActivities.get(page);
		final Class<?> cls = name == null ? null : load(name);
		return cls == null ? null : cls.asSubclass(Activity.class);
	}

	public String getPageId(String page, Bundle args) {
		final PageIdProvider provider = mIdProviders.get(page);
		return provider == null ? page : provider.getPageId(page, args);
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			ApplicationBase.bugsnagNotify(e, "page class missing");
			return null;
		}
	}
}
