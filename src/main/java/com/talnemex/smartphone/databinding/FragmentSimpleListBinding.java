/*
 * Binds a frame layout whose only content is an included simple_list layout, and forwards a
 * ListItemsView model to that included SimpleListBinding. setModel and any whole-object change on
 * the model set bit 0x1, while invalidateAll sets 0x2. executeBindings hands the model to the
 * child when either bit is set, then always runs the child's own pending bindings.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

public class FragmentSimpleListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots: the frame layout at 0, and the included simple_list binding at 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"simple_list"},
            new int[] {1},
            new int[] {R.layout.simple_list});
        // No views are looked up by id, so no id table is needed.
        sViewsWithIds = null;
    }
    // views
    private final com.talnemex.smartphone.databinding.SimpleListBinding mSimpleListBinding;
    private final android.widget.FrameLayout mFrameLayout0;
    // variables
    private com.talnemex.v3.view.ListItemsView mModel;
    /**
     * Bit 0x1 means the model changed and 0x2 means full invalidation. The initial all-ones value
     * is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentSimpleListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single listener slot, used for the model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mSimpleListBinding = (com.talnemex.smartphone.databinding.SimpleListBinding) bindings[1];
        setContainedBinding(this.mSimpleListBinding);
        this.mFrameLayout0 = (android.widget.FrameLayout) bindings[0];
        this.mFrameLayout0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 also passes the 0x3 mask, so the child is given the current model
                // even if none was set.
                mDirtyFlags = 0x2L;
        }
        mSimpleListBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts too, even when this binding's own flags are clear.
        if (mSimpleListBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Accepts only variable id 51 and returns false for any other id.
            case 51 :
                setModel((com.talnemex.v3.view.ListItemsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.talnemex.v3.view.ListItemsView Model) {
        // Moves the slot-0 listener to the new model; null drops it.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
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
            // Only whole-object notifications mark the model dirty; a single-property change is
            // left to the child's own listeners.
            case com.talnemex.smartphone.BR._all: {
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
        // Snapshots and clears the flags under the lock, so changes made during binding are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ListItemsView model = mModel;

        // 0x3 = model 0x1 | full 0x2. A null model is passed on as-is to the child.
        if ((dirtyFlags & 0x3L) != 0) {

                this.mSimpleListBinding.setModel(model);
        }
        // Runs the child after its model is set, so the list binds within this same pass.
        executeBindingsOn(mSimpleListBinding);
    }

    public static FragmentSimpleListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSimpleListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSimpleListBinding)android.databinding.DataBindingUtil.<FragmentSimpleListBinding>inflate(inflater, com.velretro.dradanor.R.layout.fragment_simple_list, root, attachToRoot, bindingComponent);
    }
    public static FragmentSimpleListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSimpleListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_simple_list, null, false), bindingComponent);
    }
    public static FragmentSimpleListBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSimpleListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views whose tag is not this layout's binding tag before any cast is attempted.
        if (!"layout/fragment_simple_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSimpleListBinding(bindingComponent, view);
    }
}
