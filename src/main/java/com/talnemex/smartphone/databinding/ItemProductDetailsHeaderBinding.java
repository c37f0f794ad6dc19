/*
 * Binds a product's name and description into a LinearLayout and lets two observable flags from
 * the handler control how far the description is collapsed and how the arrow looks. Setting the
 * handler or model, or a change on the handler or on either flag, sets a dirty bit and requests a
 * rebind. executeBindings then reads the model's strings and both flags and applies every view
 * property on each pass. A tap on the arrow goes through mCallback1 to _internalCallbackOnClick,
 * which asks the handler to toggle. The click listener itself is attached only on a full rebind.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the product header of the product page: name, and a description that collapses to a few
 * lines when it does not fit; the arrow (shown only then) expands and collapses it.
 */
public class ItemProductDetailsHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * No included layouts and no extra id-only views, so mapBindings fills only the four bound
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.TextView description;
    /**
     * Root layout at binding index 0; the constructor clears its tag and setRootTag then stores
     * this binding on the root.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * Name text at index 1.
     */
    private final android.widget.TextView mboundView1;
    /**
     * Expand arrow at index 3: shown only when the description is expandable, turned 180 degrees
     * while expanded, and the only view given a click listener.
     */
    private final android.widget.ImageView mboundView3;
    // variables
    private com.talnemex.v3.view.ProductDetailsView mHandler;
    /**
     * Not registered for observation, so a change inside the model shows only after setModel or
     * another rebind.
     */
    private com.talnemex.v3.items.ProductItem mModel;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Dirty bits: 0x1 handler, 0x2 handlerDescriptionExpanded, 0x4 handlerDescriptionExpandable, 0x8
     * model, 0x10 full rebind. Every bit starts set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemProductDetailsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves three observer slots: 0 for the handler, 1 and 2 for its expanded and
        // expandable flags.
        super(bindingComponent, root, 3);
        // Maps 4 views by index: 0 root, 1 name, 2 description, 3 arrow.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.description = (android.widget.TextView) bindings[2];
        this.description.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first executeBindings has a listener to attach; 1 is
        // the source id that _internalCallbackOnClick receives.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only the full-rebind bit, which executeBindings
            // needs to attach the click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a lone bit set by a field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 34 and 51 return false, telling the caller this layout has no such
        // variable.
        switch (variableId) {
            case 34:
                setHandler((com.talnemex.v3.view.ProductDetailsView) variable);
                return true;
            case 51:
                setModel((com.talnemex.v3.items.ProductItem) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.talnemex.v3.view.ProductDetailsView Handler) {
        // Moves the slot 0 observer from the old handler to the new one.
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public com.talnemex.v3.view.ProductDetailsView getHandler() {
        return mHandler;
    }

    public void setModel(com.talnemex.v3.items.ProductItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.items.ProductItem getModel() {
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
            // Copies and clears the bits under the lock, so a setter that runs during this pass
            // sets new bits and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        com.talnemex.v3.items.ProductItem model = mModel;
        String modelName = model != null ? model.getName() : null;
        String modelDescription = model != null ? model.getDescription() : null;
        android.databinding.ObservableBoolean handlerDescriptionExpanded = handler != null ? handler.getDescriptionExpanded() : null;
        // Registered again on every pass so slot 1 follows whatever object the current handler
        // returns now.
        updateRegistration(1, handlerDescriptionExpanded);
        android.databinding.ObservableBoolean handlerDescriptionExpandable = handler != null ? handler.getDescriptionExpandable() : null;
        updateRegistration(2, handlerDescriptionExpandable);
        // A missing handler or flag counts as false: the text is collapsed to 3 lines and the
        // arrow is hidden and not turned.
        boolean expanded = handlerDescriptionExpanded != null && handlerDescriptionExpanded.get();
        boolean expandable = handlerDescriptionExpandable != null && handlerDescriptionExpandable.get();
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelDescription);
        // A null or empty description hides the view; a null model, for example, gives null for
        // both texts and a hidden description.
        com.talnemex.utils.ModelUtils.setVisibility(this.description, !android.text.TextUtils.isEmpty(modelDescription));
        // Collapsed, the description shows 3 lines; the listener reports whether they cut the text.
        this.description.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
        com.talnemex.utils.ModelUtils.setOnEllipsizeListener(this.description, handler != null ? handler.getOnEllipsizedListener() : null);
        com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, expandable);
        // Example: expanded true gives unlimited lines and a 180-degree arrow; false gives 3 lines
        // and 0 degrees.
        this.mboundView3.setRotation(expanded ? 180f : 0f);
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the field when the tap arrives, so the current handler is used; with no handler
        // the tap does nothing.
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        com.talnemex.v3.items.ProductItem model = mModel;
        if (handler != null) {
            handler.toggleDetailsExpand();
        }
    }

    public static ItemProductDetailsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_product_details_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductDetailsHeaderBinding(bindingComponent, view);
    }
}
