/*
 * Represents one guide event with cached timeline flags for catchup, current, past and future.
 * invalidate computes these flags from the NTP clock, once in the constructor and again whenever a
 * caller invokes it. The single listener is told only when at least one flag changed. Clicks open
 * the channel page, or catchup playback when the event qualifies, or else the event page.
 */
package com.talnemex.v3.items;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.utils.EpgUtils;
import com.talnemex.utils.PageUtil;

import java.util.Date;

public class EventItem extends ContentItemBase<EventData> {
    private final IImage mPreview;
    private final Date mStartTime;
    private final Date mEndTime;
    private final String mTitle;
    private final boolean mIsBlackout;
    @Nullable
    private final ChannelData mChannel;
    private boolean mIsCatchup;
    private boolean mIsCurrent;
    private boolean mIsPast;
    private boolean mIsFuture;
    private OnItemChangedListener mOnItemChangedListener;

    public EventItem(@Nullable ChannelData channel, EventData data, boolean isBlackout) {
        super(data);
        if (channel == null)
            mChannel = data.getLoadedChannel();
        else
            mChannel = channel;
        mPreview = data.getImages().getImage("preview");
        mStartTime = data.getStartDate();
        mEndTime = data.getEndDate();
        mTitle = data.getName();
        mIsBlackout = isBlackout;

        // No listener can be set yet at this point, so this first pass only fills the flags.
        invalidate();
    }

    public Date getEndTime() {
        return mEndTime;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public IImage getPreview() {
        return mPreview;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showChannelPage() {
        if (mChannel != null) {
            PageUtil.showChannel(mChannel, null);
        } else {
            PageUtil.showChannel(getData().getChannelId(), null);
        }
    }

    public void showEventPage(Bundle bundle) {
        // Calls the catchup check directly instead of reading the cached mIsCatchup.
        if (isCatchupInternal()) {
            PageUtil.showCatchup(mChannel, getData(), null);
        } else {
            PageUtil.showEvent(getData(), bundle);
        }
    }

    public void invalidate() {
        // The previous flags are kept so that a change can be detected below.
        final boolean wasCatchup = mIsCatchup;
        final boolean wasCurrent = mIsCurrent;
        final boolean wasPast = mIsPast;
        final boolean wasFuture = mIsFuture;

        mIsCatchup = isCatchupInternal();
        final long now = Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis();
        mIsCurrent = EpgUtils.isCurrent(now, getStartTime().getTime(), getEndTime().getTime());
        // For an event from 10:00 to 11:00 at exactly now = 11:00, both mIsPast and mIsFuture are
        // false, because both comparisons are strict.
        mIsPast = getEndTime().getTime() < now;
        mIsFuture = getStartTime().getTime() > now;

        // Notifies only when at least one flag flipped, so repeated calls do not trigger redundant
        // redraws.
        if (mIsCatchup != wasCatchup || mIsCurrent != wasCurrent || mIsPast != wasPast || mIsFuture != wasFuture) {
            notifyListener();
        }
    }

    public boolean isCatchup() {
        return mIsCatchup;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public boolean isPast() {
        return mIsPast;
    }

    public boolean isFuture() {
        return mIsFuture;
    }

    private boolean isCatchupInternal() {
        // Blackout events and events with no known channel never count as catchup; in every other
        // case EpgUtils decides.
        return !mIsBlackout
                && mChannel != null
                && EpgUtils.isCatchup(getData(), mChannel);
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    private void notifyListener() {
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemChanged();
        }
    }

    /**
     * Depends on the cached isCurrent flag, so the value goes stale until invalidate runs again.
     * There is no 1..99 clamp here, so the very start gives 0. For example, an event from 20:00 to
     * 20:30 at now = 20:06 gives 6*100/30 = 20.
     */
    public int getProgress(Context context) {
        int progress = 0;
        if (isCurrent()) {
            final long startTime = mStartTime.getTime();
            final long endTime = mEndTime.getTime();
            if (startTime != endTime) {
                final long now = Ntp.getInstance(context).getCurrentTimeMillis();
                if (now >= startTime && now < endTime) {
                    progress = (int) (((now - startTime) * 100) / (endTime - startTime));
                }
            }
        }

        return progress;
    }

    public String getChannelName() {
        return getData().getChannelName();
    }


    public interface OnItemChangedListener {
        void onItemChanged();
    }
}
