/*
 * Carries a studio's images, id and name through a Parcel. The images go first through
 * ImagesData's own parcel helpers, then the two strings follow, and the constructor reads them
 * back in that same order.
 */
package com.talnemex.data

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class StudioData(
        val images: ImagesData?,
        val id: String?,
        val name: String?

) : Parcelable{

    constructor(source: Parcel) : this(
            ImagesData.readParcelableItem(source, ImagesData.CREATOR),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        ImagesData.writeParcelableItem(images, flags, dest)
        writeString(id)
        writeString(name)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudioData> = object : Parcelable.Creator<StudioData> {
            override fun createFromParcel(source: Parcel): StudioData = StudioData(source)
            override fun newArray(size: Int): Array<StudioData?> = arrayOfNulls(size)
        }

    }
}
