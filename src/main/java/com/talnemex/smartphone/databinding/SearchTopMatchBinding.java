/*
 * Binds a search-result row for a channel match. One model object supplies a search widget and an
 * item, and the item's current event, name and logo fill a title, a subtitle and an image. A click
 * on the item layout is passed to the model. Changes arrive through four observed slots (current
 * event, search widget, model, item), and each sets one bit in mDirtyFlags; invalidateAll sets a
 * fifth bit. executeBindings consumes the bits and rewrites only the views whose inputs changed,
 * while the static inflate and bind methods build an instance from the layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SearchTopMatchBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.LinearLayout itemLayout;
    @NonNull
    private final com.talnemex.widgets.BaseImageView logoView;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.widget.TextView subtitleView;
    // variables
    @Nullable
    private com.talnemex.viewmodel.item.ChannelTopMatch mModel;
    // listeners
    private final android.view.View.OnClickListener mClickCallback;

    /**
     * Dirty bits: 0x1 current event, 0x2 search widget, 0x4 model, 0x8 item, 0x10 full
     * invalidation. The -1 start value keeps hasPendingBindings true until the constructor's
     * invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public SearchTopMatchBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 4 is the number of observable registration slots, indexes 0 to 3, matching the slot
        // numbers used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // Five views are located in the inflated tree, and their indexes 0 to 4 match the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Each tag is cleared after its view is found, and setRootTag then stores this binding on
        // the root view.
        this.rootFrame.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.logoView = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.logoView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[4];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new OnClickListener(this, 1);
        // Setting the full-invalidation bit makes the first pass bind every view and also attach
        // the click listener, which no other bit does.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because 0x10 alone passes every mask
                // test in executeBindings.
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

    /**
     * Only id 51, the same id setModel announces through notifyPropertyChanged, is accepted; any
     * other id returns false, telling the caller the variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int variableIdLocal = variableId;
        switch(variableIdLocal) {
            case 51 :
                setModel((com.talnemex.viewmodel.item.ChannelTopMatch) variable);
                return true;
        }
        return false;
    }

    public void setModel(@Nullable com.talnemex.viewmodel.item.ChannelTopMatch Model) {
        // Moves the observation in slot 2 to the new model, or drops it on null, before storing
        // it, so property changes from the previous model stop marking this binding dirty.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.viewmodel.item.ChannelTopMatch getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration; an unknown slot returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModelItemCurrentEvent((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelSearchWidget((com.talnemex.viewmodel.SearchWidget) object, fieldId);
            case 2 :
                return onChangeModel((com.talnemex.viewmodel.item.ChannelTopMatch) object, fieldId);
            case 3 :
                return onChangeModelItem((com.talnemex.v3.view.items.ChannelCurrentEpgItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelItemCurrentEvent(android.databinding.ObservableField<java.lang.String> modelItemCurrentEvent, int fieldId) {
        // Only fieldId 0 sets the bit and reports a change; any other field id from the observed
        // object returns false and leaves the flags as they were.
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
    private boolean onChangeModelSearchWidget(com.talnemex.viewmodel.SearchWidget modelSearchWidget, int fieldId) {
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
    private boolean onChangeModel(com.talnemex.viewmodel.item.ChannelTopMatch Model, int fieldId) {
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
    private boolean onChangeModelItem(com.talnemex.v3.view.items.ChannelCurrentEpgItemView modelItem, int fieldId) {
        switch (fieldId) {
            case 0: {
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
        // Flags are copied and cleared inside the lock, so a change arriving while views are being
        // written sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelSearchWidgetHighlightQueryInModelItemName = null;
        android.databinding.ObservableField<java.lang.String> modelItemCurrentEvent = null;
        com.talnemex.viewmodel.SearchWidget modelSearchWidget = null;
        com.talnemex.baselib.parcelables.IImage modelItemLogo = null;
        com.talnemex.viewmodel.item.ChannelTopMatch Model = mModel;
        java.lang.String modelItemCurrentEventValue = null;
        java.lang.String modelItemName = null;
        com.talnemex.v3.view.items.ChannelCurrentEpgItemView modelItem = null;

        // Example: a current-event change alone leaves 0x1. Since 0x1 & 0x1e is 0, the search
        // widget is not reread and the subtitle keeps its text, but 0x1 & 0x1d is nonzero, so the
        // title is rebound. A new model sets 0x4, which passes the 0x1e, 0x1d and 0x1c tests and
        // rebinds title, subtitle and logo, but not the listener.
        if ((dirtyFlags & 0x1fL) != 0) {

                if ((dirtyFlags & 0x1eL) != 0) {
                    if (Model != null) {
                        // read model.searchWidget
                        modelSearchWidget = Model.getSearchWidget();
                    }
                    // Re-registering slot 1 moves observation to whichever widget the model now
                    // holds, or clears it when the model or its widget is null.
                    updateRegistration(1, modelSearchWidget);
                }

                if (Model != null) {
                    // read model.item
                    modelItem = Model.getItem();
                }
                // The item is read and re-registered on any dirty bit, because all three views
                // depend on it.
                updateRegistration(3, modelItem);

                if ((dirtyFlags & 0x1dL) != 0) {
                    // read model.item.currentEvent
                    modelItemCurrentEvent = ((modelItem != null) ? modelItem.getCurrentEvent() : null);
                    updateRegistration(0, modelItemCurrentEvent);
                    // read model.item.currentEvent.value
                    modelItemCurrentEventValue = ((modelItemCurrentEvent != null) ? modelItemCurrentEvent.get() : null);
                }
                if ((dirtyFlags & 0x1eL) != 0) {
                    // read model.item.name
                    modelItemName = ((modelItem != null) ? modelItem.getName() : null);
                    // read model.searchWidget.highlightQueryIn(model.item.name)
                    modelSearchWidgetHighlightQueryInModelItemName = ((modelSearchWidget != null) ? modelSearchWidget.highlightQueryIn(modelItemName) : null);
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    // read model.item.logo
                    modelItemLogo = ((modelItem != null) ? modelItem.getLogo() : null);
                }
        }
        // Only invalidateAll sets 0x10, so the listener is attached on the initial bind and after
        // explicit full invalidation, never on ordinary data changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.itemLayout.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs for the model, item or full-invalidation bits (mask 0x1c); a change to the
            // current event or search widget alone does not reload the image.
            com.talnemex.utils.ModelUtils.loadImage(this.logoView, modelItemLogo);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelItemCurrentEventValue);
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            // The subtitle gets the CharSequence returned by the search widget's highlightQueryIn
            // for the item name, not the plain name string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, modelSearchWidgetHighlightQueryInModelItemName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talnemex.viewmodel.item.ChannelTopMatch Model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // A click with no model bound does nothing; sourceId is not checked because this binding
        // creates only the one callback, with id 1.
        modelJavaLangObjectNull = (Model) != (null);
        if (modelJavaLangObjectNull) {

            Model.onClick();
        }
    }
    @NonNull
    public static SearchTopMatchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it; attachToRoot decides
        // whether the inflated view is added to root.
        return android.databinding.DataBindingUtil.<SearchTopMatchBinding>inflate(inflater, com.velretro.dradanor.R.layout.search_top_match, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SearchTopMatchBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the resulting view through
        // the tag check in bind.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.search_top_match, null, false), bindingComponent);
    }
    @NonNull
    public static SearchTopMatchBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string; a view from another layout, or with
        // a null tag, fails here with a RuntimeException showing the tag found.
        if (!"layout/search_top_match_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchTopMatchBinding(bindingComponent, view);
    }

}
