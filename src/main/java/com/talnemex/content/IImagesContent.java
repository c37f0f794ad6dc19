/*
 * Contract for items that always supply a non-null image set.
 */
package com.talnemex.content;

import android.support.annotation.NonNull;

import com.talnemex.data.ImagesData;

public interface IImagesContent {
    @NonNull
    ImagesData getImages();
}
