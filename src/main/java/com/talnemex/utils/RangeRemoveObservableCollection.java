/*
 * Makes ArrayList's protected removeRange public so callers can drop an index span at once.
 */
package com.talnemex.utils;

import android.databinding.ObservableArrayList;

public class RangeRemoveObservableCollection<T> extends ObservableArrayList<T> {
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
