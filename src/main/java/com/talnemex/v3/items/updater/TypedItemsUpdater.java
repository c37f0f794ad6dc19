/*
 * Base for updaters that track items of a fixed set of exact classes and react to lifecycle
 * changes. registerItems filters incoming lists by runtime class, stores the matches and reports
 * them through onItemsRegistered. activate and deactivate fire their hooks only when the state
 * actually changes, and clean empties the store before calling onItemsCleaned. Subclasses read the
 * store and the active flag through getItems and isActive.
 */
package com.talnemex.v3.items.updater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TypedItemsUpdater<T> implements ItemsUpdater {
    private final HashSet<Class<? extends T>> mClasses = new HashSet<>();
    /**
     * A copy-on-write list, so iterating it while items are added does not throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<T> mItems = new CopyOnWriteArrayList<>();
    private boolean mIsActive = false;

    public final void addSupportedClass(Class<? extends T> clazz) {
        mClasses.add(clazz);
    }

    @Override
    public final void registerItems(List<?> items) {
        if (items == null) {
            return;
        }
        final ArrayList<T> registeredItems = new ArrayList<>();
        for (Object item : items) {
            // Matching is by exact class, so a subclass of a supported class is ignored.
            // Duplicates are not filtered, so registering the same item twice stores it twice.
            if (item != null && mClasses.contains(item.getClass())) {
                registeredItems.add((T) item);
            }
        }

        if (!registeredItems.isEmpty()) {
            mItems.addAll(registeredItems);
            onItemsRegistered(registeredItems);
        }
    }

    @Override
    public final void clean() {
        mItems.clear();
        onItemsCleaned();
    }

    @Override
    public final void activate() {
        setActiveStatus(true);
    }

    @Override
    public final void deactivate() {
        setActiveStatus(false);
    }

    private void setActiveStatus(boolean isActive) {
        // Repeated activate or deactivate calls do nothing, so each hook runs once per transition.
        if (mIsActive != isActive) {
            mIsActive = isActive;
            if (mIsActive) {
                onActivated();
            } else {
                onDeactivated();
            }
        }
    }

    protected void onActivated() {
    }

    protected void onDeactivated() {
    }

    /**
     * Receives only the items accepted by this call, not the whole store.
     */
    protected void onItemsRegistered(ArrayList<T> registeredItems) {
    }

    protected void onItemsCleaned() {
    }

    protected final boolean isActive() {
        return mIsActive;
    }

    protected final List<T> getItems() {
        return mItems;
    }
}
