/*
 * Contract for one filter category: the presenter opens a selection dialog and applies chosen
 * filter ids, and the view shows either the dialog or the applied filters, given the filters and
 * the applied id set.
 */
package com.talnemex.v3.contract;

import com.talnemex.content.IFilterData;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class FilterCategory {
    public interface Presenter {
        void showSelectionDialog();

        void applyFilters(Collection<String> filterIds);
    }

    public interface View {
        void showSelectionDialog(List<IFilterData> filters, Set<String> appliedIds);

        void showAppliedFilters(List<IFilterData> filters, Set<String> appliedIds);
    }
}
