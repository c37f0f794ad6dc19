/*
 * Binds one watched-movie list item: a clickable frame root, a preview container holding three
 * images, a name text and an included watch-progress layout. Setting the model or the handler,
 * directly or through setVariable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, reads only the model values whose
 * bits are set, and pushes them into the views and the included binding. The model is observed in
 * slot 0 and its watchProgress in slot 1, so a change reported by either sets bits again. A click
 * on the root reaches _internalCallbackOnClick, which hands the current model to the handler if
 * one is set.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

public class ItemWatchedMovieBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots in total; the watch_progress layout is included inside the view at
        // slot 1 (the preview container), and its binding is stored at slot 6.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"watch_progress"},
            new int[] {6},
            new int[] {com.talnemex.smartphone.R.layout.watch_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // genres is found by id rather than by tag, lands in slot 7, and no binding expression
        // writes to it.
        sViewsWithIds.put(com.talnemex.smartphone.R.id.genres, 7);
    }
    // views
    public final android.widget.TextView genres;
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.smartphone.databinding.WatchProgressBinding mboundView6;
    private final com.talnemex.widgets.BaseImageView previewImage;
    private final com.talnemex.widgets.BaseImageView mboundView3;
    private final com.talnemex.widgets.BaseImageView mboundView4;
    public final android.widget.TextView name;
    public final com.talnemex.widgets.AspectFrameLayout preview;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.WatchedMovieItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // Dirty flag value
    private long mDirtyFlags = -1L;
    /**
     * This constructor will be used by the
     * data binding framework. Do not call.
     */
    public ItemWatchedMovieBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots, matching localFieldId 0 (model) and 1
        // (model.watchProgress) in onFieldChange.
        super(bindingComponent, root, 2);
        // Fills an 8-element array with the root and tagged views at fixed slot indices, so every
        // cast below depends on the layout keeping those indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.genres = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // mapBindings located these views by their tags; clearing each tag afterwards leaves the
        // view's tag free for other use.
        this.mboundView0.setTag(null);
        this.mboundView6 = (com.talnemex.smartphone.databinding.WatchProgressBinding) bindings[6];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView6);
        this.previewImage = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.previewImage.setTag(null);
        this.mboundView3 = (com.talnemex.widgets.BaseImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.talnemex.widgets.BaseImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.name = (android.widget.TextView) bindings[5];
        this.name.setTag(null);
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[1];
        this.preview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the 0x8 bit so the first executeBindings performs every binding, including the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already satisfies the 0xb and 0x9
                // masks and so forces every model read.
                mDirtyFlags = 0x8L;
        }
        mboundView6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work counts if either this binding or the included watch-progress binding is
            // dirty.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 34 is the one setHandler notifies and 51 the one setModel notifies; any other id
        // returns false and is ignored.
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(com.talnemex.v3.view.items.WatchedMovieItemView Model) {
        // Moves the slot-0 observer from the previous model to this one; with null, observation
        // simply stops.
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
            case 1 :
                return onChangeModelWatchProgress((com.talnemex.v3.view.items.WatchProgressItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.WatchedMovieItemView Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty; any other field id returns false and sets no
            // bits.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelWatchProgress(com.talnemex.v3.view.items.WatchProgressItemView ModelWatchProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during binding
        // sets fresh bits and gets a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.WatchedMovieItemView model = mModel;
        com.talnemex.baselib.parcelables.IImage modelStudioLogo = null;
        com.talnemex.baselib.parcelables.IImage modelCatalogLogo = null;
        java.lang.String modelName = null;
        com.talnemex.v3.view.items.WatchProgressItemView modelWatchProgress = null;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;

        // 0xb is model, watchProgress and all. Example: only watchProgress changed (0x2), so the
        // 0x9 reads below are skipped, but watchProgress is read again and passed to the include.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                if (model != null) {
                    // read model.studioLogo
                    modelStudioLogo = model.getStudioLogo();
                    // read model.catalogLogo
                    modelCatalogLogo = model.getCatalogLogo();
                    // read model.name
                    modelName = model.getName();
                    // read model.preview
                    modelPreview = model.getPreview();
                }
            }

                // Read whenever 0xb matches, not just 0x9, so a watchProgress change alone still
                // fetches the current object.
                if (model != null) {
                    // read model.watchProgress
                    modelWatchProgress = model.getWatchProgress();
                }
            // Moves the slot-1 observer onto the current watchProgress; when the model is null,
            // this passes null and stops observing.
            updateRegistration(1, modelWatchProgress);

        }
        if ((dirtyFlags & 0x8L) != 0) {
                    // Runs only on the 0x8 bit, so the listener is attached once after
                    // invalidateAll and not on every model change.
                    com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
                this.mboundView6.setModel(modelWatchProgress);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                    // With a null model, null images and a null name are passed through to the
                    // views.
                    com.talnemex.utils.ModelUtils.loadImage(this.previewImage, modelPreview);
                    com.talnemex.utils.ModelUtils.loadImage(this.mboundView3, modelCatalogLogo);
                    com.talnemex.utils.ModelUtils.loadImage(this.mboundView4, modelStudioLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelName);
        }
        // Runs the included binding's pending work immediately, so it updates in the same pass as
        // this one.
        executeBindingsOn(mboundView6);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model
        com.talnemex.v3.view.items.WatchedMovieItemView model = mModel;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;



        // The handler is read at click time, so a handler set after binding still receives clicks,
        // and a null handler makes the click do nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onItemClick(model);
        }
    }
    public static ItemWatchedMovieBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemWatchedMovieBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_watched_movie, root, attachToRoot, bindingComponent);
    }
    public static ItemWatchedMovieBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, which checks the root tag.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_watched_movie, null, false), bindingComponent);
    }
    public static ItemWatchedMovieBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemWatchedMovieBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged as this layout's root is accepted; any other tag, including null,
        // throws a RuntimeException.
        if (!"layout/item_watched_movie_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWatchedMovieBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.watchProgress
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
