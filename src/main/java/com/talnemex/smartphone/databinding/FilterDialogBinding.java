/*
 * Binds a DialogFilterItemsList model to a single RecyclerView that lists the model's filter items
 * with the filter_dialog_item row layout. setModel and change notifications from the model set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes those bits, re-reads
 * getFilterItems and hands the list to AdapterUtils.setAdapter. The layout manager is set only on
 * a full refresh, so it is applied once after construction and again only after invalidateAll.
 * Instances come from the static inflate and bind methods, which check the root tag first.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.ItemEventHandlerViewArg;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.DialogFilterItemsList;

import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

public class FilterDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final RecyclerView filters;
    // variables
    private DialogFilterItemsList mModel;

    /**
     * Bit 1 means the model was replaced or changed as a whole, bit 2 that model property id 29
     * changed, and bit 4 a full refresh. The constructor's invalidateAll reduces the initial
     * all-set value to bit 4.
     */
    private long mDirtyFlags = -1;

    public FilterDialogBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, slot 0, for the model.
        super(bindingComponent, root, 1);

        // The only mapped view is the RecyclerView at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        this.filters = (RecyclerView) bindings[0];
        this.filters.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone passes both masks in executeBindings, so it sets the layout manager and
            // the adapter.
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
                setModel((DialogFilterItemsList) variable);
                break;
            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }


    public void setModel(DialogFilterItemsList model) {
        // Moves the slot 0 listener to the new model, so the old one's notifications stop reaching
        // this binding.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public DialogFilterItemsList getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((DialogFilterItemsList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(DialogFilterItemsList model, int fieldId) {
        switch (fieldId) {
            // Id 0 is a whole-model change and id 29 a single property; both lead to the same
            // work, since bits 1 and 2 are both in mask 0x7.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            case 29: {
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
            // Copies and clears the flags under the lock, so changes arriving during the pass
            // schedule another one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List modelFilterItems = null;
        com.talnemex.viewmodel.item.DialogFilterItemsList model = mModel;

        // Example: a property 29 notification leaves only bit 2; 2 & 0x7 is nonzero, so the items
        // are re-read and the adapter call repeats, while 2 & 0x4 is zero, so the layout manager
        // is kept.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (model != null) {
                        // read model.filterItems
                        modelFilterItems = model.getFilterItems();
                    }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // On the first pass the layout manager from LayoutManagers.linearWrapContent is set
            // before the adapter call below.
            BindingRecyclerViewAdapters.setLayoutManager(this.filters, LayoutManagers.linearWrapContent());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // No item event handler, idle handler or drawable is given. The row layout is the same
            // filter_dialog_item layout that FilterDialogItemBinding binds, and with no model a
            // null list is passed.
            AdapterUtils.setAdapter(this.filters, (ItemEventHandlerViewArg) null, (IdleRecyclerViewScrollListener.IdleHandler) null, ModelUtils.toItemViewArg(Integer.valueOf(R.layout.filter_dialog_item)), modelFilterItems, (Drawable) null);
        }
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FilterDialogBinding) android.databinding.DataBindingUtil.<FilterDialogBinding>inflate(inflater, com.velretro.dradanor.R.layout.filter_dialog, root, attachToRoot, bindingComponent);
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.filter_dialog, null, false), bindingComponent);
    }

    public static FilterDialogBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FilterDialogBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from the filter_dialog layout; any other view is rejected
        // with a RuntimeException.
        if (!"layout/filter_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterDialogBinding(bindingComponent, view);
    }
}
