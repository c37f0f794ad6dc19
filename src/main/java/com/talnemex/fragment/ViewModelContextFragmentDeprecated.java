/*
 * Base fragment that forwards lifecycle and visibility events to a
 * ViewModelContextDelegateDeprecated and keeps its view-model state when the view is recreated.
 * State is restored in onViewCreated from the saved instance Bundle or, when there is none, from
 * the fragment arguments. It is saved into the outgoing Bundle, or back into the arguments when
 * the view is destroyed if nothing was saved since the view was created.
 */
package com.talnemex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.talnemex.app.TvApplication;
import com.talnemex.viewmodel.ViewModelContextDelegateDeprecated;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public abstract class ViewModelContextFragmentDeprecated
        extends BaseTvFragment
        implements ViewModelContextDeprecated {

    private final ViewModelContextDelegateDeprecated mDelegate;
    /**
     * True once onSaveInstanceState has stored state for the current view; reset in onViewCreated.
     */
    private boolean mStateSaved = false;

    public ViewModelContextFragmentDeprecated() {
        mDelegate = new ViewModelContextDelegateDeprecated();
    }

    @Override
    public void registerDependency(Object dependency) {
        mDelegate.registerDependency(dependency);
    }

    @NonNull
    @Override
    public Context getViewContext() {
        final Activity activity = getActivity();
        // Falls back to the application when detached, so callers always get a context.
        return activity == null ? TvApplication.getInstance() : activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle state = (savedInstanceState == null) ? getArgumentsSafe().getBundle("PageView.KEY_VIEW_MODELS_STATE") :
                savedInstanceState.getBundle("PageView.KEY_VIEW_MODELS_STATE");
        mDelegate.restoreState(state);

        mStateSaved = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        mDelegate.onResume();
        // Resumes first, then reports the real hidden flag; onPause does the reverse by marking
        // the page hidden before pausing.
        mDelegate.onHiddenChanged(isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();

        mDelegate.onHiddenChanged(true);
        mDelegate.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("PageView.KEY_VIEW_MODELS_STATE", mDelegate.saveState());
        mStateSaved = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no saved Bundle, keeping the state in the arguments lets the next onViewCreated
        // restore it, since that method reads the arguments when savedInstanceState is null.
        if (!mStateSaved) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putBundle("PageView.KEY_VIEW_MODELS_STATE", mDelegate.saveState());
            }
        }

        mDelegate.onDestroy();
    }

}
