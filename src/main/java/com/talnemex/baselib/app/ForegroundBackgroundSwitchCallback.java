/*
 * Tracks whether the app is in the foreground by counting resumed activities. When the count drops
 * to zero, a switch to background is scheduled 1501 ms later. A resume within 1500 ms cancels it,
 * so recreating an activity or moving between activities is not treated as leaving. onForeground
 * and onBackground are hooks for subclasses, and queued tasks are posted to the handler at the
 * next return to the foreground.
 */
package com.talnemex.baselib.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class ForegroundBackgroundSwitchCallback extends AbstractActivityLifecycleCallbacks {
    /**
     * Window in ms that separates a recreation from a real return; the background runnable is
     * posted one ms past it, so a resume inside the window always cancels it first.
     */
    protected static final int MIN_TIME_TO_RESTART_MANUALLY = 1500;
    protected static final String TAG = "ForegroundBackgroundSwitchCallback";


    protected int mLaunchedActivityCount = 0;
    /**
     * volatile so isInBackground reads the latest value from any thread.
     */
    protected volatile boolean mInBackground = false;
    protected Handler mHandler;
    protected ArrayList<Runnable> mForegroundTasks;
    /**
     * Stays -1 until the first pause to zero, which keeps the first resume from ever counting as a
     * recreation.
     */
    protected long stoppedTime = -1;

    public ForegroundBackgroundSwitchCallback(Context context) {
        ForegroundBackgroundSwitchCallback parent = ApplicationBase.getInstance().getMainForegroundCallback();
        if (parent != null) {
            // A callback created later starts from the main callback's count of already resumed
            // activities, so its later pauses and resumes stay balanced.
            mLaunchedActivityCount = parent.mLaunchedActivityCount;


        }
        mHandler = new Handler();
        mForegroundTasks = new ArrayList<>();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLaunchedActivityCount++;

        // Example: a pause to zero at t=0 and a resume at t=800 gives 800 <= 1500, a recreation,
        // so the pending switch is cancelled; a resume at t=3000 finds mInBackground set by the
        // runnable at t=1501, so onForeground runs.
        final boolean isActivityRecreated = (System.currentTimeMillis() - stoppedTime) <= MIN_TIME_TO_RESTART_MANUALLY;
            LogTv.d(TAG,"Activity onResumed ",activity.getClass()," ",mLaunchedActivityCount);
            if (mInBackground && !isActivityRecreated) {
                setForegroundState();
                onForeground(activity);


            } else if (isActivityRecreated) {
                mHandler.removeCallbacks(mBackgroundRunnable);
                setForegroundState();
            }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        mLaunchedActivityCount--;
        LogTv.d(TAG,"Activity onPaused "+activity.getClass()+" "+mLaunchedActivityCount);
        if (mLaunchedActivityCount <= 0) {
            stoppedTime = System.currentTimeMillis();
            mHandler.postDelayed(mBackgroundRunnable, MIN_TIME_TO_RESTART_MANUALLY + 1);
        }


    }

    public void onForeground(Activity activity) {
    }

    public void onBackground() {
    }


    public boolean isInBackground() {
        return mInBackground;
    }

    public int getLaunchedActivityCount() {
        return mLaunchedActivityCount;
    }


    /**
     * Tasks wait in the list until the next switch from background to foreground, then are posted
     * to the handler; null is ignored.
     */
    public void enqueueTaskInBackground(Runnable run) {
        if (run != null) {
            mForegroundTasks.add(run);
        }
    }

    private Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {

            setBackgroundState();
            onBackground();

        }
    };

    private void setBackgroundState() {
        if (!mInBackground) {
            LogTv.d(TAG,"onBackground ");
            mInBackground = true;

        }
    }

    private void setForegroundState() {
        if (mInBackground) {
            LogTv.d(TAG,"onForeground ");
            mInBackground = false;
            handleForegroundTasks();
        }
    }


    private void handleForegroundTasks() {
        // The list is copied and cleared before posting, so tasks enqueued while these run wait
        // for the following switch.
        Object[] tasks = this.mForegroundTasks.toArray();
        this.mForegroundTasks.clear();
        for (Object obj : tasks) {
            mHandler.post((Runnable) obj);
        }
    }
}
