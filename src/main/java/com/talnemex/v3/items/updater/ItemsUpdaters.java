/*
 * Composite updater that forwards activate, deactivate, registration and cleaning to each child
 * updater in the order they were added. createDefault builds one with the channel EPG updater and
 * a group updater wired back to the composite itself.
 */
package com.talnemex.v3.items.updater;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ItemsUpdaters implements ItemsUpdater {
    private ArrayList<ItemsUpdater> mUpdaters = new ArrayList<>();

    private ItemsUpdaters() {
    }

    public ItemsUpdater registerUpdater(ItemsUpdater updater) {
        mUpdaters.add(updater);
        return this;
    }

    @Override
    public void activate() {
        for (ItemsUpdater updater : mUpdaters) {
            updater.activate();
        }
    }

    @Override
    public void deactivate() {
        for (ItemsUpdater updater : mUpdaters) {
            updater.deactivate();
        }
    }

    @Override
    public void registerItems(List<?> items) {
        for (ItemsUpdater updater : mUpdaters) {
            // Every child sees the whole list and keeps only the classes it supports, so one item
            // can be tracked by several updaters.
            updater.registerItems(items);
        }
    }

    @Override
    public void clean() {
        for (ItemsUpdater updater : mUpdaters) {
            updater.clean();
        }
    }

    @NonNull
    public static ItemsUpdaters createDefault() {
        final ItemsUpdaters updaters = new ItemsUpdaters();
        updaters.registerUpdater(new ChannelCurrentEpgUpdater());
        // Passing the composite lets the children of groups reach every updater, including this
        // group updater for nested groups.
        updaters.registerUpdater(new ItemGroupItemsUpdater(updaters));
        return updaters;
    }
}
