/*
 * Adds a filter dashboard to a paged list: dashboard property changes swap in a new filter bundle
 * and reload items, while pause and resume round-trip the filter bundle and the dashboard state
 * through the activity intent's extras under a per-tag key. Subclasses supply createDataList, used
 * when a stored filter differs on resume, and reloadItems, used on live filter changes. With no
 * dashboard, only the filter bundle is persisted.
 */
package com.talnemex.viewmodel;

import android.app.Activity;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IContent;
import com.talnemex.viewmodel.page.FilterDashboard;

public abstract class FilterableListViewModel<Data extends IContent, ViewModel> extends ListViewModel<Data, ViewModel> implements ContextDependentViewModel.LifecycleDependent {

    private final static String FILTER_BUNDLE_STATE_KEY = "filter_bundle_key";
    private final static String FILTERS_PREFIX = "filters_";

    private final FilterDashboard mFilter;
    private final String mTag;
    /**
     * Starts as the shared empty bundle, so on resume any stored filter that equalBundles reports
     * as different triggers createDataList.
     */
    private Bundle mFilterBundle = Bundle.EMPTY;

    public FilterableListViewModel(@NonNull final ViewModelContextDeprecated viewModelContext, FilterDashboard filter, String tag) {
        super(viewModelContext);
        mFilter = filter;
        mTag = tag;
        if (mFilter != null) {
            mFilter.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(final Observable sender, final int propertyId) {
                    // A null result leaves both the filter bundle and the loaded items unchanged.
                    final Bundle newFilter = mFilter.getNewFilterIfDeprecated(mFilterBundle);
                    if (newFilter != null) {
                        mFilterBundle = newFilter;
                        reloadItems();
                    }
                }
            });
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        if (mFilter != null) {
            final Activity activity = getContext().getActivity();
            if (activity != null && activity.getIntent() != null) {
                Bundle bundle = null;
                Bundle bundleFromIntent = activity.getIntent().getExtras();
                if (bundleFromIntent != null && bundleFromIntent.containsKey(getTagWithPrefix())) {
                    bundle = bundleFromIntent.getBundle(getTagWithPrefix());
                    if (bundle != null) {
                        final Bundle filterBundle = bundle.getBundle(FILTER_BUNDLE_STATE_KEY);
                        // Rebuilding happens only when the stored filter differs, so a plain pause
                        // and resume with the same filter keeps the loaded list.
                        if (!BaseParcelable.equalBundles(filterBundle, mFilterBundle)){
                            mFilterBundle = filterBundle;
                            createDataList();
                        }
                    }
                }
                // The dashboard receives the whole per-tag bundle, or a fresh empty bundle when no
                // entry was stored.
                mFilter.setState(bundle == null ? new Bundle() : bundle);
            }
        }
        // Called last so that any list rebuilt by createDataList exists before the base class
        // checks it for emptiness and starts loading.
        super.onResume();
    }

    @Override
    @CallSuper
    public void onPause() {
        saveStateToExtras();
        super.onPause();
    }

    private void saveStateToExtras() {
        Activity activity = getContext().getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putBundle(FILTER_BUNDLE_STATE_KEY, mFilterBundle);
            if (mFilter != null) {
                mFilter.saveState(bundle);
            }
            // The stored bundle nests the filter under FILTER_BUNDLE_STATE_KEY beside the
            // dashboard's own saved keys, the layout onResume reads back.
            activity.getIntent().putExtra(getTagWithPrefix(), bundle);
        }
    }

    public FilterDashboard getFilter() {
        return mFilter;
    }

    protected Bundle getFilterBundle() {
        return mFilterBundle;
    }

    /**
     * Pushes the new filter to the dashboard and writes the extras at once, unlike
     * dashboard-driven changes, which are saved only on pause; it does not reload items.
     */
    protected void setFilterBundle(Bundle filterBundle) {
        mFilterBundle = filterBundle;
        if (mFilter != null) {
            mFilter.setState(mFilterBundle);
        }
        saveStateToExtras();
    }

    private String getTagWithPrefix() {
        return FILTERS_PREFIX + mTag;
    }

    protected abstract void createDataList();

    protected abstract void reloadItems();
}
