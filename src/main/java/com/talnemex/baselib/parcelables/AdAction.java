package com.talnemex.baselib.parcelables;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * An ad click action. mType: 0 LINK, 1 EMAIL, 2 CALL, 3 SWITCH_CHANNEL, 4 OPEN_MARKET.
 * mBeacons are urls to call when the action runs.
 */
public class AdAction implements Parcelable {

	public int mType;
	public String mTarget;
	public boolean mIsDefault;
	public boolean mDefaultBrowser;
	public final ArrayList<String> mBeacons;

	public AdAction(int type, String target, boolean isDefault, boolean defaultBrowser) {
		mType = type;
		mTarget = target;
		mIsDefault = isDefault;
		mDefaultBrowser = defaultBrowser;
		mBeacons = new ArrayList<String>();
	}

	public AdAction(AdAction action) {
		this(action.mType, action.mTarget, action.mIsDefault, action.mDefaultBrowser);
		mBeacons.addAll(action.mBeacons);
	}

	private AdAction(Parcel in) {
		this(in.readInt(), in.readString(), in.readInt() == 1, in.readInt() == 1);
		in.readStringList(mBeacons);
	}

	public Intent getIntent(String url) {
		return getIntent(url, mDefaultBrowser);
	}

	/**
	 * The broadcast that opens url in the app's web view or, with defaultBrowser, in the browser;
	 * null for an empty url.
	 */
	public static Intent getIntent(String url, boolean defaultBrowser) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return new Intent(".handle_web_target").putExtra("target", url).putExtra("default_browser", defaultBrowser);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeString(mTarget);
		dest.writeInt(mIsDefault ? 1 : 0);
		dest.writeInt(mDefaultBrowser ? 1 : 0);
		dest.writeStringList(mBeacons);
	}

	public static final Parcelable.Creator<AdAction> CREATOR = new Parcelable.Creator<AdAction>() {
		public AdAction createFromParcel(Parcel source) {
			return new AdAction(source);
		}

		public AdAction[] newArray(int size) {
			return new AdAction[size];
		}
	};
}
