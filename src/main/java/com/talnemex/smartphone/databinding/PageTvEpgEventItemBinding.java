/*
 * Binds one program-guide event cell: an EventItem model and an ItemClickArgs handler feed the
 * event name, the period text, a preview image, a progress bar and the clickable right-side
 * container. Setters and the model's property callbacks set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, reads only the matching model values
 * and writes them to the views. Only the model itself is observed, in one slot, so every property
 * change arrives through onChangeModel. The isCurrent flag drives both the bottom padding kept for
 * the progress bar and the bar's visibility.
 */
package com.talnemex.smartphone.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.EventItem;
import com.talnemex.widgets.BaseImageView;

public class PageTvEpgEventItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView event;
    public final TextView eventPeriod;
    /**
     * Root container and target of the click listener, the focus listener and focus requests.
     */
    public final FrameLayout rightSide;
    /**
     * Layout whose bottom padding makes room for the progress bar while the event is current.
     */
    private final RelativeLayout mboundView2;
    public final BaseImageView preview;
    /**
     * Progress bar for the current event; visible only while isCurrent is true, and its value
     * comes from model.progress.
     */
    private final ProgressBar mboundView5;
    // variables
    private EventItem mModel;
    private ItemClickArgs mHandler;
    /**
     * Every read and write happens inside synchronized (this); the constructor's invalidateAll
     * replaces this start value with 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PageTvEpgEventItemBinding(DataBindingComponent bindingComponent, View root) {
        // A single observer slot, slot 0, for the model.
        super(bindingComponent, root, 1);
        // mapBindings finds the 6 tagged views; their tags are cleared after the cast, and
        // invalidateAll schedules the first full bind.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.event = (android.widget.TextView) bindings[3];
        this.event.setTag(null);
        this.eventPeriod = (android.widget.TextView) bindings[4];
        this.eventPeriod.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.preview = (com.talnemex.widgets.BaseImageView) bindings[1];
        this.preview.setTag(null);
        this.rightSide = (android.widget.FrameLayout) bindings[0];
        this.rightSide.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 belongs to no property and is in every mask, so this refreshes all views.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Same variable ids as the channel row: 51 for the model and 34 for the handler; any other
        // id returns false.
        if (51 == variableId) {
            setModel((EventItem) variable);
        } else if (34 == variableId) {
            setHandler((ItemClickArgs) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(EventItem Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new model causes every value to be read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public EventItem getModel() {
        return mModel;
    }

    public void setHandler(ItemClickArgs Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // The handler bit 0x2 appears only in mask 0x43, so only rightSide's click listener is
            // rebuilt.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ItemClickArgs getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId returns false.
        switch (localFieldId) {
            case 0:
                return onChangeModel((EventItem) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 marks the whole model, and named ids mark single bits. Example: a progress change
     * (fieldId 69) sets 0x20, which only 0x61 and 0x7f contain, so only setProgress runs. Name,
     * preview, isCurrent and isCatchup have no bits of their own and refresh only on a new model
     * or a full invalidation.
     */
    private boolean onChangeModel(EventItem Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 31) {
            // focusListener
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 72) {
            // requestFocus
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 60) {
            // period
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 69) {
            // progress
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes during the view updates set
        // new bits for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply for a null model: visibility 0 (View.VISIBLE), padding 0, null texts,
        // drawable and listeners, and false flags.
        int modelIsCurrentVisibility = 0;
        IImage modelPreviewImage = null;
        View.OnFocusChangeListener modelFocusListener = null;
        String modelPeriod = null;
        View.OnClickListener modelCreateClickListenerHandlerImpl = null;
        ItemClickArgs handler = mHandler;
        boolean modelIsCurrent = false;
        int modelIsCurrentPaddingBottom = 0;
        Drawable modelIsCatchupDrawable = null;
        boolean modelIsCurrentForVisibility = false;
        String modelName = null;
        int modelProgress = 0;
        boolean modelIsCatchup = false;
        boolean modelRequestFocusGetBoolean = false;
        EventItem model = mModel;

        // 0x7f covers bits 0 to 6, the only bits the setters, callbacks and invalidateAll set.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x41L) != 0) {
                if (model != null) {
                    // read model.isCurrent
                    modelIsCurrent = model.isCurrent();
                    // read model.isCurrent
                    modelIsCurrentForVisibility = model.isCurrent();
                    // read model.isCatchup
                    modelIsCatchup = model.isCatchup();
                    // read model.name
                    modelName = model.getName();
                    // read model.preview
                    modelPreviewImage = model.getPreview();
                }
                // The branch bits record which side of each condition was taken, as in the flag
                // mapping. Example: with isCurrent true the container gets a bottom padding of
                // progress_bar_height in pixels and the bar is VISIBLE; with false, or with a null
                // model, the padding is 0 and the bar is GONE. isCatchup true passes ic_catchup to
                // the period text's compound drawables, and false passes null.
                if ((dirtyFlags & 0x41L) != 0) {
                    if (modelIsCurrent) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (modelIsCurrentForVisibility) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (modelIsCatchup) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read model.isCurrent ? @dimen/progress_bar_height : 0
                modelIsCurrentPaddingBottom = (modelIsCurrent) ? (ModelUtils.dimenPixelSize(R.dimen.progress_bar_height)) : (0);
                // read model.isCurrent ? android.view.View.VISIBLE : android.view.View.GONE
                modelIsCurrentVisibility = (modelIsCurrentForVisibility) ? (View.VISIBLE) : (View.GONE);
                // read model.isCatchup ? @drawable/ic_catchup : null
                modelIsCatchupDrawable = (modelIsCatchup) ? (getDrawableFromResource(eventPeriod, R.drawable.ic_catchup)) : (null);
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (model != null) {
                    // read model.focusListener
                    modelFocusListener = model.getFocusListener();
                }
            }
            // A null model or a null requestFocus becomes false through safeUnbox.
            if ((dirtyFlags & 0x49L) != 0) {
                Boolean modelRequestFocus = null;
                if (model != null) {
                    // read model.requestFocus
                    modelRequestFocus = model.getRequestFocus();
                }

                // read safeUnbox(model.requestFocus)
                modelRequestFocusGetBoolean = DynamicUtil.safeUnbox(modelRequestFocus);
            }
            // 0x43 includes the handler bit, since the listener is built from the model and the
            // handler together.
            if ((dirtyFlags & 0x43L) != 0) {
                if (model != null) {
                    // read model.createClickListener(handler)
                    modelCreateClickListenerHandlerImpl = model.createClickListener(handler);
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (model != null) {
                    // read model.period
                    modelPeriod = model.getPeriod();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    // read model.progress
                    modelProgress = model.getProgress();
                }
            }
        }
        // Name, catch-up icon, padding, bar visibility and preview are written together, because
        // they share mask 0x41.
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.event, modelName);
            ModelUtils.setCompoundDrawablesRelative(this.eventPeriod, (Drawable) null, modelIsCatchupDrawable, (ColorStateList) null);
            ViewBindingAdapter.setPaddingBottom(this.mboundView2, modelIsCurrentPaddingBottom);
            this.mboundView5.setVisibility(modelIsCurrentVisibility);
            ModelUtils.loadImage(this.preview, modelPreviewImage);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.eventPeriod, modelPeriod);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Progress is written separately, so a progress tick does not reload the preview
            // image.
            this.mboundView5.setProgress(modelProgress);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            ModelUtils.setDelayedClickListener(this.rightSide, modelCreateClickListenerHandlerImpl);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ModelUtils.setFocusListener(this.rightSide, modelFocusListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // requestFocusWhen gets false whenever the model asks for no focus.
            ModelUtils.requestFocusWhen(this.rightSide, modelRequestFocusGetBoolean);
        }
    }

    /**
     * These overloads fall back to the default binding component when none is given.
     */
    public static PageTvEpgEventItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgEventItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PageTvEpgEventItemBinding>inflate(inflater, com.talnemex.smartphone.R.layout.page_tv_epg_event_item, root, attachToRoot, bindingComponent);
    }

    public static PageTvEpgEventItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgEventItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check still runs.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.page_tv_epg_event_item, null, false), bindingComponent);
    }

    public static PageTvEpgEventItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgEventItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root view without the page_tv_epg_event_item tag throws RuntimeException instead of
        // being bound.
        if (!"layout/page_tv_epg_event_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageTvEpgEventItemBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): model.focusListener
        flag 3 (0x8L): model.requestFocus
        flag 4 (0x10L): model.period
        flag 5 (0x20L): model.progress
        flag 6 (0x40L): <empty>
        flag 7 (0x80L): model.isCatchup == false
        flag 8 (0x100L): model.isCatchup == true
        flag 9 (0x200L): model.isCurrent == false (padding)
        flag 10 (0x400L): model.isCurrent == true (padding)
        flag 11 (0x800L): model.isCurrent == false (visibility)
        flag 12 (0x1000L): model.isCurrent == true (visibility)
        flag mapping end
    */
}
