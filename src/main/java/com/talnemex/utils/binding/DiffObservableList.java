/*
 * Keeps one immutable snapshot of the items, which update() swaps for a new one. DiffUtil compares
 * the old and new snapshots, and the result is replayed as insert, remove, move and change events
 * to the callbacks registered through mCallbacks. get and size always read the current snapshot,
 * so they never see a half-applied change.
 */
package com.talnemex.utils.binding;

import android.databinding.ListChangeRegistry;
import android.databinding.ObservableList;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;

import com.talnemex.difflist.WithId;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only observable list replaced as a whole by update(); listeners get only the differences.
 * Items with ids (WithId) are matched by id, others by equals.
 */
public class DiffObservableList<T> extends AbstractList<T> implements ObservableList<T> {
    private final ListChangeRegistry mCallbacks = new ListChangeRegistry();
    private List<T> mItems = Collections.emptyList();

    public void update(List<? extends T> newItems) {
        final List<T> oldItems = mItems;
        // The copy keeps later changes to the caller's list out of the new snapshot and out of the
        // diff being computed.
        final List<T> items = new ArrayList<>(newItems);
        final DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                final T oldItem = oldItems.get(oldPosition);
                final T newItem = items.get(newPosition);
                // Ids are compared only when both items are WithId and of the same class, so items
                // of two classes that share an id count as different items. For example, old A(id
                // 1) and new A(id 1) with other fields changed are the same item.
                if (oldItem instanceof WithId && newItem instanceof WithId && oldItem.getClass() == newItem.getClass()) {
                    return equal(((WithId) oldItem).getId(), ((WithId) newItem).getId());
                }
                return equal(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Full equals decides whether the content changed: the A(id 1) example reaches
                // here unequal and is reported through onChanged.
                return equal(oldItems.get(oldPosition), items.get(newPosition));
            }
        });
        // The new snapshot is stored before dispatching, so a listener that calls get or size
        // during a notification sees the new items.
        mItems = items;
        diff.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                mCallbacks.notifyInserted(DiffObservableList.this, position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                mCallbacks.notifyRemoved(DiffObservableList.this, position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // DiffUtil reports each move for one item, so the count is always 1.
                mCallbacks.notifyMoved(DiffObservableList.this, fromPosition, toPosition, 1);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                // The registry's notifyChanged takes no payload, so DiffUtil's payload is dropped
                // here.
                mCallbacks.notifyChanged(DiffObservableList.this, position, count);
            }
        });
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public T get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.remove(callback);
    }
}
