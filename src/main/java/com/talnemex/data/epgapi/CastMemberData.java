/*
 * Links a person to a role in a cast list, with an id and an object string. The getters never
 * return null: strings fall back to empty and the person falls back to PersonData.EMPTY. It has a
 * Parceler format that copies fields directly and a hand-written CREATOR and writeToParcel with a
 * different order. equals and hashCode compare all four stored fields.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * FIELD serialization makes Parceler copy the fields directly instead of going through getters.
 */
@Parcel(Parcel.Serialization.FIELD)
public class CastMemberData extends BaseParcelable {

    /**
     * Source-only annotation with no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PersonRole {
    }

    @ParcelConstructor
    public CastMemberData() {}

    /**
     * Role values that can be compared against getRole.
     */
    public static final String ACTOR = "actor";
    public static final String COMPOSER = "composer";
    public static final String DIRECTOR = "director";
    public static final String EDITOR = "editor";
    public static final String PRESENTER = "presenter";
    public static final String PRODUCER = "producer";
    public static final String WRITER = "writer";
    public static final String UNDEFINED = "";

    public static final Parcelable.Creator<CastMemberData> CREATOR = new Parcelable.Creator<CastMemberData>() {
        public CastMemberData createFromParcel(android.os.Parcel source) {
            return new CastMemberData(source);
        }

        public CastMemberData[] newArray(int size) {
            return new CastMemberData[size];
        }
    };
    /**
     * A shared instance whose fields are all null, so its getters return the empty fallbacks.
     */
    public static final CastMemberData EMPTY = new CastMemberData();

    String id;
    String object;
    String role;
    PersonData person;

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    @NonNull
    public String getObject() {
        return object == null ? "" : object;
    }

    @NonNull
    public String getRole() {
        return role == null ? "" : role;
    }

    /**
     * Falls back to PersonData.EMPTY, so callers always get an object.
     */
    @NonNull
    public PersonData getPerson() {
        return person == null ? PersonData.EMPTY : person;
    }

    //region Parcelable
    protected CastMemberData(android.os.Parcel in) {
        // Reads in writeToParcel's order: id, object, role, then person.
        id = in.readString();
        object = in.readString();
        role = in.readString();
        person = readParcelableItem(in, PersonData.CREATOR);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(object);
        dest.writeString(role);
        // The person is written with flags 0 whatever flags were passed, and must match
        // readParcelableItem with PersonData.CREATOR on the read side.
        writeParcelableItem(person, 0, dest);
    }
    //endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so a subclass instance is never equal to a
        // CastMemberData.
        if (o == null || getClass() != o.getClass()) return false;

        CastMemberData that = (CastMemberData) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (object != null ? !object.equals(that.object) : that.object != null) return false;
        if (role != null ? !role.equals(that.role) : that.role != null) return false;
        return person != null ? person.equals(that.person) : that.person == null;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so an instance with all fields null hashes to 0 at every step.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (object != null ? object.hashCode() : 0);
        result = 31 * result + (role != null ? role.hashCode() : 0);
        result = 31 * result + (person != null ? person.hashCode() : 0);
        return result;
    }
}
