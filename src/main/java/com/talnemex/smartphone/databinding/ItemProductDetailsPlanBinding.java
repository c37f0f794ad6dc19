/*
 * Shows one plan's name and formatted price in a LinearLayout; a tap on the root passes that plan
 * to the handler. setModel and setHandler set dirty bits and request a rebind. executeBindings
 * then writes both texts from the current model on every pass, whichever bits are set. The click
 * listener is attached to the root through ModelUtils.setDelayedClickListener on a full rebind
 * only, and _internalCallbackOnClick reads mHandler and mModel at the moment of the tap.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one tariff of the product page: name and price; a tap starts payment for it.
 */
public class ItemProductDetailsPlanBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * No included layouts and no extra id-only views are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Plan name text at index 1.
     */
    private final android.widget.TextView mboundView1;
    /**
     * Formatted price text at index 2.
     */
    private final android.widget.TextView mboundView2;
    // variables
    private com.talnemex.v3.view.ProductDetailsView mHandler;
    /**
     * Not observed, so changes inside the plan appear only after setModel or another rebind.
     */
    private com.talnemex.v3.items.PlanItem mModel;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Dirty bits: 0x1 handler, 0x2 model, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemProductDetailsPlanBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, used by the handler.
        super(bindingComponent, root, 1);
        // Maps 3 views: 0 root, 1 name, 2 price.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first full rebind can attach it.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit, which executeBindings needs to attach the click listener.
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
                setHandler((com.talnemex.v3.view.ProductDetailsView) variable);
                return true;
            case 51:
                setModel((com.talnemex.v3.items.PlanItem) variable);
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

    public void setModel(com.talnemex.v3.items.PlanItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.items.PlanItem getModel() {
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
            // Copies and clears the bits under the lock; a setter that runs during this pass sets
            // new bits and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        com.talnemex.v3.items.PlanItem model = mModel;
        String modelName = model != null ? model.getName() : null;
        String modelFormattedPrice = model != null ? model.getFormattedPrice() : null;
        // A null model sets both texts to null, which leaves the row blank.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelName);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelFormattedPrice);
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x4L) != 0) {
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Fields are read at tap time, so the plan set most recently is the one the handler gets;
        // with no handler the tap is ignored, and a null model is passed on as it is.
        com.talnemex.v3.view.ProductDetailsView handler = mHandler;
        com.talnemex.v3.items.PlanItem model = mModel;
        if (handler != null) {
            handler.onPlanClick(model);
        }
    }

    public static ItemProductDetailsPlanBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_product_details_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductDetailsPlanBinding(bindingComponent, view);
    }
}
