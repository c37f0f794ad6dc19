/*
 * Binds a product list: a ProductsByContentView model supplies a diffable list of ProductItem,
 * shown in a RecyclerView with a linear layout manager and the item_product row layout. Two
 * observation slots are kept. Slot 0 watches the model, and slot 1 watches whichever list the
 * model returned at the last bind. Dirty bit 0x1 marks the model, 0x2 the list and 0x4 a full
 * invalidation, and executeBindings re-reads the list and rebuilds the adapter whenever any of
 * them is set.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class ItemProductsByContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final RecyclerView mboundView0;
    // variables
    private com.talnemex.v3.view.ProductsByContentView mModel;

    private long mDirtyFlags = -1L;

    public ItemProductsByContentBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the model and 1 for its items list.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (RecyclerView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces the one-time layout manager setup as well as the adapter.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (51 == variableId) {
            setModel((com.talnemex.v3.view.ProductsByContentView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(com.talnemex.v3.view.ProductsByContentView Model) {
        // Observing the model means its field-0 change re-runs the list lookup, which catches a
        // replaced items list.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ProductsByContentView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 is registered inside executeBindings, not in a setter, so it always points at the
        // list read during the last bind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.ProductsByContentView) object, fieldId);
            case 1 :
                return onChangeModelItems((com.talnemex.utils.binding.DiffObservableList<com.talnemex.v3.items.ProductItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ProductsByContentView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelItems(com.talnemex.utils.binding.DiffObservableList<com.talnemex.v3.items.ProductItem> ModelItems, int fieldId) {
        // A change notice with field id 0 from the list sets bit 0x2, which falls inside mask 0x7
        // and so rebuilds the adapter; other field ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps bits set during this bind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ProductsByContentView model = mModel;
        com.talnemex.utils.binding.DiffObservableList<com.talnemex.v3.items.ProductItem> modelItems = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                // read model.items
                modelItems = model.getItems();
            }
            // Re-registering on every pass moves the observer to the current list. A null model
            // yields null, which leaves slot 1 watching nothing.
            updateRegistration(1, modelItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on invalidation, so a model or list change keeps the existing layout
            // manager.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.mboundView0, com.talnemex.adapters.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The model itself becomes the item handler, no idle scroll handler or drawable is
            // given, and the list may be null.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.mboundView0, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ModelUtils.toItemViewArg(com.velretro.dradanor.R.layout.item_product), modelItems, (android.graphics.drawable.Drawable) null);
        }
    }
    public static ItemProductsByContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProductsByContentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemProductsByContentBinding)DataBindingUtil.<ItemProductsByContentBinding>inflate(inflater, com.talnemex.smartphone.R.layout.item_products_by_content, root, attachToRoot, bindingComponent);
    }
    public static ItemProductsByContentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProductsByContentBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.item_products_by_content, null, false), bindingComponent);
    }
    public static ItemProductsByContentBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view not tagged with this layout's marker string by throwing RuntimeException.
     */
    public static ItemProductsByContentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_products_by_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProductsByContentBinding(bindingComponent, view);
    }
}
