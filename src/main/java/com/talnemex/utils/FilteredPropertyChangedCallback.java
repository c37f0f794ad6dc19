/*
 * Data binding property callback that forwards a change to onFilteredPropertyChange only when its
 * property id was given at construction. With no ids, or null, every change is forwarded.
 */
package com.talnemex.utils;

import android.databinding.Observable;

import java.util.Arrays;

public abstract class FilteredPropertyChangedCallback<T> extends Observable.OnPropertyChangedCallback {
    private final int[] mProperties;

    public FilteredPropertyChangedCallback(final int... properties) {
        // The copy leaves the caller's array unsorted, and sorting is required by binarySearch.
        mProperties = properties == null ? new int[0] : Arrays.copyOf(properties, properties.length);
        Arrays.sort(mProperties);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPropertyChanged(final Observable sender, final int propertyId) {
        if (mProperties.length == 0 || Arrays.binarySearch(mProperties, propertyId) >= 0) {
            onFilteredPropertyChange((T) sender, propertyId);
        }
    }

    public abstract void onFilteredPropertyChange(T sender, int propertyId);
}
