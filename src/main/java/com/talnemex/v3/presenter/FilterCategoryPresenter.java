/*
 * Keeps the selected filter codes for one filter category and shows them with the available
 * filters, which come from an observable source observed on the main thread. The source is
 * subscribed when the view attaches or when the connection child reports a restore, but only while
 * no filters have arrived and no load is running. Applying a different set of codes replaces the
 * selection, refreshes the view and notifies the change listener. Applying the same set does
 * nothing.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.content.IFilterData;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.contract.Filter;
import com.talnemex.v3.contract.FilterCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FilterCategoryPresenter extends MvpPresenter<FilterCategory.View> implements FilterCategory.Presenter {
    /**
     * Stored as a set, so repeated codes collapse into one entry.
     */
    private final HashSet<String> mAppliedCodes = new HashSet<>();
    private final Observable<Collection<IFilterData>> mFiltersSource;
    private final Filter.OnFilterChangedListener mListener;

    @Nullable
    private List<IFilterData> mFilters;

    @Nullable
    private Subscription mLoadSubscription;

    public FilterCategoryPresenter(Observable<Collection<IFilterData>> filtersSource, Filter.OnFilterChangedListener listener) {
        mFiltersSource = filtersSource;
        mListener = listener;
        bindChildNoUi(new ConnectionPresenter(new ConnectionPresenter.OnConnectionStatusChangedListener() {
            @Override
            public void onConnectionRestored() {
                loadFiltersIfNeeded();
            }
        }));
    }

    @Override
    public void applyFilters(Collection<String> appliedCodes) {
        // Null is treated like an empty collection, which clears the selection.
        if (appliedCodes == null) {
            appliedCodes = Collections.emptyList();
        }
        if (!isSameCodes(appliedCodes)) {
            mAppliedCodes.clear();
            if (!appliedCodes.isEmpty()) {
                mAppliedCodes.addAll(appliedCodes);
            }
            if (getView() != null) {
                getView().showAppliedFilters(mFilters, mAppliedCodes);
            }
            if (mListener != null) {
                mListener.onFilterChanged();
            }
        }
    }

    /**
     * Compares size first, then membership of each given code; example: applied {a, b} matches [b,
     * a], but [a] differs on size alone.
     */
    private boolean isSameCodes(Collection<String> codes) {
        if (mAppliedCodes.size() == codes.size()) {
            for (String appliedCode : codes) {
                if (!mAppliedCodes.contains(appliedCode)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void showSelectionDialog() {
        if (getView() != null) {
            getView().showSelectionDialog(mFilters, mAppliedCodes);
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        if (mFilters != null && getView() != null) {
            getView().showAppliedFilters(mFilters, mAppliedCodes);
        }
        loadFiltersIfNeeded();
    }

    private void loadFiltersIfNeeded() {
        // A subscription that has ended, for example after a failed load, allows a new attempt; an
        // active one prevents a duplicate.
        if (mFilters == null && (mLoadSubscription == null || mLoadSubscription.isUnsubscribed())) {
            mLoadSubscription = mFiltersSource
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuppressErrorSubscriber<Collection<IFilterData>>() {
                        @Override
                        public void call(Collection<IFilterData> filters) {
                            // Each emission replaces the stored filters with a list copy of the
                            // emitted collection.
                            mFilters = new ArrayList<>(filters);
                            if (getView() != null) {
                                getView().showAppliedFilters(mFilters, mAppliedCodes);
                            }
                        }
                    });
        }
    }

    @NonNull
    public ArrayList<String> getSelectedIds() {
        return new ArrayList<>(mAppliedCodes);
    }
}
