package com.talnemex.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

/**
 * View model registered with its ViewModelContextDeprecated. The context calls the nested
 * interfaces this view model implements.
 */
public abstract class ContextDependentViewModel extends BaseViewModel {
    private final ViewModelContextDeprecated mContext;

    public ContextDependentViewModel(@NonNull ViewModelContextDeprecated context) {
        mContext = context;
        context.registerDependency(this);
    }

    public ViewModelContextDeprecated getContext() {
        return mContext;
    }

    public String getString(@StringRes int resId) {
        return mContext.getViewContext().getString(resId);
    }

    /**
     * Runs the action on the UI thread of the context's activity, unless there is no activity or
     * it is finishing.
     */
    protected void runOnUiThreadIfActivityAlive(Runnable action) {
        final Activity activity = mContext.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }

    public interface LifecycleDependent {
        void onResume();

        void onPause();
    }

    public interface StateSavable {
        void saveInstanceState(@NonNull Bundle outState);

        void restoreInstanceState(@NonNull Bundle savedState);
    }

    public interface ConnectionDependent {
        void onConnectionRestored();

        void onConnectionDropped();
    }

    public interface VisibilityDependent {
        void onShow();

        void onHide();
    }

    public interface FavoritesDependent {
        void onFavoritesChanged();
    }

    public interface UserDependent {
        void onUserChanged();
    }
}
