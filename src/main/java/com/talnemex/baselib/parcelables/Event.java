/*
 * Parcelable pairing a condition with the Action it triggers. The condition type and condition
 * string are written first, then the action, and the reader reads them back in that order.
 */
package com.talnemex.baselib.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A web-view event: when the condition holds (mConditionType 0: the url matches mCondition,
 * 1: the lifecycle event mCondition happens), mAction runs.
 */
public class Event implements Parcelable {

	public final int mConditionType;
	public final String mCondition;
	public final Action mAction;

	public Event(int conditionType, String condition, Action action) {
		mConditionType = conditionType;
		mCondition = condition;
		mAction = action;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mConditionType);
		dest.writeString(mCondition);
		// writeParcelable also stores the action's class name, so the reader needs a class loader
		// that can see Action. A null action is written and read back as null.
		dest.writeParcelable(mAction, flags);
	}

	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel source) {
			// The arguments are evaluated left to right, which keeps the reads in the same order
			// as writeToParcel.
			return new Event(source.readInt(), source.readString(), (Action) source.readParcelable(Action.class.getClassLoader()));
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
