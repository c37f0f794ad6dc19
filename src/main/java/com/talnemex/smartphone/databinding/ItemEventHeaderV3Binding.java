/*
 * Shows an event's name and program kind, read from an EventDetailsView held in mModel. Both the
 * model and the ObservableField returned by its getDetails are observed: a change in either
 * reaches onFieldChange, which sets a dirty bit so the base class schedules executeBindings. That
 * pass reads the model, moves slot 1 onto the current details field, unwraps its item and writes
 * name and program kind into the two TextViews, using null wherever a link in that chain is
 * missing.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the head of the event page: the event name and the kind of its program.
 */
public class ItemEventHeaderV3Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.talnemex.v3.view.EventDetailsView mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 modelDetails, 0x4 full rebind. Every bit starts set until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemEventHeaderV3Binding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observed slots: 0 for the model itself and 1 for its details field.
        super(bindingComponent, root, 2);
        // Three views are mapped: index 0 is the root LinearLayout, 1 and 2 are the TextViews for
        // name and program kind.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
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
            // Variable id 51 is the only one accepted; any other id falls through and returns
            // false.
            case 51:
                setModel((com.talnemex.v3.view.EventDetailsView) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.EventDetailsView Model) {
        // Registering slot 0 makes later changes of the new model call onFieldChange(0); passing
        // null drops the listener on the previous model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        // The bit is set before the rebind is requested, so the scheduled pass finds 0x1 when it
        // runs.
        super.requestRebind();
    }

    public com.talnemex.v3.view.EventDetailsView getModel() {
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
        com.talnemex.v3.view.EventDetailsView model = mModel;
        // Each step is null-guarded, so a missing model or details field ends in a null name and
        // kind instead of an exception.
        android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> modelDetails = model != null ? model.getDetails() : null;
        // Registering on every pass keeps slot 1 on whatever field the current model returns; with
        // no model it receives null and the old field stops being observed.
        updateRegistration(1, modelDetails);
        com.talnemex.v3.view.items.EventDetailsItemView modelDetailsGet = modelDetails != null ? modelDetails.get() : null;
        String name = modelDetailsGet != null ? modelDetailsGet.getName() : null;
        String programKind = modelDetailsGet != null ? modelDetailsGet.getProgramKind() : null;
        // Both views are written whatever bits were set: after only 0x2, for example, name and
        // kind are still both read again from details.get().
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, name);
        // The program kind goes through ModelUtils.setTextOrHide, while the name is set directly,
        // so a null name simply shows empty text.
        com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView2, programKind);
    }

    public static ItemEventHeaderV3Binding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/item_event_header_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventHeaderV3Binding(bindingComponent, view);
    }
}
