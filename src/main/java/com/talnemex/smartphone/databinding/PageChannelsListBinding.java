/*
 * Hands a ListItemsView to an included simple_list binding. setModel stores the model, observes it
 * in slot 0 and schedules a pass. executeBindings forwards the model to the child and then runs
 * the child's own pending bindings. The child is registered as contained, so invalidation and
 * pending-binding checks pass from this binding down into it, and the child's views update inside
 * this binding's pass.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * A page of the channels pager: wraps an included simple_list and passes its ListItemsView
 * model down to it.
 */
public class PageChannelsListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // The root at index 0 holds one include, simple_list, whose binding lands at index 1 of
        // the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"simple_list"}, new int[] {1}, new int[] {com.velretro.dradanor.R.layout.simple_list});
    }

    // views
    public final com.talnemex.smartphone.databinding.SimpleListBinding list;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.talnemex.v3.view.ListItemsView mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 full rebind. Every bit starts set until the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PageChannelsListBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, used by the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.list = (com.talnemex.smartphone.databinding.SimpleListBinding) bindings[1];
        // Lets this binding drive the child's rebinds instead of the child scheduling its own.
        setContainedBinding(this.list);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Passes the invalidation down, so the child also runs every setter on the next pass.
        list.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's dirty bits count too, because executeBindingsOn applies them from this
        // binding's pass.
        if (list.hasPendingBindings()) {
            return true;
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
        // Moves slot 0 to the new model before storing it; with null, the old model's listener is
        // dropped.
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
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a change during the pass set fresh bits and schedule
            // another pass.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ListItemsView model = mModel;
        // 0x3 means model or full rebind. For example, right after the constructor the bits are
        // 0x2, so the model, possibly still null, is handed to the child.
        if ((dirtyFlags & 0x3L) != 0) {
            this.list.setModel(model);
        }
        // Runs on every pass, so child changes routed here through setContainedBinding apply even
        // when none of this binding's bits are set.
        executeBindingsOn(list);
    }

    public static PageChannelsListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/page_channels_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageChannelsListBinding(bindingComponent, view);
    }
}
