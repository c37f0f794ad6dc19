/*
 * Describes one market tab by name, href and type string, and passes it between components as a
 * Parcelable. The href doubles as the tab key through getPath, which returns it unchanged.
 * isSameTab compares a given href with the stored one.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MarketTab implements Parcelable {
    public static final int TYPE = 19;

    public final String mName;
    public final String mHref;
    public final String mType;

    public MarketTab(String name, String href, String type) {
        mName = name;
        mHref = href;
        mType = type;
    }

    private MarketTab(Parcel in) {
        mName = in.readString();
        mHref = in.readString();
        mType = in.readString();
    }

    /**
     * Returns the key of this tab, derived from its href
     */
    public String getKey() {
        // Since getPath returns its argument, the key is exactly mHref, null included.
        return getPath(mHref);
    }

    /**
     * Returns true if passed href corresponds to this tab, else return false
     */
    public boolean isSameTab(String href){
        // TextUtils.equals treats two nulls as equal, so a null href matches a tab built with a
        // null href.
        return TextUtils.equals(href, mHref);
    }

    public static final Parcelable.Creator<MarketTab> CREATOR = new Parcelable.Creator<MarketTab>() {
        @Override
        public MarketTab[] newArray(int size) {
            return new MarketTab[size];
        }

        @Override
        public MarketTab createFromParcel(Parcel source) {
            return new MarketTab(source);
        }
    };

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of name, href and type must match the reads in the Parcel constructor.
        dest.writeString(mName);
        dest.writeString(mHref);
        dest.writeString(mType);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(!(o instanceof MarketTab)) {
            return false;
        }
        MarketTab that = (MarketTab) o;
        if (!TextUtils.equals(mName, that.mName)) {
            return false;
        }
        if (!TextUtils.equals(mHref, that.mHref)) {
            return false;
        }
        if (!TextUtils.equals(mType, that.mType)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + mName.hashCode();
        result = 31 * result + mHref.hashCode();
        result = 31 * result + mType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getName()).append("[");
        buffer.append("mName=").append(mName).append("; ");
        buffer.append("mHref=").append(mHref).append("; ");
        buffer.append("mType=").append(mType).append("]");
        return buffer.toString();
    }

    /**
     * Identity mapping from href to path; getKey relies on it for the tab key.
     */
    public static final String getPath(String href) {
        return href;
    }
}
