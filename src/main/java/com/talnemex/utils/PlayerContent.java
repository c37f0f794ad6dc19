/*
 * Tracks what the player shows: a main item, the item actually playable, a related list and a
 * display summary, and tells registered listeners after each change. setContent handles standalone
 * items and resets all four together. Serials go through setSerialContent, which sets the serial
 * first and then picks an episode through selectEpisode or selectEpisodeSilent. updateCurrentEvent
 * refreshes only the summary for the channel being watched. The four content fields survive
 * parceling, but listeners do not.
 */
package com.talnemex.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.api.lists.DetailedEpisodesList;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.EpisodeData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.SeasonData;
import com.talnemex.data.SerialData;
import com.talnemex.data.epgapi.EventData;

import java.util.ArrayList;

/**
 * Class that handle working with player content
 */
public class PlayerContent extends BaseParcelable {

    /**
     * Starts as EMPTY rather than null, and every later value comes from a PlayerContentInfo
     * factory or the parcel, which is what lets getContentInfo be NonNull.
     */
    private @NonNull PlayerContentInfo mContentInfo = PlayerContentInfo.EMPTY;
    private IContent mMainContent;
    private IContent mPlayableContent;
    private DataListBase<IContent> mRelated;
    private ArrayList<OnContentChangedListener> mListeners = new ArrayList<>();

    public PlayerContent() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one order
     * without the other mixes up fields.
     */
    public PlayerContent(final Parcel in) {
        mMainContent = in.readParcelable(getClassLoader());
        mPlayableContent = in.readParcelable(getClassLoader());
        mRelated = in.readParcelable(getClassLoader());
        mContentInfo = in.readParcelable(getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(mMainContent, flags);
        dest.writeParcelable(mPlayableContent, flags);
        dest.writeParcelable(mRelated, flags);
        dest.writeParcelable(mContentInfo, flags);
    }

    public static final Parcelable.Creator<PlayerContent> CREATOR = new Parcelable.Creator<PlayerContent>() {
        @Override
        public PlayerContent createFromParcel(final Parcel in) {
            return new PlayerContent(in);
        }

        @Override
        public PlayerContent[] newArray(final int size) {
            return new PlayerContent[size];
        }
    };


    /**
     * A non-null item with the same id as the current main content is ignored entirely, with no
     * notifications, even when related differs. Null always resets everything, which is how clean
     * works.
     */
    public void setContent(final IContent content, final DataListBase<IContent> related) {
        if (content != null && mMainContent != null
                && TextUtils.equals(content.getId(), mMainContent.getId())) {
            return;
        }

        mMainContent = content;
        mContentInfo = PlayerContentInfo.createFrom(mMainContent);
        mRelated = related;

        // Channels (0), movies (1), trailers (4) and events (2) are playable by themselves
        if (content != null && (content.describeContents() == 0
                || content.describeContents() == 1
                || content.describeContents() == 4
                || content.describeContents() == 2)) {
            mPlayableContent = content;
        } else {
            // Other codes, including 3, which PlayerContentInfo treats as a serial, leave nothing
            // playable until an episode is selected.
            mPlayableContent = null;
        }

        // Listeners hear main, info, related and then playable, each one fired even if that value
        // did not change.
        notifyMainContentChanged();
        notifyContentInfoChanged();
        notifyRelatedContentChanged();
        notifyPlayableContentChanged();
    }

    /**
     * Selection takes effect only if the episode's serial id matches the serial just set, and it
     * also schedules the selection broadcast.
     */
    public void setSerialContent(@NonNull final FullEpisodeInfo episodeInfo) {
        setSerialContent(episodeInfo.getSerial());
        selectEpisode(episodeInfo);
    }

    public void setSerialContent(@NonNull final SerialData serial, final String activeEpisodeId) {
        setSerialContent(serial);

        // Parsed as null-playable OR (id given AND different). A null id with an episode already
        // playing keeps that episode.
        if (mPlayableContent == null
                || activeEpisodeId != null && !TextUtils.equals(mPlayableContent.getId(), activeEpisodeId)) {
            findAndSelectEpisode(serial, activeEpisodeId);
        }
    }

    /**
     * A different serial id clears playable and related content, but only main-content listeners
     * are told; the other notifications come from the episode selection that follows. A same-id
     * serial with loaded seasons just replaces the reference silently, keeping the current
     * episode.
     */
    private void setSerialContent(@NonNull final SerialData serial) {
        final boolean isNewSerial = mMainContent == null
                || !TextUtils.equals(serial.getId(), mMainContent.getId());

        if (isNewSerial) {
            mMainContent = serial;
            mPlayableContent = null;
            mRelated = null;
            mContentInfo = PlayerContentInfo.createFrom(serial);

            notifyMainContentChanged();
        } else if (!serial.getSeasons().isEmpty()) {
            // Force set main content if it is fully loaded
            mMainContent = serial;
        }
    }

    /**
     * Searches seasons in order for the requested id. If the id is null or not found, it falls
     * back to the first episode of the first non-empty season, and it does nothing if the serial
     * has no episodes.
     */
    private void findAndSelectEpisode(@NonNull final SerialData serial, final String activeEpisodeId) {
        SeasonData activeSeason = null;
        EpisodeData activeEpisode = null;

        if (activeEpisodeId != null) {
            for (SeasonData season : serial.getSeasons()) {
                activeEpisode = season.findEpisodeById(activeEpisodeId);
                if (activeEpisode != null) {
                    activeSeason = season;
                    break;
                }
            }
        }

        if (activeEpisode == null) {
            for (SeasonData season : serial.getSeasons()) {
                if (!season.getEpisodes().isEmpty()) {
                    activeSeason = season;
                    activeEpisode = season.getEpisodes().get(0);
                    break;
                }
            }
        }

        if (activeSeason != null && activeEpisode != null) {
            selectEpisode(new FullEpisodeInfo(serial, activeSeason, activeEpisode));
        }
    }


    /**
     * Ignored unless the main content has this channel's id. Only the summary changes.
     */
    public void updateCurrentEvent(@NonNull final ChannelData channel, final EventData event) {
        if (mMainContent != null && TextUtils.equals(mMainContent.getId(), channel.getId())) {
            mContentInfo = PlayerContentInfo.createFrom(channel, event);
            notifyContentInfoChanged();
        }
    }

    /**
     * Null is ignored. The broadcast carries the episode as "item" and is posted 700 ms later
     * through a Handler tied to the calling thread's Looper, so the caller needs one. It is sent
     * whether or not the silent step accepted the episode.
     */
    public void selectEpisode(@Nullable final FullEpisodeInfo episodeInfo) {
        if (episodeInfo != null) {
            selectEpisodeSilent(episodeInfo);

            final Intent intent = new Intent("action_select_episode");
            intent.putExtra("item", episodeInfo);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }, 700);
        }
    }

    /**
     * Re-selecting the same episode id skips the playable and info updates but still fires the
     * related notification.
     */
    public void selectEpisodeSilent(@Nullable final FullEpisodeInfo episodeInfo) {
        if (mMainContent == null || episodeInfo == null
                || !TextUtils.equals(mMainContent.getId(), episodeInfo.getSerial().getId())) {
            return;
        }

        if (!(mPlayableContent != null && TextUtils.equals(mPlayableContent.getId(), episodeInfo.getId()))) {
            mPlayableContent = episodeInfo;
            mContentInfo = PlayerContentInfo.createFrom(episodeInfo);

            notifyPlayableContentChanged();
            notifyContentInfoChanged();
        }

        // Built once per serial; a new serial in setSerialContent nulls mRelated so it is rebuilt
        // here.
        if (mRelated == null) {
            mRelated = new DetailedEpisodesList(episodeInfo.getSerial());
        }

        notifyRelatedContentChanged();
    }


    public IContent getMainContent() {
        return mMainContent;
    }

    public IContent getPlayableContent() {
        return mPlayableContent;
    }

    @NonNull
    public PlayerContentInfo getContentInfo() {
        return mContentInfo;
    }

    public DataListBase<IContent> getRelatedContent() {
        return mRelated;
    }

    public void registerListener(OnContentChangedListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(OnContentChangedListener listener) {
        mListeners.remove(listener);
    }

    public void clean() {
        setContent(null, null);
    }

    private void notifyMainContentChanged() {
        for (OnContentChangedListener listener : wrapListeners()) {
            listener.onMainContentChanged();
        }
    }

    private void notifyContentInfoChanged() {
        for (OnContentChangedListener listener : wrapListeners()) {
            listener.onContentInfoChanged();
        }
    }

    private void notifyPlayableContentChanged() {
        for (OnContentChangedListener listener : wrapListeners()) {
            listener.onPlayableContentChanged();
        }
    }

    private void notifyRelatedContentChanged() {
        for (OnContentChangedListener listener : wrapListeners()) {
            listener.onRelatedContentChanged();
        }
    }

    @NonNull
    private ArrayList<OnContentChangedListener> wrapListeners() {
        // Iterating a copy lets a listener register or unregister during a callback without a
        // ConcurrentModificationException; the change applies from the next notification.
        return new ArrayList<>(mListeners);
    }


    public interface OnContentChangedListener {
        void onMainContentChanged();

        void onContentInfoChanged();

        void onPlayableContentChanged();

        void onRelatedContentChanged();
    }

    public static abstract class SimpleOnContentChangedListener implements OnContentChangedListener {
        @Override
        public void onMainContentChanged() {
        }

        @Override
        public void onContentInfoChanged() {
        }

        @Override
        public void onPlayableContentChanged() {
        }

        @Override
        public void onRelatedContentChanged() {
        }
    }
}
