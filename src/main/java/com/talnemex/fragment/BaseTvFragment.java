package com.talnemex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public abstract class BaseTvFragment extends Fragment {

    /**
     * The host activity as type, or null when there is none or it is not of that type.
     */
    @SuppressWarnings("unchecked")
    protected <T> T castActivity(Class<T> type) {
        return type.isInstance(getActivity()) ? (T) getActivity() : null;
    }

    /**
     * Never null: an empty bundle stands in for missing arguments.
     */
    @NonNull
    public Bundle getArgumentsSafe() {
        final Bundle arguments = getArguments();
        return arguments == null ? new Bundle() : arguments;
    }
}
