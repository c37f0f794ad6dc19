/*
 * Binds a ListItemsView to a FrameLayout that holds a RecyclerView. setModel stores the model and
 * schedules a pass. executeBindings then reads the model's hasItems flag and items list, registers
 * for changes on both, and pushes visibility, a pagination listener, an adapter and a horizontal
 * layout manager onto the views. The model and its two observables use listener slots 0, 1 and 2,
 * and onFieldChange turns a change in slot n into dirty bit 1<<n. executeBindings tests those bits
 * to choose which setters to run again, and the bits are set and cleared under the binding's own
 * lock.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the trailers row of a movie or series page: a horizontal list of the ListItemsView's
 * items that loads more at its end, hidden while it has no items.
 */
public class ItemTrailersHorizontalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.support.v7.widget.RecyclerView items;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.talnemex.v3.view.ListItemsView mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 modelHasItems, 0x4 modelItems, 0x8 full rebind. Every bit starts
     * set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemTrailersHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, matching the three local field ids that
        // onFieldChange handles.
        super(bindingComponent, root, 3);
        // Collects the layout's two tagged views into an array: the root frame at index 0 and the
        // list at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags only served to find views during mapping, so each is cleared once its view is
        // held.
        this.mboundView0.setTag(null);
        this.items = (android.support.v7.widget.RecyclerView) bindings[1];
        this.items.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every bit with the full-rebind bit alone, so the next pass runs every
            // setter, including the layout manager, which no other bit reaches.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 51:
                setModel((com.talnemex.v3.view.ListItemsView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.ListItemsView Model) {
        // Registering first moves slot 0 to the new model; passing null drops the old listener.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.ListItemsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of an observed object marks its own bit; executeBindings reads it again.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the bits in one locked step means a change that arrives while
            // the views are being set raises new bits and another pass, instead of being lost.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ListItemsView model = mModel;
        android.databinding.ObservableBoolean modelHasItems = model != null ? model.hasItems() : null;
        // Registered again on every pass, so slots 1 and 2 follow the current model's observables;
        // with a null model, null is passed and the old observables stop reporting.
        updateRegistration(1, modelHasItems);
        android.databinding.ObservableArrayList<Object> modelItems = model != null ? model.getItems() : null;
        updateRegistration(2, modelItems);
        // This line is not gated by any bit, so visibility is recomputed on every pass; a null
        // model or a null flag passes false.
        com.talnemex.utils.ModelUtils.setVisibility(this.mboundView0, modelHasItems != null && modelHasItems.get());
        // 0x9 means model or full rebind, so a change to hasItems or to items alone leaves the
        // pagination listener as it was.
        if ((dirtyFlags & 0x9L) != 0) {
            com.talnemex.adapters.AdapterUtils.setPagination(this.items, model != null ? model.getOnReachEndListener() : null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // 0xd covers model, items and full rebind but not hasItems. For example, an items
            // change gives bits 0x4: 0x4 & 0xd = 0x4 rebuilds the adapter, while 0x4 & 0x9 = 0
            // skips pagination.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ViewSelectors.ITEMS_HORIZONTAL, modelItems, (android.graphics.drawable.Drawable) null);
        }
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x8L) != 0) {
            // Set only here, because the orientation does not depend on the model.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.items, com.talnemex.adapters.LayoutManagers.linear(android.support.v7.widget.LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public static ItemTrailersHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_trailers_horizontal_0".equals(view.getTag())) {
            // The message carries the tag actually found, which may be null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTrailersHorizontalBinding(bindingComponent, view);
    }
}
