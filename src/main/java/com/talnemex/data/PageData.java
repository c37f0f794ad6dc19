/*
 * Describes a page entry with an id, name, uid, object string and visibility flag, read through
 * getters that turn null into empty strings. Its own Parcelable form writes the five fields in a
 * fixed order that the protected constructor reads back, while PageData$$Parcelable provides a
 * separate field-based format. equals and hashCode cover all five fields and treat two nulls as
 * equal.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class PageData extends BaseParcelable {
    public final static String TYPE_CONTENT_PAGE = "content_page";
    public final static String TYPE_BUILT_IN = "built_in_page";
    public final static String TYPE_MAIN_PAGE = "main_page";

    public static final Parcelable.Creator<PageData> CREATOR = new Parcelable.Creator<PageData>() {
        @Override
        public PageData createFromParcel(android.os.Parcel in) {
            return new PageData(in);
        }

        @Override
        public PageData[] newArray(int size) {
            return new PageData[size];
        }
    };

    String id;
    String name;
    String uid;
    String object;
    boolean visible;

    /**
     * New pages start visible; the field-based reader builds through this constructor and then
     * overwrites visible from the parcel.
     */
    @ParcelConstructor
    public PageData() {
        visible = true;
    }

    protected PageData(android.os.Parcel in) {
        id = in.readString();
        name = in.readString();
        uid = in.readString();
        object = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        visible = in.readByte() != 0;
    }

    @NonNull
    public String getItemObject() {
        return object == null ? "" : object;
    }

    @NonNull
    public String getName() {
        // Falls back to the uid, which is itself null-safe: a null name with uid "home" gives
        // "home", and when both are null the result is an empty string.
        return name == null ? getUid() : name;
    }

    @NonNull
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public boolean getVisible() {
        return visible;
    }

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(object);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PageData)) return false;

        PageData pageData = (PageData) o;

        if (visible != pageData.visible) return false;
        if (id != null ? !id.equals(pageData.id) : pageData.id != null) return false;
        if (name != null ? !name.equals(pageData.name) : pageData.name != null) return false;
        if (uid != null ? !uid.equals(pageData.uid) : pageData.uid != null) return false;
        // The last field decides the result directly once every earlier field has matched.
        return object != null ? object.equals(pageData.object) : pageData.object == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields with the multiply-by-31 scheme; for example all four strings null
        // with visible true gives 0 at every step, then 31*0+1 = 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (object != null ? object.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }
}
