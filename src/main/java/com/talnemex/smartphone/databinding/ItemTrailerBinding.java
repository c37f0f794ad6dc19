/*
 * Shows one trailer's preview image and name in a FrameLayout; a tap reports the trailer to the
 * handler. setModel, setHandler or a property change on the observed model sets a dirty bit and
 * requests a rebind. executeBindings reloads the image and name only when the model bit or the
 * full-rebind bit is set, and attaches the delayed click listener on a full rebind only. At the
 * moment of a tap, the callback reads mModel and mHandler and calls onItemClick.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one trailer: its preview and name; a tap hands the trailer to the handler.
 */
public class ItemTrailerBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Name text at index 2.
     */
    private final android.widget.TextView mboundView2;
    /**
     * Preview image at index 1, filled through ModelUtils.loadImage.
     */
    public final com.talnemex.widgets.BaseImageView preview;
    // variables
    private com.talnemex.v3.view.items.TrailerItemView mModel;
    /**
     * Not observed and not read by executeBindings; it is read only when a tap arrives, so a
     * change to it needs no view update.
     */
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Dirty bits: 0x1 model, 0x2 handler, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemTrailerBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, for the model.
        super(bindingComponent, root, 1);
        // Maps 3 views: 0 root, 1 preview, 2 name.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.preview.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first full rebind can attach it to the root.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit; since 0x4 & 0x5 is nonzero, this reloads the image and
            // name as well as attaching the listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 34:
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                return true;
            case 51:
                setModel((com.talnemex.v3.view.items.TrailerItemView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.TrailerItemView Model) {
        // Moves the slot 0 observer from the old model to the new one.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.items.TrailerItemView getModel() {
        return mModel;
    }

    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        // Sets only 0x2: in executeBindings both 0x2 & 0x5 and 0x2 & 0x4 are 0, so a handler
        // change alone updates no view.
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
            // Copies and clears the bits under the lock; changes made after this set new bits and
            // request another rebind.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.items.TrailerItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // Example: a model property change sets 0x1, and 0x1 & 0x5 is 1, so the image and name
        // reload; a null model passes null to both.
        if ((dirtyFlags & 0x5L) != 0) {
            com.talnemex.utils.ModelUtils.loadImage(this.preview, model != null ? model.getPreview() : null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, model != null ? model.getName() : null);
        }
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x4L) != 0) {
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        com.talnemex.v3.view.items.TrailerItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // With no handler the tap does nothing; a null model is passed on as it is.
        if (handler != null) {
            handler.onItemClick(model);
        }
    }

    public static ItemTrailerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_trailer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTrailerBinding(bindingComponent, view);
    }
}
