/*
 * Holds the id, name, description and flag bits shared by TV items, parceled by hand and also
 * through Parceler via the @ParcelProperty keys. Subclasses such as ChannelData call the Parcel
 * constructor and writeToParcel before their own fields, so these four values lead the parcel in
 * the order id, name, description, flags.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.ParcelProperty;

public abstract class BaseTvItem extends BaseParcelable {

    /**
     * Bit mask for the favourite mark, set with addFlag and tested with hasFlag.
     */
    public static final int FLAG_IS_FAVORITE = 1;

    @ParcelProperty("id")
    protected String id;
    @ParcelProperty("name")
    protected String name;
    @ParcelProperty("description")
    protected String description;
    @ParcelProperty("flags")
    protected int flags;

    protected BaseTvItem(String id, String name, String description, int flags) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.flags = flags;
    }

    protected BaseTvItem() {

    }

    /**
     * Reads in the same order writeToParcel writes; changing one without the other shifts every
     * later field, subclass fields included.
     */
    protected BaseTvItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.flags = in.readInt();
    }

    public int getFlags() {
        return flags;
    }

    public void addFlag(int flag) {
        this.flags |= flag;
    }

    /**
     * True when any bit of the mask is set: flags 3 with flag 1 gives 3 & 1 = 1 > 0; a flag of 0
     * gives false.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) > 0;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    @NonNull
    public String getDescription() {
        // Trimmed only here; equals and hashCode use the untrimmed value.
        return description == null ? "" : description.trim();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseTvItem that = (BaseTvItem) o;

        return !(id != null ? !id.equals(that.id) : that.id != null) &&
                !(name != null ? !name.equals(that.name) : that.name != null) &&
                !(description != null
                        ? !description.equals(that.description)
                        : that.description != null);

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BaseTvItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
