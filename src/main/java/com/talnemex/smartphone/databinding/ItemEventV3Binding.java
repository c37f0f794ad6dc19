/*
 * Binds an event card: a root frame holding an image, a progress bar, an event text and a
 * description text, filled from an EventItemView model, with clicks sent to an
 * ItemViewClickListener handler. The model is observed as slot 0 under bit 0x1. The handler's bit
 * 0x2 causes no view writes, since the handler is read only at click time. Bit 0x4 marks a full
 * invalidation, the only case that attaches the click listener. A separate preview frame is found
 * by its id and exposed as a field, but no value is bound to it.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.EventItemView;

public class ItemEventV3Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.preview to slot 5, so mapBindings captures that view even though nothing is bound
     * to it.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.preview, 5);
    }
    // views
    public final android.widget.TextView description;
    public final android.widget.TextView event;
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.widgets.BaseImageView mboundView1;
    private final android.widget.ProgressBar mboundView2;
    public final com.talnemex.widgets.AspectFrameLayout preview;
    // variables
    private com.talnemex.v3.view.ItemViewClickListener mHandler;
    private com.talnemex.v3.view.items.EventItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback25;

    private long mDirtyFlags = -1L;

    public ItemEventV3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: 0 is the root frame, 1 the image, 2 the progress bar, 3 the event text, 4 the
        // description and 5 the preview frame.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[4];
        this.description.setTag(null);
        this.event = (android.widget.TextView) bindings[3];
        this.event.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        // The preview frame keeps its tag, and no value is written to it anywhere in this class.
        this.preview = (com.talnemex.widgets.AspectFrameLayout) bindings[5];
        setRootTag(root);
        // listeners
        mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 & 0x5 = 4, so a full pass writes all model-driven views and also attaches the
                // click listener.
                mDirtyFlags = 4;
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 34 goes to setHandler and 51 to setModel. Other ids return false, and a value of the
        // wrong type fails the cast.
        if (34 == variableId) {
            setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
        }
        else if (51 == variableId) {
            setModel((com.talnemex.v3.view.items.EventItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(ItemViewClickListener Handler) {
        // Not registered as observable, so only a direct call changes the handler that clicks
        // reach.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public ItemViewClickListener getHandler() {
        return mHandler;
    }
    public void setModel(EventItemView model) {
        // Registers the model as slot 0 so that its field-0 notifications set bit 0x1 through
        // onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public EventItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.EventItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(EventItemView Model, int fieldId) {
        // Only fieldId 0 marks the model dirty and returns true to ask for a rebind. Other field
        // ids are ignored.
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
            // Taking and clearing the bits under the lock keeps changes made during this pass for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        java.lang.String modelChannelName = null;
        boolean modelIsVisible = false;
        java.lang.String modelTimeAndName = null;
        int modelProgressInt0 = 0;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;
        com.talnemex.v3.view.items.EventItemView model = mModel;

        // Entered for a model change or a full invalidation. The bar is visible only for progress
        // above zero. Example: 0 or a negative value hides it, while 40 shows it at 40.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model the texts and the image stay null and the progress stays 0,
                // which hides the bar.
                if (model != null) {
                    // read model.channelName
                    modelChannelName = model.getChannelName();
                    // read model.timeAndName
                    modelTimeAndName = model.getTimeAndName();
                    // read model.progress
                    modelProgressInt0 = model.getProgress();
                    // read model.preview
                    modelPreview = model.getPreview();
                }


                // read model.progress > 0
                modelIsVisible = (modelProgressInt0) > (0);
        }
        // Attaches the click listener to the root frame, and only after construction or
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback25);
        }
        // The description shows the channel name and the event text shows timeAndName. The image
        // is loaded into the inner image view rather than the preview frame.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelChannelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.event, modelTimeAndName);
            com.talnemex.utils.ModelUtils.loadImage(this.mboundView1, modelPreview);
            this.mboundView2.setProgress(modelProgressInt0);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelIsVisible);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talnemex.v3.view.items.EventItemView model = mModel;
        // Both fields are read at click time. A null handler drops the click, while a null model
        // is still passed on.
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler.onItemClick(model)
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(model);
        }
    }

    public static ItemEventV3Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventV3Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemEventV3Binding)android.databinding.DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.item_event_v3, root, attachToRoot, bindingComponent);
    }
    public static ItemEventV3Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventV3Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root's layout tag.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_event_v3, null, false), bindingComponent);
    }
    public static ItemEventV3Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventV3Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view not tagged layout/item_event_v3_0, including one with a null tag, throws a
        // RuntimeException and no binding is created.
        if (!"layout/item_event_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventV3Binding(bindingComponent, view);
    }
}
