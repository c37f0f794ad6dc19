/*
 * Copies the seconds left from the presenter into an observable int that layouts bind to; it
 * starts at 0, the same value as a stopped timer.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableInt;

import com.talnemex.v3.contract.CountdownTimer;

public class CountdownTimerView extends ObservableView<CountdownTimer.Presenter> implements CountdownTimer.View {
    private final ObservableInt mTimeLeft = new ObservableInt(0);

    public CountdownTimerView(ViewContext context) {
        super(context);
    }

    /**
     * Seconds left; 0 when the timer is stopped.
     */
    public ObservableInt getTimeLeft() {
        return mTimeLeft;
    }

    @Override
    public void showTimeLeft(int seconds) {
        mTimeLeft.set(seconds);
    }
}
