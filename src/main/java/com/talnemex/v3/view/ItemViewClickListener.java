/*
 * Event handler contract through which item views report a click.
 */
package com.talnemex.v3.view;

import com.talnemex.adapters.IEventHandler;
import com.talnemex.v3.view.items.ItemViewBase;

public interface ItemViewClickListener extends IEventHandler {
    void onItemClick(ItemViewBase item);
}
