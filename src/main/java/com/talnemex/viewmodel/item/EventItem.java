/*
 * Wraps one programme-guide event and its channel as a bindable list item. The constructor caches
 * the event's start and end as epoch millis. Liveness, progress, preview choice and click routing
 * all compare those bounds with the current time. A hidden flag blanks the name, period, preview
 * and progress. Date labels are formatted on first use and then kept.
 */
package com.talnemex.viewmodel.item;

import android.content.res.Resources;
import android.databinding.Bindable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.ImageData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.EpgUtils;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.UiDateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class EventItem extends ContentItem {

    protected final ChannelData mChannelData;
    private final EventData mEventData;
    private boolean mIsPreviewVisible = true;
    private boolean mIsHidden = false;
    private boolean mRequestFocus = false;
    private long mStartTime;
    private long mEndTime;
    private String mStartDateLabel;
    private String mFullStartDateLabel;

    private boolean mCatchupAvailable = true;

    public EventItem(@Nullable ChannelData channel, @NonNull EventData event) {
        // The channel is kept only when it is non-null and its id equals the event's channel id.
        // Otherwise ChannelData.EMPTY stands in, so isCatchup returns false and clicks route by
        // channel id alone.
        if (channel != null && TextUtils.equals(channel.getId(), event.getChannelId())) {
            mChannelData = channel;
        } else {
            mChannelData = ChannelData.EMPTY;
        }
        mEventData = event;

        // Both dates are read once here. Later time checks use these cached millis and do not read
        // the event again.
        final long startTime = mEventData.getStartDate().getTime();
        final long endTime = mEventData.getEndDate().getTime();

        mStartTime = startTime;
        mEndTime = endTime;
    }

    /**
     * Creates one item per event, in the collection's iteration order, all sharing one channel. An
     * event whose channel id differs from that channel's id gets ChannelData.EMPTY.
     */
    public static List<EventItem> init(@NonNull Collection<EventData> events, @NonNull ChannelData channel) {
        final ArrayList<EventItem> result = new ArrayList<>();
        for (EventData event : events) {
            final EventItem eventItem = new EventItem(channel, event);
            result.add(eventItem);
        }
        return result;
    }


    @NonNull
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setRequestFocus(hasFocus);
        }
    };

    @Bindable
    public View.OnFocusChangeListener getFocusListener() {
        return mOnFocusChangeListener;
    }

    @Override
    @Bindable
    public int getFlags() {
        return 0;
    }

    @Override
    public String getName() {
        return mIsHidden ? null : mEventData.getName();
    }

    @Override
    public String getDescription() {
        return mEventData.getDescription();
    }

    @Override
    public IImage getPreview() {
        IImage res;
        // The order of checks decides which image is shown. Hidden items, or items with the
        // preview switched off, get EMPTY. An airing event uses the channel's live preview if that
        // is not EMPTY. Otherwise the event's poster, icon and preview images are tried in that
        // order. The EMPTY checks use ==, so a fallback happens only when getImage returns that
        // same instance.
        if (!mIsPreviewVisible || mIsHidden) {
            res = ImageData.EMPTY;
        } else if (isCurrent() && !mChannelData.getLivePreview().equals(ImageData.EMPTY)) {
            res = mChannelData.getLivePreview();
        } else if (!mEventData.getImages().isEmpty()) {
            res = mEventData.getImage("poster");
            if (res == ImageData.EMPTY) {
                res = mEventData.getImage("icon");
            }
            if (res == ImageData.EMPTY) {
                res = mEventData.getImage("preview");
            }
        } else {
            res = ImageData.EMPTY;
        }
        return res;
    }

    @Override
    public IImage getLogo() {
        return mChannelData.getImages().getImage("logo");
    }

    public EventData getEventData() {
        return mEventData;
    }

    @Bindable
    public Boolean getRequestFocus() {
        return mRequestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        // Notifies only on a real change, so repeated focus events with the same value fire no
        // binding update.
        if (mRequestFocus != requestFocus) {
            mRequestFocus = requestFocus;
            notifyPropertyChanged(BR.requestFocus);
        }
    }

    public void setHidden(boolean hidden) {
        // Sends no change notification. Bound views pick up the new state only on their next
        // refresh.
        mIsHidden = hidden;
    }

    @Override
    public int getProgressVisibility() {
        return isCurrent() ? View.VISIBLE : View.GONE;
    }

    @Override
    @Bindable
    public int getProgress() {
        return mIsHidden ? 0 : calculateEventProgress();
    }

    public boolean is24Hour() {
        return DateFormat.is24HourFormat(ApplicationBase.getInstance());
    }

    public String getDate() {
        return getStartDateLabel();
    }

    public String getFullDate() {
        return getFullStartDateLabel();
    }

    public String getChannelName() {
        return mEventData.getChannelName();
    }


    public String getChannelId() {
        return mEventData.getChannelId();
    }

    public long getStartTimeStamp() {
        return mStartTime;
    }

    public long getEndTimeStamp() {
        return mEndTime;
    }

    private String getStartTimeLabel() {
        return mEventData.getStartTimeLabel();
    }

    private String getStartDateLabel() {
        // A start time of 0 leaves the label null and is retried on every call. Any other start is
        // formatted once and cached.
        if (mStartDateLabel == null && mStartTime != 0) {
            mStartDateLabel = formatDate(new Date(mStartTime), false);
        }
        return mStartDateLabel;
    }

    private String getFullStartDateLabel() {
        if (mFullStartDateLabel == null && mStartTime != 0) {
            mFullStartDateLabel = formatDate(new Date(mStartTime), true);
        }
        return mFullStartDateLabel;
    }

    @Bindable
    private String getEndTimeLabel() {
        return mEventData.getEndTimeLabel();
    }

    public String getTime() {
        return getStartTimeLabel();
    }

    public String getEndTime() {
        return getEndTimeLabel();
    }

    @Bindable
    public String getPeriod() {
        // Joins the start and end labels with " - ", or returns null while hidden.
        return mIsHidden ? null : getStartTimeLabel() + " - " + getEndTimeLabel();
    }

    public String getTimeAndName() {
        return getStartTimeLabel() + " " + mEventData.getName();
    }

    public boolean isEmpty() {
        // An item counts as empty when the event id is null or empty.
        return TextUtils.isEmpty(mEventData.getId());
    }

    public boolean isCatchup() {
        // All three conditions must hold. A mismatched or absent channel, now EMPTY, rules out
        // catch-up.
        return mCatchupAvailable && !mChannelData.isEmpty() && EpgUtils.isCatchup(mEventData, mChannelData);
    }

    public boolean isCurrent(long timeMillis) {
        return EpgUtils.isCurrent(timeMillis, mStartTime, mEndTime);
    }

    public boolean isCurrent() {
        // Uses the clock from the Ntp instance rather than the device clock.
        return isCurrent(Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis());
    }

    public void setCurrent(boolean isCurrent) {
        //Stub
    }

    public void setPreviewVisible(boolean visible) {
        if (mIsPreviewVisible != visible) {
            mIsPreviewVisible = visible;
            // notifyChange refreshes every bound property, because the preview result depends on
            // this flag.
            notifyChange();
        }
    }

    @ColorInt
    public int getEventColor() {
        final Resources res = ApplicationBase.getInstance().getResources();
        // Uses the device clock. An event whose end equals the current millisecond, or whose start
        // equals it, still gets the current colour.
        final long time = System.currentTimeMillis();
        if (mEndTime < time) {
            return res.getColor(R.color.epg_past_text);
        } else if (mStartTime > time) {
            return res.getColor(R.color.epg_future_text);
        } else {
            return res.getColor(R.color.epg_current_text);
        }
    }

    @NonNull
    @Override
    public IContent getItem() {
        return mEventData;
    }

    @Override
    protected void handleItemClick(@NonNull ItemClickArgs args) {
        // Routing order: an airing event opens its channel when the args ask for that, using the
        // id alone if no channel matched. Otherwise a catch-up event opens catch-up, and anything
        // else opens the event page.
        if (args.needShowCurrentEventAsChannel() && isCurrent()) {
            if (mChannelData.isEmpty()) {
                if (args.needUseStubPage()) {
                    PageUtil.showChannelStub(getChannelId());
                } else {
                    PageUtil.showChannel(getChannelId(), null);
                }
            } else {
                if (args.needUseStubPage()) {
                    PageUtil.showChannelStub(mChannelData);
                } else {
                    PageUtil.showChannel(mChannelData, null);
                }
            }

        } else if (isCatchup()) {
            PageUtil.showCatchup(mChannelData, mEventData, args.getRelated());
        } else {
            PageUtil.showEvent(mEventData, null);
        }
    }

    @Override
    public View.OnClickListener createClickListener() {
        return super.createClickListener();
    }

    private String formatDate(Date date, boolean isFullDate) {
        // The full form has the weekday and full date. The short form is the day of the month
        // only.
        return isFullDate ? UiDateHelper.getFullDateWithFullDayOfWeek(date) : UiDateHelper.getDayOfMonth(date);
    }

    private int calculateEventProgress() {
        // A zero-length event skips the calculation, which avoids division by zero, and reports 0.
        if (mStartTime != mEndTime) {
            final long tc = Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis();
            if (tc >= mStartTime && tc < mEndTime) {
                // Example: start 1000, end 5000, now 2000 gives 1000 * 100 / 4000 = 25. Integer
                // division rounds down. A running event is clamped to 1..99, so it never shows as
                // empty or finished. Times outside [start, end) give 0.
                int p = (int) ((tc - mStartTime) * 100 / (mEndTime - mStartTime));
                if (p == 0) {
                    p = 1;
                }
                if (p == 100) {
                    p = 99;
                }
                return p;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the event data, not the channel or the flags.
        return "EventItem{" +
                "mEventData='" + mEventData + '\'' +
                '}';
    }

    public boolean isCatchupAvailable() {
        return mCatchupAvailable;
    }

    public void setCatchupAvailable(boolean isAvailable) {
        // Changes what isCatchup returns, but sends no binding notification.
        this.mCatchupAvailable = isAvailable;
    }
}
