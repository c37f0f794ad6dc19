/*
 * Binds a search-result row for a video-on-demand match. One model object supplies a search widget
 * and an item, and together they fill a single title text and a preview image, while a click on
 * the item layout is passed to the model. Three observed slots (search widget, model, item) each
 * set a bit in mDirtyFlags, and invalidateAll sets a fourth. executeBindings clears the bits and
 * rebinds only the views those bits affect, and the static inflate and bind methods create
 * instances from the layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SearchTopMatchVodBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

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
    // variables
    @Nullable
    private com.talnemex.viewmodel.item.VodTopMatch mModel;
    // listeners
    private final android.view.View.OnClickListener mClickCallback;

    /**
     * Dirty bits: 0x1 search widget, 0x2 model, 0x4 item, 0x8 full invalidation. The -1 start
     * value reports pending work until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public SearchTopMatchVodBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 3 is the number of observable slots, indexes 0 to 2, matching updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Four views are located in the inflated tree, and their indexes 0 to 3 match the casts
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.logoView = (com.talnemex.widgets.BaseImageView) bindings[2];
        this.logoView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new OnClickListener(this, 1);
        // The full-invalidation bit makes the first pass bind both views and attach the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        int variableIdLocal = variableId;
        switch(variableIdLocal) {
            case 51 :
                // Accepts only id 51, the id setModel passes to notifyPropertyChanged; other ids
                // return false.
                setModel((com.talnemex.viewmodel.item.VodTopMatch) variable);
                return true;
        }
        return false;
    }

    public void setModel(@Nullable com.talnemex.viewmodel.item.VodTopMatch Model) {
        // Slot 1 now observes the new model, so changes from the previous one no longer mark this
        // binding dirty.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public com.talnemex.viewmodel.item.VodTopMatch getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSearchWidget((com.talnemex.viewmodel.SearchWidget) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.viewmodel.item.VodTopMatch) object, fieldId);
            case 2 :
                return onChangeModelItem((com.talnemex.v3.view.items.VodItemViewBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSearchWidget(com.talnemex.viewmodel.SearchWidget modelSearchWidget, int fieldId) {
        // Only fieldId 0 marks the bit and reports a change; other field ids return false.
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
    private boolean onChangeModel(com.talnemex.viewmodel.item.VodTopMatch Model, int fieldId) {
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
    private boolean onChangeModelItem(com.talnemex.v3.view.items.VodItemViewBase modelItem, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means changes made during binding set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelSearchWidgetHighlightQueryInModelItemName = null;
        com.talnemex.baselib.parcelables.IImage modelItemPreview = null;
        com.talnemex.viewmodel.SearchWidget modelSearchWidget = null;
        com.talnemex.viewmodel.item.VodTopMatch Model = mModel;
        com.talnemex.v3.view.items.VodItemViewBase modelItem = null;
        java.lang.String modelItemName = null;

        // Example: a search widget change sets 0x1. That passes 0xf, so the title is
        // re-highlighted, but 0x1 & 0xe is 0, so the preview image is not reloaded. A new model
        // sets 0x2 and rebinds both views.
        if ((dirtyFlags & 0xfL) != 0) {

                // The widget and item are read only when a model is set; otherwise both stay null
                // and the title and image receive null.
                if (Model != null) {
                    // read model.searchWidget
                    modelSearchWidget = Model.getSearchWidget();
                    // read model.item
                    modelItem = ((com.talnemex.v3.view.items.VodItemViewBase) Model.getItem());
                }
                // Both slots are re-registered on every dirty pass, so observation follows
                // whatever widget and item the model currently returns, or is cleared on null.
                updateRegistration(0, modelSearchWidget);
                updateRegistration(2, modelItem);

                // read model.item.name
                modelItemName = ((modelItem != null) ? modelItem.getName() : null);
                // read model.searchWidget.highlightQueryIn(model.item.name)
                modelSearchWidgetHighlightQueryInModelItemName = ((modelSearchWidget != null) ? modelSearchWidget.highlightQueryIn(modelItemName) : null);
                // The preview image depends on the model and item, not on the search widget, which
                // is why bit 0x1 is excluded from this mask.
                if ((dirtyFlags & 0xeL) != 0) {
                    // read model.item.preview
                    modelItemPreview = ((modelItem != null) ? modelItem.getPreview() : null);
                }
        }
        // Only invalidateAll sets 0x8, so the listener is attached on the initial bind and after
        // full invalidation, not on data changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemLayout.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.logoView, modelItemPreview);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // The title shows the CharSequence returned by the search widget's highlightQueryIn
            // for the item name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelSearchWidgetHighlightQueryInModelItemName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talnemex.viewmodel.item.VodTopMatch Model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // No model means the click is ignored; sourceId is not read because only callback id 1
        // exists.
        modelJavaLangObjectNull = (Model) != (null);
        if (modelJavaLangObjectNull) {

            Model.onClick();
        }
    }
    @NonNull
    public static SearchTopMatchVodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchVodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for it; attachToRoot
        // decides whether the view is added to root.
        return android.databinding.DataBindingUtil.<SearchTopMatchVodBinding>inflate(inflater, com.velretro.dradanor.R.layout.search_top_match_vod, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SearchTopMatchVodBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchVodBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, without attaching, then runs the tag check in bind.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.search_top_match_vod, null, false), bindingComponent);
    }
    @NonNull
    public static SearchTopMatchVodBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchTopMatchVodBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's tag string, including a null tag, causes a
        // RuntimeException.
        if (!"layout/search_top_match_vod_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchTopMatchVodBinding(bindingComponent, view);
    }

}
