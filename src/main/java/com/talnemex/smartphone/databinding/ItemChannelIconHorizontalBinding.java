/*
 * Wraps one included item_channel_icon layout in a FrameLayout and passes a ChannelItemView model
 * and an ItemViewClickListener down to the inner ItemChannelIconBinding, which draws the tile and
 * handles taps. Changes are tracked as dirty bits: 0x1 for model, 0x2 for handler and 0x4 for a
 * full refresh. executeBindings forwards only the values whose bit is set and then runs the
 * child's bindings in the same pass. Invalidation and pending checks also cover the child. Create
 * instances through the inflate or bind factories, which check this layout's root tag.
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

public class ItemChannelIconHorizontalBinding extends ViewDataBinding {

    private final ItemChannelIconBinding iconBinding;
    private final FrameLayout rootLayout;

    /**
     * Declares the include: under the root (index 0), item_channel_icon occupies binding slot 1,
     * and the constructor reads the child binding from that slot.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[] {"item_channel_icon"}, new int[] {1}, new int[] {R.layout.item_channel_icon});
        sViewsWithIds = null;
    }
    public ItemChannelIconHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 0 holds the root FrameLayout and slot 1 the included ItemChannelIconBinding.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.iconBinding = (com.talnemex.smartphone.databinding.ItemChannelIconBinding) bindings[1];
        // Marks the child as contained, so it is handled along with this binding, which the
        // overrides below mirror by delegating to it.
        setContainedBinding(this.iconBinding);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes the first pass forward both values, still null, to the child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        // Invalidating the child as well makes it refresh its views and re-attach its click
        // listener on the next pass.
        iconBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the child has unapplied changes, even if this wrapper's own
        // flags are zero.
        if (iconBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.items.ChannelItemView) variable);
                return true;
            case 34 :
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                return true;
        }
        return false;
    }

    public void setModel(com.talnemex.v3.view.items.ChannelItemView Model) {
        // Observing the model as field 0 lets its property changes dirty this wrapper, which then
        // passes the same model object down again.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.ChannelItemView getModel() {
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
                return onChangeModel((com.talnemex.v3.view.items.ChannelItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.ChannelItemView Model, int fieldId) {
        switch (fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen atomically under the lock, so a bit set by a concurrent
            // setter is either handled now or kept for the next pass.
            mDirtyFlags = 0;
        }
            com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
            com.talnemex.v3.view.items.ChannelItemView model = mModel;

        // Passes the model down when bit 0x1 or 0x4 is set. For example, flags 0x4 give 0x4 & 0x5
        // = 4, so the child receives the model.
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconBinding.setModel(model);
        }
        // Passes the handler down when bit 0x2 or 0x4 is set. A model-only change (0x1 & 0x6 = 0)
        // leaves the child's handler untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconBinding.setHandler(handler);
        }
        // Without this call, values set on the child would wait for the child's own scheduled
        // rebind rather than applying in this pass.
        executeBindingsOn(this.iconBinding);
    }
    private com.talnemex.v3.view.items.ChannelItemView mModel;
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    /**
     * The starting value -1 never takes effect, because the constructor's invalidateAll replaces
     * it with 4.
     */
    private long mDirtyFlags = -1L;
    public static ItemChannelIconHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemChannelIconHorizontalBinding)DataBindingUtil.<ItemChannelIconHorizontalBinding>inflate(inflater, R.layout.item_channel_icon_horizontal, root, attachToRoot, bindingComponent);
    }
    public static ItemChannelIconHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconHorizontalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root's tag and binds it.
        return bind(inflater.inflate(R.layout.item_channel_icon_horizontal, null, false), bindingComponent);
    }
    public static ItemChannelIconHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelIconHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's marker tag is accepted. Anything else throws a
        // RuntimeException naming the tag it found.
        if (!"layout/item_channel_icon_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelIconHorizontalBinding(bindingComponent, view);
    }
}
