/*
 * Copies the channel's name, logo, favorite flag and live preview when the item is built. Data
 * swapped in later through setData does not update these fields.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.ChannelData;

public class ChannelItem extends ContentItemBase<ChannelData> {
    private final IImage mLogo;
    private final String mName;
    private final boolean mIsFavorite;
    private final IImage mLivePreview;

    public ChannelItem(@NonNull ChannelData channel) {
        super(channel);
        mName = channel.getName();
        // The logo is looked up by the "logo" image key.
        mLogo = channel.getImages().getImage("logo");
        mIsFavorite = channel.hasFlag(1);
        mLivePreview = channel.getLivePreview();
    }

    public final IImage getLogo() {
        return mLogo;
    }

    public final String getName() {
        return mName;
    }

    public final boolean isFavorite() {
        return mIsFavorite;
    }

    public final IImage getLivePreview() {
        return mLivePreview;
    }
}
