/*
 * Binds one DialogFilterItem to a CheckBox inside a FrameLayout root: the checkbox text shows the
 * item's name, and its checked state and change listener come from the item. setModel and the
 * model's change notifications set bits in mDirtyFlags and request a rebind. executeBindings takes
 * those bits and refreshes the text, the checked state and the listener according to two masks.
 * Its layout, filter_dialog_item, is the row layout FilterDialogBinding passes to its adapter, and
 * instances come from the static inflate and bind methods, which check the root tag first.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.DialogFilterItem;

public class FilterDialogItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final CheckBox checkbox;

    /**
     * The root view has no binding expression but is captured so its binding tag can be cleared.
     */
    private final FrameLayout mboundView0;

    // variables
    private DialogFilterItem mModel;

    /**
     * Bit 1 means the model was replaced or changed as a whole, bit 2 that model property id 7
     * changed, and bit 4 a full refresh. The constructor's invalidateAll reduces the initial
     * all-set value to bit 4.
     */
    private long mDirtyFlags = -1;

    public FilterDialogItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Two views: index 0 is the FrameLayout root and index 1 the checkbox.
        final Object[] bindings = mapBindings(bindingComponent,
                root,
                2,
                sIncludes,
                sViewsWithIds);

        this.checkbox = (CheckBox) bindings[1];
        this.checkbox.setTag(null);

        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone passes masks 0x7 and 0x5, so every binding in executeBindings runs.
            mDirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 51:
                setModel((DialogFilterItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }


    public void setModel(DialogFilterItem model) {
        // Moves the slot 0 listener to the new model, so notifications from the old model stop
        // reaching this binding.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public DialogFilterItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((DialogFilterItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(DialogFilterItem model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            // Property id 7 sets only bit 2, which is in mask 0x7 but not in 0x5, so it refreshes
            // the checked state and listener but not the name.
            case 7: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change during the pass sets new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelChecked = false;
        java.lang.String modelName = null;
        android.widget.CompoundButton.OnCheckedChangeListener modelOnCheckedChange = null;
        com.talnemex.viewmodel.item.DialogFilterItem model = mModel;

        // Checked state and listener are read on any dirty bit, and the name only on bit 1 or 4.
        // Example: with flags 2, 2 & 0x7 = 2, so the checkbox state is reapplied, and 2 & 0x5 = 0,
        // so its text stays.
        if ((dirtyFlags & 0x7L) != 0) {


                if (model != null) {
                    // read model.checked
                    modelChecked = model.getChecked();
                    // read model.onCheckedChange
                    modelOnCheckedChange = model.onCheckedChange();
                }


                if ((dirtyFlags & 0x5L) != 0) {

                        if (model != null) {
                            // read model.name
                            modelName = model.getName();
                        }
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // CheckBox is a TextView, so the text adapter sets its label; with no model the text
            // is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.checkbox, modelName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Listener and checked value go to ModelUtils in one call, so both come from the same
            // model read.
            ModelUtils.setCheckChangeListener(this.checkbox, modelOnCheckedChange, modelChecked);
        }
    }

    public static FilterDialogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FilterDialogItemBinding) android.databinding.DataBindingUtil.<FilterDialogItemBinding>inflate(inflater, R.layout.filter_dialog_item, root, attachToRoot, bindingComponent);
    }

    public static FilterDialogItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.filter_dialog_item, null, false), bindingComponent);
    }

    public static FilterDialogItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from the filter_dialog_item layout; any other view is
        // rejected with a RuntimeException.
        if (!"layout/filter_dialog_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterDialogItemBinding(bindingComponent, view);
    }
}
