/*
 * Holds the three filter category views for countries, genres and languages, each created once
 * with the same view context. The Filter.View getters return these same instances, so the
 * presenter and the layouts work on the same objects.
 */
package com.talnemex.v3.view;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.Filter;

public class FilterView extends ObservableView<Filter.Presenter> implements Filter.View {
    private final FilterCategoryView mCountriesFilter;
    private final FilterCategoryView mGenresFilter;
    private final FilterCategoryView mLanguagesFilter;

    public FilterView(ViewContext context) {
        super(context);
        // Each category is given a plural and a singular string resource.
        mCountriesFilter = new FilterCategoryView(context, R.string.countries, R.string.country);
        mGenresFilter = new FilterCategoryView(context, R.string.genres, R.string.genre);
        mLanguagesFilter = new FilterCategoryView(context, R.string.languages, R.string.language);
    }

    @Override
    public FilterCategoryView getCountriesFilter() {
        return mCountriesFilter;
    }

    @Override
    public FilterCategoryView getGenresFilter() {
        return mGenresFilter;
    }

    @Override
    public FilterCategoryView getLanguagesFilter() {
        return mLanguagesFilter;
    }
}
