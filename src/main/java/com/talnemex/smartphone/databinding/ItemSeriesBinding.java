/*
 * Binds one series tile: name and genres text, three images, and a click anywhere on the tile that
 * reports the model to an ItemViewClickListener. The model is observed in slot 0, so either
 * setModel or a whole-object change sets bit 0x1, and executeBindings then reloads the text and
 * images from it. The handler bit 0x2 updates no view. Instead, the click path reads mHandler and
 * mModel at the moment the tile is tapped. The setup bit 0x4, set by invalidateAll from the
 * constructor, installs the root click listener once.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

public class ItemSeriesBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Unlike the section layouts, one view here is located by its id instead of a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The preview frame carries no binding expression, so it is found by id and placed in slot
        // 6, after the tagged slots 0 to 5.
        sViewsWithIds.put(R.id.preview, 6);
    }
    // views
    public final android.widget.TextView genres;
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.widgets.BaseImageView mboundView1;
    private final com.talnemex.widgets.BaseImageView mboundView2;
    private final com.talnemex.widgets.BaseImageView mboundView3;
    public final android.widget.TextView name;
    public final com.talnemex.widgets.AspectFrameLayout preview;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.SeriesItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback18;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemSeriesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed field: the model in slot 0, which setModel registers and onFieldChange
        // dispatches.
        super(bindingComponent, root, 1);
        // Seven slots in total: six tagged views plus the preview found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.genres = (android.widget.TextView) bindings[5];
        this.genres.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.talnemex.widgets.BaseImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        // The preview was matched by id rather than by a marker tag, so there is no tag to clear.
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[6];
        setRootTag(root);
        // listeners
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning the setup bit alone still refreshes the text and images, since 0x4 &
                // 0x5 = 0x4.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // 34 and 51 are the ids that setHandler and setModel report through
            // notifyPropertyChanged.
            case 34 :
                setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
                break;
            case 51 :
                setModel((com.talnemex.v3.view.items.SeriesItemView) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.talnemex.v3.view.ItemViewClickListener Handler) {
        // Sets bit 0x2, which no mask in executeBindings tests: the pass runs and clears it but
        // changes no view, and the new handler takes effect because the click path reads mHandler
        // live.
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
    public void setModel(com.talnemex.v3.view.items.SeriesItemView Model) {
        // Registers the model in slot 0 so its change notifications come back through
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.SeriesItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.SeriesItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.SeriesItemView Model, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the model dirty; any other property id returns false and
            // triggers no rebind.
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
            // Reading and clearing under one lock keeps bits that arrive mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelGenres = null;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.baselib.parcelables.IImage modelStudioLogo = null;
        java.lang.String modelName = null;
        com.talnemex.baselib.parcelables.IImage modelCatalogLogo = null;
        com.talnemex.v3.view.items.SeriesItemView model = mModel;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;

        // Mask 0x5 is the model bit or the setup bit; a handler-only pass (0x2) skips all reads.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model every value stays null, so both texts and all three images are
            // bound to null.
            if (model != null) {
                // read model.genres
                modelGenres = model.getGenres();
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
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.genres, modelGenres);
            // The preview goes into mboundView1, the catalog logo into mboundView2 and the studio
            // logo into mboundView3.
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView2, modelCatalogLogo);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView3, modelStudioLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener sits on the root frame, so a tap anywhere on the tile counts; it is
            // installed only on the setup pass.
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback18);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.items.SeriesItemView model = mModel;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;



        // Only the handler is checked: if a handler is set but no model, onItemClick receives
        // null.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onItemClick(model);
        }
    }
    public static ItemSeriesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSeriesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_series through DataBindingUtil, which constructs this binding for the
        // root.
        return android.databinding.DataBindingUtil.<ItemSeriesBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_series, root, attachToRoot, bindingComponent);
    }
    public static ItemSeriesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSeriesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then runs bind's tag check on the new root.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_series, null, false), bindingComponent);
    }
    public static ItemSeriesBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSeriesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without the item_series marker tag is rejected with a RuntimeException.
        if (!"layout/item_series_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSeriesBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
