/*
 * Static helpers for item lookups that tolerate null items and lists: null-safe getters, id and
 * link comparisons, linear and binary searches by id, and summing parcel sizes. A shared empty
 * ItemUi stands in where a caller needs an item but has none.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.text.TextUtils;

import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.List;

public class ItemsUtils {
	private static final String EMPTY_STRING = "";
	/**
	 * Null-object item: every text getter returns an empty string, it is never locked, has no
	 * parent, writes nothing to a parcel and reports size 0.
	 */
	private static final ItemUi EMPTY_ITEM = new ItemUi() {
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
		
		@Override
		public String getDescription() {
			return EMPTY_STRING;
		}
		
		@Override
		public String getLogoUrl(int desiredWidth) {
			return EMPTY_STRING;
		}
		
		@Override
		public String getName() {
			return EMPTY_STRING;
		}
		
		@Override
		public String getId() {
			return EMPTY_STRING;
		}
		
		@Override
		public String getHref() {
			return EMPTY_STRING;
		}
		
		@Override
		public boolean isLocked() {
			return false;
		}
		
		@Override
		public void setParent(ItemBase parent) {
		}
		
		@Override
		public int getParcelSize() {
			return 0;
		}
		
		@Override
		public ItemBase getParent() {
			return null;
		}

        @Override
        public String getBrowseHref() {
            return EMPTY_STRING;
        }
	};
	
	public static final ItemUi getEmpty() {
		return EMPTY_ITEM;
	}
	
	/**
	 * Unlike the other getters, a null item yields the text "null" rather than an empty string.
	 */
	public static String getId(ItemBase item) {
		return item == null ? "null" : item.getId();
	}
	
	public static String getName(ItemBase item) {
		return item == null ? EMPTY_STRING : item.getName();
	}
	
	public static String getDescription(ItemUi item) {
		return item == null ? EMPTY_STRING : item.getDescription();
	}

    public static String getBrowseHref(ItemBrowsable item) {
        return item == null ? EMPTY_STRING : item.getBrowseHref();
    }
	
	/**
	 * Two nulls match and one null does not; otherwise ids compare through TextUtils.equals, so
	 * two items that both have null ids also match.
	 */
	public static boolean checkIdEquals(ItemBase item1, ItemBase item2) {
		if (item1 == null && item2 == null) {
			return true;
		}
		if (item1 == null || item2 == null) {
			return false;
		}
		return TextUtils.equals(item1.getId(), item2.getId());
	}
	
	public static boolean checkIdEquals(ItemBase item1, String item2Id) {
		if (item1 == null) {
			return false;
		}
		return TextUtils.equals(item1.getId(), item2Id);
	}

    public static boolean checkUrlEquals(ItemBrowsable item1, String item2Url) {
        if (item1 == null) {
            return false;
        }
        return TextUtils.equals(item1.getBrowseHref(), item2Url);
    }
	
	public static int searchItemById(List<? extends ItemBase> items, String id) {
		// A null or empty list, or an empty id, returns -1; otherwise the first item with an equal
		// id wins.
		if (items == null || items.size() == 0 || TextUtils.isEmpty(id)) {
			return -1;
		}
		int index = -1;
		int i = 0;
		for (int n = items.size(); i < n; i++) {
			if (TextUtils.equals(id, items.get(i).getId())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	public static int searchItemById(List<? extends ItemBase> items, String id, int defValue) {
		// The guard returns -1, not defValue; defValue is returned only when the loop runs and
		// finds no match.
		if (items == null || items.size() == 0 || TextUtils.isEmpty(id)) {
			return -1;
		}
		int index = defValue;
		int i = 0;
		for (int n = items.size(); i < n; i++) {
			if (TextUtils.equals(id, items.get(i).getId())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	public static int searchItemById(List<? extends ItemBase> items, ItemBase item) {
		return item == null ? -1 : searchItemById(items, item.getId());
	}

	public static <T extends ItemBase> int searchItemById(T[] items, String id) {
		if (items == null || items.length == 0 || TextUtils.isEmpty(id)) {
			return -1;
		}
		int index = -1;
		int i = 0;
		for (int n = items.length; i < n; i++) {
			if (TextUtils.equals(id, items[i].getId())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Returns null when no item matches, including for a null list or an empty id.
	 */
	public static <T extends ItemBase> T getItemById(List<T> items, String id) {
		int index = searchItemById(items, id);
		T retVal = null;
		if (index >= 0) {
			retVal = items.get(index);
		}
		return retVal;
	}
	
	/**
	 * Needs a[fromIndex..toIndex-1] sorted ascending by id in String order, with non-null ids and
	 * a non-null channelId; returns the index or -(insertion point) - 1.
	 */
	public static <T extends ItemBase> int binarySearch(T[] a, int fromIndex, int toIndex, String channelId) {
        int low = fromIndex;
        int high = toIndex - 1;
        int mid;
        while (low <= high) {
            mid = (low + high) >>> 1;
            final String midVal = a[mid].getId();
            final int dif = (midVal.compareTo(channelId));
            if (dif < 0) {
                low = mid + 1;
            }
            else if (dif > 0) {               
                high = mid - 1;
            }
            else {
                return mid; // key found
            }
        }
         // Example: ids a, c, e searched for d move low to 2, then high to 1, returning -3, so d
         // belongs at index 2.
         return -(low + 1); // not found.
    }

	/**
	 * Adds up each item's own parcel size; null or empty lists give 0.
	 */
	public static int getItemsSize(List<? extends ItemBase> items) {
		int size = 0;
		if (items != null && !items.isEmpty()) {
			for (int i = 0, l = items.size(); i < l; i++) {
				size += items.get(i).getParcelSize();
			}
		}
		return size;
	}
}
