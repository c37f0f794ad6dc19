/*
 * Tells a listener when a timestamp reported by the subclass is newer than the last change it
 * handled, but only while active. Activation registers for the subclass's local broadcast actions
 * and checks at once. Each broadcast schedules a check 500 ms later on the main thread.
 */
package com.talnemex.v3.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.talnemex.mvp.Activatable;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.List;

public abstract class ChangeDetectorBase implements Activatable {
    private static final long UPDATE_HANDLING_DELAY = 500;

    private final Handler mHandler;
    private final OnChangeDetectedListener mListener;
    private final BroadcastReceiver mOnChangeDetectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts its own delayed check; the first one that reports moves
            // mLastHandledChange forward, so the rest of a burst usually find nothing newer.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkChanges();
                }
            }, UPDATE_HANDLING_DELAY);
        }
    };

    private boolean mIsActive;
    /**
     * Starts at construction time, so changes stamped earlier are never reported; subclasses must
     * return times on this same System.currentTimeMillis clock.
     */
    private long mLastHandledChange = System.currentTimeMillis();

    public ChangeDetectorBase(OnChangeDetectedListener listener) {
        mHandler = new Handler(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void activate() {
        setActiveState(true);
    }

    @Override
    public void deactivate() {
        setActiveState(false);
    }

    private void setActiveState(boolean active) {
        if (mIsActive != active) {
            mIsActive = active;
            if (mIsActive) {
                IntentFilter filter = new IntentFilter();
                for (String action : getChangeDetectionActions()) {
                    filter.addAction(action);
                }
                TvLocalBroadcastManager.getInstance().registerReceiver(mOnChangeDetectedReceiver, filter);
                // Catches changes made while inactive: created at 1000, changed at 1500, activated
                // at 2000, so 1000 < 1500 fires once and the mark becomes 2000.
                checkChanges();
            } else {
                TvLocalBroadcastManager.getInstance().unregisterReceiver(mOnChangeDetectedReceiver);
            }
        }
    }

    private void checkChanges() {
        if (mLastHandledChange < getLastChangesTimestamp()) {
            onChangeDetected();
        }
    }

    private void onChangeDetected() {
        // A check still pending after deactivate() does nothing here and leaves the mark
        // unchanged, so the change is reported on the next activation.
        if (mListener != null && mIsActive) {
            mLastHandledChange = System.currentTimeMillis();
            mListener.onChangeDetected();
        }
    }

    protected abstract List<String> getChangeDetectionActions();
    protected abstract long getLastChangesTimestamp();

    public interface OnChangeDetectedListener {
        void onChangeDetected();
    }
}
