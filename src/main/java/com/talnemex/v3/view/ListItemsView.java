/*
 * Shows a growing list of items for endless scrolling. Each chunk from the presenter is converted
 * by ItemConverters and appended, and reaching the end of the list asks the presenter for the next
 * chunk. It also holds connection and loading-indicator child views, and forwards item clicks as
 * the underlying items.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;

import com.talnemex.adapters.EndlessRecyclerOnScrollListener;
import com.talnemex.v3.ItemConverters;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.view.items.ItemViewBase;

import java.util.List;

public class ListItemsView extends ObservableView<ListItems.Presenter> implements ListItems.View, ItemViewClickListener {
    private final ConnectionView mConnection;
    private final LoadingIndicatorView mLoadingIndicatorView;
    private final ObservableArrayList<Object> mItemViews = new ObservableArrayList<>();
    private final ObservableBoolean mHasItems = new ObservableBoolean(false);

    private final EndlessRecyclerOnScrollListener.OnReachEndListener mOnReachEndListener = new EndlessRecyclerOnScrollListener.OnReachEndListener() {
        @Override
        public void onEndReached(int pageSize, int totalItemsCount, int visibleItemsCount) {
            // The scroll metrics are not used; any end-of-list event requests one more chunk.
            loadMoreItems();
        }
    };

    public ListItemsView(ViewContext context) {
        super(context);
        mConnection = new ConnectionView(context);
        mLoadingIndicatorView = new LoadingIndicatorView(context);
    }

    public EndlessRecyclerOnScrollListener.OnReachEndListener getOnReachEndListener() {
        return mOnReachEndListener;
    }

    public ObservableArrayList<Object> getItems() {
        return mItemViews;
    }

    public ObservableBoolean hasItems() {
        return mHasItems;
    }

    @Override
    public ConnectionView getConnection() {
        return mConnection;
    }

    @Override
    public LoadingIndicatorView getLoadingIndicator() {
        return mLoadingIndicatorView;
    }

    @Override
    public void clean() {
        mItemViews.clear();
        mHasItems.set(false);
    }

    @Override
    public void showNextChunk(List<?> items) {
        // A null or empty chunk changes nothing, so hasItems stays false until the first non-empty
        // chunk, and only clean resets it.
        if (items != null && !items.isEmpty()) {
            List<Object> views = ItemConverters.getInstance().convertAll(items);
            mItemViews.addAll(views);
            mHasItems.set(true);
        }
    }

    private void loadMoreItems() {
        // Scroll and click events that arrive while no presenter is attached are dropped.
        if (getPresenter() != null) {
            getPresenter().loadNextChunk();
        }
    }

    @Override
    public void onItemClick(ItemViewBase item) {
        if (getPresenter() != null)
            getPresenter().onItemClick(item.getItem());
    }
}
