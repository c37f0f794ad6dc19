package com.talnemex.viewmodel;

import android.databinding.ObservableBoolean;
import android.view.View;

/**
 * Button action for layouts: clicks run doAction while the command is enabled.
 */
public abstract class Command {
    private final ObservableBoolean mEnabled = new ObservableBoolean(true);

    protected abstract void doAction();

    public void enable() {
        mEnabled.set(true);
    }

    public void disable() {
        mEnabled.set(false);
    }

    public ObservableBoolean isEnabled() {
        return mEnabled;
    }

    public void onClick(View view) {
        if (mEnabled.get()) {
            doAction();
        }
    }
}
