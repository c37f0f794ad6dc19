/*
 * Describes a language by its iso2 code on top of the id, name, description and flags kept by
 * BaseTvItem, and acts as filter data keyed by that code. It supports Parceler through
 * LanguageData$$Parcelable and plain Android parceling, where iso2 follows the fields written by
 * the superclass.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.content.IFilterData;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public final class LanguageData extends BaseTvItem implements IFilterData {

    public static final LanguageData EMPTY = new LanguageData();

    @ParcelProperty("iso2")
    String iso2;

    @ParcelConstructor
    LanguageData() {
    }

    public LanguageData(String id, String name, String description, int flags, String iso2) {
        super(id, name, description, flags);
        this.iso2 = iso2;
    }

    @NonNull
    public String getIso2() {
        return iso2 == null ? "" : iso2;
    }

    /**
     * Languages filter by iso2 rather than by id, so an unset iso2 gives an empty filter code.
     */
    @Override
    public String getFilterCode() {
        return getIso2();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The superclass writes first and the parcel constructor reads the superclass first, so
        // iso2 must stay last on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(iso2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Beyond whatever the superclass compares, two languages must also match on iso2 and name.
        if (!super.equals(o)) return false;

        LanguageData that = (LanguageData) o;

        if (iso2 != null ? !iso2.equals(that.iso2) : that.iso2 != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Mixes in iso2 and name with the usual factor 31, matching the fields that equals checks.
        int result = super.hashCode();
        result = 31 * result + (iso2 != null ? iso2.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Language{" +
                "iso2='" + iso2 + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    protected LanguageData(android.os.Parcel parcel) {
        super(parcel);
        iso2 = parcel.readString();
    }

    public static final Parcelable.Creator<LanguageData> CREATOR = new Parcelable.Creator<LanguageData>() {
        @Override
        public LanguageData createFromParcel(android.os.Parcel parcel) {
            return new LanguageData(parcel);
        }

        @Override
        public LanguageData[] newArray(int i) {
            return new LanguageData[i];
        }
    };

}
