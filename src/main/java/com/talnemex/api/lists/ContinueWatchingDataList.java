/*
 * Pages the user's partly watched content from the server; each loadItems asks for the next page,
 * starting at the current item count. The request runs on the io scheduler and its result arrives
 * on the main thread. mTotalCount is updated from every response and stops requests once the item
 * count reaches it. mLoadingSubscription is non-null while a request is out, so only one page is
 * requested at a time.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.api.ApiUser;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.WatchedContent;
import com.talnemex.lib.R;
import com.talnemex.utils.SuppressErrorSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContinueWatchingDataList extends DataListBase<WatchedContent> {

    public static final Parcelable.Creator<ContinueWatchingDataList> CREATOR = new Parcelable.Creator<ContinueWatchingDataList>() {
        public ContinueWatchingDataList createFromParcel(Parcel in) {
            return new ContinueWatchingDataList(in);
        }
        public ContinueWatchingDataList[] newArray(int size) {
            return new ContinueWatchingDataList[size];
        }
    };

    /**
     * No known limit until the first response arrives.
     */
    private int mTotalCount = Integer.MAX_VALUE;
    private Subscription mLoadingSubscription;

    private ContinueWatchingDataList(Parcel in) {
        readParcelableTypedList(in, mData);
        mTotalCount = in.readInt();
    }

    public ContinueWatchingDataList() {
    }

    @Override
    public void loadItems() {
        // The offset is the item count; for example, with 20 items loaded and a limit of 10, the
        // next request asks for items 20 onward.
        if (mLoadingSubscription == null && mData.size() < mTotalCount) {
            int limit = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
            mLoadingSubscription = new ApiUser().getContinueWatching(mData.size(), limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuppressErrorSubscriber<ListItemsResponse<WatchedContent>>() {
                        @Override
                        protected void call(ListItemsResponse<WatchedContent> response) {
                            mTotalCount = response.getPaginationTotalCount();
                            addDataItems(response.getData());
                            // Cleared after success, and after errors too, so the next loadItems
                            // can request the next page or retry the failed one.
                            dropLoadingSubscription();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dropLoadingSubscription();
                        }
                    });
        }
    }

    @Override
    public int getTotalCount() {
        return mTotalCount;
    }

    private void dropLoadingSubscription() {
        if (mLoadingSubscription != null) {
            mLoadingSubscription.unsubscribe();
            mLoadingSubscription = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParcelableTypedList(mData, flags, dest);
        dest.writeInt(mTotalCount);
    }
}
