/*
 * Binding wrapper for a header that exposes the wrapped item's title.
 */
package com.talnemex.v3.view.items;

import com.talnemex.v3.items.HeaderTitleItem;

public class HeaderItemView extends ItemViewBase<HeaderTitleItem> {
    public HeaderItemView(HeaderTitleItem item) {
        super(item);
    }

    public String getTitle() {
        return getItem().getTitle();
    }
}
