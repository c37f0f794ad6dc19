/*
 * Read-only view wrapper that exposes a trailer item's preview image and name by delegating each
 * getter to the wrapped item.
 */
package com.talnemex.v3.view.items;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.TrailerItem;

public class TrailerItemView extends ItemViewBase<TrailerItem> {
    public TrailerItemView(final TrailerItem trailerItem) {
        super(trailerItem);
    }

    public IImage getPreview() {
        return getItem().getPreview();
    }

    public String getName() {
        return getItem().getName();
    }
}
