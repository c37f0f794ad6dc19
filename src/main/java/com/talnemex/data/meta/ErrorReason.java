/*
 * Holds an error code and message as a Parcelable, either through its own writeToParcel and
 * CREATOR or through Parceler, which sets the fields directly. Its getters never return null.
 */
package com.talnemex.data.meta;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class ErrorReason extends BaseParcelable {

    /**
     * Shared instance with both fields null, so its getters yield empty strings.
     */
    public static final ErrorReason EMPTY = new ErrorReason();

    @ParcelProperty("code")
    String code;

    @ParcelProperty("message")
    String message;

    @ParcelConstructor
    ErrorReason() {
    }

    @NonNull
    public String getCode() {
        return code == null ? "" : code;
    }

    @NonNull
    public String getMessage() {
        return message == null ? "" : message;
    }

    /**
     * False for both a null and an empty message, while getMessage returns an empty string in
     * either case.
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public static final Parcelable.Creator<ErrorReason> CREATOR = new Parcelable.Creator<ErrorReason>() {
        @Override
        public ErrorReason createFromParcel(android.os.Parcel source) {
            return new ErrorReason(source);
        }

        @Override
        public ErrorReason[] newArray(int size) {
            return new ErrorReason[size];
        }
    };

    /**
     * Reads code then message, the order writeToParcel writes them; changing one without the other
     * swaps the two fields.
     */
    protected ErrorReason(android.os.Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
    }

    @Override
    public String toString() {
        return "ErrorReason{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                "} " + super.toString();
    }
}
