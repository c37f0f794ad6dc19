/*
 * Holds dialog rows built from filter states and hands back their current states on request.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;

import com.talnemex.data.FilterStateData;
import com.talnemex.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class DialogFilterItemsList extends BaseViewModel {

    private final ArrayList<DialogFilterItem> mFilterItems = new ArrayList<>();

    public DialogFilterItemsList(List<FilterStateData> filterData) {
        // A null or empty list leaves the rows empty.
        if (filterData != null && !filterData.isEmpty()) {
            fillItems(filterData);
        }
    }

    @Bindable
    public List<DialogFilterItem> getFilterItems() {
        return mFilterItems;
    }

    public ArrayList<FilterStateData> getFilterData() {
        ArrayList<FilterStateData> data = new ArrayList<>();
        for (DialogFilterItem item : mFilterItems) {
            data.add(item.getFilterData());
        }
        return data;
    }

    private void fillItems(List<FilterStateData> filterData) {
        for (FilterStateData data: filterData) {
            // Each row wraps the result of shallowCopy() rather than the given object, so toggles
            // land on the objects that getFilterData later returns, in the same order.
            mFilterItems.add(new DialogFilterItem(data.shallowCopy()));
        }
    }

}
