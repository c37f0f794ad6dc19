/*
 * Binding wrapper for a channel that reads logo, name and favorite flag from the wrapped
 * ChannelItem on each call, with no state of its own.
 */
package com.talnemex.v3.view.items;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.ChannelItem;

public class ChannelItemView extends ItemViewBase<ChannelItem> {

    public ChannelItemView(ChannelItem item) {
        super(item);
    }

    public IImage getLogo() {
        return getItem().getLogo();
    }

    public String getName() {
        return getItem().getName();
    }

    public boolean isFavorite() {
        return getItem().isFavorite();
    }
}
