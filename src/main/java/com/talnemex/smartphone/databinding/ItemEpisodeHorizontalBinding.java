/*
 * Binds the horizontal episode layout, whose root frame only wraps an included episode item
 * binding, by passing this binding's model and handler down to that child. Each setter records a
 * dirty bit and asks for a rebind. Later, executeBindings reads the bits, sends only the changed
 * values to the child, and then runs the child's own pending bindings in the same pass. The model
 * is observed, so a change it reports also marks it dirty. hasPendingBindings and invalidateAll
 * both reach into the child.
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
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.EpisodeItemView;

public class ItemEpisodeHorizontalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ItemEpisodeBinding itemEpisodeBinding;
    private final FrameLayout frameLayout;
    private ItemViewClickListener mHandler;
    private EpisodeItemView mModel;

    static {
        // There are two bound slots: index 0 is the root frame and index 1 is the included
        // item_episode layout, which is registered as an include inside slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[]{"item_episode"},
                new int[]{1},
                new int[]{R.layout.item_episode});
        sViewsWithIds = null;
    }
    /**
     * The field starts with every bit set, but the constructor's call to invalidateAll overwrites
     * it with 0x4 before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ItemEpisodeHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which setModel uses to watch the model as local
        // field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemEpisodeBinding = (ItemEpisodeBinding) bindings[1];
        // Registering the child ties it to this binding, so executeBindingsOn can drive its rebind
        // from here.
        setContainedBinding(this.itemEpisodeBinding);
        this.frameLayout = (FrameLayout) bindings[0];
        // Once mapBindings has located the view, the layout marker tag is no longer needed, so it
        // is cleared.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing replaces any pending bits with the single invalidate-all
            // bit. That bit matches both the model mask 0x5 and the handler mask 0x6 in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so it rebinds all of its own views and not just the
        // two values passed down to it.
        itemEpisodeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts, because this binding's rebind is what runs it.
        if (itemEpisodeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, which tells the caller that this binding did not take the
        // variable.
        switch (variableId) {
            case 51:
                setModel((EpisodeItemView) variable);
                return true;
            case 34:
                setHandler((ItemViewClickListener) variable);
                return true;
        }
        return false;
    }

    public void setHandler(ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ItemViewClickListener getHandler() {
        return mHandler;
    }

    public void setModel(EpisodeItemView Model) {
        // This moves the observer from the previous model to the new one, or drops it when the new
        // model is null. Later change notifications from the model then arrive at onFieldChange as
        // local field 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public EpisodeItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((EpisodeItemView) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 marks the model dirty. Any other field id returns false and does not trigger
     * a rebind here.
     */
    private boolean onChangeModel(EpisodeItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // The bits are copied and cleared under the lock. A setter that fires during binding
            // then sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewClickListener handler = mHandler;
        EpisodeItemView model = mModel;

        // Example: after only setHandler, dirtyFlags is 0x2. Since 0x2 & 0x5 is 0, the model is
        // not resent; since 0x2 & 0x6 is 2, the handler is.
        if ((dirtyFlags & 0x5L) != 0) {
            itemEpisodeBinding.setModel(model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            itemEpisodeBinding.setHandler(handler);
        }
        // This runs the child's pending bindings now, in the same pass, instead of waiting for the
        // child's own scheduled rebind.
        executeBindingsOn(itemEpisodeBinding);
    }

    public static ItemEpisodeHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemEpisodeHorizontalBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_episode_horizontal, root, attachToRoot, bindingComponent);
    }

    public static ItemEpisodeHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeHorizontalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the view unattached; bind then checks its root tag.
        return bind(inflater.inflate(R.layout.item_episode_horizontal, null, false), bindingComponent);
    }

    public static ItemEpisodeHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout, or one with no tag,
        // makes this throw.
        if (!"layout/item_episode_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeHorizontalBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): invalidate all
    */
}
