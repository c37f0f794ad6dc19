/*
 * Binds a FilterDisplayItem to a row with a title, a content text, a clear icon, a clickable info
 * area and a container whose visibility is an integer from the model. FilterCategoryV3Binding
 * watches nested observables, but every value here is a plain read, so the only observer is the
 * model itself. setModel and the model's property notifications set bits in mDirtyFlags, and
 * executeBindings refreshes only the views whose mask matches. Title and both click listeners are
 * refreshed only when the whole model changes, and instances come from the static inflate and bind
 * methods, which check the root tag first.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.FilterDisplayItem;

public class FilterDisplayItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression; through this map the separator lands at
     * index 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.separator, 5);
    }

    // views
    @NonNull
    public final ImageView clear;
    @NonNull
    public final TextView content;
    @NonNull
    public final LinearLayout info;
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private FilterDisplayItem mModel;
    /**
     * Bit 1 means the model was replaced or changed as a whole, bit 2 that property id 41 changed,
     * bit 4 that property id 10 changed, and bit 8 a full refresh. The constructor's invalidateAll
     * replaces the initial all-set value with bit 8.
     */
    private long mDirtyFlags = -1L;

    public FilterDisplayItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, slot 0, for the model.
        super(bindingComponent, root, 1);
        // Six views; the indices and casts below must match the layout, or a ClassCastException or
        // a wrong view results.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.clear = ((ImageView) bindings[1]);
        this.clear.setTag(null);
        this.content = ((TextView) bindings[4]);
        this.content.setTag(null);
        this.info = ((LinearLayout) bindings[2]);
        this.info.setTag(null);
        this.itemContainer = ((LinearLayout) bindings[0]);
        this.itemContainer.setTag(null);
        // The separator is found by id, not by binding tag, so it has no tag to clear.
        this.separator = ((View) bindings[5]);
        this.title = ((TextView) bindings[3]);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone passes all of 0xd, 0xb and 0x9, so every view refreshes.
            mDirtyFlags = 8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 51:
                setModel((FilterDisplayItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(@Nullable FilterDisplayItem model) {
        // Moves the slot 0 listener to the new model before storing it, so the old model's
        // notifications no longer mark this binding dirty.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    @SuppressWarnings("unused")
    public FilterDisplayItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((FilterDisplayItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(FilterDisplayItem model, int fieldId) {
        switch (fieldId) {
            // Id 0 means the whole model changed; ids 41 and 10 each mark one bit, so only the
            // matching view is refreshed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
            case 41: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
            case 10: {
                synchronized (this) {
                    mDirtyFlags |= 4L;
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
            // Copies and clears the flags under the lock, so a change during the pass is kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelContent = null;
        int modelItemVisibility = 0;
        java.lang.String modelTitle = null;
        com.talnemex.viewmodel.item.FilterDisplayItem model = mModel;
        android.view.View.OnClickListener modelOnClickListener = null;
        android.view.View.OnClickListener modelOnClearClickListener = null;
        // Example: id 41 leaves only bit 2; 2 & 0xb is nonzero, so itemVisibility is re-read and
        // applied, while 2 & 0xd and 2 & 0x9 are zero. Id 10 leaves bit 4, which passes only 0xd
        // and refreshes the content text.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read model.content
                    modelContent = model.getContent();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (model != null) {
                    // read model.itemVisibility
                    modelItemVisibility = model.getItemVisibility();
                }
            }
            // Mask 0x9 holds only bits 1 and 8, so title and listeners are re-read only after
            // setModel, a whole-model notification or invalidateAll. The listeners are read from
            // public fields, so assigning new ones reaches the views only at those points.
            if ((dirtyFlags & 0x9L) != 0) {
                if (model != null) {
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.onClickListener
                    modelOnClickListener = model.onClickListener;
                    // read model.onClearClickListener
                    modelOnClearClickListener = model.onClearClickListener;
                }
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {

            ModelUtils.setDelayedClickListener(this.clear, modelOnClearClickListener);
            ModelUtils.setDelayedClickListener(this.info, modelOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // With no model, the content text is set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, modelContent);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The int goes straight to View.setVisibility, so it must be VISIBLE, INVISIBLE or
            // GONE; with no model it stays 0, which is View.VISIBLE.
            this.itemContainer.setVisibility(modelItemVisibility);
        }
    }

    @NonNull
    public static FilterDisplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDisplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FilterDisplayItemBinding) DataBindingUtil.inflate(inflater, R.layout.filter_display_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FilterDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDisplayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.filter_display_item, null, false), bindingComponent);
    }

    @NonNull
    public static FilterDisplayItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterDisplayItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from the filter_display_item layout; any other view is
        // rejected with a RuntimeException.
        if (!"layout/filter_display_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterDisplayItemBinding(bindingComponent, view);
    }
}
