/*
 * Holds a FrameLayout whose one child is an included item_event_v3 layout and forwards its own
 * model and handler to that child's ItemEventV3Binding. The setters mark dirty bits and request a
 * rebind; executeBindings passes down only the variables whose bits are set, then runs the child's
 * bindings within the same call. invalidateAll and hasPendingBindings also reach into the child,
 * so callers can treat the pair as one binding.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Wraps an included item_event_v3 binding in a FrameLayout and passes its own model and handler
 * down to it.
 */
public class ItemEventHorizontalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // The include is declared on view index 0, the root, and its binding goes into slot 1 of
        // the array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"item_event_v3"}, new int[] {1}, new int[] {com.velretro.dradanor.R.layout.item_event_v3});
    }

    // views
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.smartphone.databinding.ItemEventV3Binding mboundView01;
    // variables
    private com.talnemex.v3.view.items.EventItemView mModel;
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    /**
     * Dirty bits: 0x1 model, 0x2 handler, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemEventHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, 0, used for the model; the handler is stored without a listener.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.talnemex.smartphone.databinding.ItemEventV3Binding) bindings[1];
        // Setting this binding as the child's container routes the child's rebind requests through
        // this binding.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind also refreshes its own views and not only
        // the variables forwarded to it.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the child counts as pending here, because executeBindings runs it.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 34 goes to setHandler and 51 to setModel; any other id returns false.
            case 34:
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                return true;
            case 51:
                setModel((com.talnemex.v3.view.items.EventItemView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.EventItemView Model) {
        // Registering slot 0 lets changes inside the model set bit 0x1 through onFieldChange; null
        // drops the listener on the previous model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.items.EventItemView getModel() {
        return mModel;
    }

    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        // No updateRegistration call here, so bit 0x2 is only marked by calling setHandler again.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public com.talnemex.v3.view.ItemViewClickListener getHandler() {
        return mHandler;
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
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.items.EventItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // Mask 0x5 means model or full rebind. Right after construction the bits are 0x4, and 0x4
        // & 0x5 = 0x4, so the model is pushed even while still null; a later setModel alone gives
        // 0x1 and skips the handler branch.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView01.setModel(model);
        }
        // Mask 0x6 means handler or full rebind: with only 0x1 set, 0x1 & 0x6 = 0, so the child
        // keeps the handler it already has.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView01.setHandler(handler);
        }
        // The child's pending bindings run now, inside this pass, so both levels are updated in
        // the same call.
        executeBindingsOn(mboundView01);
    }

    public static ItemEventHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_event_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventHorizontalBinding(bindingComponent, view);
    }
}
