package com.talnemex.baselib.parcelables;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.utils.ParcelUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Parcelable base with helpers for nullable items and for lists whose item class is written
 * into the parcel.
 */
public abstract class BaseParcelable implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The class loader that reads nested parcelables: the app's, as SplashScreenActivity sets it.
	 */
	protected ClassLoader getClassLoader() {
		return ParcelUtil.mBundleClassLoader;
	}

	/**
	 * Writes a presence flag, then the item.
	 */
	public static void writeParcelableItem(Parcelable item, int flags, Parcel dest) {
		if (item == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			item.writeToParcel(dest, flags);
		}
	}

	public static <T> T readParcelableItem(Parcel source, Parcelable.Creator<T> creator) {
		return source.readInt() == 0 ? null : creator.createFromParcel(source);
	}

	/**
	 * Writes the size (-1 for null), then, for a non-empty list, the creator of the first item and
	 * every item.
	 */
	protected void writeParcelableTypedList(List<? extends Parcelable> list, int flags, Parcel dest) {
		if (list == null) {
			dest.writeInt(-1);
			return;
		}
		dest.writeInt(list.size());
		if (!list.isEmpty()) {
			writeParcelableCreator(list.get(0), dest);
			for (Parcelable item : list) {
				item.writeToParcel(dest, flags);
			}
		}
	}

	/**
	 * Appends the items written by writeParcelableTypedList to list.
	 */
	@SuppressWarnings("unchecked")
	protected <T> void readParcelableTypedList(Parcel source, List<T> list) {
		int size = source.readInt();
		if (size > 0) {
			Parcelable.Creator<?> creator = readParcelableCreator(getClass().getClassLoader(), source);
			for (int i = 0; i < size; i++) {
				list.add((T) creator.createFromParcel(source));
			}
		}
	}

	public static void writeParcelableCreator(Parcelable item, Parcel dest) {
		dest.writeString(item.getClass().getName());
	}

	/**
	 * Reads the class name written by writeParcelableCreator and returns that class's CREATOR.
	 */
	public static Parcelable.Creator readParcelableCreator(ClassLoader loader, Parcel source) {
		String name = source.readString();
		try {
			Class<?> c = Class.forName(name, false, loader == null ? BaseParcelable.class.getClassLoader() : loader);
			return (Parcelable.Creator) c.getField("CREATOR").get(null);
		} catch (Exception e) {
			throw new IllegalStateException("No CREATOR for " + name, e);
		}
	}

	/**
	 * True when both are null, or both hold the same keys with equal values (nested bundles and
	 * arrays are compared by content).
	 */
	public static boolean equalBundles(Bundle one, Bundle two) {
		if (one == null || two == null) {
			return one == two;
		}
		if (!one.keySet().equals(two.keySet())) {
			return false;
		}
		for (String key : one.keySet()) {
			Object a = one.get(key);
			Object b = two.get(key);
			if (a instanceof Bundle && b instanceof Bundle) {
				if (!equalBundles((Bundle) a, (Bundle) b)) {
					return false;
				}
			} else if (!Arrays.deepEquals(new Object[] { a }, new Object[] { b })) {
				return false;
			}
		}
		return true;
	}
}
