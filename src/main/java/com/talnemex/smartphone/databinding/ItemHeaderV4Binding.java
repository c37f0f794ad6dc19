/*
 * Shows the title of a HeaderItem in a layout whose root is itself the TextView. The model is
 * stored but not observed, so the text changes only when setModel or invalidateAll schedules
 * executeBindings, which reads getTitle once and writes it into the view.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds a HeaderItem title into the one TextView of item_header_v4.
 */
public class ItemHeaderV4Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.TextView mboundView0;
    // variables
    private com.talnemex.v3.items.HeaderItem mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 full rebind. Every bit starts set until the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemHeaderV4Binding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots: changes inside the HeaderItem after binding do not reach the view
        // until setModel is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The single mapped view, index 0, is both the root and the text target, so a root that is
        // not a TextView fails this cast.
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
            // Only id 51 is accepted; a value of another type throws ClassCastException at this
            // cast.
            case 51:
                setModel((com.talnemex.v3.items.HeaderItem) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.items.HeaderItem Model) {
        this.mModel = Model;
        synchronized (this) {
            // 0x1 marks the model, though executeBindings rewrites the title on any bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.items.HeaderItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is never a field change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.items.HeaderItem model = mModel;
        // A null model gives a null title, which leaves the TextView empty rather than failing.
        String modelTitle = model != null ? model.getTitle() : null;
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelTitle);
    }

    public static ItemHeaderV4Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_header_v4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHeaderV4Binding(bindingComponent, view);
    }
}
