package com.talnemex.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.talnemex.app.Application;

/**
 * Host of ContextDependentViewModels: gives them a context and dispatches lifecycle, state,
 * visibility and connection changes to the dependencies registered with it.
 */
public interface ViewModelContextDeprecated {

    /**
     * Context without a host: the application context, no activity, dependencies get no calls.
     */
    ViewModelContextDeprecated EMPTY = new ViewModelContextDeprecated() {
        @Override
        public Context getViewContext() {
            return Application.getInstance();
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void registerDependency(Object dependency) {
        }
    };

    Context getViewContext();

    Activity getActivity();

    void registerDependency(Object dependency);
}
