/*
 * Series item view that adds nothing to the shared VOD item behaviour.
 */
package com.talnemex.v3.view.items;

import com.talnemex.v3.items.SeriesItem;

public class SeriesItemView extends VodItemViewBase<SeriesItem> {
    public SeriesItemView(SeriesItem item) {
        super(item);
    }
}
