/*
 * Decides, for each content type string, whether the genre, language and country filters are worth
 * showing, and wires that answer into an options menu and a filter popup. The Async methods fetch
 * each filter list from the API and record in a map whether it has more than one entry. The
 * synchronous getters read those maps and return null until a fetch has stored a value.
 * onCreateOptionMenu inflates the filter menu only once the answer is known and true; otherwise it
 * starts the fetches and invalidates the menu so it is built again. Both onOptionsItemSelected
 * overloads pop up only filters known to be useful and open the chosen one's dialog.
 */
package com.talnemex.handlers;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.CountryData;
import com.talnemex.data.GenreData;
import com.talnemex.data.LanguageData;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.contract.Filter;
import com.talnemex.viewmodel.page.FilterDashboard;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

public class FiltersHandler {

    private static FiltersHandler sInstance;

    private final static String[] CONTENTS = {"channels", "movies", "serials"};

    /**
     * Each map goes from content type to whether that filter has more than one option. A missing
     * key means no fetch has finished for that type yet.
     */
    private final HashMap<String, Boolean> mGenres = new HashMap<>();
    private final HashMap<String, Boolean> mLanguages = new HashMap<>();
    private final HashMap<String, Boolean> mCountries = new HashMap<>();

    public static FiltersHandler get() {
        if (sInstance == null) {
            sInstance = new FiltersHandler();
        }
        return sInstance;
    }

    private FiltersHandler() {}

    /**
     * Tri-state result: null only when none of the three maps has an entry, otherwise true if any
     * entry is true. For example, genres true with the others missing gives true, and genres false
     * with the others missing gives false.
     */
    public Boolean hasFilters(String content) {
        Boolean hasLanguages = hasLanguages(content);
        Boolean hasGenres = hasGenres(content);
        Boolean hasCountries = hasCountries(content);
        if (hasLanguages == null && hasGenres == null && hasCountries == null)
            return null;
        return Boolean.TRUE.equals(hasLanguages) || Boolean.TRUE.equals(hasGenres) || Boolean.TRUE.equals(hasCountries);
    }

    /**
     * Null when no hasLanguagesAsync call for this content has completed.
     */
    public Boolean hasLanguages(String content) {
        return mLanguages.get(content);
    }

    public Boolean hasGenres(String content) {
        return mGenres.get(content);
    }

    public Boolean hasCountries(String content) {
        return mCountries.get(content);
    }

    public Observable<Boolean> hasGenresAsync(final String content) {
        // The map runs only when the Observable is subscribed, so the cached flag is stored only
        // by a subscribed call.
        return new Api().getGenres(content)
                .map(new Func1<ListItemsResponse<GenreData>, Boolean>() {
                    @Override
                    public Boolean call(ListItemsResponse<GenreData> genreDatas) {
                        // More than one option is required: a list of one genre gives false, a
                        // list of two gives true.
                        final boolean result = genreDatas.getData().size() > 1;
                        mGenres.put(content, result);
                        return result;
                    }
                });
    }

    public Observable<Boolean> hasLanguagesAsync(final String content) {
        // Same rule as hasGenresAsync, applied to languages and stored in mLanguages.
        return new Api().getLanguages(content)
                .map(new Func1<ListItemsResponse<LanguageData>, Boolean>() {
                    @Override
                    public Boolean call(ListItemsResponse<LanguageData> languageDatas) {
                        final boolean result = languageDatas.getData().size() > 1;
                        mLanguages.put(content, result);
                        return result;
                    }
                });
    }

    public Observable<Boolean> hasCountriesAsync(final String content) {
        // Same rule as hasGenresAsync, applied to countries and stored in mCountries.
        return new Api().getCountries(content)
                .map(new Func1<ListItemsResponse<CountryData>, Boolean>() {
                    @Override
                    public Boolean call(ListItemsResponse<CountryData> countryDatas) {
                        final boolean result = countryDatas.getData().size() > 1;
                        mCountries.put(content, result);
                        return result;
                    }
                });
    }

    /**
     * zip emits once, after all three requests have produced a value, and an error from any of
     * them fails the combined result. Each completed request still stores its own flag.
     */
    public Observable<Boolean> hasFiltersAsync(String content) {
        return Observable.zip(
                hasGenresAsync(content),
                hasLanguagesAsync(content),
                hasCountriesAsync(content),
                new Func3<Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasGenres, Boolean hasLanguages, Boolean hasCountries) {
                        // Unboxing here cannot meet null, since each mapper above returns a
                        // primitive boolean.
                        return hasGenres || hasLanguages || hasCountries;
                    }
                });
    }

    /**
     * Before anything is cached, no menu is inflated on this pass; the fetch is started instead.
     * If it finds filters, invalidateOptionsMenu rebuilds the menu, and the next call sees a
     * cached true and inflates R.menu.filter. A cached false inflates nothing.
     */
    public static void onCreateOptionMenu(Menu menu, MenuInflater inflater, String content, final Fragment page) {
        final Boolean hasFilters = FiltersHandler.get().hasFilters(content);
        if (hasFilters == null) {
            // The subscriber is a SuppressErrorSubscriber, and call receives only the combined
            // Boolean.
            FiltersHandler.get().hasFiltersAsync(content).subscribe(new SuppressErrorSubscriber<Boolean>() {
                @Override
                protected void call(Boolean hasFilters) {
                    // The rebuild is skipped when filters are absent or the fragment is not
                    // resumed.
                    if (hasFilters && page.isResumed())
                        page.getActivity().invalidateOptionsMenu();
                }
            });
        } else if (hasFilters) {
            inflater.inflate(com.talnemex.smartphone.R.menu.filter, menu);
        }
    }

    /**
     * Anchors the popup to the view with id R.id.filter in the fragment's activity. Each entry
     * shows only when its cached flag is TRUE, so an unfetched (null) flag hides it. Returns true
     * to mark the selection as handled.
     */
    public static boolean onOptionsItemSelected(final FilterDashboard filter, String content, Fragment page) {
        final View anchor = page.getActivity().findViewById(com.talnemex.smartphone.R.id.filter);
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);

        popup.getMenuInflater().inflate(com.talnemex.smartphone.R.menu.filters, popup.getMenu());
        final FiltersHandler handler = FiltersHandler.get();
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.genre).setVisible(Boolean.TRUE.equals(handler.hasGenres(content)));
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.language).setVisible(Boolean.TRUE.equals(handler.hasLanguages(content)));
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.country).setVisible(Boolean.TRUE.equals(handler.hasCountries(content)));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == com.talnemex.smartphone.R.id.genre) {
                    filter.getGenresFilter().showDialog();
                } else if (item.getItemId() == com.talnemex.smartphone.R.id.language) {
                    filter.getLanguagesFilter().showDialog();
                } else if (item.getItemId() == com.talnemex.smartphone.R.id.country) {
                    filter.getCountriesFilter().showDialog();
                }
                // Any click is reported as consumed, including ids that match none of the three
                // filters.
                return true;
            }
        });

        popup.show();

        return true;
    }

    /**
     * Same popup as the FilterDashboard overload, except each choice calls showSelectionDialog on
     * the presenter's filter.
     */
    public static boolean onOptionsItemSelected(final Filter.Presenter filter, String content, Fragment page) {
        final View anchor = page.getActivity().findViewById(com.talnemex.smartphone.R.id.filter);
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);

        popup.getMenuInflater().inflate(com.talnemex.smartphone.R.menu.filters, popup.getMenu());
        final FiltersHandler handler = FiltersHandler.get();
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.genre).setVisible(Boolean.TRUE.equals(handler.hasGenres(content)));
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.language).setVisible(Boolean.TRUE.equals(handler.hasLanguages(content)));
        popup.getMenu().findItem(com.talnemex.smartphone.R.id.country).setVisible(Boolean.TRUE.equals(handler.hasCountries(content)));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == com.talnemex.smartphone.R.id.genre) {
                    filter.getGenresFilter().showSelectionDialog();
                } else if (item.getItemId() == com.talnemex.smartphone.R.id.language) {
                    filter.getLanguagesFilter().showSelectionDialog();
                } else if (item.getItemId() == com.talnemex.smartphone.R.id.country) {
                    filter.getCountriesFilter().showSelectionDialog();
                }
                return true;
            }
        });

        popup.show();

        return true;
    }

}
