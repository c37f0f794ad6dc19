/*
 * Tracks group items (collections, search sections, seasons and continue-watching) and forwards
 * each group's child items to a base updater. This lets children inside groups be updated like
 * top-level items.
 */
package com.talnemex.v3.items.updater;

import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.items.ContinueWatchingItem;
import com.talnemex.v3.items.ItemsGroup;
import com.talnemex.v3.items.SearchSectionItem;
import com.talnemex.v3.items.SeasonItem;

import java.util.ArrayList;
import java.util.List;

public class ItemGroupItemsUpdater extends TypedItemsUpdater<ItemsGroup> {
    /**
     * In createDefault this is the composite that owns this updater, so nested groups are unpacked
     * recursively through it.
     */
    private ItemsUpdater mBaseUpdater;

    public ItemGroupItemsUpdater(ItemsUpdater baseUpdater) {
        mBaseUpdater = baseUpdater;
        addSupportedClass(CollectionItem.class);
        addSupportedClass(SearchSectionItem.class);
        addSupportedClass(SeasonItem.class);
        addSupportedClass(ContinueWatchingItem.class);
    }

    @Override
    protected void onItemsRegistered(ArrayList<ItemsGroup> registeredItems) {
        super.onItemsRegistered(registeredItems);

        for (ItemsGroup itemsCollection : registeredItems) {
            final List items = itemsCollection.getItems();
            // Groups without a child list at registration are skipped, and this class does not
            // register their children later.
            if (items != null) {
                mBaseUpdater.registerItems(items);
            }
        }
    }
}
