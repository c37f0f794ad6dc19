/*
 * Binding wrapper for one banner that reads its title, subtitle, image and shadow flag straight
 * from the wrapped BannerItem on each call.
 */
package com.talnemex.v3.view.items;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.BannerItem;

public class BannerItemView extends ItemViewBase<BannerItem> {
    public BannerItemView(BannerItem item) {
        super(item);
    }

    public String getTitle() {
        return getItem().getTitle();
    }

    public String getSubtitle() {
        return getItem().getSubtitle();
    }

    public IImage getImage() {
        return getItem().getImage();
    }

    public boolean hasShadow() {
        return getItem().hasShadow();
    }
}
