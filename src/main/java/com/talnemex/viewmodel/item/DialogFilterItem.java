/*
 * Bindable checkbox row for one filter state: checking the box writes the new state into the
 * FilterStateData, refreshes the checked binding and, if a callback was given, reports the filter
 * code and the new state.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;
import android.widget.CompoundButton;

import com.talnemex.data.FilterStateData;
import com.talnemex.smartphone.BR;
import com.talnemex.viewmodel.BaseViewModel;

public class DialogFilterItem extends BaseViewModel implements CompoundButton.OnCheckedChangeListener {

    private final FilterStateData mFilterData;
    private OnCheckedChangeCallback mCallback;


    public interface OnCheckedChangeCallback {
        void onCheckedChange(String id, boolean isEnabled);
    }

    public DialogFilterItem(FilterStateData filterData, OnCheckedChangeCallback callback) {
        this.mFilterData = filterData;
        this.mCallback = callback;
    }

    /**
     * Without a callback, checks only update the wrapped filter data.
     */
    public DialogFilterItem(FilterStateData filterData) {
        this.mFilterData = filterData;
    }

    public FilterStateData getFilterData() {
        return mFilterData;
    }

    public String getName() {
        return mFilterData.getData().getName();
    }

    public String getId() {
        return mFilterData.getData().getFilterCode();
    }

    @Bindable
    public boolean getChecked() {
        return mFilterData.getEnabled();
    }

    public CompoundButton.OnCheckedChangeListener onCheckedChange() {
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mFilterData.setEnabled(isChecked);
        notifyPropertyChanged(BR.checked);
        // Reports the filter code from getId, not the display name, and only after the data and
        // binding have been updated.
        if (mCallback != null) {
            mCallback.onCheckedChange(getId(), isChecked);
        }
    }
}
