/*
 * Holds an end time and, while active and not yet past it, emits a one-second tick on the main
 * thread that refreshes the view. mRunning guards the stop callback. Ticks are dropped on detach
 * and restarted on attach.
 */
package com.talnemex.v3.presenter;

import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v3.contract.CountdownTimer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Counts down to an end time set by setOffsetFromNow. The seconds left are shown while a view is
 * attached; the listener hears when the countdown starts and when it reaches zero.
 */
public class CountdownTimerPresenter extends MvpPresenter<CountdownTimer.View> implements CountdownTimer.Presenter {
    private final OnTimerListener mListener;
    /**
     * Wall-clock milliseconds. It stays 0 until setOffsetFromNow, so isStopped reports true before
     * then.
     */
    private long mEndTime;
    private boolean mRunning;
    private Subscription mTicks;

    public CountdownTimerPresenter(OnTimerListener listener) {
        mListener = listener;
    }

    public void setOffsetFromNow(long offsetMs) {
        mEndTime = System.currentTimeMillis() + offsetMs;
        // Unlike start, this does not call onTimerStarted.
        mRunning = true;
        startTicking();
    }

    public void start() {
        mRunning = true;
        // Keeps the current end time. If it is already past, no ticks start, so onTimerStopped
        // waits for the next attach.
        mListener.onTimerStarted();
        startTicking();
    }

    public boolean isStopped() {
        return System.currentTimeMillis() >= mEndTime;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        startTicking();
        // Shows the time left at once instead of waiting a second for the first tick.
        onTick();
    }

    @Override
    protected void onViewDetached() {
        stopTicking();
        super.onViewDetached();
    }

    private void startTicking() {
        // Drops any earlier interval first, so repeated calls never leave two running.
        stopTicking();
        // No interval starts unless isActive() holds and the end time still lies ahead.
        if (isActive() && !isStopped()) {
            mTicks = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            onTick();
                        }
                    });
        }
    }

    private void stopTicking() {
        if (mTicks != null) {
            mTicks.unsubscribe();
            mTicks = null;
        }
    }

    private void onTick() {
        // Rounded up, so the last second shows 1 rather than 0.
        final long leftMs = Math.max(0, mEndTime - System.currentTimeMillis());
        if (getView() != null) {
            // For example, 1500 ms left gives (1500 + 999) / 1000 = 2, and 1 ms left gives 1.
            getView().showTimeLeft((int) ((leftMs + 999) / 1000));
        }
        // At zero the interval is dropped. Clearing mRunning makes onTimerStopped fire once, even
        // if a later attach runs onTick again.
        if (leftMs == 0) {
            stopTicking();
            if (mRunning) {
                mRunning = false;
                mListener.onTimerStopped();
            }
        }
    }

    public interface OnTimerListener {
        void onTimerStopped();

        void onTimerStarted();
    }
}
