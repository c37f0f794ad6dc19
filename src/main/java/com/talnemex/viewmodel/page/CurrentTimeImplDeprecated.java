/*
 * Exposes a CurrentTimeModel to data binding, turning the model's change callbacks into property
 * notifications for currentTime and now. The lifecycle, visibility and connection callbacks each
 * update their flag and then call updateActiveStatus, which keeps the one model listener
 * registered only while the screen is resumed, visible and online. The model is parcelled into the
 * Bundle on save. On restore, the listener is detached from the old model and then re-attached to
 * the restored one if the current flags allow it. The time setters and queries pass straight
 * through to whichever model is current.
 */
package com.talnemex.viewmodel.page;

import android.databinding.Bindable;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.BR;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.v2.model.CurrentTimeModel;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.viewmodel.item.EventItem;

import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

public class CurrentTimeImplDeprecated extends ContextDependentViewModel
        implements ContextDependentViewModel.ConnectionDependent, ContextDependentViewModel.LifecycleDependent,
        ContextDependentViewModel.StateSavable, ContextDependentViewModel.VisibilityDependent, CurrentTime {

    private static final String KEY_CURRENT_TIME = "key_current_time";
    private CurrentTimeModel mCurrentTime;
    private boolean mResumed;
    /**
     * The same instance must be passed to both register and unregister, so it is held in a final
     * field and never recreated.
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
    private boolean mIsVisible;
    /**
     * Mirrors whether mModelListener is registered on the current model; updateActiveStatus acts
     * only when this differs from the computed state, which prevents double registration or
     * removal.
     */
    private boolean mIsActive;

    public CurrentTimeImplDeprecated(@NonNull final ViewModelContextDeprecated context, final long time,
                                     final long interval, final TimeUnit units) {
        super(context);
        mCurrentTime = new CurrentTimeModel(time, interval, units);
    }

    public CurrentTimeImplDeprecated() {
        // Unlike the three-argument overload, the start time is read through the application
        // instance rather than through the supplied context.
        this(ViewModelContextDeprecated.EMPTY, CurrentTimeModel.getAccurateTime(TvApplication.getInstance()), -1, TimeUnit.MILLISECONDS);
    }

    public CurrentTimeImplDeprecated(@NonNull final ViewModelContextDeprecated context, final long interval,
                                     final TimeUnit units) {
        this(context, CurrentTimeModel.getAccurateTime(context.getViewContext()), interval, units);
    }

    private CurrentTimeModel getModel() {
        return mCurrentTime;
    }

    @Override
    public void saveInstanceState(@NonNull final Bundle outState) {
        outState.putParcelable(KEY_CURRENT_TIME, Parcels.wrap(mCurrentTime));
    }

    @Override
    public void restoreInstanceState(@NonNull final Bundle savedState) {
        // Detaches from the model about to be replaced so it stops firing notifications; clearing
        // mIsActive makes updateActiveStatus see a change and register on the restored model when
        // the flags allow.
        getModel().unregisterOnCurrentTimeChangedListener(mModelListener);
        mIsActive = false;
        mCurrentTime = Parcels.unwrap(savedState.getParcelable(KEY_CURRENT_TIME));
        updateActiveStatus();
    }

    @Override
    public void onResume() {
        mResumed = true;
        updateActiveStatus();
    }

    @Override
    public void onPause() {
        mResumed = false;
        updateActiveStatus();
    }

    @Override
    public void onShow() {
        mIsVisible = true;
        updateActiveStatus();
    }

    @Override
    public void onHide() {
        mIsVisible = false;
        updateActiveStatus();
    }

    /**
     * The connection state is not cached here; updateActiveStatus reads it from ConnectionManager
     * on each call.
     */
    @Override
    public void onConnectionRestored() {
        updateActiveStatus();
    }

    @Override
    public void onConnectionDropped() {
        updateActiveStatus();
    }

    @Override
    public void setCurrentByEvent(final EventItem event) {
        if(event.isCurrent()) {
            getModel().setCurrentTimeNow();
        } else {
            // A non-current event sets the time 10 seconds past its start, e.g. start 1,000,000 ms
            // gives 1,010,000 ms, so the time lies inside the event rather than on its start
            // instant.
            final long timeToSet = event.getStartTimeStamp() + TimeUnit.SECONDS.toMillis(10);
            getModel().setCurrentTime(timeToSet);
        }
    }

    @Override
    public void setCurrentTime(final long timeMs) {
        getModel().setCurrentTime(timeMs);
    }

    @Override
    public void setNow() {
        getModel().setNow();
    }

    @Bindable
    @Override
    public boolean isNow() {
        return getModel().isNow();
    }

    @Bindable
    @Override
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
    public boolean isInInterval(final long start, final long duration) {
        return getModel().isInInterval(start, duration);
    }

    /**
     * Listens to the model only while resumed, visible and online.
     */
    private void updateActiveStatus() {
        // Example: resumed and visible but offline gives false, so a registered listener is
        // removed; coming back online gives true and re-registers it.
        final boolean active = mResumed && mIsVisible && !ConnectionManager.getInstance().isOffline();
        if(mIsActive != active) {
            mIsActive = active;
            if(mIsActive) {
                getModel().registerOnCurrentTimeChangedListener(mModelListener);
            } else {
                getModel().unregisterOnCurrentTimeChangedListener(mModelListener);
            }
        }
    }
}
