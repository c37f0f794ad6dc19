/*
 * Button model for layouts: the presenter sets the enabled flag, and a click goes to the presenter
 * only while the flag is true and a presenter is attached.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;
import android.view.View;

import com.talnemex.v3.contract.Command;

/**
 * A button of a layout: enabled by the presenter, clicks go to it.
 */
public class CommandView extends ObservableView<Command.Presenter> implements Command.View, View.OnClickListener {
    /**
     * Starts false, so clicks do nothing until the presenter enables the command.
     */
    private final ObservableBoolean mEnabled = new ObservableBoolean(false);

    public CommandView(ViewContext context) {
        super(context);
    }

    public ObservableBoolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled.set(enabled);
    }

    @Override
    public void onClick(View view) {
        // A click while disabled or with no presenter is dropped.
        if (mEnabled.get() && getPresenter() != null) {
            getPresenter().onClick();
        }
    }
}
