/*
 * Binds a channel row to a ChannelCurrentEpgItemView model and an ItemViewClickListener handler.
 * The row shows an image, name, favorite mark, current event text and a progress bar. Besides the
 * model, two observables read from it are registered in slots 0 and 2: the ObservableField<String>
 * for the current event and the ObservableInt for progress. Their changes set their own bits (0x1
 * and 0x4) and refresh only the views that depend on them. executeBindings copies and clears
 * mDirtyFlags and runs each block whose mask matches; every mask includes the setup bit 0x10 set
 * by invalidateAll. Clicks on the root reach the handler through mCallback82.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.ChannelCurrentEpgItemView;

/**
 * The callback listener interface lets the root click listener created in the constructor call
 * _internalCallbackOnClick.
 */
public class ItemChannelCurrentEpgBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.TextView event;
    @NonNull
    public final android.widget.ImageView favorite;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.talnemex.widgets.BaseImageView mboundView1;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    @NonNull
    public final com.talnemex.widgets.AspectFrameLayout preview;
    // variables
    private ItemViewClickListener mHandler;
    private ChannelCurrentEpgItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback82;

    public ItemChannelCurrentEpgBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots are tracked: 0 for the current event field, 1 for the model and 2
        // for the progress value.
        super(bindingComponent, root, 3);
        // Seven views are collected; preview, at index 6, is found through sViewsWithIds by id,
        // the rest through their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[5];
        this.description.setTag(null);
        this.event = (android.widget.TextView) bindings[3];
        this.event.setTag(null);
        this.favorite = (android.widget.ImageView) bindings[4];
        this.favorite.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        // Only captured here and never tag-cleared; the model's preview image is loaded into
        // mboundView1 in executeBindings, not into this frame.
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[6];
        setRootTag(root);
        // listeners
        mCallback82 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 belongs to every mask tested in executeBindings (0x17, 0x13, 0x12, 0x16 and
                // 0x10), so the next pass refreshes all views and installs the click listener.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 34 routes to setHandler and id 51 to setModel; any other id returns false.
        if (34 == variableId) {
            setHandler((ItemViewClickListener) variable);
        }
        else if (51 == variableId) {
            setModel((ChannelCurrentEpgItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x8 appears in no mask of executeBindings, so a new handler updates no view; the
            // click callback reads mHandler when a click arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Nullable
    public ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable ChannelCurrentEpgItemView Model) {
        // The model sits in slot 1; the observables in slots 0 and 2 come from whichever model is
        // current, so executeBindings re-registers them on each pass that sees 0x2.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x2 is in masks 0x13, 0x12 and 0x16, so a new model refreshes every model-derived
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Nullable
    public ChannelCurrentEpgItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number decides the cast: 0 is the current event field, 1 the model, 2 the
        // progress value; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelCurrentEvent((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModel((ChannelCurrentEpgItemView) object, fieldId);
            case 2 :
                return onChangeModelProgress((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelCurrentEvent(ObservableField<String> ModelCurrentEvent, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1, which only mask 0x13 (the event text block) tests among the
            // view updates; other field ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(ChannelCurrentEpgItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 from the model re-runs the event, name/favorite/image and
                        // progress blocks alike.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProgress(ObservableInt ModelProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 reaches only the progress block (mask 0x16), updating the bar
                        // and its visibility without touching the text or image.
                        mDirtyFlags |= 0x4L;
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
            // Copy-and-clear under the lock, so changes that arrive mid-pass set bits for another
            // pass.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> modelCurrentEvent = null;
        boolean modelIsFavorite = false;
        java.lang.String modelCurrentEventGet = null;
        android.databinding.ObservableInt modelProgress = null;
        java.lang.String modelName = null;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;
        int modelProgressGet = 0;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        com.talnemex.v3.view.items.ChannelCurrentEpgItemView model = mModel;
        boolean modelProgressGetJavaLangObjectNull = false;

        // 0x17 is the union of all inner masks; the whole block is skipped when only the handler
        // bit 0x8 is set.
        if ((dirtyFlags & 0x17L) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {

                    if (model != null) {
                        // read model.currentEvent
                        modelCurrentEvent = model.getCurrentEvent();
                    }
                    // Runs whenever this block does, moving slot 0 onto the current model's event
                    // field; with a null model the value registered is null and the event text
                    // becomes null.
                    updateRegistration(0, modelCurrentEvent);


                    if (modelCurrentEvent != null) {
                        // read model.currentEvent.get()
                        modelCurrentEventGet = modelCurrentEvent.get();
                    }
            }
            if ((dirtyFlags & 0x12L) != 0) {

                    // With a null model, favorite stays false and the name and preview image stay
                    // null.
                    if (model != null) {
                        // read model.isFavorite
                        modelIsFavorite = model.isFavorite();
                        // read model.name
                        modelName = model.getName();
                        // read model.preview
                        modelPreview = model.getPreview();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {


                    if (model != null) {
                        // read model.progress
                        modelProgress = model.getProgress();
                    }
                    // Moves slot 2 onto the current model's progress value, so later changes to it
                    // set bit 0x4.
                    updateRegistration(2, modelProgress);


                    // With a null model or progress object the value stays 0; for example 0 gives
                    // a visibility flag of false and 37 gives true.
                    if (modelProgress != null) {
                        // read model.progress.get()
                        modelProgressGet = modelProgress.get();
                    }


                    // read model.progress.get() != 0
                    modelProgressGetJavaLangObjectNull = (modelProgressGet) != (0);
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelName);
            // The favorite icon's visibility follows model.isFavorite().
            com.talnemex.utils.ModelUtils.setVisibility(this.favorite, modelIsFavorite);
            // The image from model.getPreview() is loaded into mboundView1.
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The event text is the current value of the ObservableField, or null when the model
            // or field is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.event, modelCurrentEventGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on the setup pass after invalidateAll, not on model changes.
            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback82);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The raw value is applied first and visibility follows it: progress 65 sets 65 with
            // true, progress 0 sets 0 with false.
            this.mboundView2.setProgress(modelProgressGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelProgressGetJavaLangObjectNull);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // sourceId is not checked since mCallback82, created with id 1, is the only callback; the
        // fields are copied to locals first.
        com.talnemex.v3.view.items.ChannelCurrentEpgItemView model = mModel;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;

        // A null handler makes the click a no-op; otherwise the current model is passed on, even
        // when null.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onItemClick(model);
        }
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Without a component, the default one from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_channel_current_epg through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemChannelCurrentEpgBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_channel_current_epg, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then passes the view through bind and its tag
        // check.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_channel_current_epg, null, false), bindingComponent);
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemChannelCurrentEpgBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_channel_current_epg_0"; any other tag, null
        // included, throws a RuntimeException naming it.
        if (!"layout/item_channel_current_epg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelCurrentEpgBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.currentEvent
        flag 1 (0x2L): model
        flag 2 (0x4L): model.progress
        flag 3 (0x8L): handler
        flag 4 (0x10L): null
    flag mapping end*/
    static {
        // Maps the preview view id to binding index 6 so mapBindings finds it by id; this runs at
        // class load, before any constructor reads sViewsWithIds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview, 6);
    }
}
