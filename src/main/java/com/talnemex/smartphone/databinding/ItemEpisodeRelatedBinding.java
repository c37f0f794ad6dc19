/*
 * Binds one related-episode list item: an episode model supplies the name, number label and
 * preview image, and a click on the root frame is passed to a handler together with the model
 * bound at that moment. Setters and the model's change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits and writes values into
 * the views. Instances come from the inflate or bind factories, which require the layout's root
 * tag. The constructor marks everything dirty, so the first pass fills every view and attaches the
 * click listener.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

/**
 * Implements the callback listener interface so the click listener created in the constructor can
 * call back into _internalCallbackOnClick.
 */
public class ItemEpisodeRelatedBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView description;
    private final com.talnemex.widgets.AspectFrameLayout mboundView0;
    private final com.talnemex.widgets.BaseImageView mboundView1;
    public final android.widget.TextView name;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.EpisodeItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemEpisodeRelatedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 1 reserves one observed-object slot; slot 0 holds the model, which setModel
        // registers and onFieldChange routes back.
        super(bindingComponent, root, 1);
        // Collects the layout's four views into indexes 0 to 3; the setTag(null) calls below then
        // clear their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[3];
        this.description.setTag(null);
        this.mboundView0 = (com.talnemex.widgets.AspectFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full rebind, 0x1 a new or changed model and 0x2 a new handler.
                // Assigning 0x4 instead of OR-ing is enough, because 0x4 alone passes both the 0x5
                // and the 0x4 tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than the two handled here, so the caller can tell the
     * variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 34 :
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                break;
            case 51 :
                setModel((com.talnemex.v3.view.items.EpisodeItemView) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only 0x2 is set, and executeBindings never acts on it alone (0x2 & 0x5 and 0x2 & 0x4
            // are both zero), because the handler is read at click time and never written into a
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(com.talnemex.v3.view.items.EpisodeItemView Model) {
        // Registers the new model in observer slot 0 before storing it, so its later field changes
        // arrive through onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.EpisodeItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.EpisodeItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.EpisodeItemView Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts as a model change and marks 0x1; any other id returns false
            // and triggers no rebind.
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
            // Taking and clearing the flags under the lock means a change that lands while the
            // views are updated sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.EpisodeItemView model = mModel;
        java.lang.String nameModelGetName = null;
        java.lang.String descriptionModelGetNumberLabel = null;
        com.talnemex.baselib.parcelables.IImage modelGetPreview = null;

        if ((dirtyFlags & 0x5L) != 0) {


                // With a null model the three locals stay null, so both text views are cleared and
                // loadImage receives a null preview.
                if (model != null) {
                    // read model.name
                    nameModelGetName = model.getName();
                    // read model.numberLabel
                    descriptionModelGetNumberLabel = model.getNumberLabel();
                    // read model.preview
                    modelGetPreview = model.getPreview();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, descriptionModelGetNumberLabel);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelGetPreview);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameModelGetName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when 0x4 is set, which in practice means after invalidateAll; the same
            // callback object stays valid for later models and handlers.
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.items.EpisodeItemView model = mModel;
        // handler
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // Both fields are read at click time, so the handler gets whatever model is bound then,
        // possibly null; a click with no handler does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(model);
        }
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates the binding; the
        // overloads without a parent inflate a detached view and hand it to bind.
        return android.databinding.DataBindingUtil.<com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_episode_related, root, attachToRoot, bindingComponent);
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_episode_related, null, false), bindingComponent);
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view makes bind throw a
        // RuntimeException that quotes the tag it found.
        if (!"layout/item_episode_related_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talnemex.smartphone.databinding.ItemEpisodeRelatedBinding(bindingComponent, view);
    }
}
