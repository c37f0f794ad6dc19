package com.talnemex.tv.market.items;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.AdAction;

/**
 * An options-menu entry of the account: the type and target of an ad action, with a title.
 */
public class MenuAction implements Parcelable {

	public final int mType;
	public final String mTarget;
	public String mName;

	public MenuAction(AdAction action) {
		mType = action.mType;
		mTarget = action.mTarget;
	}

	private MenuAction(Parcel in) {
		mType = in.readInt();
		mTarget = in.readString();
		mName = in.readString();
	}

	/**
	 * The activity intent the menu item starts: LINK views the target, EMAIL writes to it (a
	 * mailto: url), CALL dials it (a tel: url or a number). Other types have none.
	 */
	public Intent getIntent(Context context) {
		switch (mType) {
		case 0:
			return new Intent(Intent.ACTION_VIEW, Uri.parse(mTarget));
		case 1:
			return new Intent(Intent.ACTION_SENDTO, Uri.parse(mTarget.startsWith("mailto:") ? mTarget : "mailto:" + mTarget));
		case 2:
			// '#' is escaped as %23, or Uri.parse would read it as the start of a fragment.
			return new Intent(Intent.ACTION_DIAL, Uri.parse((mTarget.startsWith("tel:") ? mTarget : "tel:" + mTarget).replace("#", "%23")));
		default:
			return null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeString(mTarget);
		dest.writeString(mName);
	}

	public static final Parcelable.Creator<MenuAction> CREATOR = new Parcelable.Creator<MenuAction>() {
		public MenuAction createFromParcel(Parcel source) {
			return new MenuAction(source);
		}

		public MenuAction[] newArray(int size) {
			return new MenuAction[size];
		}
	};
}
