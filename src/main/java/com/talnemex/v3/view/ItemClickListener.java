package com.talnemex.v3.view;

import com.talnemex.adapters.IEventHandler;

/**
 * Click target for list items that are bound directly, without an item view.
 */
public interface ItemClickListener extends IEventHandler {
    void onItemClick(Object item);
}
