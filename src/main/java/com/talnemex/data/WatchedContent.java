/*
 * Pairs one content item with the user's watch progress on it, with read-only getters. Its
 * Parceler properties are named watchProgress and content. Its own CREATOR and writeToParcel form
 * a second parcel format in which the progress goes through BaseParcelable's item helpers and the
 * content is a plain Parcelable.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IContent;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class WatchedContent extends BaseParcelable {
    @ParcelProperty("watchProgress")
    WatchProgressData mWatchProgress;
    @ParcelProperty("content")
    IContent mContent;

    /**
     * No-argument constructor that Parceler uses before filling the two fields.
     */
    @ParcelConstructor
    WatchedContent() {}

    /**
     * Stores both references as given, with no null check.
     */
    public WatchedContent(WatchProgressData watchProgress, IContent content) {
        mWatchProgress = watchProgress;
        mContent = content;
    }

    public IContent getContent() {
        return mContent;
    }

    public WatchProgressData getWatchProgress() {
        return mWatchProgress;
    }

    //region Parcelable
    public static final Parcelable.Creator<WatchedContent> CREATOR = new Parcelable.Creator<WatchedContent>() {
        public WatchedContent createFromParcel(android.os.Parcel in) {
            return new WatchedContent(in);
        }

        public WatchedContent[] newArray(int size) {
            return new WatchedContent[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: progress first, then content.
     */
    private WatchedContent(android.os.Parcel in) {
        mWatchProgress = readParcelableItem(in, WatchProgressData.CREATOR);
        // The content is loaded with getClassLoader, which must be able to load whatever IContent
        // class was written.
        mContent = in.readParcelable(getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The progress uses writeParcelableItem so it matches readParcelableItem with
        // WatchProgressData.CREATOR on the read side.
        writeParcelableItem(mWatchProgress, flags, dest);
        dest.writeParcelable(mContent, flags);
    }
    //endregion
}
