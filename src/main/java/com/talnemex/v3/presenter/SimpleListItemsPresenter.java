/*
 * Loads a whole list in one request instead of paging. Subclasses return a Single from
 * loadSections, and the result arrives through onItemsLoaded, which they may override.
 * mSubscription marks a request in flight and is dropped on success, on error or on clean.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.items.converters.DataConverters;
import com.talnemex.v3.items.updater.ItemsUpdaters;

import java.util.List;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class SimpleListItemsPresenter<T> extends ListItemsPresenterBase {
    private Subscription mSubscription;

    public SimpleListItemsPresenter() {
        super(ItemsUpdaters.createDefault(), DataConverters.getInstance());
    }

    @Override
    protected void loadNextChunkInternal() {
        // Loads only into an empty list with nothing pending, so repeated loadNextChunk calls
        // start at most one request until clean() resets the list.
        if (isEmpty() && mSubscription == null) {
            showLoading();
            // Delivered on the main thread: the sections fill the page's views.
            mSubscription = loadSections().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuppressErrorSubscriber<List<T>>() {
                        @Override
                        protected void call(List<T> items) {
                            onItemsLoaded(items);
                            dropSubscription();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Clearing the subscription on error too lets the guard above accept a
                            // later retry.
                            dropSubscription();
                        }
                    });
        }
    }

    protected void onItemsLoaded(List<T> items) {
        addItems(items);
    }

    @Override
    protected void cleanInternal() {
        dropSubscription();
    }


    private void dropSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @NonNull
    protected abstract Single<List<T>> loadSections();
}
