/*
 * Base bindable view model whose resources come from the application instance, not from an
 * activity.
 */
package com.talnemex.viewmodel;

import android.content.res.Resources;
import android.databinding.BaseObservable;

import com.talnemex.app.Application;

/**
 * Base of the bindable view models.
 */
public class BaseViewModel extends BaseObservable {

    protected Resources getResource() {
        return Application.getInstance().getResources();
    }
}
