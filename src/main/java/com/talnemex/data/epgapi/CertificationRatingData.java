/*
 * Holds one certification rating: an id, system, tag and object string plus a may-be-inappropriate
 * flag, with getters that turn null strings into "". It has two parcel formats: Parceler field
 * serialization through its wrapper class, and its own writeToParcel/CREATOR pair. The pair writes
 * id, system, tag and object, then the flag as a byte. The formats use different field orders, so
 * a parcel must be read back by the same path that wrote it.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.mediacontent.CertificationRating;
import com.talnemex.baselib.parcelables.BaseParcelable;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.FIELD)
public class CertificationRatingData extends BaseParcelable implements CertificationRating {
    /**
     * Shared instance with every field null, so its getters give "" and false; EventData returns
     * it when an event has no ratings, and any change to its fields would be seen by every user.
     */
    public static final CertificationRatingData EMPTY = new CertificationRatingData();

    String id;
    String system;
    String tag;
    String object;
    boolean may_be_inappropriate;

    @ParcelConstructor
    public CertificationRatingData() {
    }


    /**
     * Reads in the same order writeToParcel writes; any non-zero byte becomes true.
     */
    protected CertificationRatingData(android.os.Parcel in) {
        id = in.readString();
        system = in.readString();
        tag = in.readString();
        object = in.readString();
        may_be_inappropriate = in.readByte() != 0;
    }

    @NonNull
    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    @NonNull
    @Override
    public String getSystem() {
        return system == null ? "" : system;
    }

    @NonNull
    @Override
    public String getTag() {
        return tag == null ? "" : tag;
    }

    @NonNull
    public String getObject() {
        return object == null ? "" : object;
    }

    @Override
    public boolean isInappropriate() {
        return may_be_inappropriate;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(system);
        dest.writeString(tag);
        dest.writeString(object);
        dest.writeByte((byte) (may_be_inappropriate ? 1 : 0));
    }


    public static final Parcelable.Creator<CertificationRatingData> CREATOR = new Parcelable.Creator<CertificationRatingData>() {
        @Override
        public CertificationRatingData createFromParcel(android.os.Parcel in) {
            return new CertificationRatingData(in);
        }

        @Override
        public CertificationRatingData[] newArray(int size) {
            return new CertificationRatingData[size];
        }
    };

    /**
     * Returns true at the first flagged rating, for example on the second element of [false,
     * true]; a null or empty list gives false without looping.
     */
    public static boolean mayBeInappropriate(List<CertificationRatingData> ratings) {
        if (ratings == null || ratings.isEmpty()) return false;
        for (CertificationRating certificationRatingData : ratings) {
            if (certificationRatingData.isInappropriate()) {
                return true;
            }
        }
        return false;
    }

}
