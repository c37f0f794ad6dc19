package com.talnemex.baselib.parcelables;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A server action. mType: 0 play channel, 1 select channel, 2 play video, 3 select video,
 * 4 select item, 5 play item, 6 request url mValue2, 7 close, 10 exit, 11 try to play channel,
 * 12 open subscription. mValue and mValue2 are the arguments (a dialog button shows mValue).
 */
public class Action implements Parcelable {

	public static final String INTENT_FILTER_ACTION = ".handle_action";
	public static final String KEY_ACTION = "action";

	public final int mType;
	public final String mValue;
	public final String mValue2;
	/** Delay before the action runs, in ms. */
	public final int mDelay;
	public int mExecuted;

	public Action(int type, String value, String value2, int delay) {
		this(type, value, value2, delay, 0);
	}

	public Action(int type, String value, String value2, int delay, int executed) {
		mType = type;
		mValue = value;
		mValue2 = value2;
		mDelay = delay;
		mExecuted = executed;
	}

	private Action(Parcel in) {
		this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt());
	}

	public void setExecuted() {
		mExecuted = 1;
	}

	/**
	 * The local broadcast that runs this action, or null when there is nothing to run.
	 */
	public Intent getIntent() {
		switch (mType) {
		case 0: case 1: case 2: case 3: case 4: case 5: case 11: case 12:
			return new Intent(INTENT_FILTER_ACTION).putExtra(KEY_ACTION, this);
		case 6:
			return new Intent(".page_send_url").putExtra("url", mValue2);
		default:
			return null;
		}
	}

	/**
	 * Playing the channel channelId.
	 */
	public static Action convertAction(String channelId) {
		return new Action(0, channelId, null, 0);
	}

	/**
	 * A SWITCH_CHANNEL ad action becomes playing its target channel; other types give null.
	 */
	public static Action convertAction(AdAction action) {
		return action != null && action.mType == 3 ? convertAction(action.mTarget) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeString(mValue);
		dest.writeString(mValue2);
		dest.writeInt(mDelay);
		dest.writeInt(mExecuted);
	}

	public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
		public Action createFromParcel(Parcel source) {
			return new Action(source);
		}

		public Action[] newArray(int size) {
			return new Action[size];
		}
	};
}
