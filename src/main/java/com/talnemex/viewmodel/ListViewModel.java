/*
 * Keeps an observable list of view models in step with a paged data list: items the data list
 * reports are converted with the subclass converter and appended, and more pages are requested on
 * resume, on reaching the scroll end, or when the list is empty. Loading runs only while resumed,
 * and the data list itself is parcelled into saved state.
 */
package com.talnemex.viewmodel;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.adapters.EndlessRecyclerOnScrollListener;
import com.talnemex.api.lists.DataListBase;
import com.talnemex.content.IContent;
import com.talnemex.smartphone.BR;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public abstract class ListViewModel<Data extends IContent, ViewModel> extends ContextDependentViewModel implements EndlessRecyclerOnScrollListener.OnReachEndListener, DataListBase.OnItemsLoadedListener<Data>, ContextDependentViewModel.LifecycleDependent, ContextDependentViewModel.StateSavable {

    private final ObservableArrayList<ViewModel> mViewModels = new ObservableArrayList<>();
    private final ObservableBoolean mIsLoading = new ObservableBoolean(false);

    /**
     * Gate for canLoadData; set first in onResume so the load started there is allowed.
     */
    private boolean mResumed;
    private DataListBase<Data> mData;

    public ListViewModel(@NonNull final ViewModelContextDeprecated viewModelContext) {
        super(viewModelContext);
    }

    public ObservableArrayList<ViewModel> getItems() {
        return mViewModels;
    }

    public boolean isResumed() {
        return mResumed;
    }

    @Override
    public void onEndReached(int totalItemCount, int lastVisibileItem, int visibleItemCount) {
        loadNext();
    }

    @Override
    @CallSuper
    public void onResume() {
        mResumed = true;

        final DataListBase<Data> data = getData();
        // Only an empty data list is loaded here, so returning to a screen with items already held
        // does not request another page.
        if (data != null && data.isEmpty()) {
            loadNext();
        }
    }

    @Override
    @CallSuper
    public void onPause() {
            mResumed = false;
    }

    @Override
    @CallSuper
    public void saveInstanceState(@NonNull Bundle bundle) {
        bundle.putParcelable("items", mData);
    }

    @Override
    @CallSuper
    public void restoreInstanceState(@NonNull Bundle bundle) {
        // A missing entry leaves the current data untouched.
        final DataListBase items = bundle.getParcelable("items");
        if (items != null) {
            setData(items);
        }
    }

    @Override
    @CallSuper
    public void onItemsLoaded(final List<? extends Data> items) {
        // Cleared even for a null or empty page, so a report of no items still ends the loading
        // state.
        mIsLoading.set(false);

        if (items != null && !items.isEmpty()) {
            final ArrayList<ViewModel> viewModels = new ArrayList<>(items.size());
            final Func1<Data, ViewModel> converter = getDataConverter();
            for (final Data data : items) {
                viewModels.add(converter.call(data));
            }
            // Converted items are appended in one call after the existing ones, so each page
            // extends the list rather than replacing it.
            mViewModels.addAll(viewModels);
            onViewModelsCreated(items, viewModels);
        }
    }

    /**
     * Raises the loading flag only when nothing is shown yet; onItemsLoaded lowers it when a page
     * is reported.
     */
    public void loadIfEmpty() {
        if (getItems().isEmpty()) {
            mIsLoading.set(true);
            loadNext();
        }
    }

    public void loadNext() {
        if (canLoadData()) {
            final DataListBase<Data> data = getData();
            if (data != null) {
                // Subclass hooks run just before and after the data list is asked for more items;
                // results come back through onItemsLoaded.
                beforeLoadStarted();
                data.loadItems();
                afterLoadStarted();
            }
        }
    }

    protected void beforeLoadStarted() {

    }

    protected void afterLoadStarted() {

    }

    protected boolean canLoadData() {
        return mResumed;
    }

    protected void onViewModelsCreated(final List<? extends Data> dataItems, final ArrayList<ViewModel> viewModelItems) {

    }

    @Bindable
    @Nullable
    public DataListBase<Data> getData() {
        return mData;
    }

    public ObservableBoolean isLoading() {
        return mIsLoading;
    }

    /**
     * Order matters: view models are cleared, the listener moves from the old list to the new one,
     * items the new list already holds are replayed through onItemsLoaded, then loading starts if
     * nothing is shown and bindings are told the data changed.
     */
    protected void setData(final DataListBase<Data> dataList) {
        mViewModels.clear();
        if (mData != null ) {
            mData.removeOnItemsLoadedListener(this);
        }
        mData = dataList;
        if (mData != null) {
            onItemsLoaded(mData.getItems());
            mData.addOnItemsLoadedListener(this);
        }
        loadIfEmpty();
        notifyPropertyChanged(BR.data);
    }

    protected abstract Func1<Data, ViewModel> getDataConverter();
}
