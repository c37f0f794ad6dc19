/*
 * Holds the items of a paged list shown in a view, while subclasses decide how chunks load and how
 * their source resets. Incoming items are converted, kept in memory, registered with an items
 * updater and shown on the view. The connection child deactivates the updater and force-hides the
 * loading indicator when the connection drops, and reloads the list when it returns. A weak
 * reference to the last view that showed the items lets a reattached view skip a redraw.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.LogTv;
import com.talnemex.v3.contract.Connection;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.contract.LoadingIndicator;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.updater.ItemsUpdater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public abstract class ListItemsPresenterBase extends MvpPresenter<ListItems.View> implements ListItems.Presenter {
    private final ConnectionPresenter mConnection;
    private final LoadingIndicatorPresenter mLoadingIndicator;

    private final List<Object> mItems = new ArrayList<>();
    private final ItemsUpdater mItemsUpdater;
    @NonNull
    private Converters mDataConverter;
    private ItemClickHandlers mItemClickHandlers;
    private OnListItemsUpdatedListener mOnListItemsUpdatedListener;

    /**
     * Weak so a held view can still be collected; set to null when items change with no view
     * attached, which forces a full redraw on the next attach.
     */
    private WeakReference<Object> mLastAttachedView = null;

    public ListItemsPresenterBase(ItemsUpdater itemsUpdater, @NonNull Converters converters) {
        mItemsUpdater = itemsUpdater;
        mDataConverter = converters;

        mConnection = new ConnectionPresenter(new ConnectionPresenter.OnConnectionStatusChangedListener() {
            @Override
            public void onConnectionRestored() {
                ListItemsPresenterBase.this.onConnectionRestored();
                // Forced hiding is lifted only after the reload has been started.
                mLoadingIndicator.setForceHideLoading(false);
            }

            @Override
            public void onConnectionDropped() {
                mItemsUpdater.deactivate();
                mLoadingIndicator.setForceHideLoading(true);
            }
        });
        mLoadingIndicator = new LoadingIndicatorPresenter();
        bindChild(mConnection, new Func1<ListItems.View, Connection.View>() {
            @Override
            public Connection.View call(ListItems.View view) {
                return view.getConnection();
            }
        });
        bindChild(mLoadingIndicator, new Func1<ListItems.View, LoadingIndicator.View>() {
            @Override
            public LoadingIndicator.View call(ListItems.View view) {
                return view.getLoadingIndicator();
            }
        });

        setItemClickHandlers(ItemClickHandlers.createDefault());
    }

    public void addOnLoadingListener(Action1<Boolean> listener) {
        mLoadingIndicator.addLoadingListener(listener);
    }

    public void setOnListItemsUpdatedListener(OnListItemsUpdatedListener onListItemsUpdatedListener) {
        mOnListItemsUpdatedListener = onListItemsUpdatedListener;
    }

    protected void onConnectionRestored() {
        // Reloading discards the items kept so far, so data loaded before the drop is fetched
        // again.
        reload();
        if (isActive()) {
            mItemsUpdater.activate();
        }
    }

    protected abstract void loadNextChunkInternal();

    protected abstract void cleanInternal();

    public void setDataConverter(@NonNull Converters converters) {
        mDataConverter = converters;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        if (!mItems.isEmpty()) {
            // Items are redrawn only when the attached view is not the one that last showed them;
            // the same view reattaching keeps its content.
            if (mLastAttachedView == null || mLastAttachedView.get() != getView()) {
                getView().clean();
                getView().showNextChunk(mItems);
            }
            hideLoading();
        } else {
            loadNextChunk();
        }

        if (mConnection.hasInternetConnection()) {
            mItemsUpdater.activate();
        }

        // Recorded after drawing, so the next attach can compare against this view.
        mLastAttachedView = new WeakReference<Object>(getView());
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        mItemsUpdater.deactivate();
    }

    @Override
    public void loadNextChunk() {
        // Example: with no view attached or no connection the call does nothing; after a
        // connection restore, reload calls it again.
        if (isActive() && mConnection.hasInternetConnection()) {
            LogTv.d(this, "loadNextChunk");
            loadNextChunkInternal();
        }
    }

    @Override
    public void onItemClick(Object item) {
        if (mItemClickHandlers != null) {
            mItemClickHandlers.onItemClick(item, null);
        }
    }

    public void setItemClickHandlers(ItemClickHandlers itemClickHandlers) {
        mItemClickHandlers = itemClickHandlers;
    }

    protected void addItems(List<?> items) {
        if (items != null) {
            // Items are converted once, and the same converted objects are stored, registered with
            // the updater and shown.
            List<Object> convertedItems = convertItems(items);
            mItems.addAll(convertedItems);
            mItemsUpdater.registerItems(convertedItems);
            if (getView() != null) {
                getView().showNextChunk(convertedItems);
                hideLoading();
            } else {
                mLastAttachedView = null;
            }
            if (mOnListItemsUpdatedListener != null)
                mOnListItemsUpdatedListener.onListItemsUpdated();
            // The connection child's view is force-hidden whenever the list has items, and allowed
            // again once the list is empty.
            mConnection.setForceHideView(!mItems.isEmpty());
        }
    }

    protected List<Object> convertItems(List<?> items) {
        return getDataConverter().convertAll(items);
    }

    @NonNull
    protected final Converters getDataConverter() {
        return mDataConverter;
    }

    public void reload() {
        clean();
        loadNextChunk();
    }

    public void clean() {
        // Subclass state is released first, then the kept items, the updater and the view are
        // emptied.
        cleanInternal();
        mItems.clear();
        mItemsUpdater.clean();
        if (getView() != null) {
            getView().clean();
        } else {
            mLastAttachedView = null;
        }
        mConnection.setForceHideView(!mItems.isEmpty());
    }

    @NonNull
    public List<Object> getItemsSnapshoot() {
        return new ArrayList<>(mItems);
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    protected void showLoading() {
        mLoadingIndicator.setStateLoading(true);
    }

    protected void hideLoading() {
        mLoadingIndicator.setStateLoading(false);
    }

    public interface OnListItemsUpdatedListener {
        void onListItemsUpdated();
    }
}
