/*
 * Immutable-looking access record for a content item: whether access is allowed, a reason code, an
 * expiry string and an optional resource bundle. Two parcel formats exist: the hand-written
 * writeToParcel and Parcel constructor pair, and the Parceler annotations used by the generated
 * wrapper. Getters turn null fields into empty strings, and equals compares the bundle by content.
 */
package com.talnemex.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

/**
 * Complex data object for keeping user access data. <br> Keeps 3 main things: <br>
 * <ul> <li>Boolean property allowed - if it is set to true then user can see content.</li>
 * <li>Reason explains why allowed set to false.</li>
 * <li>End date of access if not set then just empty string.</li>
 * </ul>
 */
@Parcel
public class AccessData extends BaseParcelable {
    /**
     * Reason codes matched exactly by isRestrictedByGeo and isNotPurchased; any other reason,
     * including null, makes both return false.
     */
    private static final String REASON_RESTRICTED_BY_GEO = "restricted_by_geo";
    private static final String REASON_NOT_PURCHASED = "not_purchased";

    /**
     * Shared instance with allowed false and all other fields null, so its getters return false
     * and empty strings.
     */
    public static final AccessData EMPTY = new AccessData();

    @ParcelProperty("allowed")
    private boolean allowed;
    @ParcelProperty("reason")
    private String reason;
    /**
     * The Parceler name is "expiresAt", but the generated wrapper reaches the field by its Java
     * name "expires_at".
     */
    @ParcelProperty("expiresAt")
    private String expires_at;
    /**
     * Optional bundle read by getResourceType under key "object" and by getResourceId under key
     * "id".
     */
    @ParcelProperty("resource")
    Bundle resource;

    /**
     * No-arg constructor the generated wrapper uses before filling fields by reflection.
     */
    @ParcelConstructor
    AccessData() {
    }

    public AccessData(boolean isAllowed, String expiresAt, String reason) {
        this.allowed = isAllowed;
        this.expires_at = expiresAt;
        this.reason = reason;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: allowed as a byte, reason,
     * expires_at, then the bundle.
     */
    protected AccessData(android.os.Parcel in) {
        allowed = in.readByte() != 0;
        reason = in.readString();
        expires_at = in.readString();
        resource = in.readBundle(getClassLoader());
    }

    /**
     * @return true if user have access to locked content.
     */
    public boolean isAllowed() {
        return allowed;
    }

    public boolean isRestrictedByGeo() {
        // TextUtils.equals is null-safe, so a null reason yields false rather than throwing.
        return TextUtils.equals(REASON_RESTRICTED_BY_GEO, reason);
    }

    public boolean isNotPurchased() {
        return TextUtils.equals(REASON_NOT_PURCHASED, reason);
    }

    @NonNull
    public String getReason() {
        return reason == null ? "" : reason;
    }

    @NonNull
    public String getExpiresAt() {
        return expires_at == null ? "" : expires_at;
    }

    @NonNull
    public String getResourceType() {
        // Returns "" both when there is no bundle and when the bundle lacks the "object" key.
        return resource == null ? "" : resource.getString("object", "");
    }

    @NonNull
    public String getResourceId() {
        return resource == null ? "" : resource.getString("id", "");
    }

    public static final Parcelable.Creator<AccessData> CREATOR = new Parcelable.Creator<AccessData>() {
        @Override
        public AccessData createFromParcel(android.os.Parcel in) {
            return new AccessData(in);
        }

        @Override
        public AccessData[] newArray(int size) {
            return new AccessData[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeByte((byte) (allowed ? 1 : 0));
        dest.writeString(reason);
        dest.writeString(expires_at);
        dest.writeBundle(resource);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccessData)) return false;

        AccessData that = (AccessData) o;

        // Strings are compared with null-safe equals, and the bundle through sameBundle, because
        // Bundle does not compare by content.
        return allowed == that.allowed
                && (reason != null ? reason.equals(that.reason) : that.reason == null)
                && (expires_at != null ? expires_at.equals(that.expires_at) : that.expires_at == null)
                && sameBundle(resource, that.resource);

    }

    /**
     * Both null gives true and one null gives false. Otherwise the key sets must match and each
     * value must be equal by equals, so array values are compared by identity.
     */
    private static boolean sameBundle(Bundle a, Bundle b) {
        if (a == null || b == null) return a == b;
        if (!a.keySet().equals(b.keySet())) return false;
        for (String key : a.keySet()) {
            Object x = a.get(key);
            Object y = b.get(key);
            if (x != null ? !x.equals(y) : y != null) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (allowed ? 1 : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (expires_at != null ? expires_at.hashCode() : 0);
        // Only the bundle's key set is hashed; bundles that sameBundle treats as equal have equal
        // key sets, so equal objects keep equal hash codes.
        result = 31 * result + (resource != null ? resource.keySet().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The resource bundle is left out of the text.
        return "AccessData{" +
                "allowed=" + allowed +
                ", reason='" + reason + '\'' +
                ", expires_at='" + expires_at + '\'' +
                "} " + super.toString();
    }
}
