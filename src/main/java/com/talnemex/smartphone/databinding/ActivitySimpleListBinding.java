/*
 * Binds the simple-list screen, whose root LinearLayout holds a toolbar and an included list
 * layout, to a list model. The model is not shown directly: setModel marks it dirty, and
 * executeBindings forwards it to the included SimpleListBinding, then runs that binding's own
 * pass. The static inflate and bind methods build the binding from a layout, and bind rejects a
 * view whose tag does not name this layout. invalidateAll and hasPendingBindings cover the
 * included binding as well.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;

public class ActivitySimpleListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 for the root, 1 for the included list binding and 2 for the toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The included list layout is nested directly in the root view at slot 0.
        sIncludes.setIncludes(0, 
            new String[] {"simple_list"},
            new int[] {1},
            new int[] {R.layout.simple_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar is looked up by an id from the library's resource class.
        sViewsWithIds.put(com.talnemex.lib.R.id.toolbar, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final com.talnemex.smartphone.databinding.SimpleListBinding mboundView01;
    // variables
    private com.talnemex.v3.view.ListItemsView mModel;

    public ActivitySimpleListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot, 0, which watches the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView01 = (com.talnemex.smartphone.databinding.SimpleListBinding) bindings[1];
        setContainedBinding(this.mboundView01);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask in executeBindings, so invalidating always
                // forwards the current model again.
                mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included list binding also counts as pending here.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        switch(variableId) {
            // Only variable id 51 is accepted, and setModel notifies that same id.
            case 51 :
                setModel((com.talnemex.v3.view.ListItemsView) variable);
                return true;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.talnemex.v3.view.ListItemsView Model) {
        // Moves the slot 0 observer to the new model, or clears it when the model is null.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    /**
     * Returns the last model given to setModel, or null before one is set.
     */
    @Nullable
    public com.talnemex.v3.view.ListItemsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.ListItemsView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ListItemsView Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets the same bit as setModel, so a change notified with that id
            // re-forwards the model. Other ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Flags are copied and cleared under the lock, so a change during the pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ListItemsView model = mModel;

        // 0x3 is the model bit plus the invalidate bit. Either one passes the current model, which
        // may be null, to the included binding.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView01.setModel(model);
        }
        // Lets the included binding apply the model it just received in this same pass.
        executeBindingsOn(mboundView01);
    }
    /**
     * These overloads default the binding component to DataBindingUtil's default and end in the
     * four-argument form or in bind.
     */
    public static ActivitySimpleListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySimpleListBinding>inflate(inflater, com.velretro.dradanor.R.layout.activity_simple_list, root, attachToRoot, bindingComponent);
    }
    public static ActivitySimpleListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleListBinding inflate(android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the new root view.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.activity_simple_list, null, false), bindingComponent);
    }
    public static ActivitySimpleListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySimpleListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, throws a
        // RuntimeException rather than binding the wrong views.
        if (!"layout/activity_simple_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySimpleListBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
    flag mapping end*/
}
