/*
 * Binds an episode tile to an EpisodeItemView and an ItemViewClickListener: series-name and
 * number-label texts, a preview image and an included watch-progress child binding, all inside a
 * clickable frame. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears those bits, reads the model's series fields and
 * watch progress, hands the progress object to the child binding and then runs the child's own
 * pending bindings. The click listener is attached on full invalidation and reads the model and
 * handler only when a click arrives, so a handler change needs no view update. The static inflate
 * and bind factories check the root's layout tag before constructing.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.EpisodeItemView;
import com.talnemex.v3.view.items.WatchProgressItemView;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.BaseImageView;

public class ItemEpisodeBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots; slot 1 (the container) includes the watch_progress layout, whose
        // binding is placed in slot 5.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[]{"watch_progress"},
                new int[]{5},
                new int[]{R.layout.watch_progress});
        sViewsWithIds = new SparseIntArray();
        // The preview frame is found by id into slot 6. No binding step below updates it.
        sViewsWithIds.put(R.id.preview, 6);
    }

    @NonNull
    private final TextView numberLabelView;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final BaseImageView previewImage;
    // views
    @NonNull
    public final AspectFrameLayout preview;
    @NonNull
    private final FrameLayout clickableFrame;
    @NonNull
    public final TextView event;
    // model
    private EpisodeItemView mModel;
    // includes
    private final WatchProgressBinding watchProgressBinding;
    // handler
    private ItemViewClickListener mHandler;
    /**
     * Wraps this binding with source id 1, so clicks arrive in _internalCallbackOnClick.
     */
    @NonNull
    private final android.view.View.OnClickListener onClickCallback;
    /**
     * Bits: 0x1 model, 0x2 watch progress, 0x4 handler, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ItemEpisodeBinding(@Nullable final DataBindingComponent bindingComponent,
                              @NonNull final View root) {
        // Two observable slots: 0 the model, 1 its watch progress.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.event = (TextView) bindings[3];
        this.event.setTag(null);
        this.clickableFrame = (FrameLayout) bindings[0];
        this.clickableFrame.setTag(null);
        this.container = (FrameLayout) bindings[1];
        this.container.setTag(null);
        this.watchProgressBinding = (WatchProgressBinding) bindings[5];
        // Marks this binding as the include's container; invalidation, pending checks and
        // execution are also forwarded to it explicitly below.
        setContainedBinding(this.watchProgressBinding);
        this.previewImage = (BaseImageView) bindings[2];
        this.previewImage.setTag(null);
        this.numberLabelView = (TextView) bindings[4];
        this.numberLabelView.setTag(null);
        this.preview = (AspectFrameLayout) bindings[6];
        setRootTag(root);
        // listeners
        this.onClickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 satisfies the 0x9, 0x8 and 0xb masks, so the next pass sets the texts, the image,
            // the click listener and the progress.
            mDirtyFlags = 8;
        }
        // The include keeps its own dirty flags, so it must be invalidated separately.
        this.watchProgressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the include counts as pending for this binding.
        if (this.watchProgressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 34:
                setHandler((ItemViewClickListener) variable);
                break;
            case 51:
                setModel((EpisodeItemView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(@Nullable final ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // No mask in executeBindings tests 0x4. The click callback reads mHandler at click
            // time, so a new handler needs no view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Nullable
    public ItemViewClickListener getHandler() {
        return mHandler;
    }

    public void setModel(@Nullable final EpisodeItemView Model) {
        // Puts the model in slot 0 so its notifications reach onChangeModel; null drops the
        // previous registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x1 refreshes the texts and image (mask 0x9) and the watch progress (mask 0xb).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public EpisodeItemView getModel() {
        return mModel;
    }

    private boolean onChangeModel(@Nullable final EpisodeItemView Model, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A notification from the progress object sets 0x2, which only the 0xb steps test. The
     * progress is read again and passed to the child without redrawing the texts or the image.
     */
    private boolean onChangeModelWatchProgress(@Nullable final WatchProgressItemView ModelWatchProgress, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId is the registration slot: 0 the model, 1 its watch progress.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((EpisodeItemView) object, fieldId);
            case 1:
                return onChangeModelWatchProgress((WatchProgressItemView) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during this pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        final ItemViewClickListener handler = this.mHandler;
        EpisodeItemView model = this.mModel;
        String modelSeriesName = null;
        IImage modelSeriesPreview = null;
        String modelNumberLabel = null;
        WatchProgressItemView modelWatchProgress = null;
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (model != null) {
                    // read model.seriesName
                    modelSeriesName = model.getSeriesName();
                    // read model.seriesPreview
                    modelSeriesPreview = model.getSeriesPreview();
                    // read model.numberLabel
                    modelNumberLabel = model.getNumberLabel();
                }
            }
            // read model.watchProgress
            if (model != null) {
                // read model.watchProgress
                modelWatchProgress = model.getWatchProgress();
            }
            // Re-registered on every 0xb pass, so slot 1 follows the current model's progress
            // object or is cleared for a null model.
            updateRegistration(1, modelWatchProgress);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // With a null model all three values stay null and are passed on as null.
            TextViewBindingAdapter.setText(this.event, modelSeriesName);
            ModelUtils.loadImage(this.previewImage, modelSeriesPreview);
            TextViewBindingAdapter.setText(this.numberLabelView, modelNumberLabel);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on full invalidation. The callback resolves the model at click time,
            // so it needs no replacing when the model changes.
            ModelUtils.setDelayedClickListener(this.clickableFrame, this.onClickCallback);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Passes null on to the child when the model or its progress is null.
            this.watchProgressBinding.setModel(modelWatchProgress);
        }
        // Runs the child's pending bindings within this pass, whether or not it received a new
        // model here.
        executeBindingsOn(this.watchProgressBinding);
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final android.view.View callbackView) {
        // model
        final EpisodeItemView model = mModel;
        // handler != null
        final boolean handlerJavaLangObjectNull = mHandler != null;
        final ItemViewClickListener handler = mHandler;
        // Reports the model held at click time, which may be null; with no handler the click does
        // nothing.
        if (handlerJavaLangObjectNull) {
            handler.onItemClick(model);
        }
    }

    @NonNull
    public static ItemEpisodeBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEpisodeBinding inflate(final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemEpisodeBinding) DataBindingUtil.<ItemEpisodeBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_episode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemEpisodeBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEpisodeBinding inflate(final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the layout tag is
        // checked.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_episode, null, false), bindingComponent);
    }

    @NonNull
    public static ItemEpisodeBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEpisodeBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from item_episode; any other view fails here with the tag
        // in the message.
        if (!"layout/item_episode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeBinding(bindingComponent, view);
    }
}
