package com.talnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * The "what's new" pages of this version. Feature n (from 1) is the layout new_feature_layout_n with
 * the strings new_feature_title_n and new_feature_description_n; the features run from 1 up to the
 * first missing layout. They count as new until setNewFeaturesSeen() for this version code.
 */
public class FeaturesUtil {
	private static final String PREF_SEEN_VERSION = "new_features_seen_version";

	private final Context mContext;

	private FeaturesUtil(Context context) {
		mContext = context;
	}

	public static FeaturesUtil get(Context context) {
		return new FeaturesUtil(context.getApplicationContext());
	}

	public int getNewFeaturesCount() {
		int count = 0;
		while (getNewFeaturesOrderedFragmentLayoutId(mContext, count + 1) != 0) {
			count++;
		}
		return count;
	}

	public boolean hasNewFeatures() {
		return getNewFeaturesCount() > 0 && prefs().getInt(PREF_SEEN_VERSION, -1) != getVersionCode();
	}

	public void setNewFeaturesSeen() {
		prefs().edit().putInt(PREF_SEEN_VERSION, getVersionCode()).apply();
	}

	public int getNewFeaturesOrderedFragmentLayoutId(Context context, int featureNumber) {
		return getId(context, "new_feature_layout_" + featureNumber, "layout");
	}

	public int getNewFeaturesOrderedTitleId(Context context, int featureNumber) {
		return getId(context, "new_feature_title_" + featureNumber, "string");
	}

	public int getNewFeaturesOrderedDescriptionId(Context context, int featureNumber) {
		return getId(context, "new_feature_description_" + featureNumber, "string");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
