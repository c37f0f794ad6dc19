/*
 * Holds the screen orientation for data binding; setOrientation notifies all bindings only when
 * the value changes, and both flags are false until a landscape or portrait value is set.
 */
package com.talnemex.viewmodel;

import android.content.res.Configuration;
import android.databinding.Bindable;

public class Orientation extends BaseViewModel {

    private int mOrientation;

    public void setOrientation(final int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            notifyChange();
        }
    }

    @Bindable
    public boolean isLandscape() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Bindable
    public boolean isPortrait() {
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
