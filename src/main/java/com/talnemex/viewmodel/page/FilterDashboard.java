/*
 * Holds the genre, language and country filter items, addressed by the type codes 1, 2 and 3. Any
 * property change in any of them re-notifies every bound property of the dashboard. State is saved
 * as three parcelable lists inside a nested Bundle. It is restored from that nested Bundle or, if
 * it is absent, from the top-level Bundle itself. getNewFilterIfDeprecated compares the currently
 * enabled filters by filter code with a given filter Bundle and builds a replacement Bundle only
 * when they differ.
 */
package com.talnemex.viewmodel.page;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.os.Bundle;

import com.talnemex.content.IFilterData;
import com.talnemex.data.FilterStateData;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.viewmodel.item.CountryFilterDisplayItem;
import com.talnemex.viewmodel.item.FilterDisplayItem;
import com.talnemex.viewmodel.item.GenreFilterDisplayItem;
import com.talnemex.viewmodel.item.LanguageFilterDisplayItem;

import java.util.ArrayList;
import java.util.HashSet;

public class FilterDashboard extends ContextDependentViewModel {

    private static final String FILTER_DASHBOARD_STATE_KEY = "filter_dashboard_state_key";
    private final FilterDisplayItem genresFilter, languagesFilter;
    private final CountryFilterDisplayItem countriesFilter;

    public FilterDashboard(ViewModelContextDeprecated context, String screenName) {
        super(context);

        genresFilter = new GenreFilterDisplayItem(context, screenName);
        languagesFilter = new LanguageFilterDisplayItem(context, screenName);
        countriesFilter = new CountryFilterDisplayItem(context, screenName);

        // One shared callback serves all three items; notifyChange refreshes every binding on the
        // dashboard, whichever child property changed.
        Observable.OnPropertyChangedCallback onChangeFilterDisplayItem = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyChange();
            }
        };

        genresFilter.addOnPropertyChangedCallback(onChangeFilterDisplayItem);
        languagesFilter.addOnPropertyChangedCallback(onChangeFilterDisplayItem);
        countriesFilter.addOnPropertyChangedCallback(onChangeFilterDisplayItem);
    }

    /**
     * @param filterType 1 - genres, 2 - languages, 3 - countries
     */
    public FilterDisplayItem getItemByType(int filterType) {
        FilterDisplayItem result;
        // Any code other than 1, 2 or 3 yields null, which getDataByType and
        // getEnabledFiltersByType treat as no data.
        switch (filterType) {
            case 1:
                result = genresFilter;
                break;
            case 2:
                result = languagesFilter;
                break;
            case 3:
                result = countriesFilter;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public void saveState(Bundle savedState) {
        Bundle filterState = new Bundle();
        // These three keys are also read by setState and getNewFilterIfDeprecated, so they must
        // stay in step.
        filterState.putParcelableArrayList("genres", genresFilter.getData());
        filterState.putParcelableArrayList("languages", languagesFilter.getData());
        filterState.putParcelableArrayList("countries", countriesFilter.getData());

        savedState.putBundle(FILTER_DASHBOARD_STATE_KEY, filterState);
    }

    public void setState(Bundle savedState) {
        Bundle filterState = savedState.getBundle(FILTER_DASHBOARD_STATE_KEY);
        // Falls back to the top-level Bundle, where the lists sit directly under the same three
        // keys.
        if (filterState == null)
            filterState = savedState;       //----support old structure

        ArrayList<FilterStateData> genres = filterState.getParcelableArrayList("genres");
        ArrayList<FilterStateData> languages = filterState.getParcelableArrayList("languages");
        ArrayList<FilterStateData> countries = filterState.getParcelableArrayList("countries");

        genresFilter.setData(genres);
        languagesFilter.setData(languages);
        countriesFilter.setData(countries);
    }

    public void setStateFromData(Bundle dashboardBundle, boolean setStateIfEmpty) {
    }

    @Bindable
    public FilterDisplayItem getGenresFilter() {
        return genresFilter;
    }

    @Bindable
    public FilterDisplayItem getLanguagesFilter() {
        return languagesFilter;
    }

    @Bindable
    public FilterDisplayItem getCountriesFilter() {
        return countriesFilter;
    }

    public ArrayList<FilterStateData> getDataByType(int type) {
        FilterDisplayItem filter = getItemByType(type);
        return filter != null ? filter.getData() : null;
    }

    /**
     * Always returns a list, never null: an unknown type or missing data gives an empty list, and
     * disabled entries are skipped.
     */
    public ArrayList<IFilterData> getEnabledFiltersByType(int type) {
        ArrayList<IFilterData> result = new ArrayList<>();
        ArrayList<FilterStateData> data = getDataByType(type);

        if (data != null) {
            for (FilterStateData filterState : data)
                if (filterState.getEnabled())
                    result.add(filterState.getData());
        }

        return result;
    }

    /**
     * Returns null when the enabled filters already match currentFilter, and otherwise a fresh
     * Bundle holding the enabled lists. Example: enabled genres {A,B} against a stored {A} gives a
     * new Bundle; {B,A} against {A,B} gives null.
     */
    public Bundle getNewFilterIfDeprecated(Bundle currentFilter) {
        ArrayList<IFilterData> newGenres = getEnabledFiltersByType(1);
        ArrayList<IFilterData> newLanguages = getEnabledFiltersByType(2);
        ArrayList<IFilterData> newCountries = getEnabledFiltersByType(3);

        if (currentFilter == null)
            currentFilter = Bundle.EMPTY;

        ArrayList<IFilterData> currentGenres = currentFilter.getParcelableArrayList("genres");
        ArrayList<IFilterData> currentLanguages = currentFilter.getParcelableArrayList("languages");
        ArrayList<IFilterData> currentCountries = currentFilter.getParcelableArrayList("countries");

        Bundle result = null;
        boolean newFilterOk = equalsFilters(currentGenres, newGenres) && equalsFilters(currentLanguages, newLanguages) && equalsFilters(newCountries, currentCountries);

        if (!newFilterOk) {
            result = new Bundle();
            // Lets the IFilterData parcelables in the lists be resolved when the Bundle is later
            // unparcelled.
            result.setClassLoader(getClass().getClassLoader());
            result.putParcelableArrayList("genres", newGenres);
            result.putParcelableArrayList("languages", newLanguages);
            result.putParcelableArrayList("countries", newCountries);
        }
        return result;
    }

    /**
     * Null and empty count as equal. If only one side is empty, the result is false. Otherwise the
     * sizes must match, and every code in second must appear among first's codes, so order does
     * not matter.
     */
    private boolean equalsFilters(ArrayList<IFilterData> first, ArrayList<IFilterData> second) {
        boolean secondIsEmpty = second == null || second.isEmpty();
        boolean firstIsEmpty = first == null || first.isEmpty();

        boolean result = false;

        if (firstIsEmpty && secondIsEmpty)
            result = true;
        else if (firstIsEmpty == secondIsEmpty) {
            if (first.size() == second.size()) {
                HashSet<String> codes = new HashSet<>();

                for (IFilterData item : first)
                    codes.add(item.getFilterCode());

                boolean equals = true;
                for (IFilterData item : second)
                    if (!codes.contains(item.getFilterCode())) {
                        equals = false;
                        break;
                    }

                result = equals;
            }
        }

        return result;
    }
}
