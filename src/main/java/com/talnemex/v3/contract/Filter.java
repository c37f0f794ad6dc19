/*
 * Presenter and view each expose one sub-contract per category: countries, genres and languages.
 * The presenter also builds FilterData from its state and applies FilterData back.
 */
package com.talnemex.v3.contract;

import com.talnemex.v2.data.FilterData;

/**
 * Genre, language and country filters of a content page.
 */
public class Filter {
    public interface Presenter {
        FilterCategory.Presenter getCountriesFilter();

        FilterCategory.Presenter getGenresFilter();

        FilterCategory.Presenter getLanguagesFilter();

        void applyFilterData(FilterData filterData);

        FilterData createFilterData();
    }

    public interface View {
        FilterCategory.View getCountriesFilter();

        FilterCategory.View getGenresFilter();

        FilterCategory.View getLanguagesFilter();
    }

    /**
     * Callback for a change of the filters.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged();
    }
}
