/*
 * Wraps one channel as a bindable item whose events come from an EventsList created in the
 * constructor; property changes announced by that list are forwarded as this item's own
 * notifications. A ViewPager of events is driven by the inner page listener: a drag marks the item
 * as the current EPG changer, coming to rest moves the list's current time to the selected event,
 * and settling disables the pager until updateEventsByData loads a new pool and re-enables it.
 * Most text, progress and preview getters read the list's currentEvent, so that field must hold an
 * item whenever they are bound.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PageUtil;
import com.talnemex.viewmodel.page.CurrentTime;
import com.talnemex.widgets.BaseImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class contains information about the channel and viewpager events of this channel
 */
public class ChannelItem extends ContentItem implements EventsList.FocusableItem, BaseImageView.ImageLoadingListener {

    private static final String LOG_TAG = "EventsLoadingHelper";

    private final ChannelData mChannelData;
    private final EventsList mEventsList;
    /**
     * True while the user is dragging this channel's pager; cleared when a scroll comes to rest on
     * an event or when a new pool is loaded.
     */
    private boolean mIsCurrentEpgChanger = false;
    private boolean mIsViewPagerVisible = false;
    private boolean mIsViewPagerEnabled = false;
    private boolean mRequestFocus = false;
    private final Observable.OnPropertyChangedCallback mOnListChangedCallback = new EventListOnPropertyChangedCallback();
    private final TvGuideOnPageChangeListener mOnPageChangeListener = new TvGuideOnPageChangeListener();
    /**
     * Set only for the duration of updateEventsByData, so an idle-scroll callback that arrives
     * while the pool is being replaced is ignored and does not move the current time.
     */
    private boolean mIsUpdatingEvents = false;
    /**
     * Mirrors the bound view's focus into the requestFocus property, which notifies only when the
     * value really changes.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setRequestFocus(hasFocus);
        }
    };

    public ChannelItem(@NonNull ChannelData channelData, int hoursBeforeEventsFromPool, @NonNull CurrentTime currentTime) {
        this.mChannelData = channelData;
        mEventsList = new EventsList(channelData, 0, hoursBeforeEventsFromPool, currentTime);
        // Registering this callback is what lets changes announced by the events list reach
        // bindings on this item.
        mEventsList.addOnPropertyChangedCallback(mOnListChangedCallback);
        mEventsList.setEnclosingFocusableItem(this);
    }


    /**
     * Builds one item per channel in input order, all sharing the same hoursBeforeEventsFromPool
     * and CurrentTime; an empty list gives an empty result.
     */
    public static ArrayList<ChannelItem> init(List<ChannelData> channelDataList, int hoursBeforeEventsFromPool, @NonNull CurrentTime currentTime) {
        ArrayList<ChannelItem> result = new ArrayList<>();
        for (ChannelData channelData : channelDataList) {
            result.add(new ChannelItem(channelData, hoursBeforeEventsFromPool, currentTime));
        }
        return result;
    }

    public String getId() {
        return mChannelData.getId();
    }

    @Override
    public IImage getLogo() {
        return mChannelData.getImages().getImage("logo");
    }

    @NonNull
    public String getChannelName() {
        return mChannelData.getName();
    }

    @Bindable
    public boolean isCurrentEpgChanger() {
        return mIsCurrentEpgChanger;
    }

    @Bindable
    public ObservableField<EventItem> getCurrentEvent() {
        return mEventsList.currentEvent;
    }

    @Override
    @Bindable
    public boolean getRequestFocus() {
        return mRequestFocus;
    }

    @Bindable
    public View.OnFocusChangeListener getFocusListener() {
        return mOnFocusChangeListener;
    }

    @NonNull
    public String getChannelDescription() {
        return mChannelData.getDescription();
    }

    @Bindable
    public String getEventName() {
        return mEventsList.currentEvent.get().getTimeAndName();
    }

    @Bindable
    public String getChannelOrEventName() {
        return mEventsList.currentEvent.get().getName();
    }

    @Bindable
    public String getEventPeriodOrDescription() {
        // When the events list reports itself expired, the schedule-unavailable text replaces the
        // current event's period.
        return mEventsList.isExpired() ?
                ApplicationBase.getInstance().getResources().getString(R.string.schedule_unavailable) :
                mEventsList.currentEvent.get().getPeriod();
    }

    public boolean isExpired() {
        return mEventsList.isExpired();
    }

    public void setViewPagerVisible(boolean isViewPagerVisible) {
        // Notifies every property rather than one, because this flag feeds both the pager and the
        // loading visibility getters.
        boolean isChanged = mIsViewPagerVisible != isViewPagerVisible;
        mIsViewPagerVisible = isViewPagerVisible;
        if (isChanged) {
            notifyChange();
        }
    }

    public void setViewPagerEnabled(boolean isViewPagerEnabled) {
        if (mIsViewPagerEnabled != isViewPagerEnabled) {
            mIsViewPagerEnabled = isViewPagerEnabled;
            notifyPropertyChanged(BR.viewPagerEnabled);
        }
    }

    public void setRequestFocus(boolean isRequestFocus) {
        if (mRequestFocus != isRequestFocus) {
            mRequestFocus = isRequestFocus;
            notifyPropertyChanged(BR.requestFocus);
        }
    }

    @Bindable
    public boolean getViewPagerEnabled() {
        return mIsViewPagerEnabled;
    }

    @Bindable
    public int getViewPagerVisibility() {
        return isViewPagerVisible() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getEmptyEventVisibility() {
        // Depends only on the list having loaded, not on whether it holds any events.
        return mEventsList.isLoaded() ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getLoadingVisibility() {
        return isViewPagerVisible() ? View.GONE : View.VISIBLE;
    }

    private boolean isViewPagerVisible() {
        // The pager counts as visible only when it was asked to be shown and the list has events;
        // otherwise getLoadingVisibility shows the loading view in its place.
        return mIsViewPagerVisible && mEventsList.isEventsAvailable();
    }

    @Bindable
    public String getOnlineChannelCardTitle() {
        return mEventsList.currentEvent.get().getTimeAndName();
    }

    @Override
    protected void handleItemClick(@NonNull ItemClickArgs itemClickArgs) {
        // A click that needs a stub page opens the channel stub; otherwise the channel page opens
        // with the click's related data.
        if (itemClickArgs.needUseStubPage()) {
            PageUtil.showChannelStub(mChannelData);
        } else {
            PageUtil.showChannel(mChannelData, itemClickArgs.getRelated());
        }
    }

    public boolean isFavorite() {
        return mChannelData.hasFlag(1);
    }

    @Override
    public void onImageLoaded() {
    }

    public EventsList getEventsList() {
        return mEventsList;
    }

    public void updateEventsByData(List<EventData> eventDatas, int poolStartOffsetInDays) {
        mIsUpdatingEvents = true;
        EventsList eventsList = getEventsList();
        if (eventsList != null) {
            // Clears the changer flag before the pool is replaced, so a drag interrupted by new
            // data does not leave it set.
            mIsCurrentEpgChanger = false;
            notifyPropertyChanged(BR.currentEpgChanger);
            eventsList.updateEventPool(eventDatas, poolStartOffsetInDays);
        }
        // Re-enables the pager that SCROLL_STATE_SETTLING disabled; this runs even when
        // getEventsList returns null.
        setViewPagerEnabled(true);
        mIsUpdatingEvents = false;
    }

    @Bindable
    public long getCurrentTime() {
        return mEventsList.getCurrentTime();
    }

    @Override
    public IImage getPreview() {
        // Near the current time the channel's live preview is used; otherwise the current event's
        // own preview, falling back to the live preview when that preview's image URL is empty.
        return mEventsList.isCloseToCurrent() ? mChannelData.getLivePreview() :
                TextUtils.isEmpty(mEventsList.currentEvent.get().getPreview().getImageUrl()) ? mChannelData.getLivePreview() : mEventsList.currentEvent.get().getPreview();
    }

    @Override
    public BaseImageView.ImageLoadingListener getImageLoadEvents() {
        return this;
    }

    @Override
    @Bindable
    public int getProgress() {
        return mEventsList.currentEvent.get().getProgress();
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    @Bindable
    public int getProgressVisibility() {
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout when progress is
        // 0.
        return getProgress() != 0 ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    @Bindable
    public String getName() {
        return getOnlineChannelCardTitle();
    }

    @Override
    @Bindable
    public String getDescription() {
        return getChannelName();
    }

    @Override
    @NonNull
    public ChannelData getItem() {
        return mChannelData;
    }

    @Bindable
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    private class EventListOnPropertyChangedCallback extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Property id 0 is the data binding id for all properties, so a full change is
            // forwarded as notifyChange; any other id is forwarded unchanged.
            if (propertyId == 0) {
                notifyChange();
            } else {
                notifyPropertyChanged(propertyId);
            }
        }
    }

    private class TvGuideOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last page index passed to onPageSelected; the idle handler may lower it while stepping
         * back over empty events.
         */
        private int mPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int mPosition) {
            LogTv.d(LOG_TAG, "ChannelItem ", ChannelItem.this.mChannelData.getName(), " onPageSelected, mPosition = ", mPosition);
            this.mPosition = mPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                LogTv.d(LOG_TAG, "ChannelItem ", ChannelItem.this.mChannelData.getName(), " onPageScrollStateChanged SCROLL_STATE_DRAGGING, " +
                        "mPosition = ", mPosition);
                // The start of a drag marks this channel as the one whose EPG the user is
                // changing.
                mIsCurrentEpgChanger = true;
                notifyPropertyChanged(BR.currentEpgChanger);
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Acts only on a position inside the current events list and never while
                // updateEventsByData is running.
                if (mPosition >= 0 && !mIsUpdatingEvents && mEventsList.events.size() > mPosition) {
                    // step back over empty placeholder events to the nearest real one
                    EventItem item = mEventsList.events.get(mPosition);
                    // Example: if pages 5 and 4 are empty and page 3 is real, mPosition ends at 3;
                    // if every page down to 0 is empty, the loop stops at 0 and uses that empty
                    // item.
                    while (item.isEmpty() && mPosition > 0) {
                        item = mEventsList.events.get(--mPosition);
                    }
                    LogTv.d(LOG_TAG, "ChannelItem ", ChannelItem.this.mChannelData.getName(), " onPageScrollStateChanged SCROLL_STATE_IDLE notifying currentTime, ",
                            getChannelName(), " with start of event ",
                            item.getName(), " time = ", DateFormatHelper.formatDateString(new Date(item.getStartTimeStamp())),
                            " mPosition = ", mPosition);
                    // Moving the list's current time to the chosen event and then notifying
                    // currentTime lets bindings follow the scroll; the changer flag is cleared
                    // once the scroll has come to rest.
                    mEventsList.setCurrentTimeByEvent(item);
                    notifyPropertyChanged(BR.currentTime);
                    mIsCurrentEpgChanger = false;
                    notifyPropertyChanged(BR.currentEpgChanger);
                }
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // The pager stays disabled from here until updateEventsByData enables it again.
                setViewPagerEnabled(false);
            }
        }
    }
}
