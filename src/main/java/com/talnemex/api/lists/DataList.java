/*
 * Base for server-paged lists: a subclass supplies an iterator of page requests, and each
 * loadItems pulls at most one page, received on the main thread and appended. mTotalCount follows
 * the latest response. A Parcel keeps at most 100 items, plus the offset a restored list resumes
 * from.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.talnemex.api.PaginationIterator;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.content.IContent;
import com.talnemex.utils.SuppressErrorSubscriber;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class DataList<Data extends IContent> extends DataListBase<Data> {

    /**
     * May return null, in which case loadItems asks again on its next call.
     */
    protected abstract Iterator<Observable<ListItemsResponse<Data>>> createDataLoader(int initialOffset);

    public static final int MAX_PARCEL_ITEMS = 100;

    /**
     * Offset a restored list resumes from; 0 for new lists.
     */
    private final int mInitialOffset;
    private Iterator<Observable<ListItemsResponse<Data>>> mDataLoader;
    private boolean mLoadInProgress = false;
    private int mTotalCount = Integer.MAX_VALUE;

    public DataList() {
        mInitialOffset = 0;
    }

    public DataList(Parcel in, Parcelable.Creator<Data> creator) {
        in.readTypedList(mData, creator);
        mInitialOffset = in.readInt();
        mTotalCount = in.readInt();
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With 150 items, only the first 100 are written and the offset written is 100, so a
        // restored list reloads from item 100. Otherwise a PaginationIterator's own offset is
        // used, or else the item count.
        boolean tooMuchItems = mData.size() > MAX_PARCEL_ITEMS;
        List<Data> channelsToSave;
        if (tooMuchItems) {
            channelsToSave = mData.subList(0, MAX_PARCEL_ITEMS);
        } else {
            channelsToSave = mData;
        }
        dest.writeTypedList(channelsToSave);
        if (tooMuchItems) {
            dest.writeInt(channelsToSave.size());
        } else if (mDataLoader instanceof PaginationIterator) {
            dest.writeInt(((PaginationIterator) mDataLoader).getOffset());
        } else {
            dest.writeInt(channelsToSave.size());
        }
        dest.writeInt(mTotalCount);
    }

    @Override
    public void loadItems() {
        if (mDataLoader == null) {
            int initialOffset;
            // A new list that already holds items resumes after them; for example, with 30 items
            // it starts at offset 30.
            if (mInitialOffset == 0 && !mData.isEmpty()) {
                initialOffset = mData.size();
            } else {
                initialOffset = mInitialOffset;
            }
            mDataLoader = createDataLoader(initialOffset);
        }
        if (!mLoadInProgress && mDataLoader != null && mDataLoader.hasNext()) {
            mLoadInProgress = true;
            // Delivered on the main thread: listeners add the items to lists the views show.
            mDataLoader.next().observeOn(AndroidSchedulers.mainThread()).subscribe(new SuppressErrorSubscriber<ListItemsResponse<Data>>() {
                @Override
                public void call(ListItemsResponse<Data> response) {
                    // Cleared before addDataItems, so a listener reacting to new items can call
                    // loadItems for the next page.
                    mLoadInProgress = false;
                    mTotalCount = response.getPaginationTotalCount();
                    List<Data> data = response.getData();
                    addDataItems(data);
                }

                @Override
                public void onError(Throwable e) {
                    mLoadInProgress = false;
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public int getTotalCount() {
        return mTotalCount;
    }

    public boolean isLoading() {
        return mLoadInProgress;
    }
}
