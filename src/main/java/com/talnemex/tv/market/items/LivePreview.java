/*
 * Describes a square preview image with an update time in milliseconds, layered on Image's link
 * and width. getBestPreview picks from a list the entry with the smallest update time, then the
 * width closest to a target, and falls back to an empty preview. Parceling appends the update time
 * after Image's fields, and the parcel constructor reads them back in the same order.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LivePreview extends Image implements Parcelable {

    public static final int TYPE = 25;

    public final int mUpdateTimeMs;

    public LivePreview(String url, int width, int updateTime) {
        // Height is set to the width, so previews are always square.
        super(url, width, width);
        mUpdateTimeMs = updateTime;
    }

    protected LivePreview(Parcel parcel) {
        super(parcel);
        mUpdateTimeMs = parcel.readInt();
    }

    public static LivePreview getEmptyPreview() {
        // Builds a new instance on each call; Integer.MAX_VALUE as the update time places it after
        // any preview with a smaller non-negative update time in both comparators.
        return new LivePreview("", 0, Integer.MAX_VALUE);
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(mUpdateTimeMs);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + mUpdateTimeMs;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Image.equals already compares link and width and rejects non-images.
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof LivePreview)) {
            return false;
        }
        LivePreview other = (LivePreview) obj;
        if (mUpdateTimeMs != other.mUpdateTimeMs) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LivePreview [mUpdateTimeMs=" + mUpdateTimeMs + ", mUrl=" + mUrl
                + ", mWidth=" + mWidth + "]";
    }

    public static LivePreview getBestPreview(List<? extends LivePreview> previews,
            int desiredWidth) {
        // Null or empty lists return a fresh empty preview rather than null.
        if (previews == null) {
            return LivePreview.getEmptyPreview();
        }
        // Collections.min keeps the first of several equally scored previews.
        return previews.size() == 0 ? LivePreview.getEmptyPreview()
                : Collections.min(previews, new ComparatorScore(desiredWidth));
    }

    public static final Comparator<LivePreview> COMPARATOR_WIDTH_TIME =
            new ComparatorWidthAndTime();

    private static final class ComparatorWidthAndTime implements Comparator<LivePreview> {

        @Override
        public int compare(LivePreview lhs, LivePreview rhs) {
            // Orders by update time ascending, then by width ascending.
            int updateTimedif = lhs.mUpdateTimeMs - rhs.mUpdateTimeMs;
            if (updateTimedif == 0) {
                updateTimedif = lhs.mWidth - rhs.mWidth;
            }
            return updateTimedif;
        }
    }

    private static class ComparatorScore implements Comparator<LivePreview> {

        private static final int NEGATIVE_KOEF = -3;

        private final int mTargetWidth;

        public ComparatorScore(int desiredWidth) {
            mTargetWidth = desiredWidth;
        }

        @Override
        public int compare(LivePreview lhs, LivePreview rhs) {
            int updateTimedif = lhs.mUpdateTimeMs - rhs.mUpdateTimeMs;
            if (updateTimedif == 0) {
                // Distance from the target width, multiplied by -3 when narrower so it turns
                // positive and weighs triple; a target of 400 gives 300 a score of 300 and 500 a
                // score of 100, so 500 ranks first.
                int dif1 = lhs.mWidth - mTargetWidth;
                int dif2 = rhs.mWidth - mTargetWidth;
                if (dif1 < 0) {
                    dif1 *= NEGATIVE_KOEF;
                }
                if (dif2 < 0) {
                    dif2 *= NEGATIVE_KOEF;
                }
                updateTimedif = dif1 - dif2;
            }
            return updateTimedif;
        }
    }

    public static final Creator<LivePreview> CREATOR = new Creator<LivePreview>() {

        @Override
        public LivePreview[] newArray(int size) {
            return new LivePreview[size];
        }

        @Override
        public LivePreview createFromParcel(Parcel source) {
            return new LivePreview(source);
        }
    };
}
