/*
 * Tracks a displayed point in time against NTP time. While it follows the clock (isNow), has at
 * least one listener and has a non-negative interval, it refreshes itself on a main-looper Handler
 * once per update interval. Registering and unregistering listeners switches the model between
 * paused and active. Changes to the time or to the isNow flag are posted to the UI thread and
 * delivered only while active. setCurrentTime can clear isNow, which stops the periodic refresh,
 * and setNow turns it back on.
 */
package com.talnemex.v2.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ThreadUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.Transient;

@Parcel
public class CurrentTimeModel {
    /**
     * A floor for positive intervals given through the TimeUnit constructor; for example, 200 ms
     * becomes 1000 ms.
     */
    private final static long MIN_UPDATE_INTERVAL_MS = 1000;
    @Transient
    private boolean mIsPaused = true;
    @Transient
    private ArrayList<OnCurrentTimeChangedListener> mListeners = new ArrayList<>();

    @ParcelProperty("isNow")
    boolean mIsNow;

    @Transient
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @ParcelProperty("updateInterval")
    long mUpdateInterval;
    @ParcelProperty("currentTime")
    long mCurrentTime;
    @Transient
    private final Runnable mUpdateCurrent = new Runnable() {
        @Override
        public void run() {
            if (isNow()) {
                final long currentTime = getAccurateTime();
                updateCurrentTimeInternal(currentTime);
                mHandler.postDelayed(this, mUpdateInterval);
            }
        }
    };

    public interface OnCurrentTimeChangedListener {
        void onCurrentTimeChanged();
        void onIsNowStatusChanged();
    }

    public CurrentTimeModel(final Context context) {
        // An interval of -1 turns off periodic refresh, because scheduleUpdate requires a
        // non-negative interval.
        this(getAccurateTime(context), -1, TimeUnit.MILLISECONDS);
    }

    public CurrentTimeModel(long currentTime, long updateInterval, TimeUnit unit) {
        mCurrentTime = getAccurateTime();
        // A non-positive interval is stored as -1.
        mUpdateInterval = updateInterval > 0 ? Math.max(MIN_UPDATE_INTERVAL_MS, unit.toMillis(updateInterval)) : -1;
        // A time within half an interval of the clock, or a time of 0, is not applied, and the
        // model then starts as now. For example, with a 1000 ms interval, a time 400 ms off gives
        // 800 < 1000, so isNow becomes true.
        final boolean finished = !updateCurrentTimeInternal(currentTime);
        setIsNowInternal(finished);
    }

    public CurrentTimeModel(long currentTime, boolean isNow, long updateInterval) {
        mUpdateInterval = updateInterval;
        mCurrentTime = currentTime;
        mIsPaused = true;
        if (isNow) {
            mCurrentTime = getAccurateTime();
        }
        // setIsNowInternal acts only when the flag changes, and the flag starts false, so passing
        // false posts no notification.
        setIsNowInternal(isNow);
    }

    @ParcelConstructor
    CurrentTimeModel() {
    }

    private CurrentTimeModel(final android.os.Parcel parcel) {
        mUpdateInterval = parcel.readLong();
        final int isNow = parcel.readInt();
        mCurrentTime = parcel.readLong();

        mIsPaused = true;
        if (isNow == 1) {
            mCurrentTime = getAccurateTime();

        }
        setIsNowInternal(isNow == 1);
    }

    public void registerOnCurrentTimeChangedListener(final OnCurrentTimeChangedListener listener) {
        mListeners.add(listener);
        updateActiveStatus();
    }

    public void unregisterOnCurrentTimeChangedListener(final OnCurrentTimeChangedListener listener) {
        mListeners.remove(listener);
        updateActiveStatus();
    }

    public void setCurrentTimeNow() {
        setCurrentTime(getAccurateTime());
    }

    public void setCurrentTime(final long timestamp) {
        final long currentTime = getAccurateTime();
        // Moves of 100 ms or less are ignored. isNow is true only when the timestamp lies within
        // one update interval of the clock, so it is never true when the interval is -1.
        if (Math.abs(mCurrentTime - timestamp) > 100) {
            final boolean isNow = Math.abs(currentTime - timestamp) < mUpdateInterval;
            setIsNowInternal(isNow);
            updateCurrentTimeInternal(timestamp);
        }
    }

    public void setNow() {
        setIsNowInternal(true);
        updateCurrentTimeInternal(getAccurateTime());
    }

    public boolean isNow() {
        return mIsNow;
    }

    public String getCurrentTime() {
        return SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(mCurrentTime));
    }

    public long getCurrentTimeLong() {
        return mCurrentTime;
    }

    public boolean isCloseToCurrentNtpTime(){
        return Math.abs(getAccurateTime() - mCurrentTime) < 30000L;
    }

    public boolean isInInterval(long from, long to) {
        // Half-open range: from is included and to is excluded.
        return from <= mCurrentTime && mCurrentTime < to;
    }

    public static long getAccurateTime(Context context) {
        return Ntp.getInstance(context).getCurrentTimeMillis();
    }

    private static long getAccurateTime() {
        return Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis();
    }

    private void updateActiveStatus() {
        // The model is paused exactly when no listener is registered. Only a change between the
        // two states cancels or starts updates.
        final boolean isPaused = mListeners.isEmpty();
        if (mIsPaused != isPaused) {
            mIsPaused = isPaused;
            if (mIsPaused) {
                mHandler.removeCallbacks(mUpdateCurrent);
            } else if (mIsNow) {
                // A delay of 0 refreshes at once when the model resumes.
                scheduleUpdate(0);
            }
        }
    }

    private void scheduleUpdate(long after) {
        if (!mIsPaused && mUpdateInterval >= 0) {
            mHandler.postDelayed(mUpdateCurrent, after);
        }
    }

    private void setIsNowInternal(final boolean isNow) {
        if (isNow != mIsNow) {
            mIsNow = isNow;
            // Any pending refresh is dropped on every change of the flag. A new one is scheduled
            // one interval later only when the flag turns on.
            mHandler.removeCallbacks(mUpdateCurrent);
            if (isNow) {
                scheduleUpdate(mUpdateInterval);
            }
            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyIsNowChanged();
                }
            });
        }
    }

    private boolean updateCurrentTimeInternal(final long newTime) {
        boolean isChanged = true;
        long diff = mCurrentTime - newTime;
        // Differences smaller than half the interval, or a time of 0, are skipped. For example,
        // with a 1000 ms interval, a 499 ms difference gives 998 and is ignored, while 500 ms
        // gives 1000 and is applied.
        if (Math.abs(diff * 2) < mUpdateInterval || newTime == 0) {
            isChanged = false;
        } else {
            LogTv.d(this, "update current time. Diff - ", diff);
            mCurrentTime = newTime;

            ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyCurrentTimeChanged();
                }
            });
        }

        return isChanged;
    }

    private void notifyIsNowChanged() {
        // A notification that runs after the model has paused is dropped, even if it was posted
        // while listeners were registered.
        if (!mIsPaused) {
            for (OnCurrentTimeChangedListener listener : mListeners) {
                listener.onIsNowStatusChanged();
            }
        }
    }

    private void notifyCurrentTimeChanged() {
        if (!mIsPaused) {
            for (OnCurrentTimeChangedListener listener : mListeners) {
                listener.onCurrentTimeChanged();
            }
        }
    }


}
