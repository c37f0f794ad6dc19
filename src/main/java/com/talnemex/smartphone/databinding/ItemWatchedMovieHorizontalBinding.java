/*
 * Wraps the watched-movie item layout inside a frame root and passes this binding's model and
 * handler down to it. Each setter sets its own bit and requests a rebind. executeBindings passes
 * on only the values whose bits are set, then runs the inner binding's pending work in the same
 * pass. The model is observed in slot 0, so a change it reports sets the model bit and the model
 * is passed down again.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

public class ItemWatchedMovieHorizontalBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        // The item_watched_movie layout is included in the root at slot 0, and its binding is
        // stored at slot 1.
        sIncludes.setIncludes(0,
            new String[] {"item_watched_movie"},
            new int[] {1},
            new int[] {com.velretro.dradanor.R.layout.item_watched_movie});
        // No views are located by id alone, so there is no id table.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.smartphone.databinding.ItemWatchedMovieBinding mboundView1;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.WatchedMovieItemView mModel;
    // Dirty flag value
    private long mDirtyFlags = -1L;
    /**
     * This constructor will be used by the
     * data binding framework. Do not call.
     */
    public ItemWatchedMovieHorizontalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single observer slot, used for the model at localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView1 = (com.talnemex.smartphone.databinding.ItemWatchedMovieBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 satisfies both the 0x5 and 0x6 masks, so the first pass after invalidateAll
                // passes both model and handler down.
                mDirtyFlags = 0x4L;
        }
        // Also invalidates the inner binding, so its own first-pass work, such as attaching the
        // click listener, runs again.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
        }
        else if (51 == variableId) {
            setModel((com.talnemex.v3.view.items.WatchedMovieItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
    public void setModel(com.talnemex.v3.view.items.WatchedMovieItemView Model) {
        // Moves the slot-0 observer to the new model; null stops observation.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.WatchedMovieItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.WatchedMovieItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.WatchedMovieItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A reported model change sets only the model bit, so the next pass calls
                        // the inner setModel again with the same object, which sets the inner
                        // binding's own dirty bits.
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
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.WatchedMovieItemView model = mModel;
        // 0x5 is model or all; a handler-only change (0x2) skips this call.
        if ((dirtyFlags & 0x5L) != 0) {
                this.mboundView1.setModel(model);
        }
        // 0x6 is handler or all; the handler is passed even when it is null.
        if ((dirtyFlags & 0x6L) != 0) {
                this.mboundView1.setHandler(handler);
        }
        // Runs the inner binding's pending work now, so the values set above reach its views in
        // this same pass.
        executeBindingsOn(mboundView1);
    }
    public static ItemWatchedMovieHorizontalBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieHorizontalBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemWatchedMovieHorizontalBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_watched_movie_horizontal, root, attachToRoot, bindingComponent);
    }
    public static ItemWatchedMovieHorizontalBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieHorizontalBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_watched_movie_horizontal, null, false), bindingComponent);
    }
    public static ItemWatchedMovieHorizontalBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieHorizontalBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged as this layout's root, otherwise throws a RuntimeException
        // that shows the tag it found.
        if (!"layout/item_watched_movie_horizontal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWatchedMovieHorizontalBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
