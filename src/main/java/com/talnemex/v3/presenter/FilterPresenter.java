/*
 * Builds three category presenters for countries, genres and languages, each fed by its own server
 * list for the given key, and binds each one to its matching sub-view. All three share the one
 * change listener. applyFilterData pushes each id set of a FilterData into its category, and
 * createFilterData gathers the current selections back into a new FilterData.
 */
package com.talnemex.v3.presenter;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.content.IFilterData;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v2.data.FilterData;
import com.talnemex.v3.contract.Filter;
import com.talnemex.v3.contract.FilterCategory;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

/**
 * Genre, language and country filters of one content type ("channels", "movies", "serials"). Each
 * category loads its choices from the server.
 */
public class FilterPresenter extends MvpPresenter<Filter.View> implements Filter.Presenter {
    private final FilterCategoryPresenter mCountries;
    private final FilterCategoryPresenter mGenres;
    private final FilterCategoryPresenter mLanguages;

    public FilterPresenter(String filterKey, Filter.OnFilterChangedListener listener) {
        // One Api builds all three requests. They reach the categories as Observables, so when
        // they are subscribed is up to each category presenter.
        final Api api = new Api();
        mCountries = new FilterCategoryPresenter(toFilters(api.getCountries(filterKey)), listener);
        mGenres = new FilterCategoryPresenter(toFilters(api.getGenres(filterKey)), listener);
        mLanguages = new FilterCategoryPresenter(toFilters(api.getLanguages(filterKey)), listener);
        // Each child gets its sub-view from the parent view through the function given here.
        bindChild(mCountries, new Func1<Filter.View, FilterCategory.View>() {
            @Override
            public FilterCategory.View call(Filter.View view) {
                return view.getCountriesFilter();
            }
        });
        bindChild(mGenres, new Func1<Filter.View, FilterCategory.View>() {
            @Override
            public FilterCategory.View call(Filter.View view) {
                return view.getGenresFilter();
            }
        });
        bindChild(mLanguages, new Func1<Filter.View, FilterCategory.View>() {
            @Override
            public FilterCategory.View call(Filter.View view) {
                return view.getLanguagesFilter();
            }
        });
    }

    /**
     * Copies each response's data into a new ArrayList. This lets a list typed with a wildcard
     * element be handed over as a Collection of IFilterData.
     */
    private static Observable<Collection<IFilterData>> toFilters(Observable<? extends ListItemsResponse<? extends IFilterData>> source) {
        return source.map(new Func1<ListItemsResponse<? extends IFilterData>, Collection<IFilterData>>() {
            @Override
            public Collection<IFilterData> call(ListItemsResponse<? extends IFilterData> response) {
                return new ArrayList<IFilterData>(response.getData());
            }
        });
    }

    @Override
    public FilterCategoryPresenter getCountriesFilter() {
        return mCountries;
    }

    @Override
    public FilterCategoryPresenter getGenresFilter() {
        return mGenres;
    }

    @Override
    public FilterCategoryPresenter getLanguagesFilter() {
        return mLanguages;
    }

    @Override
    public void applyFilterData(FilterData filterData) {
        mGenres.applyFilters(filterData.getGenres());
        mLanguages.applyFilters(filterData.getLanguages());
        mCountries.applyFilters(filterData.getCountries());
    }

    @Override
    public FilterData createFilterData() {
        // Arguments follow the FilterData constructor order (genres, languages, countries), not
        // the countries-first order in which the categories are built.
        return new FilterData(mGenres.getSelectedIds(), mLanguages.getSelectedIds(), mCountries.getSelectedIds());
    }
}
