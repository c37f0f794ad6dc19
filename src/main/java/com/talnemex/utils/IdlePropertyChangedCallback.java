/*
 * Debounces filtered property changes. Each change stores the sender and property id and restarts
 * a Handler timer, so onIdle runs once, with the last values, after mIdleTimeout ms pass without
 * another change.
 */
package com.talnemex.utils;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

public abstract class IdlePropertyChangedCallback<T> extends FilteredPropertyChangedCallback<T> implements Runnable {
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so onIdle runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();
    private final long mIdleTimeout;
    private T mSender;
    private int mPropertyId;

    public IdlePropertyChangedCallback(final long timeout, final TimeUnit unit, final int... properties) {
        super(properties);
        mIdleTimeout = unit.toMillis(timeout);
    }

    @Override
    public void onFilteredPropertyChange(final T sender, final int propertyId) {
        mSender = sender;
        mPropertyId = propertyId;
        // Removing the pending run restarts the countdown.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, mIdleTimeout);
    }

    @Override
    public void run() {
        onIdle(mSender, mPropertyId);
        // Drops the sender reference once it has been delivered.
        mSender = null;
    }

    public abstract void onIdle(final T sender, final int propertyId);
}
