/*
 * Binds a day-guide channel row to a ChannelDayGuideItemView and an ItemViewClickListener: an
 * event list, a loading label and an unavailable label inside a frame. Setters and observable
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later snapshots and
 * clears those bits, re-reads only the model parts whose bits are set, re-registers the
 * observables it reads and pushes the results to the views. The list gets a linear layout manager
 * only on full invalidation, is scrolled from currentEventIndex, has its visibility tied to
 * whether items is empty, and gets an adapter built from the items, the handler and the
 * item_event_in_day_guide row layout. Instances come from the static inflate and bind factories,
 * which first check the root view's layout tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.ChannelDayGuideItemView;
import com.talnemex.v3.view.items.EventItemView;
import com.talnemex.widgets.RecyclerViewTv6;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

public class ItemDailyEventsBinding extends ViewDataBinding {
    /**
     * Both are null, so the layout has no includes and no views found by id, and mapBindings below
     * locates all four views by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Only the list is public; the frame and both labels are reached only through the bindings
     * below.
     */
    @NonNull
    public final RecyclerViewTv6 items;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final TextView loadingView;
    @NonNull
    private final TextView unavailableView;
    // model
    private ChannelDayGuideItemView mModel;
    // handler
    private ItemViewClickListener mHandler;
    /**
     * Bits: 0x1 currentEventIndex, 0x2 model, 0x4 isUnavailable, 0x8 isLoading, 0x10 items, 0x20
     * handler, 0x40 full invalidation. Reads and writes happen under the lock on this. The
     * constructor replaces the starting -1 with 0x40 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemDailyEventsBinding(@Nullable final DataBindingComponent bindingComponent,
                                  @NonNull final View root) {
        // 5 is the number of observable slots, which are ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Four view slots: 0 the frame, 1 the list, 2 the loading label, 3 the unavailable label.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (RecyclerViewTv6) bindings[1];
        this.items.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.loadingView = (TextView) bindings[2];
        this.loadingView.setTag(null);
        this.unavailableView = (TextView) bindings[3];
        this.unavailableView.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Sets only 0x40, which every mask in executeBindings includes, so the first pass reads
        // every model part and installs the layout manager.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but 0x40 alone already satisfies every mask in
            // executeBindings.
            mDirtyFlags = 64;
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
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller learns that this layout does not use the
        // variable.
        switch (variableId) {
            case 34:
                setHandler((ItemViewClickListener) variable);
                break;
            case 51:
                setModel((ChannelDayGuideItemView) variable);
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
            // 0x20 appears only in the adapter mask 0x72, so a new handler rebuilds the adapter
            // without re-scrolling or changing label visibility.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Nullable
    public ItemViewClickListener getHandler() {
        return mHandler;
    }

    public void setModel(@Nullable final ChannelDayGuideItemView Model) {
        // Puts the model in slot 1 so its own notifications reach onChangeModel; passing null
        // drops the previous registration.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x2 is in every model-reading mask (0x43, 0x46, 0x4a, 0x72, 0x52), so a new model
            // refreshes every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public ChannelDayGuideItemView getModel() {
        return mModel;
    }

    /**
     * Each onChange helper maps one observable slot to its dirty bit. Only field id 0, which these
     * observable types report on a value change, marks the bit, and returning true tells the
     * caller that a rebind is due.
     */
    private boolean onChangeModelCurrentEventIndex(@Nullable final ObservableInt ModelCurrentEventIndex, final int fieldId) {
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
     * A change notification from the whole model sets the same bit as setModel, so every part is
     * read again.
     */
    private boolean onChangeModel(@Nullable final ChannelDayGuideItemView Model, final int fieldId) {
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

    private boolean onChangeModelIsUnavailable(@Nullable final ObservableBoolean ModelIsUnavailable, final int fieldId) {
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

    private boolean onChangeModelIsLoading(@Nullable final ObservableBoolean ModelIsLoading, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModelItems(@Nullable final ObservableArrayList<EventItemView> ModelItems, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 index, 1 model, 2 unavailable, 3
     * loading, 4 items. The casts match those registrations.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelCurrentEventIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangeModel((ChannelDayGuideItemView) object, fieldId);
            case 2:
                return onChangeModelIsUnavailable((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeModelIsLoading((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelItems((ObservableArrayList<EventItemView>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        final ItemViewClickListener handler = this.mHandler;
        ChannelDayGuideItemView model = this.mModel;
        ObservableInt modelCurrentEventIndex = null;
        int modelCurrentEventIndexValue = 0;
        boolean shouldScroll = false;
        int adapterPosition = 0;
        ObservableBoolean modelIsUnavailable = null;
        boolean modelIsUnavailableValue = false;
        ObservableBoolean modelIsLoading = null;
        boolean modelIsLoadingValue = false;
        ObservableArrayList<EventItemView> modelItems = null;
        boolean modelItemsEmpty = false;
        boolean isItemsNotEmpty = false;
        // 0x7f covers all seven input bits. Each inner mask joins 0x40 and 0x2 with the input that
        // step needs: 0x43 the index, 0x46 unavailable, 0x4a loading, 0x72 items plus handler,
        // 0x52 items without handler.
        if ((dirtyFlags & 0x7fL) != 0) {
            // read model.currentEventIndex
            if ((dirtyFlags & 0x43L) != 0) {
                if (model != null) {
                    // read model.currentEventIndex
                    modelCurrentEventIndex = model.getCurrentEventIndex();
                }
                // Re-registering with the value just read moves slot 0 to the current model's
                // index, or clears the slot when the model is null. The index then stays 0 and no
                // scroll position is computed.
                updateRegistration(0, modelCurrentEventIndex);
                // read model.currentEventIndex.get()
                if (modelCurrentEventIndex != null) {
                    modelCurrentEventIndexValue = modelCurrentEventIndex.get();
                }
                // past the second event the list is scrolled to the event before the current one
                shouldScroll = modelCurrentEventIndexValue > 1;
                // 0x100 and 0x80 live only in this local copy and record the scroll decision for
                // the position step; they are never written back to mDirtyFlags.
                if ((dirtyFlags & 0x43L) != 0) {
                    if (shouldScroll) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            // read model.isUnavailable()
            if ((dirtyFlags & 0x46L) != 0) {
                if (model != null) {
                    // read model.isUnavailable()
                    modelIsUnavailable = model.isUnavailable();
                }
                // Slot 2 follows the current model's unavailable flag; with a null model the value
                // stays false.
                updateRegistration(2, modelIsUnavailable);
                // read model.isUnavailable().get()
                if (modelIsUnavailable != null) {
                    modelIsUnavailableValue = modelIsUnavailable.get();
                }
            }
            // read model.isLoading()
            if ((dirtyFlags & 0x4aL) != 0) {
                if (model != null) {
                    // read model.isLoading()
                    modelIsLoading = model.isLoading();
                }
                // Slot 3 follows the current model's loading flag; with a null model the value
                // stays false.
                updateRegistration(3, modelIsLoading);
                // read model.isLoading().get()
                if (modelIsLoading != null) {
                    modelIsLoadingValue = modelIsLoading.get();
                }
            }
            // read model.items
            if ((dirtyFlags & 0x72L) != 0) {
                if (model != null) {
                    // read model.items
                    modelItems = model.getItems();
                }
                // Slot 4 tracks the list itself, so changes to its contents reach
                // onChangeModelItems and set 0x10.
                updateRegistration(4, modelItems);
                // read model.items.isEmpty()
                if ((dirtyFlags & 0x52L) != 0) {
                    if (modelItems != null) {
                        // read model.items.isEmpty()
                        modelItemsEmpty = modelItems.isEmpty();
                    }
                    // read !model.items.isEmpty()
                    isItemsNotEmpty = !modelItemsEmpty;
                }
            }
        }
        // Example: with currentEventIndex 5, shouldScroll holds, 0x100 is set and the position
        // becomes 4. With an index of 1 or 0 the position stays 0.
        if ((dirtyFlags & 0x100L) != 0) {
            // read model.currentEventIndex.get() - 1
            adapterPosition = modelCurrentEventIndexValue - 1;
        } else {
            adapterPosition = 0;
        }
        if ((dirtyFlags & 0x43L) != 0) {
            adapterPosition = shouldScroll ? adapterPosition : 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Runs only on full invalidation, so a model or item change keeps the existing layout
            // manager.
            BindingRecyclerViewAdapters.setLayoutManager(this.items,
                    LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // Runs whenever the index, the model or the full bit changed. A new model whose index
            // is 1 or less scrolls back to position 0.
            AdapterUtils.scrollTo(this.items, adapterPosition);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            ModelUtils.setVisibility(this.items, isItemsNotEmpty);
        }
        if ((dirtyFlags & 0x72L) != 0) {
            // Rebuilt whenever items, handler, model or the full bit changed; the idle handler and
            // drawable arguments are always null here.
            AdapterUtils.setAdapter(this.items, AdapterUtils.toItemHandlerArg(handler),
                    (IdleRecyclerViewScrollListener.IdleHandler) null,
                    ModelUtils.toItemViewArg(Integer.valueOf(R.layout.item_event_in_day_guide)), modelItems, (Drawable) null);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // Follows isLoading; a null model or null observable passes false.
            ModelUtils.setVisibility(this.loadingView, modelIsLoadingValue);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            // Follows isUnavailable; a null model or null observable passes false.
            ModelUtils.setVisibility(this.unavailableView, modelIsUnavailableValue);
        }
    }

    @NonNull
    public static ItemDailyEventsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyEventsBinding inflate(final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemDailyEventsBinding) DataBindingUtil.<ItemDailyEventsBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_daily_events, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDailyEventsBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyEventsBinding inflate(final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the layout tag is
        // checked.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_daily_events, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDailyEventsBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyEventsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag marks a root inflated from item_daily_events. Any other view, or an untagged
        // one, fails here with the tag in the message, not with a later cast error.
        if (!"layout/item_daily_events_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDailyEventsBinding(bindingComponent, view);
    }
}
