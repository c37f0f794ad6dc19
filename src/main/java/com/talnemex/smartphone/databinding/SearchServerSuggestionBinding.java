package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one server search suggestion: its text, and a tap that hands the suggestion to the search widget.
 */
public class SearchServerSuggestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // variables
    private com.talnemex.viewmodel.item.SearchSuggestionItem mModel;
    /**
     * Dirty bits: 0x1 model, 0x2 full rebind. Every bit starts set until the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SearchServerSuggestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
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
            case 51:
                setModel((com.talnemex.viewmodel.item.SearchSuggestionItem) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.viewmodel.item.SearchSuggestionItem Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.item.SearchSuggestionItem getModel() {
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
            mDirtyFlags = 0;
        }
        com.talnemex.viewmodel.item.SearchSuggestionItem model = mModel;
        String modelText = model != null ? model.getText() : null;
        android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelText);
        if ((dirtyFlags & 0x3L) != 0) {
            // A new listener is made only when the model is set, not on its property changes.
            this.mboundView0.setOnClickListener(model != null ? model.createClickListener() : null);
        }
    }

    public static SearchServerSuggestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view is rejected.
        if (!"layout/search_server_suggestion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchServerSuggestionBinding(bindingComponent, view);
    }
}
