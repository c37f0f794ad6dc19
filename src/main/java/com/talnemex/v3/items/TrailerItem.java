/*
 * Wraps trailer data and exposes its name and a preview image.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.TrailerData;

public class TrailerItem extends ContentItemBase<TrailerData> {
    public TrailerItem(@NonNull TrailerData trailer) {
        super(trailer);
    }

    public IImage getPreview() {
        // Asks getImage with the "preview" and "banner_small" keys; that method decides which
        // image comes back.
        return getData().getImages().getImage("preview", "banner_small");
    }

    public String getName() {
        return getData().getName();
    }
}
