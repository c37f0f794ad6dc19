/*
 * Binds a season's episode grid: a SeasonItemView model supplies an episode list, and an
 * ItemViewClickListener handler is given to each item_episode_in_season row. Only the model is
 * observed, through slot 0. Setting the handler just marks bit 0x2 and requests a rebind.
 * executeBindings sets a grid layout manager once per invalidation and rebuilds the adapter on any
 * dirty bit, reading the episodes from the model at that moment.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class ItemSeasonEpisodesListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.SeasonItemView mModel;
    /**
     * Public so callers can reach the episode RecyclerView directly; it is view index 1, while the
     * root FrameLayout is index 0.
     */
    public final com.talnemex.widgets.RecyclerViewTv6 items;

    private long mDirtyFlags = -1L;

    public ItemSeasonEpisodesListBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which holds the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.items = (com.talnemex.widgets.RecyclerViewTv6) bindings[1];
        this.items.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 makes the next pass set the grid layout manager as well as rebuild the
                // adapter.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
        }
        else if (51 == variableId) {
            setModel((com.talnemex.v3.view.items.SeasonItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        // The handler is not registered for observation, so only calling this setter again passes
        // a new handler to the adapter.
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
    public void setModel(com.talnemex.v3.view.items.SeasonItemView Model) {
        // Registering the model lets its field-0 changes set 0x1 and re-read the episodes.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.SeasonItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other slot id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.SeasonItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.SeasonItemView Model, int fieldId) {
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
            // Bits that a setter sets during the bind stay for the next pass because the flags are
            // cleared only inside the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.SeasonItemView model = mModel;
        // A plain ArrayList with no registration, so editing episodes in place does not by itself
        // trigger a rebind here; a model change notice does.
        java.util.ArrayList modelEpisodes = null;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null model leaves modelEpisodes null, and the adapter is still rebuilt with
                // it.
                if (model != null) {
                    // read model.episodes
                    modelEpisodes = model.getEpisodes();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The column count is read from an integer resource through the view's resources each
            // time the binding is invalidated; other passes keep the existing layout manager.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.items, com.talnemex.adapters.LayoutManagers.grid(this.items.getResources().getInteger(com.talnemex.smartphone.R.integer.default_grid_column_count)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The handler, not the model, becomes the item handler, so a handler change rebuilds
            // the adapter through bit 0x2. No idle scroll handler or drawable is passed.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(handler), (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler) null, com.talnemex.utils.ModelUtils.toItemViewArg(com.talnemex.smartphone.R.layout.item_episode_in_season), modelEpisodes, (android.graphics.drawable.Drawable) null);
        }
    }
    public static ItemSeasonEpisodesListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSeasonEpisodesListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSeasonEpisodesListBinding)DataBindingUtil.<ItemSeasonEpisodesListBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_season_episodes_list, root, attachToRoot, bindingComponent);
    }
    public static ItemSeasonEpisodesListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSeasonEpisodesListBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_season_episodes_list, null, false), bindingComponent);
    }
    public static ItemSeasonEpisodesListBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException when the view lacks this layout's marker tag.
     */
    public static ItemSeasonEpisodesListBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_season_episodes_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSeasonEpisodesListBinding(bindingComponent, view);
    }
}
