/*
 * Wraps a CurrentTimeModel as a bindable object. Reads and writes pass straight through to the
 * model, while model change callbacks become data-binding notifications for the currentTime and
 * now properties. Those callbacks are registered only while the view is active. setActive(true)
 * must be called for bound UI to refresh, and setActive(false) stops it.
 */
package com.talnemex.v3.view;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.talnemex.smartphone.BR;
import com.talnemex.v2.model.CurrentTimeModel;
import com.talnemex.viewmodel.item.EventItem;
import com.talnemex.viewmodel.page.CurrentTime;

import java.util.concurrent.TimeUnit;

public class CurrentTimeView extends BaseObservable implements CurrentTime {
    private final CurrentTimeModel mModel;
    private boolean mIsActive;

    /**
     * Maps each model callback to the bindable property it affects, so the binding re-reads isNow
     * or getCurrentTime.
     */
    private final CurrentTimeModel.OnCurrentTimeChangedListener mModelListener = new CurrentTimeModel.OnCurrentTimeChangedListener() {
        @Override
        public void onCurrentTimeChanged() {
            notifyPropertyChanged(BR.currentTime);
        }

        @Override
        public void onIsNowStatusChanged() {
            notifyPropertyChanged(BR.now);
        }
    };

    //region Constructors
    public CurrentTimeView(@NonNull CurrentTimeModel model) {
        mModel = model;
    }

    /**
     * Builds its own model from the context, whereas the other constructor takes a given one.
     */
    public CurrentTimeView(Context context) {
        this(new CurrentTimeModel(context));
    }
    //endregion

    public CurrentTimeModel getModel() {
        return mModel;
    }

    @Override
    public void setCurrentByEvent(EventItem event) {
        if (event.isCurrent()) {
            // This event is current, so we can directly mark current time as "now"
            getModel().setCurrentTimeNow();
        } else {
            // Otherwise point the current time 10 seconds after the event start.
            long closeToEventTime = event.getStartTimeStamp()
                    + TimeUnit.SECONDS.toMillis(10);
            // For an event starting at 1,000,000 ms this sets 1,010,000 ms.
            getModel().setCurrentTime(closeToEventTime);
        }
    }

    @Override
    public void setCurrentTime(long currentNtp) {
        getModel().setCurrentTime(currentNtp);
    }

    @Override
    public void setNow() {
        getModel().setNow();
    }

    @Override
    @Bindable
    public boolean isNow() {
        return getModel().isNow();
    }

    @Override
    @Bindable
    public String getCurrentTime() {
        return getModel().getCurrentTime();
    }

    @Override
    public long getCurrentTimeLong() {
        return getModel().getCurrentTimeLong();
    }

    @Override
    public boolean isCloseToCurrentNtpTime() {
        return getModel().isCloseToCurrentNtpTime();
    }

    @Override
    public boolean isInInterval(long startTimeMs, long endTimeMs) {
        return getModel().isInInterval(startTimeMs, endTimeMs);
    }

    public void setActive(boolean active) {
        // Repeated calls with the same value do nothing, so this class never registers the
        // listener twice and never unregisters it when it is absent.
        if (mIsActive != active) {
            mIsActive = active;
            if (mIsActive) {
                getModel().registerOnCurrentTimeChangedListener(mModelListener);
            } else {
                getModel().unregisterOnCurrentTimeChangedListener(mModelListener);
            }
        }
    }
}
