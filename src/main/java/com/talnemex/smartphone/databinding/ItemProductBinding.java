/*
 * Shows a ProductItem's name, description and the formatted price of the first plan in its plan
 * list, and turns taps into calls on a ProductItemHandler. Neither variable is observed: each
 * setter stores its value, marks a bit and schedules executeBindings, which rewrites all four view
 * properties from the current model. Two click callbacks are built once in the constructor and
 * attached only on a full rebind. When a tap arrives, _internalCallbackOnClick reads the handler
 * and the model as they stand at that moment.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one product offered for a content item: name, description and the price of its first
 * tariff. A tap on the row opens the product, a tap on the price starts payment.
 */
public class ItemProductBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.Button mboundView3;
    // variables
    private com.talnemex.v3.items.handlers.ProductItemHandler mHandler;
    private com.talnemex.v3.items.ProductItem mModel;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Dirty bits: 0x1 handler, 0x2 model, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemProductBinding(DataBindingComponent bindingComponent, View root) {
        // No observed slots: changes made inside the ProductItem after binding show only after
        // setModel or invalidateAll.
        super(bindingComponent, root, 0);
        // Four views are mapped: the root LinearLayout at 0, the name and description TextViews at
        // 1 and 2, and the price Button at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 are what _internalCallbackOnClick switches on; 1 is attached to the
        // root and 2 to the price button.
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Called only after both callbacks exist, because the full rebind it schedules attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Id 34 goes to setHandler and 51 to setModel; any other id returns false.
            case 34:
                setHandler((com.talnemex.v3.items.handlers.ProductItemHandler) variable);
                return true;
            case 51:
                setModel((com.talnemex.v3.items.ProductItem) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.talnemex.v3.items.handlers.ProductItemHandler Handler) {
        // A new handler needs no re-attach: the callbacks read mHandler at tap time, so it applies
        // from the next tap even before the rebind runs.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public com.talnemex.v3.items.handlers.ProductItemHandler getHandler() {
        return mHandler;
    }

    public void setModel(com.talnemex.v3.items.ProductItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.items.ProductItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.items.handlers.ProductItemHandler handler = mHandler;
        com.talnemex.v3.items.ProductItem model = mModel;
        String modelName = model != null ? model.getName() : null;
        String modelDescription = model != null ? model.getDescription() : null;
        java.util.List<com.talnemex.v3.items.PlanItem> modelPlans = model != null ? model.getPlans() : null;
        // Only the first plan counts: plans [a, b] give a.getFormattedPrice(), while a null or
        // empty list gives null.
        String price = modelPlans != null && !modelPlans.isEmpty() ? modelPlans.get(0).getFormattedPrice() : null;
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelName);
        com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView2, modelDescription);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, price);
        // The button's visibility follows price != null, so a model with no plans, or whose first
        // plan has a null formatted price, passes false.
        com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, price != null);
        // Runs on a full rebind only (after construction or invalidateAll).
        if ((dirtyFlags & 0x4L) != 0) {
            // Attaching once is enough because both listener objects are final; the root's
            // listener goes through ModelUtils.setDelayedClickListener, the button's is set
            // directly.
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Handler and model are read at tap time, not at bind time, so a tap always uses the
        // latest setter values.
        com.talnemex.v3.items.handlers.ProductItemHandler handler = mHandler;
        com.talnemex.v3.items.ProductItem model = mModel;
        switch (sourceId) {
            case 1: {
                // With no handler set, a tap does nothing; a null model is still passed on to the
                // handler as it is.
                if (handler != null) {
                    handler.onProductClick(model);
                }
                break;
            }
            case 2: {
                if (handler != null) {
                    handler.onPriceClick(model);
                }
                break;
            }
        }
    }

    public static ItemProductBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductBinding(bindingComponent, view);
    }
}
