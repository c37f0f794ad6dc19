/*
 * Binds a content line row to a ContentItem model and an ItemClickArgs handler: description into
 * the channel text, name into the event text, a preview image with load events, and a progress
 * bar. Only the model is observed, in slot 0. Its property notifications set narrow bits by field
 * id, so a name change rewrites only the event text. The handler is not observed; replacing it
 * only rebuilds the root click listener via model.createClickListener. As with other bindings,
 * setters mark bits in mDirtyFlags under a lock and executeBindings clears them and applies only
 * the affected views.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.ContentItem;

public class ItemContentLineBinding extends android.databinding.ViewDataBinding   {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * preview has no bound expression but is reachable by id, so it is mapped to binding index 5.
     * For the same reason its tag is not cleared in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.preview, 5);
    }
    // views
    public final android.widget.TextView channel;
    public final android.widget.TextView event;
    public final com.talnemex.widgets.AspectRelativeLayout preview;
    private final android.widget.FrameLayout mboundView0;
    private final com.talnemex.widgets.BaseImageView mboundView1;
    private final android.widget.ProgressBar mboundView2;
    // variables
    private ItemClickArgs mHandler;
    private ContentItem mModel;

    public ItemContentLineBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observed slot: slot 0 is the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.channel = (android.widget.TextView) bindings[3];
        this.channel.setTag(null);
        this.event = (android.widget.TextView) bindings[4];
        this.event.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.preview = (com.talnemex.widgets.AspectRelativeLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-invalidation bit. Every mask in executeBindings includes it, so
                // all views are reapplied.
                mDirtyFlags = 0x40L;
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
            case 34 :
                setHandler((ItemClickArgs) variable);
                break;
            case 51 :
                setModel((ContentItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(ItemClickArgs Handler) {
        // The handler is not registered for observation. Only calling setHandler marks 0x2, which
        // rebuilds the click listener.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public ItemClickArgs getHandler() {
        return mHandler;
    }
    public void setModel(ContentItem Model) {
        // Observing the model in slot 0 routes its property notifications into onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public ContentItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ContentItem) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole model (0x1), which every branch includes. The specific ids below
     * mark narrower bits: 21 description, 52 name, 69 progress, 70 progress visibility. Unknown
     * ids return false.
     */
    private boolean onChangeModel(ContentItem Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // For example, a description change sets only 0x10, so only the 0x51 branch runs and
            // only the channel text is rewritten.
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 52: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 69: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 70: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDescription = null;
        com.talnemex.utils.ItemClickArgs handler = mHandler;
        int modelProgressVisibility = 0;
        java.lang.String modelName = null;
        int modelProgress = 0;
        com.talnemex.baselib.parcelables.IImage modelPreview = null;
        com.talnemex.viewmodel.item.ContentItem model = mModel;
        com.talnemex.widgets.BaseImageView.ImageLoadingListener modelImageLoadEvents = null;
        android.view.View.OnClickListener modelCreateClickListenerHandler = null;

        // 0x7f covers every input bit; the block is skipped when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                    if (model != null) {
                        // read model.description
                        modelDescription = model.getDescription();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (model != null) {
                        // read model.progressVisibility
                        modelProgressVisibility = model.getProgressVisibility();
                    }
            }
            // Image listener and preview have no field id of their own, so they reload only on a
            // whole-model or full change (0x41).
            if ((dirtyFlags & 0x41L) != 0) {

                    if (model != null) {
                        // read model.imageLoadEvents
                        modelImageLoadEvents = model.getImageLoadEvents();
                        // read model.preview
                        modelPreview = model.getPreview();
                    }
            }
            // 0x43 is model, handler or full invalidation. The listener is rebuilt whenever either
            // input changes. A null model passes a null listener.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (model != null) {
                        // read model.createClickListener(handler)
                        modelCreateClickListenerHandler = model.createClickListener(handler);
                    }
            }
            // 0x61 is model, name or full change, so a name notification rereads only the name.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (model != null) {
                        // read model.progress
                        modelProgress = model.getProgress();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x51L) != 0) {

            // The channel TextView shows the model description, not a channel name.
            TextViewBindingAdapter.setText(this.channel, modelDescription);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.event, modelName);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The listener from createClickListener(handler) is attached to the root view,
            // replacing the one from the previous pass.
            ModelUtils.setDelayedClickListener(this.mboundView0, modelCreateClickListenerHandler);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // The image and its load-event listener are applied from the same model read, so they
            // always refer to the same model.
            ModelUtils.loadImage(this.mboundView1, modelPreview);
            ModelUtils.onImageLoaded(this.mboundView1, modelImageLoadEvents);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // Progress (0x45) and visibility (0x49) refresh independently, so a progress tick does
            // not touch visibility.
            this.mboundView2.setProgress(modelProgress);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The model supplies the visibility constant directly. A null model yields 0, which is
            // View.VISIBLE.
            this.mboundView2.setVisibility(modelProgressVisibility);
        }
    }
    public static ItemContentLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemContentLineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemContentLineBinding)DataBindingUtil.inflate(inflater, R.layout.item_content_line, root, attachToRoot, bindingComponent);
    }
    public static ItemContentLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemContentLineBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and routes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.item_content_line, null, false), bindingComponent);
    }
    public static ItemContentLineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemContentLineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for item_content_line is accepted. Anything else throws before a
        // binding is created.
        if (!"layout/item_content_line_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemContentLineBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): model.progress
        flag 3 (0x8L): model.progressVisibility
        flag 4 (0x10L): model.description
        flag 5 (0x20L): model.name
        flag 6 (0x40L): null
    flag mapping end*/
}
