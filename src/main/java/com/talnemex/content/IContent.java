/*
 * Common contract for parcelable content items with an id, a display name and integer content type
 * codes, such as BANNER returned by BannerData.describeContents.
 */
package com.talnemex.content;

import android.os.Parcelable;

import com.talnemex.difflist.WithId;

public interface IContent extends Parcelable, WithId {
    int CHANNEL = 0;
    int MOVIE = 1;
    int EVENT = 2;
    int SERIAL = 3;
    int TRAILER = 4;
    int EPISODE = 5;
    int EPISODE_INFO = 6;
    int BANNER = 7;
    String getName();
    boolean mayBeInappropriate();
}
