/*
 * Binds one channel row of the TV program guide: a ChannelItem model and an ItemClickArgs handler
 * are pushed into the views of the page_tv_epg_channel_item layout. Setters and observable
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later copies and
 * clears those bits, reads only the model properties whose bits are set, and applies them to the
 * views. The nested eventsList, its events list and its current index are each observed
 * separately, so a change inside them refreshes only the pager adapter. The bind path checks the
 * root view's layout tag before any view is cast.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.item.EventItem;
import com.talnemex.viewmodel.item.EventsList;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.BaseImageView;
import com.talnemex.widgets.NonSwipeableViewPager;

public class PageTvEpgChannelItemBinding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views are declared, so mapBindings gets null for both
     * lookup tables.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final BaseImageView logo;
    /**
     * Right-hand container; its focusability follows the pager visibility, and it receives the
     * model's focus listener.
     */
    public final FrameLayout rightSide;
    /**
     * Root LinearLayout; it is kept only so its tag is cleared, and executeBindings writes nothing
     * to it.
     */
    private final LinearLayout mboundView0;
    /**
     * Click target for the whole channel cell, wired through ModelUtils.setDelayedClickListener.
     */
    private final AspectFrameLayout mboundView1;
    /**
     * Favorite marker, shown or hidden from model.isFavorite().
     */
    private final ImageView mboundView3;
    /**
     * mboundView5 follows loadingVisibility and mboundView6 follows emptyEventVisibility, both as
     * raw View visibility ints.
     */
    private final TextView mboundView5;
    private final TextView mboundView6;
    /**
     * Pager of the channel's events; its visibility, page listener, swipe setting and adapter all
     * come from the model.
     */
    private final NonSwipeableViewPager mboundView7;
    // variables
    private ChannelItem mModel;
    private ItemClickArgs mHandler;
    /**
     * One bit per source, as listed in the flag mapping at the end; every read and write happens
     * inside synchronized (this). The constructor's invalidateAll replaces this all-ones start
     * value with 0x800.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PageTvEpgChannelItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 reserves observer slots 0 to 3, which are the local field ids that onFieldChange
        // dispatches on.
        super(bindingComponent, root, 4);
        // mapBindings collects the 8 tagged views by index; each tag is cleared after the cast,
        // and invalidateAll schedules the first full bind.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.logo = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.logo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.talnemex.widgets.AspectFrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.talnemex.widgets.NonSwipeableViewPager) bindings[7];
        this.mboundView7.setTag(null);
        this.rightSide = (android.widget.FrameLayout) bindings[4];
        this.rightSide.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is the bit no property owns, and every mask in executeBindings contains it, so
            // a full invalidation refreshes every view.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 51 carries the model and 34 the handler, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false.
        if (51 == variableId) {
            setModel((ChannelItem) variable);
        } else if (34 == variableId) {
            setHandler((ItemClickArgs) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(ChannelItem Model) {
        // Registering in slot 0 before storing moves the property listener to the new model, so
        // its later notifications reach onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 is in every executeBindings mask, so a new model causes all properties to be
            // read again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public ChannelItem getModel() {
        return mModel;
    }

    public void setHandler(ItemClickArgs Handler) {
        // The handler is not observed. Its bit 0x10 appears only in masks 0x811 and 0x81f, so only
        // the click listener and the pager adapter are rebuilt with it.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ItemClickArgs getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 the model, 1 the current index, 2 the events
        // list, 3 the eventsList holder. Returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeModel((ChannelItem) object, fieldId);
            case 1:
                return onChangeModelEventsListCurrentEventIndex((android.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeModelEventsListEvents((android.databinding.ObservableArrayList) object, fieldId);
            case 3:
                return onChangeModelEventsList((com.talnemex.viewmodel.item.EventsList) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole model changed and marks 0x1; a named property id marks only that
     * property's bit. Example: fieldId 47 sets 0x80, which only masks 0x881 and 0xfff contain, so
     * only mboundView5's visibility is reapplied. Unknown ids return false and cause no rebind.
     */
    private boolean onChangeModel(ChannelItem Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 23) {
            // emptyEventVisibility
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 31) {
            // focusListener
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 47) {
            // loadingVisibility
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 56) {
            // onPageChangeListener
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 86) {
            // viewPagerEnabled
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 87) {
            // viewPagerVisibility
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * The index, the events list and the holder each react only to fieldId 0, and all three bits
     * (0x2, 0x4, 0x8) lie in mask 0x81f, so any of them leads to a fresh setAdapter call.
     */
    private boolean onChangeModelEventsListCurrentEventIndex(android.databinding.ObservableInt EventsListCurrentEventIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelEventsListEvents(android.databinding.ObservableArrayList EventsListEvents, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 makes executeBindings read model.eventsList again and re-register slots 1 to 3 on
     * whatever the holder now contains.
     */
    private boolean onChangeModelEventsList(com.talnemex.viewmodel.item.EventsList EventsList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes arriving while views are
        // updated set new bits for a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model or eventsList is null: visibilities 0 (View.VISIBLE),
        // listeners and lists null, booleans false, index 0.
        int modelViewPagerVisibility = 0;
        IImage modelLogoImage = null;
        View.OnFocusChangeListener modelFocusListener = null;
        ObservableInt model_eventsList_currentEventIndex = null;
        boolean modelViewPagerEnabled = false;
        boolean modelIsFavorite = false;
        int modelEmptyEventVisibility = 0;
        ObservableArrayList<EventItem> model_eventsList_events = null;
        View.OnClickListener modelCreateClickListenerHandlerImpl = null;
        boolean modelViewPagerVisibilityGone = false;
        ItemClickArgs handler = mHandler;
        ViewPager.OnPageChangeListener modelOnPageChangeListener = null;
        EventsList modelEventsList = null;
        int eventsListCurrentEventIndex = 0;
        int modelLoadingVisibility = 0;
        ChannelItem model = mModel;

        // 0xfff covers bits 0 to 11, so the read phase is skipped when nothing is pending.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Each mask names the bits feeding a value; 0x821 is model, viewPagerVisibility and
            // full invalidation (0x1 | 0x20 | 0x800).
            if ((dirtyFlags & 0x821L) != 0) {
                if (model != null) {
                    // read model.viewPagerVisibility
                    modelViewPagerVisibility = model.getViewPagerVisibility();
                }

                // the right side is focusable only while the pager is hidden
                modelViewPagerVisibilityGone = modelViewPagerVisibility == View.GONE;
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (model != null) {
                    // read model.focusListener
                    modelFocusListener = model.getFocusListener();
                }
            }
            // Favorite flag and logo have no bits of their own (0x801), so they refresh only on a
            // new model or a full invalidation.
            if ((dirtyFlags & 0x801L) != 0) {
                if (model != null) {
                    // read model.isFavorite
                    modelIsFavorite = model.isFavorite();
                    // read model.logo
                    modelLogoImage = model.getLogo();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (model != null) {
                    // read model.onPageChangeListener
                    modelOnPageChangeListener = model.getOnPageChangeListener();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (model != null) {
                    // read model.emptyEventVisibility
                    modelEmptyEventVisibility = model.getEmptyEventVisibility();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (model != null) {
                    // read model.loadingVisibility
                    modelLoadingVisibility = model.getLoadingVisibility();
                }
            }
            // 0x811 adds the handler bit, because the listener is built from the model and the
            // current handler together.
            if ((dirtyFlags & 0x811L) != 0) {
                if (model != null) {
                    // read model.createClickListener(handler)
                    modelCreateClickListenerHandlerImpl = model.createClickListener(handler);
                }
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                if (model != null) {
                    // read model.viewPagerEnabled
                    modelViewPagerEnabled = model.getViewPagerEnabled();
                }
            }

            // 0x81f joins the model, index, events, holder, handler and invalidation bits, because
            // the adapter call needs all of them. Example: if only currentEventIndex fires, bit
            // 0x2 matches 0xfff and 0x81f and no other mask, so setAdapter is the only view call.
            if ((dirtyFlags & 0x81fL) != 0) {
                if (model != null) {
                    // read model.eventsList
                    modelEventsList = model.getEventsList();
                }
                // The holder goes into slot 3 first, then its two fields into slots 1 and 2. When
                // the model returns a different eventsList, the listeners follow the new objects.
                updateRegistration(3, modelEventsList);
                if (modelEventsList != null) {
                    // read model.eventsList.currentEventIndex
                    model_eventsList_currentEventIndex = modelEventsList.currentEventIndex;
                    // read model.eventsList.events
                    model_eventsList_events = modelEventsList.events;
                }
                updateRegistration(1, model_eventsList_currentEventIndex);
                updateRegistration(2, model_eventsList_events);
                // A missing index leaves eventsListCurrentEventIndex at 0.
                if (model_eventsList_currentEventIndex != null) {
                    // read model.eventsList.currentEventIndex.get()
                    eventsListCurrentEventIndex = model_eventsList_currentEventIndex.get();
                }
            }
        }
        // Write phase: a view is touched only when its mask matched, so views tied to unchanged
        // properties keep their current state.
        if ((dirtyFlags & 0x801L) != 0) {
            ModelUtils.loadImage(this.logo, modelLogoImage);
            ModelUtils.setVisibility(this.mboundView3, modelIsFavorite);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            ModelUtils.setDelayedClickListener(this.mboundView1, modelCreateClickListenerHandlerImpl);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.mboundView5.setVisibility(modelLoadingVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            this.mboundView6.setVisibility(modelEmptyEventVisibility);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.mboundView7.setVisibility(modelViewPagerVisibility);
            // rightSide is focusable exactly when the pager visibility equals View.GONE; VISIBLE
            // or INVISIBLE leave it unfocusable.
            this.rightSide.setFocusable(modelViewPagerVisibilityGone);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            this.mboundView7.setOnPageChangeListener(modelOnPageChangeListener);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            ModelUtils.setMovementMethod(this.mboundView7, modelViewPagerEnabled);
        }
        if ((dirtyFlags & 0x81fL) != 0) {
            // The call receives the handler wrapped by AdapterUtils, the current index,
            // page_tv_epg_event_item as the item layout, the events list, and the integer
            // epg_page_width from resources.
            ModelUtils.setAdapter(this.mboundView7, AdapterUtils.toItemHandlerArg(handler), eventsListCurrentEventIndex,
                    ModelUtils.toItemViewArg(Integer.valueOf(R.layout.page_tv_epg_event_item)), model_eventsList_events,
                    this.mboundView7.getResources().getInteger(com.velretro.dradanor.R.integer.epg_page_width));
        }
        // The focus listener reruns only for model, focusListener or full-invalidation bits
        // (0x841).
        if ((dirtyFlags & 0x841L) != 0) {
            ModelUtils.setFocusListener(this.rightSide, modelFocusListener);
        }
    }

    /**
     * These overloads fall back to the default binding component when none is given.
     */
    public static PageTvEpgChannelItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgChannelItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<PageTvEpgChannelItemBinding>inflate(inflater, com.talnemex.smartphone.R.layout.page_tv_epg_channel_item, root, attachToRoot, bindingComponent);
    }

    public static PageTvEpgChannelItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgChannelItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag check still runs.
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.page_tv_epg_channel_item, null, false), bindingComponent);
    }

    public static PageTvEpgChannelItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PageTvEpgChannelItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root view without the page_tv_epg_channel_item tag throws RuntimeException, so views
        // are never cast from the wrong layout.
        if (!"layout/page_tv_epg_channel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageTvEpgChannelItemBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.eventsList.currentEventIndex
        flag 2 (0x4L): model.eventsList.events
        flag 3 (0x8L): model.eventsList
        flag 4 (0x10L): handler
        flag 5 (0x20L): model.viewPagerVisibility
        flag 6 (0x40L): model.focusListener
        flag 7 (0x80L): model.loadingVisibility
        flag 8 (0x100L): model.emptyEventVisibility
        flag 9 (0x200L): model.onPageChangeListener
        flag 10 (0x400L): model.viewPagerEnabled
        flag 11 (0x800L): <empty>
        flag mapping end
    */
}
