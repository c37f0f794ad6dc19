/*
 * Keeps a list of category strings for a catalog item and a link to its parent item. The kind
 * markers "movies" and "series" in that list drive isMovie and isSeries, and getCategories hides
 * the kind markers. The Parcel constructor reads exactly the list that writeToParcel writes, so a
 * subclass must add its own fields after the super calls, in the same order on both sides.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;

import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;

public abstract class BaseItemChild extends BaseItem implements ItemBase {

	public static final String MOVIES = "movies";
	public static final String SERIES = "series";
	public static final String EPISODES = "episodes";

	private final ArrayList<String> mCategories;
	protected ItemBase mParent;

	public BaseItemChild() {
		mCategories = new ArrayList<String>();
	}

	protected BaseItemChild(Parcel source) {
		mCategories = source.createStringArrayList();
	}

	@Override
	public void setParent(ItemBase parent) {
		mParent = parent;
	}

	@Override
	public ItemBase getParent() {
		return mParent;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getCategories() {
		// Works on a copy so the markers stay in mCategories; remove drops only the first
		// occurrence of each marker, so duplicates would stay in the result.
		ArrayList<String> categories = (ArrayList<String>) mCategories.clone();
		categories.remove(MOVIES);
		categories.remove(SERIES);
		categories.remove(EPISODES);
		return categories;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(mCategories);
	}

	public boolean isSeries() {
		return mCategories.contains(SERIES);
	}

	public boolean isMovie() {
		return mCategories.contains(MOVIES);
	}

	/**
	 * Duplicates are not filtered, so adding a category twice stores it twice.
	 */
	public void addCategory(String category) {
		mCategories.add(category);
	}

}
