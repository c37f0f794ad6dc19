/*
 * Builds the title, subtitle, preview image and logo the player displays for a channel with its
 * current event, a movie, trailer, event, serial or serial episode. The generic createFrom picks a
 * typed factory from the content's describeContents code and casts to the matching class. For null
 * or unknown codes it returns the shared EMPTY instance. Instances are parcelable so PlayerContent
 * can carry them through a Parcel.
 */
package com.talnemex.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.ImageData;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.TrailerData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.R;

import java.util.Locale;

/**
 * Helper class that contains content's info which could be
 * taken from ChannelData, EventData, Movie or episode data (SerialData+SeasonData+EpisodeData)
 */
public class PlayerContentInfo extends BaseParcelable {

    private final String mId;
    private IImage mLogo;
    private String mTitle;
    private String mSubtitle;
    private IImage mPreview;

    /**
     * Has a null id and null texts but empty image objects, so both image getters return non-null
     * for EMPTY.
     */
    public static final PlayerContentInfo EMPTY = new PlayerContentInfo(null, null, null, ImageData.EMPTY, ImageData.EMPTY);

    public PlayerContentInfo(final String id, final String title, final String subtitle, final IImage preview, final IImage logo) {
        mId = id;
        mTitle = title;
        mSubtitle = subtitle;
        mPreview = preview;
        mLogo = logo;
    }

    /**
     * Reads the three strings and then the two images, matching the order in writeToParcel.
     */
    public PlayerContentInfo(final Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mPreview = in.readParcelable(getClassLoader());
        mLogo = in.readParcelable(getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeParcelable(mPreview, flags);
        dest.writeParcelable(mLogo, flags);
    }

    public static final Parcelable.Creator<PlayerContentInfo> CREATOR = new Parcelable.Creator<PlayerContentInfo>() {
        @Override
        public PlayerContentInfo createFromParcel(final Parcel in) {
            return new PlayerContentInfo(in);
        }

        @Override
        public PlayerContentInfo[] newArray(final int size) {
            return new PlayerContentInfo[size];
        }
    };

    public IImage getLogo() {
        return mLogo;
    }

    public IImage getPreview() {
        return mPreview;
    }

    public String getId() {
        return mId;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The id and title come from the event, not the channel, so the id changes with each event;
     * the channel name becomes the subtitle.
     */
    public static PlayerContentInfo createFrom(@NonNull final ChannelData channel, @NonNull final EventData event) {
        return new PlayerContentInfo(
                event.getId(),
                event.getName(),
                channel.getName(),
                channel.getLivePreview(),
                channel.getImages().getImage("logo")
        );
    }

    public static PlayerContentInfo createFrom(@NonNull final MovieData movie) {
        return new PlayerContentInfo(
                movie.getId(),
                movie.getName(),
                "",
                movie.getImages().getImage("banner_wide", "poster"),
                movie.getImages().getImage("logo", "poster")
        );
    }

    public static PlayerContentInfo createFrom(@NonNull final TrailerData trailer) {
        return new PlayerContentInfo(
                trailer.getId(),
                trailer.getName(),
                "",
                trailer.getImages().getImage("banner_wide", "poster"),
                trailer.getImages().getImage("logo", "poster")
        );
    }

    /**
     * The logo is null here rather than an empty image, so callers of getLogo must handle null for
     * events.
     */
    public static PlayerContentInfo createFrom(@NonNull final EventData event) {
        return new PlayerContentInfo(
                event.getId(),
                event.getName(),
                event.getChannelName(),
                event.getImages().getImage("preview"),
                null
        );
    }

    /**
     * The subtitle is empty; season and episode text is added only by the FullEpisodeInfo factory.
     */
    public static PlayerContentInfo createFrom(@NonNull final SerialData serial) {
        return new PlayerContentInfo(
                serial.getId(),
                serial.getName(),
                "",
                serial.getImages().getImage("banner_wide", "logo"),
                serial.getImages().getImage("logo")
        );
    }

    /**
     * Needs the application instance to read the string resource. The id and images are the
     * serial's, so all episodes of one serial share an id here. Example: season 2, episode 5 are
     * formatted as "2" and "5" in the default locale and passed as the two arguments of
     * season_and_episode_format.
     */
    public static PlayerContentInfo createFrom(@NonNull final FullEpisodeInfo episodeInfo) {
        final Context context = TvApplication.getInstance();
        final String seasonNum = String.format(Locale.getDefault(), "%d", episodeInfo.getSeason().getNumber());
        final String episodeNum = String.format(Locale.getDefault(), "%d", episodeInfo.getEpisode().getNumber());
        final String subtitle = context.getString(R.string.season_and_episode_format, seasonNum, episodeNum);
        final SerialData serial = episodeInfo.getSerial();

        return new PlayerContentInfo(
                serial.getId(),
                serial.getName(),
                subtitle,
                serial.getImages().getImage("banner_wide", "logo"),
                serial.getImages().getImage("logo")
        );
    }

    /**
     * Each cast assumes the code matches the class; content that reports code 1 but is not a
     * MovieData would throw ClassCastException.
     */
    public static PlayerContentInfo createFrom(final IContent content) {
        if (content != null) {
            switch (content.describeContents()) {
                case 0:
                    // A bare channel has no current event, so EventData.EMPTY supplies the id and
                    // title until PlayerContent.updateCurrentEvent gives a real one.
                    return createFrom((ChannelData) content, EventData.EMPTY);
                case 1:
                    return createFrom((MovieData) content);
                case 2:
                    return createFrom((EventData) content);
                case 3:
                    return createFrom((SerialData) content);
                case 4:
                    return createFrom((TrailerData) content);
                default:
                    break;
            }
        }

        return EMPTY;
    }
}
