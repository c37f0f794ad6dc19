/*
 * Wraps a video file's DRM and platform allow-lists as a Parcelable. Both lists are written and
 * read as string lists in the same order: DRMs, then platforms.
 */
package com.talnemex.data

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class VideoFile(
        val allowed_drms: List<String>?,
        val allowed_platforms: List<String>?

) : Parcelable {

    constructor(source: Parcel) : this(
            source.createStringArrayList(),
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList( allowed_drms)
        writeStringList( allowed_platforms)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFile> = object : Parcelable.Creator<VideoFile> {
            override fun createFromParcel(source: Parcel): VideoFile = VideoFile(source)
            override fun newArray(size: Int): Array<VideoFile?> = arrayOfNulls(size)
        }
    }
}
