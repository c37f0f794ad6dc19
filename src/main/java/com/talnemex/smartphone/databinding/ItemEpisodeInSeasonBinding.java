/*
 * Binds an episode row inside a season list. The model's name, preview image and number label fill
 * two text views and an image, its selected flag shows or hides two marker views, and its watch
 * progress is passed to an included progress binding. Three things are observed: the model itself,
 * its watchProgress object and its selected boolean. Each has its own dirty bit, so
 * executeBindings re-reads and redraws only the views tied to what changed. A click on the root
 * frame goes to whatever handler is set at the moment of the click, handing it the current model.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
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

public class ItemEpisodeInSeasonBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The watch_progress layout is included inside slot 1, the preview frame, and its binding
        // occupies slot 7 of the eight mapped slots.
        sIncludes.setIncludes(1,
                new String[]{"watch_progress"},
                new int[]{7},
                new int[]{R.layout.watch_progress});
        sViewsWithIds = null;
    }

    public final TextView event;
    public final AspectFrameLayout preview;
    private final FrameLayout rootFrame;
    private final WatchProgressBinding watchProgressBinding;
    private final BaseImageView image;
    private final View firstView;
    private final View secondView;
    private final TextView numberLabelView;
    private final View.OnClickListener mCallback1;
    private ItemViewClickListener mHandler;
    private EpisodeItemView mModel;

    /**
     * The field starts with every bit set, but the constructor's call to invalidateAll replaces it
     * with 0x10 before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemEpisodeInSeasonBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves the observed-field slots 0, 1 and 2, used for the model, its watch
        // progress and its selected flag.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.event = (TextView) bindings[5];
        this.event.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.watchProgressBinding = (WatchProgressBinding) bindings[7];
        setContainedBinding(this.watchProgressBinding);
        this.image = (BaseImageView) bindings[2];
        this.image.setTag(null);
        this.firstView = (View) bindings[3];
        this.firstView.setTag(null);
        this.secondView = (View) bindings[4];
        this.secondView.setTag(null);
        this.numberLabelView = (TextView) bindings[6];
        this.numberLabelView.setTag(null);
        this.preview = (AspectFrameLayout) bindings[1];
        this.preview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate-all bit is kept. It matches every mask in executeBindings, so
            // every view, and the click listener, is bound again.
            mDirtyFlags = 0x10L;
        }
        watchProgressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (watchProgressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 51:
                setModel((EpisodeItemView) variable);
                return true;
            case 34:
                setHandler((ItemViewClickListener) variable);
                return true;
        }
        return false;
    }

    public void setHandler(ItemViewClickListener Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // The handler bit 0x8 appears in no mask in executeBindings, so setting a handler
            // redraws nothing. The click callback reads mHandler when it fires, which is why a new
            // handler takes effect without a rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ItemViewClickListener getHandler() {
        return mHandler;
    }

    public void setModel(EpisodeItemView Model) {
        // This moves the observer to the new model. The watch-progress and selected observers are
        // moved later, in executeBindings, because they depend on which model is current.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public EpisodeItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((EpisodeItemView) object, fieldId);
            case 1:
                // Slots 1 and 2 are filled in executeBindings with objects read from the model, so
                // their notifications arrive here whenever those nested values change.
                return onChangeModelWatchProgress((WatchProgressItemView) object, fieldId);
            case 2:
                return onChangeModelSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(EpisodeItemView Model, int fieldId) {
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

    private boolean onChangeModelWatchProgress(WatchProgressItemView ModelWatchProgress, int fieldId) {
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
     * Only field id 0 sets bit 0x4. Other field ids return false and leave the flags unchanged.
     */
    private boolean onChangeModelSelected(ObservableBoolean ModelSelected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewClickListener handler = mHandler;
        EpisodeItemView model = mModel;
        String modelNumberLabel = null;
        WatchProgressItemView modelWatchProgress = null;
        IImage modelPreview = null;
        boolean modelSelectedGet = false;
        ObservableBoolean modelSelected = null;
        String modelName = null;

        // 0x17 covers the model, watch progress, selected and invalidate-all bits. When only the
        // handler bit is set, nothing is read from the model at all.
        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x11L) != 0) {

                // With a null model, these three values stay null and are still passed to the
                // views below, which clears them.
                if (model != null) {
                    // read model.numberLabel
                    modelNumberLabel = model.getNumberLabel();
                    // read model.preview
                    modelPreview = model.getPreview();
                    // read model.name
                    modelName = model.getName();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                if (model != null) {
                    // read model.watchProgress
                    modelWatchProgress = model.getWatchProgress();
                }
                // The watch-progress observer is re-registered on every pass that touches this
                // bit, so it follows the object the current model returns. When that object is
                // null, observing stops.
                updateRegistration(1, modelWatchProgress);
            }
            if ((dirtyFlags & 0x15L) != 0) {

                if (model != null) {
                    // read model.selected
                    modelSelected = model.isSelected();
                }
                updateRegistration(2, modelSelected);

                // If either the model or its selected object is null, modelSelectedGet stays
                // false, and that value drives the visibility of both marker views.
                if (modelSelected != null) {
                    // read model.selected.get()
                    modelSelectedGet = modelSelected.get();
                }
            }
        }
        // Example: toggling the selected flag sets only 0x4. Since 0x4 & 0x11 is 0, the text and
        // image are not touched; since 0x4 & 0x15 is 4, only the two marker views are updated.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.event, modelName);
            ModelUtils.loadImage(this.image, modelPreview);
            TextViewBindingAdapter.setText(this.numberLabelView, modelNumberLabel);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            ModelUtils.setDelayedClickListener(this.rootFrame, mCallback1);
        }
        // A change to the model, a change to its watch progress, or an invalidate-all each resends
        // the progress model to the child.
        if ((dirtyFlags & 0x13L) != 0) {
            this.watchProgressBinding.setModel(modelWatchProgress);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ModelUtils.setVisibility(this.firstView, modelSelectedGet);
            ModelUtils.setVisibility(this.secondView, modelSelectedGet);
        }
        // The child's pending bindings run here, in the same pass, after it has received its
        // model.
        executeBindingsOn(watchProgressBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        EpisodeItemView model = mModel;
        ItemViewClickListener handler = mHandler;

        if (handler != null) {
            handler.onItemClick(model);
        }
    }

    public static ItemEpisodeInSeasonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemEpisodeInSeasonBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_episode_in_season, root, attachToRoot, bindingComponent);
    }

    public static ItemEpisodeInSeasonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the view unattached; bind then checks its root tag.
        return bind(inflater.inflate(R.layout.item_episode_in_season, null, false), bindingComponent);
    }

    public static ItemEpisodeInSeasonBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeInSeasonBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not equal this layout's tag, including a null tag, makes this
        // throw instead of producing a mismatched binding.
        if (!"layout/item_episode_in_season_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeInSeasonBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.watchProgress
        flag 2 (0x4L): model.selected
        flag 3 (0x8L): handler
        flag 4 (0x10L): invalidate all
    */
}
