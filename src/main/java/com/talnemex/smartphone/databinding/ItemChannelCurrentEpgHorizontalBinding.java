/*
 * Binds a channel-current-EPG model and a click handler onto a FrameLayout that wraps one included
 * item_channel_current_epg layout. It hands both values to the inner ItemChannelCurrentEpgBinding
 * instead of touching any views itself. Setters record which value changed as bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, pushes
 * only the changed values down, then runs the child's own bindings. invalidateAll and
 * hasPendingBindings also reach into the child, so the pair behaves as one unit. Instances come
 * from the static inflate and bind factories, which demand this layout's root tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velretro.dradanor.R;

public class ItemChannelCurrentEpgHorizontalBinding extends ViewDataBinding {

    private final ItemChannelCurrentEpgBinding epgItemBinding;
    private final FrameLayout rootLayout;

    /**
     * Declares one include under the root (index 0): the layout item_channel_current_epg sits at
     * binding slot 1, which is where mapBindings places the child binding that the constructor
     * casts below.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[] {"item_channel_current_epg"}, new int[] {1}, new int[] {R.layout.item_channel_current_epg});
        sViewsWithIds = null;
    }
    public ItemChannelCurrentEpgHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Maps 2 slots: slot 0 is the FrameLayout root and slot 1 is the included child's binding
        // object, not a plain view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.epgItemBinding = (com.talnemex.smartphone.databinding.ItemChannelCurrentEpgBinding) bindings[1];
        // Registering the child ties it to this binding's lifecycle, which is why invalidateAll
        // and hasPendingBindings here also consult it.
        setContainedBinding(this.epgItemBinding);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pushes both model and handler
        // into the child even though both are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 stands for everything, next to model 0x1 and handler 0x2, so every mask
            // tested in executeBindings includes it. Assigning rather than OR-ing is enough
            // because 0x4 already covers the other bits.
            mDirtyFlags = 4L;
        }
        epgItemBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings always ends by
        // running the child's bindings.
        if (epgItemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any id other than these two returns false, telling the caller the variable does not
            // belong to this layout.
            case 51 :
                setModel((com.talnemex.v3.view.items.ChannelCurrentEpgItemView) variable);
                return true;
            case 34 :
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.ChannelCurrentEpgItemView Model) {
        // Observes the new model as local field 0, replacing any previous registration, so later
        // property changes on it arrive in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.ChannelCurrentEpgItemView getModel() {
        return mModel;
    }
    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemViewClickListener getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.ChannelCurrentEpgItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.ChannelCurrentEpgItemView Model, int fieldId) {
        switch (fieldId) {
            // Only property id 0 marks the model dirty. Any other id returns false and schedules
            // nothing.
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
            // Copying and resetting the flags in one locked step means a setter racing with this
            // method either lands in this pass or leaves its bit for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
            com.talnemex.v3.view.items.ChannelCurrentEpgItemView model = mModel;

        // Mask 0x5 is the model bit or a full refresh. For example, after only setHandler the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the child's model is not reassigned.
        if ((dirtyFlags & 0x5L) != 0) {
            this.epgItemBinding.setModel(model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.epgItemBinding.setHandler(handler);
        }
        // Runs the child's pending bindings now, so values just passed down reach the child's
        // views in this same pass.
        executeBindingsOn(this.epgItemBinding);
    }
    private com.talnemex.v3.view.items.ChannelCurrentEpgItemView mModel;
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    /**
     * The starting value -1 is overwritten with 4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public static ItemChannelCurrentEpgHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelCurrentEpgHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemChannelCurrentEpgHorizontalBinding)DataBindingUtil.<ItemChannelCurrentEpgHorizontalBinding>inflate(inflater, R.layout.item_channel_current_epg_horizontal, root, attachToRoot, bindingComponent);
    }
    public static ItemChannelCurrentEpgHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelCurrentEpgHorizontalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then checks the root's tag and binds
        // it.
        return bind(inflater.inflate(R.layout.item_channel_current_epg_horizontal, null, false), bindingComponent);
    }
    public static ItemChannelCurrentEpgHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelCurrentEpgHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string. Any other tag, including null,
        // raises a RuntimeException that quotes the tag.
        if (!"layout/item_channel_current_epg_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelCurrentEpgHorizontalBinding(bindingComponent, view);
    }
}
