/*
 * Makes the activity the view model context: dependencies, lifecycle events and saved state all go
 * to one delegate that the activity owns for its whole life. The delegate hears it is shown after
 * its onResume and hidden before its onPause, so it counts as shown only between the two.
 */
package com.talnemex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talnemex.viewmodel.ViewModelContextDelegateDeprecated;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

/**
 * Activity twin of ViewModelContextFragmentDeprecated: forwards lifecycle, visibility and state to
 * a ViewModelContextDelegateDeprecated.
 */
public abstract class ViewModelContextActivityDeprecated extends BaseToolbarActivity implements ViewModelContextDeprecated {
    /**
     * The delegate's state is nested under this key in the activity's saved bundle; save and
     * restore use the same key.
     */
    private static final String KEY_VIEW_MODELS_STATE = "PageView.KEY_VIEW_MODELS_STATE";

    private final ViewModelContextDelegateDeprecated mDelegate = new ViewModelContextDelegateDeprecated();

    @Override
    public void registerDependency(Object dependency) {
        mDelegate.registerDependency(dependency);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Runs after onCreate, so the view models created there get their state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so savedInstanceState is not null
        // here.
        mDelegate.restoreState(savedInstanceState.getBundle(KEY_VIEW_MODELS_STATE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
        mDelegate.onHiddenChanged(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden is reported before onPause, the reverse of the order in onResume.
        mDelegate.onHiddenChanged(true);
        mDelegate.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_VIEW_MODELS_STATE, mDelegate.saveState());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }
}
