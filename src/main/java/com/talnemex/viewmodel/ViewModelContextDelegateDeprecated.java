/*
 * Keeps a list of dependencies and forwards lifecycle, visibility, connection and saved state
 * events to those that implement the matching nested interfaces of ContextDependentViewModel.
 * Registration order fixes each dependency's index, and that index names its bundle in the saved
 * state, so a restore matches only if the same dependencies register in the same order. onResume
 * subscribes to connection changes and onPause unsubscribes; onDestroy pauses if still resumed and
 * then clears the list. Every dispatch loops over a copy of the list, so a dependency may register
 * others while it is being called.
 */
package com.talnemex.viewmodel;

import android.os.Bundle;

import com.talnemex.utils.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches a host's lifecycle to its registered dependencies by the nested interfaces of
 * ContextDependentViewModel. Favorites and user dependents are wrapped, so changes made while
 * paused reach them on resume. Connection changes are delivered while resumed.
 */
public class ViewModelContextDelegateDeprecated {
    private final List<Object> mDependencies = new ArrayList<>();
    private Bundle mRestoredState;
    private boolean mResumed;
    /**
     * Starts true, so the first onHiddenChanged(false) calls onShow, while a first
     * onHiddenChanged(true) does nothing.
     */
    private boolean mHidden = true;
    /**
     * Starts false, so a first resume while online calls nothing, and one while offline calls
     * onConnectionDropped.
     */
    private boolean mOffline;

    private final ConnectionManager.ConnectionStatusChangedCallback mConnectionCallback =
            new ConnectionManager.ConnectionStatusChangedCallback() {
                @Override
                public void onConnectionStatusChanged(int status) {
                    // Status 0 counts as offline, any other status as online.
                    setOffline(status == 0);
                }
            };

    public void registerDependency(Object dependency) {
        // The dependency takes its index before its wrapper does: a FavoritesDependent registered
        // first gets index 0 and its wrapper index 1. One that is both favorites and user
        // dependent gets only the favorites wrapper.
        add(dependency);
        if (dependency instanceof ContextDependentViewModel.FavoritesDependent) {
            add(new FavoritesDependencyWrapper((ContextDependentViewModel.FavoritesDependent) dependency));
        } else if (dependency instanceof ContextDependentViewModel.UserDependent) {
            add(new UserDependencyWrapper((ContextDependentViewModel.UserDependent) dependency));
        }
    }

    /**
     * A dependency registered after the state was restored gets its part of that state.
     */
    private void add(Object dependency) {
        mDependencies.add(dependency);
        if (mRestoredState != null && dependency instanceof ContextDependentViewModel.StateSavable) {
            // size minus one is the index this dependency has just taken, the same index saveState
            // uses as its key.
            restore((ContextDependentViewModel.StateSavable) dependency, mDependencies.size() - 1);
        }
    }

    private void restore(ContextDependentViewModel.StateSavable dependency, int index) {
        // With no bundle under that key the dependency is left as it is.
        final Bundle state = mRestoredState.getBundle(String.valueOf(index));
        if (state != null) {
            dependency.restoreInstanceState(state);
        }
    }

    /**
     * Each StateSavable keeps its own bundle under its registration index.
     */
    public Bundle saveState() {
        final Bundle state = new Bundle();
        for (int i = 0; i < mDependencies.size(); i++) {
            if (mDependencies.get(i) instanceof ContextDependentViewModel.StateSavable) {
                final Bundle dependencyState = new Bundle();
                ((ContextDependentViewModel.StateSavable) mDependencies.get(i)).saveInstanceState(dependencyState);
                // With StateSavable dependencies at indexes 0 and 2 the result holds keys "0" and
                // "2"; other indexes get no entry.
                state.putBundle(String.valueOf(i), dependencyState);
            }
        }
        return state;
    }

    public void restoreState(Bundle state) {
        // Kept so that dependencies added later still get their part; a null state clears it and
        // restores nothing.
        mRestoredState = state;
        if (state != null) {
            for (int i = 0; i < mDependencies.size(); i++) {
                if (mDependencies.get(i) instanceof ContextDependentViewModel.StateSavable) {
                    restore((ContextDependentViewModel.StateSavable) mDependencies.get(i), i);
                }
            }
        }
    }

    public void onResume() {
        mResumed = true;
        ConnectionManager.getInstance().addCallback(mConnectionCallback);
        // The copy lets a dependency register others during the call without breaking the loop.
        for (Object dependency : new ArrayList<>(mDependencies)) {
            if (dependency instanceof ContextDependentViewModel.LifecycleDependent) {
                ((ContextDependentViewModel.LifecycleDependent) dependency).onResume();
            }
        }
        // Checked after the dependencies have resumed. The last known state lasts across pauses,
        // so a change while paused is delivered here only if the state now differs from it.
        setOffline(ConnectionManager.getInstance().isOffline());
    }

    public void onPause() {
        mResumed = false;
        // The connection callback is removed first, so paused dependencies get no connection
        // events.
        ConnectionManager.getInstance().removeCallback(mConnectionCallback);
        for (Object dependency : new ArrayList<>(mDependencies)) {
            if (dependency instanceof ContextDependentViewModel.LifecycleDependent) {
                ((ContextDependentViewModel.LifecycleDependent) dependency).onPause();
            }
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // A repeated value is ignored, so each change gives one onShow or onHide.
        if (mHidden != hidden) {
            mHidden = hidden;
            for (Object dependency : new ArrayList<>(mDependencies)) {
                if (dependency instanceof ContextDependentViewModel.VisibilityDependent) {
                    if (hidden) {
                        ((ContextDependentViewModel.VisibilityDependent) dependency).onHide();
                    } else {
                        ((ContextDependentViewModel.VisibilityDependent) dependency).onShow();
                    }
                }
            }
        }
    }

    public void onDestroy() {
        // Pausing only when resumed removes the connection callback and gives each dependency one
        // onPause, not two.
        if (mResumed) {
            onPause();
        }
        // Only the list is cleared; a restored state is still kept.
        mDependencies.clear();
    }

    private void setOffline(boolean offline) {
        if (mOffline != offline) {
            mOffline = offline;
            for (Object dependency : new ArrayList<>(mDependencies)) {
                if (dependency instanceof ContextDependentViewModel.ConnectionDependent) {
                    if (offline) {
                        ((ContextDependentViewModel.ConnectionDependent) dependency).onConnectionDropped();
                    } else {
                        ((ContextDependentViewModel.ConnectionDependent) dependency).onConnectionRestored();
                    }
                }
            }
        }
    }
}
