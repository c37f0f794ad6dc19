/*
 * Binds one section row from an observable SectionItemView: a header with a title and a "more"
 * button, above a horizontal list of items. setModel, or a whole-object change on the model, sets
 * dirty bit 0x1 and requests a rebind. executeBindings later reads and clears the bits under the
 * object lock and pushes the title, the visibilities and the adapter onto the views. A separate
 * setup bit 0x2 comes from invalidateAll in the constructor and installs the list's layout manager
 * and the button's click listener once. Button clicks go through _internalCallbackOnClick to
 * whatever model is current at click time.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;

/**
 * Implementing the click-callback Listener lets the single listener object mCallback7 route button
 * clicks back into this instance, identified by source id.
 */
public class ItemSectionBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Both are null because this layout has no included layouts and no views looked up by id, so
     * every bound view is found through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final com.talnemex.widgets.SnappyRecyclerView items;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.Button mboundView3;
    // variables
    private com.talnemex.v3.view.items.SectionItemView mModel;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemSectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields: slot 0 holds the model, which setModel
        // registers and onFieldChange dispatches.
        super(bindingComponent, root, 1);
        // mapBindings fills slots 0 to 4 with the five tagged views, and the casts below depend on
        // that slot order; each setTag(null) then clears the marker tag that located the view.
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
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass; without it the layout manager and the button listener
        // would never be installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the setup bit remains; because 0x2 & 0x3 = 0x2,
                // the model-driven views are refreshed in the same pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including the setup bit.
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
            // 51 is the same id that setModel reports through notifyPropertyChanged; an unknown id
            // returns false, so the caller learns this layout has no such variable.
            case 51 :
                setModel((com.talnemex.v3.view.items.SectionItemView) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.talnemex.v3.view.items.SectionItemView Model) {
        // Registers the new model in observed slot 0 so its change notifications arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.items.SectionItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.items.SectionItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.items.SectionItemView Model, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the model dirty; notifications for any other property id return
            // false and cause no rebind.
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
            // Reading and clearing under one lock means bits set by another thread during this
            // pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.items.SectionItemView model = mModel;
        java.util.List modelItems = null;
        java.lang.String modelTitle = null;
        boolean modelHasMoreItems = false;
        boolean modelItemsVisible = false;

        // Mask 0x3 covers both a model change and the setup pass.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model the title stays null, hasMoreItems stays false so the button is
            // hidden, and items stay null.
            if (model != null) {
                // read model.title
                modelTitle = model.getTitle();
                // read model.hasMoreItems()
                modelHasMoreItems = model.hasMoreItems();
                // read model.items
                modelItems = model.getItems();
            }


            if (modelItems != null) {
                // read !model.items.isEmpty()
                modelItemsVisible = !modelItems.isEmpty();
            }
            else {
                // A missing list counts as visible and only an empty one hides it: null items
                // leave the list and header shown, while a list of size 0 hides both.
                modelItemsVisible = true;
            }
        }
        // Setup work that runs only after invalidateAll, never on model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.items, com.talnemex.utils.ModelUtils.linearSnappy(0, false));
            this.mboundView3.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.items, modelItemsVisible);
            // The model itself is the item-handler argument, ITEMS_HORIZONTAL selects the item
            // views and modelItems supplies the data; the adapter is reapplied on every model
            // change.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler)null, com.talnemex.utils.ViewSelectors.ITEMS_HORIZONTAL, modelItems, (android.graphics.drawable.Drawable)null);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelItemsVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelTitle);
            // The more-button is shown only while the model reports more items.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelHasMoreItems);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.talnemex.v3.view.items.SectionItemView model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // mModel is read at click time, so after a new setModel the click goes to the newest
        // model; a click with no model does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {



            model.onMoreButtonClick();
        }
    }
    public static ItemSectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the item_section layout and constructs this binding for its
        // root.
        return android.databinding.DataBindingUtil.<ItemSectionBinding>inflate(inflater, R.layout.item_section, root, attachToRoot, bindingComponent);
    }
    public static ItemSectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then hands the new root to bind, which checks
        // its tag.
        return bind(inflater.inflate(R.layout.item_section, null, false), bindingComponent);
    }
    public static ItemSectionBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSectionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root that lacks this layout's marker tag was not inflated from item_section, so it is
        // rejected with a RuntimeException.
        if (!"layout/item_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSectionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
