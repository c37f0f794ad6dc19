/*
 * Binds one day-guide event row: a clickable row layout holding a time text and a title text,
 * filled from an EventItemView model, with clicks passed to an ItemViewClickListener handler. Each
 * setter stores its value, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock and writes only the views tied to them. Bit
 * 0x1 marks the model, 0x2 the handler and 0x4 a full invalidation, which is the only case that
 * installs the click listener. The model is also registered as observable slot 0, so its own
 * change notifications set bit 0x1 again through onFieldChange.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.Typeface;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.ItemViewClickListener;
import com.talnemex.v3.view.items.EventItemView;

/**
 * Implementing the click callback listener lets the row's single listener, created with source id
 * 1, arrive at _internalCallbackOnClick.
 */
public class ItemEventInDayGuideBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView time;
    public final android.widget.TextView title;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Built once in the constructor and attached to the root row only when bit 0x4 is pending, so
     * later model or handler changes never reattach it.
     */
    private final android.view.View.OnClickListener mCallback21;
    // variables
    private com.talnemex.v3.view.items.EventItemView mModel;
    private com.talnemex.v3.view.ItemViewClickListener mHandler;

    /**
     * Pending-rebind bits, read and written only under synchronized(this). The initial -1 has
     * every bit set, and the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    public ItemEventInDayGuideBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings fills three slots from the root: slot 0 is the row layout, 1 the time text
        // and 2 the title text, and the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.time = (android.widget.TextView) bindings[1];
        this.time.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        // Stores this binding on the root view so that it can later be found again from that view.
        setRootTag(root);
        // listeners
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 4 alone still passes the 0x5 test in executeBindings (4
                // & 5 = 4), so a full pass refreshes every model-driven view and also attaches the
                // click listener.
                mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending work, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes generic variable ids: 51 goes to setModel and 34 to setHandler. Any other id returns
     * false so the caller knows the value was not taken. A value of the wrong type fails the cast
     * with a ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            setModel((com.talnemex.v3.view.items.EventItemView) variable);
        }
        else if (34 == variableId) {
            setHandler((com.talnemex.v3.view.ItemViewClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(EventItemView model) {
        // Registers the model as observable slot 0, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            // Bit 0x1 limits the next pass to the model-driven text, color, typeface, width and
            // icon, and does not touch the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public EventItemView getModel() {
        return mModel;
    }
    /**
     * The handler is not observed. executeBindings tests no mask containing 0x2, so its bit writes
     * nothing to the views, and the handler is read only when a click arrives.
     */
    public void setHandler(ItemViewClickListener Handler) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so a notification from any other slot returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.EventItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(EventItemView Model, int fieldId) {
        // Only fieldId 0 marks the model dirty and returns true to ask for a rebind. Every other
        // field id is ignored.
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
            // Taking and clearing the bits under the lock means a change made during this pass
            // sets fresh bits and gets its own later pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsCurrent = false;
        boolean modelIs24Hour = false;
        int modelTitleInt0 = 0;
        java.lang.String modelTitle = null;
        java.lang.String modelTime = null;
        boolean modelIsCatchup = false;
        com.talnemex.v3.view.items.EventItemView model = mModel;
        android.graphics.drawable.Drawable modelIsCatchupTitleDrawable = null;
        android.graphics.Typeface modelIsCurrentTimeTypeface = null;
        int modelIs24HourTimeMinWidth = 0;
        com.talnemex.v3.view.ItemViewClickListener handler = mHandler;

        // Entered for a model change (0x1) or a full invalidation (0x4). Example: a current,
        // 24-hour, catchup event gives a bold typeface, the 24-hour minimum width turned into
        // pixels by ModelUtils.dimenPixelSize, and the catchup icon loaded against the title view.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model the defaults stay in place: null texts, color 0, not current,
                // the 12-hour width and no catchup icon.
                if (model != null) {
                    // read model.isCurrent
                    modelIsCurrent = model.isCurrent();
                    // read model.time
                    modelTime = model.getTime();
                    // read model.is24Hour
                    modelIs24Hour = model.is24Hour();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.eventColor
                    modelTitleInt0 = model.getEventColor();
                    // read model.catchup
                    modelIsCatchup = model.isCatchup();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelIsCurrent) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelIs24Hour) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelIsCatchup) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read model.isCurrent ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                modelIsCurrentTimeTypeface = ((modelIsCurrent) ? (Typeface.DEFAULT_BOLD) : (Typeface.DEFAULT));
                // read model.is24Hour ? R.dimen.epg_time_min_width_24hr : R.dimen.epg_time_min_width_12hr
                modelIs24HourTimeMinWidth = ModelUtils.dimenPixelSize(((modelIs24Hour) ? (R.dimen.epg_time_min_width_24hr) : (R.dimen.epg_time_min_width_12hr)));
                // read model.isCatchup ? R.drawable.ic_catchup : null
                modelIsCatchupTitleDrawable = (modelIsCatchup) ? getDrawableFromResource(title, R.drawable.ic_catchup) : null;
        }
        // Only a full invalidation reaches this point, so the listener is set after construction
        // or after invalidateAll, and not on ordinary model updates.
        if ((dirtyFlags & 0x4L) != 0) {

            ModelUtils.setDelayedClickListener(this.mboundView0, mCallback21);
        }
        // Time and title share the event color and the bold-when-current typeface. The catchup
        // icon, or null for a non-catchup event, goes in the second drawable argument of
        // ModelUtils.setCompoundDrawablesRelative.
        if ((dirtyFlags & 0x5L) != 0) {

            this.time.setMinWidth(modelIs24HourTimeMinWidth);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, modelTime);
            this.time.setTextColor(modelTitleInt0);
            this.time.setTypeface(modelIsCurrentTimeTypeface);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelTitle);
            this.title.setTextColor(modelTitleInt0);
            this.title.setTypeface(modelIsCurrentTimeTypeface);
            ModelUtils.setCompoundDrawablesRelative(this.title, (android.graphics.drawable.Drawable)null, modelIsCatchupTitleDrawable, (android.content.res.ColorStateList)null);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talnemex.v3.view.items.EventItemView model = mModel;
        // Model and handler are read at click time, so the latest setter values apply. A null
        // handler drops the click, while a null model is still passed on.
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

    public static ItemEventInDayGuideBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventInDayGuideBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemEventInDayGuideBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_event_in_day_guide, root, attachToRoot, bindingComponent);
    }
    public static ItemEventInDayGuideBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then goes through bind so the layout tag is
     * checked.
     */
    public static ItemEventInDayGuideBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_event_in_day_guide, null, false), bindingComponent);
    }
    public static ItemEventInDayGuideBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemEventInDayGuideBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root must carry the tag layout/item_event_in_day_guide_0. Any other view,
        // including one with a null tag, is rejected with a RuntimeException before a binding is
        // built.
        if (!"layout/item_event_in_day_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventInDayGuideBinding(bindingComponent, view);
    }
}
