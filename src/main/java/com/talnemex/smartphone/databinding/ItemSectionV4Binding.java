/*
 * Binds a section row backed by a plain SectionItem: a title, a "more" button and a horizontal
 * list, with item clicks passed on to an ItemClickListener. Neither variable is observed, so only
 * setHandler, setModel and invalidateAll mark the binding dirty; executeBindings then reads and
 * clears the bits under the lock. Before the items reach the list adapter they are converted
 * through ItemConverters. The adapter also receives a wrapper that turns a clicked item view back
 * into its item for the handler. The setup bit 0x4, set by invalidateAll from the constructor,
 * installs the layout manager and the more-button listener once.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;

public class ItemSectionV4Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.talnemex.widgets.SnappyRecyclerView items;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.Button mboundView3;
    // variables
    private com.talnemex.v3.view.ItemClickListener mHandler;
    private com.talnemex.v3.items.SectionItem mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback23;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemSectionV4Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed fields: changes made inside a SectionItem reach the views only through
        // another setModel call, and onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Five tagged views fill slots 0 to 4, and the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.items = (com.talnemex.widgets.SnappyRecyclerView) bindings[4];
        this.items.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the setup bit remains, but 0x4 lies inside both mask 0x6 and mask 0x7, so
                // the first pass also binds the title, the visibilities and the adapter.
                mDirtyFlags = 0x4L;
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
            // 34 and 51 are the ids that setHandler and setModel report through
            // notifyPropertyChanged; any other id returns false.
            case 34 :
                setHandler((com.talnemex.v3.view.ItemClickListener) variable);
                break;
            case 51 :
                setModel((com.talnemex.v3.items.SectionItem) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.talnemex.v3.view.ItemClickListener Handler) {
        // The handler is not registered for change events, and a new one reaches the item views
        // only at the next executeBindings.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ItemClickListener getHandler() {
        return mHandler;
    }
    public void setModel(com.talnemex.v3.items.SectionItem Model) {
        // The model is stored without registering for its changes, so later edits to it stay
        // unseen until setModel is called again.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.items.SectionItem getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can ever arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelHasMoreItems = false;
        com.talnemex.v3.view.ItemClickListener handler = mHandler;
        java.lang.String modelTitle = null;
        com.talnemex.v3.items.SectionItem model = mModel;
        boolean modelItemsVisible = false;
        java.util.List modelItems = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // The title and the more-button state depend only on the model and setup bits, so a
            // handler-only change (0x1) skips reading them.
            if ((dirtyFlags & 0x6L) != 0 && model != null) {
                // read model.title
                modelTitle = model.getTitle();
                // read model.hasMoreItems()
                modelHasMoreItems = model.hasMoreItems();
            }


                // Conversion sits outside the 0x6 check because the adapter block below needs the
                // converted list even when only the handler bit is set.
                if (model != null) {
                    // read model.items, as the item views the horizontal layouts are chosen by
                    modelItems = com.talnemex.v3.ItemConverters.getInstance().convertAll(model.getItems());
                }


            if ((dirtyFlags & 0x6L) != 0) {

                if (modelItems != null) {
                    // read !model.items.isEmpty()
                    modelItemsVisible = !modelItems.isEmpty();
                }
                else {
                    // Null items, for example from a null model, count as visible; only a non-null
                    // empty list hides the list and its header.
                    modelItemsVisible = true;
                }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the setup pass, not when the model or the handler changes.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.items, com.talnemex.utils.ModelUtils.linearSnappy(0, false));
            this.mboundView3.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.items, modelItemsVisible);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelItemsVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
            // The more-button is visible only when hasMoreItems is true; a null model hides it.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelHasMoreItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any bit, so changing only the handler rebuilds the adapter with the same
            // items.
            // The item views report the clicked view; the handler gets the item it wraps.
            final com.talnemex.v3.view.ItemClickListener itemHandler = handler;
            // A null handler yields a null wrapper, so the item views get no click handler; the
            // wrapper captures this pass's handler, so a later setHandler reaches the items only
            // through the next rebuild.
            final com.talnemex.v3.view.ItemViewClickListener viewHandler = handler == null ? null : new com.talnemex.v3.view.ItemViewClickListener() {
                @Override
                public void onItemClick(com.talnemex.v3.view.items.ItemViewBase item) {
                    itemHandler.onItemClick(item.getItem());
                }
            };
            // ITEMS_HORIZONTAL selects the item views; the converted list and the click wrapper
            // are passed in again on every pass that has any bit set.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(viewHandler), (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler)null, com.talnemex.utils.ViewSelectors.ITEMS_HORIZONTAL, modelItems, (android.graphics.drawable.Drawable)null);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.items.SectionItem model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // mModel is read at click time, so the click goes to the model set most recently.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            // With no model the click is dropped; otherwise the current model receives
            // onMoreButtonClicked.
            model.onMoreButtonClicked();
        }
    }
    public static ItemSectionV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionV4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_section_v4 and constructs this binding for its root.
        return android.databinding.DataBindingUtil.<ItemSectionV4Binding>inflate(inflater, R.layout.item_section_v4, root, attachToRoot, bindingComponent);
    }
    public static ItemSectionV4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionV4Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then passes the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.item_section_v4, null, false), bindingComponent);
    }
    public static ItemSectionV4Binding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionV4Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's marker tag is rejected with a RuntimeException.
        if (!"layout/item_section_v4_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSectionV4Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
