/*
 * Base for filtered pages whose filter state is kept in the hosting activity's intent. When the
 * presenter is created, saved filter data is read back from an intent extra, and on pause the
 * current filter is written under the same key. Subclasses supply the presenter, that extra key
 * and a content type, which the shared filters handler uses to build the menu and handle the
 * filter item.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talnemex.handlers.FiltersHandler;
import com.talnemex.mvp.IMvpPresenter;
import com.talnemex.smartphone.R;
import com.talnemex.v2.data.FilterData;
import com.talnemex.v3.contract.FilterPage;

import org.parceler.Parcels;

public abstract class FilterPageFragment<TPresenter extends IMvpPresenter<TView> & FilterPage.Presenter, TView extends FilterPage.View> extends PageMvpBindingFragment<TPresenter, TView> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @NonNull
    @Override
    protected final TPresenter createMvpPresenter() {
        final TPresenter result = createPresenterInternal();
        // Restoring right after creation means a presenter created again in the same activity
        // starts with the filter saved at the last pause.
        restorePresenterFromIntent(result);
        return result;
    }

    protected abstract TPresenter createPresenterInternal();

    protected final void restorePresenterFromIntent(TPresenter presenter) {
        final String filterSaveIntentKey = getFilterSaveIntentKey();
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra(filterSaveIntentKey)) {
            FilterData filterData = Parcels.unwrap(getActivity().getIntent().getParcelableExtra(filterSaveIntentKey));
            presenter.getFilter().applyFilterData(filterData);
        }
    }

    @NonNull
    protected abstract String getFilterSaveIntentKey();

    @Override
    public void onPause() {
        // With no presenter there is no filter to save, so the intent keeps its previous extra.
        if (getPresenter() != null) {
            FilterData filterData = getPresenter().getFilter().createFilterData();
            getActivity().getIntent().putExtra(getFilterSaveIntentKey(), Parcels.wrap(filterData));
        }
        super.onPause();
    }

    @NonNull
    protected abstract String getContentType();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        FiltersHandler.onCreateOptionMenu(menu, inflater, getContentType(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item, and only when a presenter exists, goes to the filters handler;
        // every other case falls back to the default handling.
        return item.getItemId() == R.id.filter
                && getPresenter() != null
                ? FiltersHandler.onOptionsItemSelected(getPresenter().getFilter(), getContentType(), this)
                : super.onOptionsItemSelected(item);
    }
}
