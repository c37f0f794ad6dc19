/*
 * Binds the horizontal season-episode layout, a root frame around an included season-episode
 * binding, by passing its model and handler down to that child. The setters set dirty bits and
 * request a rebind. executeBindings then forwards only the changed values and runs the child's
 * pending bindings in the same pass. The model is observed, so a change it reports also resends
 * it. The handler given here ends up in the child, where the root-frame click passes it the model.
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

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.EpisodeItemView;

public class ItemEpisodeInSeasonHorizontalBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ItemEpisodeInSeasonBinding itemEpisodeInSeasonBinding;
    private final FrameLayout frameLayout;
    private ItemViewClickListener mHandler;
    private EpisodeItemView mModel;

    static {
        // Slot 0 is the root frame. The included item_episode_in_season binding fills slot 1,
        // registered as an include inside slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[]{"item_episode_in_season"},
                new int[]{1},
                new int[]{R.layout.item_episode_in_season});
        sViewsWithIds = null;
    }
    /**
     * The field starts with every bit set, but the constructor's call to invalidateAll overwrites
     * it with 0x4 before binding.
     */
    private long mDirtyFlags = -1L;

    public ItemEpisodeInSeasonHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observed-field slot, which setModel uses for the model as local
        // field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemEpisodeInSeasonBinding = (ItemEpisodeInSeasonBinding) bindings[1];
        // Registering the child lets executeBindingsOn drive its rebind from this binding.
        setContainedBinding(this.itemEpisodeInSeasonBinding);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 replaces any pending bits with invalidate-all, which matches both the
            // 0x5 and 0x6 masks below.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so it rebinds all of its views and reinstalls its click
        // listener.
        itemEpisodeInSeasonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts, because this binding's pass is what runs it.
        if (itemEpisodeInSeasonBinding.hasPendingBindings()) {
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
        // This moves the observer from the old model to the new one, or drops it when the new
        // model is null, so the model's notifications reach onFieldChange as local field 0.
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
     * Only field id 0 marks the model dirty. Other ids return false, and no rebind is triggered
     * here.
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
            // The bits are copied and cleared under the lock, so a setter that fires mid-pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewClickListener handler = mHandler;
        EpisodeItemView model = mModel;

        // Example: a model notification sets 0x1. Since 0x1 & 0x5 is 1, the model is resent; since
        // 0x1 & 0x6 is 0, the handler is not.
        if ((dirtyFlags & 0x5L) != 0) {
            itemEpisodeInSeasonBinding.setModel(model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Resending the handler only stores it in the child, because the child reads the
            // handler when a click happens.
            itemEpisodeInSeasonBinding.setHandler(handler);
        }
        // The child is bound immediately, in the same pass, instead of waiting for its own
        // scheduled rebind.
        executeBindingsOn(itemEpisodeInSeasonBinding);
    }

    public static ItemEpisodeInSeasonHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonHorizontalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemEpisodeInSeasonHorizontalBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_episode_in_season_horizontal, root, attachToRoot, bindingComponent);
    }

    public static ItemEpisodeInSeasonHorizontalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonHorizontalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the view unattached; bind then checks its root tag.
        return bind(inflater.inflate(R.layout.item_episode_in_season_horizontal, null, false), bindingComponent);
    }

    public static ItemEpisodeInSeasonHorizontalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonHorizontalBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag does not equal this layout's tag, including a null tag, makes this
        // throw.
        if (!"layout/item_episode_in_season_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeInSeasonHorizontalBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): invalidate all
    */
}
