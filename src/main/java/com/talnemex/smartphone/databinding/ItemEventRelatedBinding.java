/*
 * Binds a related-content event tile: an aspect-ratio frame holding a preview image, a title, a
 * date, a progress bar and a selection marker view, filled from an EventItemView model, with
 * clicks sent to a RelatedContentView handler. Both variables are observed: the handler in slot 0
 * under bit 0x1 and the model in slot 1 under bit 0x2, while bit 0x4 marks a full invalidation.
 * executeBindings takes and clears the bits under the lock. Model bits refresh the date, image,
 * progress and title. Any of the three bits recomputes the marker from
 * handler.isSelectedItem(model).
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.velretro.dradanor.R;
import com.talnemex.v3.view.RelatedContentView;
import com.talnemex.v3.view.items.EventItemView;

public class ItemEventRelatedBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView date;
    private final com.talnemex.widgets.AspectFrameLayout mboundView0;
    /**
     * Selection marker, shown only when the handler reports the current model as selected.
     */
    private final android.view.View mboundView5;
    public final com.talnemex.widgets.BaseImageView preview;
    public final android.widget.ProgressBar progress;
    public final android.widget.TextView title;
    // variables
    private com.talnemex.v3.view.RelatedContentView mHandler;
    private com.talnemex.v3.view.items.EventItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback24;

    /**
     * Pending-rebind bits, guarded by synchronized(this). The initial -1 is replaced with 4 by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemEventRelatedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Six slots: 0 is the root frame, 1 the preview, 2 the title, 3 the date, 4 the progress
        // bar and 5 the marker.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.date = (android.widget.TextView) bindings[3];
        this.date.setTag(null);
        this.mboundView0 = (com.talnemex.widgets.AspectFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.preview.setTag(null);
        this.progress = (android.widget.ProgressBar) bindings[4];
        this.progress.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 & 0x6 = 4 and 4 & 0x7 = 4, so a full pass rewrites every view and attaches the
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
            setHandler((com.talnemex.v3.view.RelatedContentView) variable);
        }
        else if (51 == variableId) {
            setModel((com.talnemex.v3.view.items.EventItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(RelatedContentView Handler) {
        // Registering the handler as slot 0 means its field-0 notifications set bit 0x1 and so
        // re-evaluate the selection marker.
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public RelatedContentView getHandler() {
        return mHandler;
    }
    public void setModel(EventItemView model) {
        // The model is observed as slot 1, so its notifications arrive with localFieldId 1.
        updateRegistration(1, model);
        this.mModel = model;
        synchronized(this) {
            // Because 0x2 falls inside 0x7, a new model also rechecks selection as well as
            // refreshing its own views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public EventItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the handler and slot 1 the model. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((com.talnemex.v3.view.RelatedContentView) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.v3.view.items.EventItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(RelatedContentView Handler, int fieldId) {
        // Only fieldId 0 counts. It sets the handler bit and returns true to request a rebind.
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
    private boolean onChangeModel(EventItemView Model, int fieldId) {
        // Only fieldId 0 counts. It sets the model bit and returns true to request a rebind.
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
        synchronized(this) {
            // Snapshot and clear under the lock, so changes made during this pass schedule another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean handlerIsSelectedItem = false;
        com.talnemex.v3.view.RelatedContentView handler = mHandler;
        boolean modelIsVisible = false;
        java.lang.String modelFullDate = null;
        java.lang.String modelTimeAndName = null;
        int modelProgressInt0 = 0;
        com.talnemex.v3.view.items.EventItemView model = mModel;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;

        // Selection depends on both variables, so any bit in 0x7 asks the handler again. Example:
        // when only the handler changed (0x1), selection is rechecked but the text, image and
        // progress are left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no handler the marker counts as unselected. A null model is still passed to
                // isSelectedItem.
                if (handler != null) {
                    // read (handler).isSelectedItem(model)
                    handlerIsSelectedItem = handler.isSelectedItem(model);
                }
        }
        // Only model bits and full invalidation (0x6) reread the model. The bar is shown for any
        // nonzero progress. Example: 0 hides it, while 35 shows it at 35.
        if ((dirtyFlags & 0x6L) != 0) {
                if (model != null) {
                    // read model.fullDate
                    modelFullDate = model.getFullDate();
                    // read model.timeAndName
                    modelTimeAndName = model.getTimeAndName();
                    // read model.progress
                    modelProgressInt0 = model.getProgress();
                    // read model.preview
                    modelPreview = model.getPreview();
                }


                // read model.progress != 0
                modelIsVisible = (modelProgressInt0) != (0);
        }
        // The date shows fullDate and the title shows timeAndName. The preview image goes through
        // ModelUtils.loadImage, and with a null model it receives null.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, modelFullDate);
            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelPreview);
            this.progress.setProgress(modelProgressInt0);
            com.talnemex.utils.ModelUtils.setVisibility(this.progress, modelIsVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelTimeAndName);
        }
        // Only a full invalidation attaches the click listener to the root frame.
        if ((dirtyFlags & 0x4L) != 0) {

            com.talnemex.utils.ModelUtils.setDelayedClickListener(this.mboundView0, mCallback24);
        }
        // Written on any bit in 0x7, matching the condition under which selection was recomputed
        // above.
        if ((dirtyFlags & 0x7L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, handlerIsSelectedItem);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talnemex.v3.view.items.EventItemView model = mModel;
        // Both fields are read when the click happens. A null handler drops it, while a null model
        // is passed through.
        com.talnemex.v3.view.RelatedContentView handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler.onItemClick(model)
        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(model);
        }
    }

    public static ItemEventRelatedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventRelatedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemEventRelatedBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_event_related, root, attachToRoot, bindingComponent);
    }
    public static ItemEventRelatedBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventRelatedBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.item_event_related, null, false), bindingComponent);
    }
    public static ItemEventRelatedBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventRelatedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_event_related_0 is accepted. Any other view, or a null
        // tag, throws a RuntimeException.
        if (!"layout/item_event_related_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventRelatedBinding(bindingComponent, view);
    }
}
