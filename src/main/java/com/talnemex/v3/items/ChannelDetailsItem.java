package com.talnemex.v3.items;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.data.ChannelData;

/**
 * Channel as shown on its details page. Fields are read once from the data.
 */
public class ChannelDetailsItem extends ContentItemBase<ChannelData> {
    private final String mName;
    private final IImage mLogo;
    private final IImage mPreview;
    private final CharSequence mDescription;

    @SuppressWarnings("deprecation")
    public ChannelDetailsItem(@NonNull ChannelData channel) {
        super(channel);
        mName = channel.getName();
        mLogo = channel.getImages().getImage("logo");
        mPreview = channel.getLivePreview();
        // The description comes as HTML; an empty one stays empty.
        final String description = channel.getDescription();
        mDescription = TextUtils.isEmpty(description) ? "" : Html.fromHtml(description);
    }

    public String getName() {
        return mName;
    }

    public IImage getLogo() {
        return mLogo;
    }

    public IImage getPreview() {
        return mPreview;
    }

    public CharSequence getDescription() {
        return mDescription;
    }
}
