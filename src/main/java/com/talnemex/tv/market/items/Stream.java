/*
 * Describes one playable stream variant: protocol, video and audio codec names, bitrate, quality,
 * link and whether the link redirects. It is immutable and moves between components as a
 * Parcelable, with the boolean carried as an int. equals and hashCode cover the same seven fields,
 * and both tolerate null strings.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Stream implements Parcelable {

    public final static int TYPE = 22;

    public final String mProtocol;
    public final String mVideoCodec;
    public final String mAudioCodec;

    public final int mBitrate;
    public final int mQuality;
    public final String mHref;

    /**
     * Sent as 1 or 0 in the parcel.
     */
    public final boolean mRedirect;

    public Stream(String protocol, String videoCodec, String audioCodec, int bitrate, int quality, String href, boolean redirect) {

        mProtocol = protocol;
        mVideoCodec = videoCodec;
        mAudioCodec = audioCodec;
        mBitrate = bitrate;
        mQuality = quality;
        mHref = href;
        mRedirect = redirect;
    }

    private Stream(Parcel in) {
        mProtocol = in.readString();
        mVideoCodec = in.readString();
        mAudioCodec = in.readString();
        mBitrate = in.readInt();
        mQuality = in.readInt();
        mHref = in.readString();
        // Only the value 1 restores true, mirroring writeToParcel; any other int reads as false.
        mRedirect = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Stream> CREATOR = new Parcelable.Creator<Stream>() {
        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }

        @Override
        public Stream createFromParcel(Parcel source) {
            return new Stream(source);
        }
    };

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (three strings, two ints, href, flag) must match the reads in the Parcel
        // constructor exactly, since a Parcel carries no field names.
        dest.writeString(mProtocol);
        dest.writeString(mVideoCodec);
        dest.writeString(mAudioCodec);
        dest.writeInt(mBitrate);
        dest.writeInt(mQuality);
        dest.writeString(mHref);
        dest.writeInt(mRedirect ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof Stream)) {
            return false;
        }
        Stream that = (Stream) o;
        // The int comparisons run before the string ones.
        if (mBitrate != that.mBitrate) {
            return false;
        }
        if (mQuality != that.mQuality) {
            return false;
        }
        if (!TextUtils.equals(mProtocol, that.mProtocol)) {
            return false;
        }
        if (!TextUtils.equals(mVideoCodec, that.mVideoCodec)) {
            return false;
        }
        if (!TextUtils.equals(mAudioCodec, that.mAudioCodec)) {
            return false;
        }
        if (!TextUtils.equals(mHref, that.mHref)) {
            return false;
        }
        if (mRedirect != that.mRedirect) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Protocol, both codecs and href may be null, matching equals, which tolerates nulls in
        // these fields through TextUtils.
        int result = 17;
        // For bitrate 2000 and quality 1 the running value is (17*31+2000)*31+1 = 78338 before the
        // string fields are mixed in.
        result = 31 * result + mBitrate;
        result = 31 * result + mQuality;
        result = 31 * result + (mProtocol == null ? 0 : mProtocol.hashCode());
        result = 31 * result + (mVideoCodec == null ? 0 : mVideoCodec.hashCode());
        result = 31 * result + (mAudioCodec == null ? 0 : mAudioCodec.hashCode());
        result = 31 * result + (mHref == null ? 0 : mHref.hashCode());
        // The flag adds 1 or 0, so two streams differing only in it hash differently.
        result = 31 * result + (mRedirect ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getName()).append("[");
        buffer.append("mBitrate=").append(mBitrate).append("; ");
        buffer.append("mQuality=").append(mQuality).append("; ");
        buffer.append("mProtocol=").append(mProtocol).append("; ");
        buffer.append("mVideoCodec=").append(mVideoCodec).append("; ");
        buffer.append("mAudioCodec=").append(mAudioCodec).append("; ");
        buffer.append("mHref=").append(mHref).append("mRedirect=").append(mRedirect).append(" ]");
        return buffer.toString();
    }
}
