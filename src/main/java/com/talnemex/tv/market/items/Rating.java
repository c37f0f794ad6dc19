/*
 * Holds a vote count, a rating value and the user's own rating as three ints, with value equality
 * and Parcelable support. Fields are parcelled in the order votes, value, own rating, and the
 * Parcel constructor and writeToParcel must keep that order.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

public class Rating implements Parcelable {
    public static final int TYPE = 21;

    public final int mVotes;
    public final int mValue;
    public final int mMyRating;

    /**
     * Creates a rating with zero votes, zero value and zero own rating.
     */
    public Rating() {
        this(0, 0, 0);
    }

    public Rating(int votes, int value, int myRating) {
        mVotes = votes;
        mValue = value;
        mMyRating = myRating;
    }

    private Rating(Parcel in) {
        mVotes = in.readInt();
        mValue = in.readInt();
        mMyRating = in.readInt();
    }

    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {
        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }

        @Override
        public Rating createFromParcel(Parcel source) {
            return new Rating(source);
        }
    };

    @Override
    public int describeContents() {
        // Returns this class's TYPE constant, as the other market item classes here do.
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVotes);
        dest.writeInt(mValue);
        dest.writeInt(mMyRating);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof Rating)) {
            return false;
        }
        Rating that = (Rating) o;
        if (mVotes != that.mVotes) {
            return false;
        }
        if (mValue != that.mValue) {
            return false;
        }
        if (mMyRating != that.mMyRating) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For votes 2, value 4 and own rating 0: (17*31+2)*31+4 = 16403, then 16403*31+0 = 508493.
        int result = 17;
        result = 31 * result + mVotes;
        result = 31 * result + mValue;
        result = 31 * result + mMyRating;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getName()).append("[");
        buffer.append("mVotes=").append(mVotes).append("; ");
        buffer.append("mValue=").append(mValue).append("; ");
        buffer.append("mMyRating=").append(mMyRating).append("]");
        return buffer.toString();
    }
}
