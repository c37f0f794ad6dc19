/*
 * Holds the loaded items and passes every added batch to the registered listeners, in registration
 * order on the calling thread. Subclasses supply loadItems and getTotalCount; the defaults load
 * nothing and report the current size.
 */
package com.talnemex.api.lists;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class DataListBase<Data extends Parcelable> extends BaseParcelable {

    /**
     * The live list, also returned by getItems, so callers see later additions.
     */
    protected final ArrayList<Data> mData = new ArrayList<Data>();
    private final LinkedList<OnItemsLoadedListener<? super Data>> mListeners = new LinkedList<OnItemsLoadedListener<? super Data>>();
    public interface OnItemsLoadedListener<Data> {
        void onItemsLoaded(List<? extends Data> items);
    }

    public void addOnItemsLoadedListener(OnItemsLoadedListener<? super Data> listener) {
        mListeners.add(listener);
    }

    public void removeOnItemsLoadedListener(OnItemsLoadedListener<? super Data> listener) {
        mListeners.remove(listener);
    }

    protected void notifyListeners(List<Data> items) {
        for (OnItemsLoadedListener<? super Data> listener : mListeners) {
            listener.onItemsLoaded(items);
        }
    }

    public List<Data> getItems() {
        return mData;
    }

    public int getSize() {
        return mData.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public void addDataItems(List<Data> items) {
        // Null is ignored, but an empty list still notifies listeners.
        if (items != null) {
            mData.addAll(items);
            notifyListeners(items);
        }
    }

    public void loadItemsIfEmpty() {
        if (isEmpty()) {
            // Loads only when nothing is held; it does not check whether a load is already
            // running.
            loadItems();
        }
    }

    public void loadItems() {

    }

    public int getTotalCount() {
        return getSize();
    }
}
