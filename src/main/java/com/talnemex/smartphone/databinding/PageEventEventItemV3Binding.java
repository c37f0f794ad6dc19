/*
 * Shows one EventItemView in a row of three TextViews. setModel stores the item, observes it in
 * slot 0 and schedules a pass. executeBindings writes the full date, time and title into views 1
 * to 3 and colours the title with the item's event colour. A change reported by the item marks bit
 * 0x1, and because executeBindings tests no bit, every pass rewrites all values from the current
 * item.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one other event of the program on the event page: date, start time and title, coloured
 * by whether it is past, on air or coming.
 */
public class PageEventEventItemV3Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // variables
    private com.talnemex.v3.view.items.EventItemView mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 full rebind. Every bit starts set until the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PageEventEventItemV3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four tagged views: the root layout at index 0 and the three texts at indexes 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // The mapping tags are cleared once each view is held.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set here; it changes nothing in what runs, since
            // executeBindings reads no bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until executeBindings clears the flags.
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
                setModel((com.talnemex.v3.view.items.EventItemView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.EventItemView Model) {
        // Moves slot 0 to the new item before storing it, so later changes of this item mark bit
        // 0x1 and schedule a pass.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 51, the id that setVariable maps to
        // setModel, has changed.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.items.EventItemView getModel() {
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
            // The snapshot is cleared but not read further; the flags only matter to
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.items.EventItemView model = mModel;
        // One null check guards all four getters.
        if (model != null) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, model.getFullDate());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, model.getTime());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, model.getTitle());
            // Set again on each pass, so the colour always takes what getEventColor returns at
            // that pass.
            this.mboundView3.setTextColor(model.getEventColor());
        } else {
            // With no item, the three texts are set to null and the colour setter is skipped.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, null);
        }
    }

    public static PageEventEventItemV3Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/page_event_event_item_v3_0".equals(view.getTag())) {
            // The message carries the tag actually found, which may be null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageEventEventItemV3Binding(bindingComponent, view);
    }
}
