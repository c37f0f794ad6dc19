package com.talnemex.v3.view;

import android.app.Activity;
import android.content.res.Resources;

/**
 * What a view needs from its host: a fragment, an activity or a wrapping view model.
 */
public interface ViewContext {
    Activity getActivity();

    Resources getResources();
}
