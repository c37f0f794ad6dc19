/*
 * Holds a live stream's id, name and allowed DRM list, and makes them parcelable. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: string, string,
 * then string list.
 */
package com.talnemex.data

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class LiveStream(
        val streaming_id: String?,
        val name: String?,
        val allowed_drms: List<String>?
) :Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(streaming_id)
        writeString(name)
        writeStringList(allowed_drms)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStream> = object : Parcelable.Creator<LiveStream> {
            override fun createFromParcel(source: Parcel): LiveStream = LiveStream(source)
            override fun newArray(size: Int): Array<LiveStream?> = arrayOfNulls(size)
        }
    }
}
