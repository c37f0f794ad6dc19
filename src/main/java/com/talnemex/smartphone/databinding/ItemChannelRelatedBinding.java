/*
 * Binds one channel item row to a ChannelCurrentEpgItemView model and a RelatedContentView
 * handler, keeping the event text, logo, preview, favourite marker, selection marker and progress
 * bar in step with the model. Setters and change callbacks never touch views: they set bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings then takes and clears
 * those bits and refreshes only the views whose inputs are marked. A click on the root view goes
 * through mCallback80 to _internalCallbackOnClick, which passes the current model to the handler.
 * Instances come from the inflate and bind helpers, and bind first checks the root view's layout
 * tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.RelatedContentView;
import com.talnemex.v3.view.items.ChannelCurrentEpgItemView;

/**
 * Implementing OnClickListener.Listener lets mCallback80 route root-view clicks back into
 * _internalCallbackOnClick on this binding.
 */
public class ItemChannelRelatedBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView event;
    public final com.talnemex.widgets.BaseImageView logo;
    private final android.widget.FrameLayout mboundView0;
    private final android.view.View mboundView1;
    private final android.widget.ImageView mboundView6;
    public final com.talnemex.widgets.BaseImageView preview;
    public final android.widget.ProgressBar progress;
    // variables
    private RelatedContentView mHandler;
    private ChannelCurrentEpgItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback80;

    public ItemChannelRelatedBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 4 is the number of observed slots, used by onFieldChange: 0 is currentEvent, 1 is
        // handler, 2 is model and 3 is progress.
        super(bindingComponent, root, 4);
        // Collects the 7 views by their binding index. Each setTag(null) below clears the index
        // tag so that it is not mistaken for a real view tag later.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.event = (android.widget.TextView) bindings[4];
        this.event.setTag(null);
        this.logo = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.logo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[3];
        this.preview.setTag(null);
        this.progress = (android.widget.ProgressBar) bindings[5];
        this.progress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback80 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x10 bit is set. Every mask tested in executeBindings contains 0x10, so
                // a full invalidation still refreshes every view and also re-attaches the click
                // listener.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Variable ids 34 (handler) and 51 (model) are accepted. Any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 34 :
                setHandler((RelatedContentView) variable);
                break;
            case 51 :
                setModel((ChannelCurrentEpgItemView) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(RelatedContentView Handler) {
        // Registering the handler in slot 1 makes its property changes arrive through
        // onChangeHandler. The selection marker can therefore follow the handler's state, not just
        // its replacement.
        updateRegistration(1, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public RelatedContentView getHandler() {
        return mHandler;
    }
    public void setModel(ChannelCurrentEpgItemView Model) {
        // Registering the model in slot 2 means any change it reports with fieldId 0 marks 0x4,
        // which feeds every model-dependent view.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public ChannelCurrentEpgItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateRegistration. Objects cast here must match the
        // type registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeModelCurrentEvent((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeHandler((RelatedContentView) object, fieldId);
            case 2 :
                return onChangeModel((ChannelCurrentEpgItemView) object, fieldId);
            case 3 :
                return onChangeModelProgress((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange method marks its bit only for fieldId 0 and returns false for other ids, so
     * finer-grained notifications from these objects do not trigger a rebind.
     */
    private boolean onChangeModelCurrentEvent(android.databinding.ObservableField<String> ModelCurrentEvent, int fieldId) {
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
    private boolean onChangeHandler(RelatedContentView Handler, int fieldId) {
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
    private boolean onChangeModel(ChannelCurrentEpgItemView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProgress(android.databinding.ObservableInt ModelProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 feeds only the progress branch (mask 0x1c).
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and reset in one locked step. A change that arrives during the rebind
        // then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelCurrentEventIsNull = false;
        com.talnemex.v3.view.RelatedContentView handler = mHandler;
        boolean modelIsFavoriteGet = false;
        com.talnemex.v3.view.items.ChannelCurrentEpgItemView model = mModel;
        int modelProgressGet = 0;
        boolean modelProgressVisible = false;
        com.talnemex.baselib.parcelables.IImage modelLogoGet = null;
        com.talnemex.baselib.parcelables.IImage modelPreviewGet = null;
        android.databinding.ObservableField<java.lang.String> modelCurrentEvent = null;
        android.databinding.ObservableInt modelProgress = null;
        boolean handlerIsSelectedItemModelBoolean = false;
        java.lang.String modelCurrentEventNameObservableField = null;
        java.lang.String modelName = null;

        // 0x1f covers every input bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x15 is currentEvent, model or full invalidation: the event text depends on all
            // three.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (model != null) {
                        // read model.currentEvent
                        modelCurrentEvent = model.getCurrentEvent();
                    }
                // Re-registers slot 0 to the model's current event field, or to null. A replaced
                // model's old field then stops triggering rebinds.
                updateRegistration(0, modelCurrentEvent);


                if ((dirtyFlags & 0x15L) != 0) {
                    // read model.currentEvent.get()
                    modelCurrentEventNameObservableField = ((modelCurrentEvent != null) ? modelCurrentEvent.get() : null);
                    // read model.currentEvent.get() == null
                    modelCurrentEventIsNull = (modelCurrentEventNameObservableField) == (null);
                    // Bit 0x40 is chosen when the event text is null, so model.name is read below.
                    // Otherwise 0x20 is chosen. For example, event "News" gives 0x20 and the text
                    // "News", while a null event gives 0x40 and the channel name is shown instead.
                    if((dirtyFlags & 0x15L) != 0) {
                        if(modelCurrentEventIsNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                }
            }
                // Logo, preview and the favourite flag are plain getters with no observable, so
                // they refresh only on a model or full change (0x14).
                if ((dirtyFlags & 0x14L) != 0) {

                        if (model != null) {
                            // read model.favorite
                            modelIsFavoriteGet = model.isFavorite();
                            // read model.logo
                            modelLogoGet = model.getLogo();
                            // read model.preview
                            modelPreviewGet = model.getPreview();
                        }
                }
                // 0x1c is progress, model or full invalidation. A null model or null progress
                // field yields 0, which hides the bar.
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (model != null) {
                            // read model.progress
                            modelProgress = model.getProgress();
                        }
                    // Slot 3 now follows the current progress field, so ticks on it set 0x8 and
                    // come back to this branch.
                    updateRegistration(3, modelProgress);


                    if ((dirtyFlags & 0x1cL) != 0) {
                        // read model.progress.get()
                        modelProgressGet = ((modelProgress != null) ? modelProgress.get() : 0);


                        // read model.progress.get() != 0
                        modelProgressVisible = (modelProgressGet) != (0);
                    }
                }
                // The selection marker depends on both handler and model (0x16). With a null
                // handler it stays false and the marker is hidden.
                if ((dirtyFlags & 0x16L) != 0) {

                        if (handler != null) {
                            // read handler.isSelectedItem(model)
                            handlerIsSelectedItemModelBoolean = handler.isSelectedItem(model);
                        }
                }
        }
        // model.name is read only when the fallback bit was chosen above, which avoids the getter
        // when event text exists.
        if ((dirtyFlags & 0x40L) != 0) {

                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // model.currentEvent.get() ?? model.name
            TextViewBindingAdapter.setText(this.event, modelCurrentEventIsNull ? (modelName) : (modelCurrentEventNameObservableField));
        }
        // Logo, favourite marker and preview are applied together, from the values read under the
        // same 0x14 mask.
        if ((dirtyFlags & 0x14L) != 0) {

            ModelUtils.loadImage(this.logo, modelLogoGet);
            ModelUtils.setVisibility(this.mboundView6, modelIsFavoriteGet);
            ModelUtils.loadImage(this.preview, modelPreviewGet);
        }
        // The root click listener is installed only when 0x10 is set, which happens after
        // invalidateAll, not on ordinary model or handler changes.
        if ((dirtyFlags & 0x10L) != 0) {

            ModelUtils.setDelayedClickListener(this.mboundView0, mCallback80);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The selection marker (view 1) is shown when handler.isSelectedItem(model) is true.
            ModelUtils.setVisibility(this.mboundView1, handlerIsSelectedItemModelBoolean);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The value is set before visibility is applied. A progress of 0 leaves the bar at 0
            // and hides it; for example, 35 shows it at 35.
            this.progress.setProgress(modelProgressGet);
            ModelUtils.setVisibility(this.progress, modelProgressVisible);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.items.ChannelCurrentEpgItemView model = mModel;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.talnemex.v3.view.RelatedContentView handler = mHandler;



        // Fields are copied to locals first. A null handler drops the click, while a null model is
        // still passed to onItemClick.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(model);
        }
    }
    /**
     * The inflate overloads without a component use DataBindingUtil's default component.
     */
    public static ItemChannelRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemChannelRelatedBinding)DataBindingUtil.inflate(inflater, R.layout.item_channel_related, root, attachToRoot, bindingComponent);
    }
    public static ItemChannelRelatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelRelatedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // runs.
        return bind(inflater.inflate(R.layout.item_channel_related, null, false), bindingComponent);
    }
    public static ItemChannelRelatedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChannelRelatedBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the item_channel_related layout tag. Any other view, including one
        // with a null tag, throws.
        if (!"layout/item_channel_related_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChannelRelatedBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.currentEvent
        flag 1 (0x2L): handler
        flag 2 (0x4L): model
        flag 3 (0x8L): model.progress
        flag 4 (0x10L): null
        flag 5 (0x20L): model.currentEvent.get() ?? model.name
        flag 6 (0x40L): model.currentEvent.get() ?? model.name
    flag mapping end*/
}
