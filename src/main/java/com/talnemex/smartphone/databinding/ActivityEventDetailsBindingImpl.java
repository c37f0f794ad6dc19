/*
 * Binds an EventDetailsView model to the event details screen. The preview image and toolbar title
 * come from the model's current details item, and the nextEvents list shows the model's sectioned
 * items, with its visibility set from whether that list is empty. Five local field ids (sections,
 * the sections' items list, the model, the current details item and the details field) each set a
 * dirty bit when their object changes. executeBindings clears the bits, re-reads only the affected
 * parts, re-registers the observed objects and updates the views.
 */
package com.talnemex.smartphone.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityEventDetailsBindingImpl extends ActivityEventDetailsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // appBar and the share button carry no bound values, so they are found by id and placed in
        // slots 4 and 5 of the six-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talnemex.smartphone.R.id.appBar, 4);
        sViewsWithIds.put(com.velretro.dradanor.R.id.share_floating_button, 5);
    }
    /**
     * Bits: 0x1 sections, 0x2 sections items, 0x4 model, 0x8 details item contents, 0x10 details
     * field, 0x20 full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityEventDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityEventDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field ids (0 to 4) are used. The collapsing toolbar argument is null here, so
        // that public field is null in this binding.
        super(bindingComponent, root, 5
            , (android.support.design.widget.AppBarLayout) bindings[4]
            , (android.support.design.widget.CollapsingToolbarLayout) null
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (android.support.design.widget.FloatingActionButton) bindings[5]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // Only views with bound values have their tags cleared, so appBar and the share button are
        // left as they are.
        this.detailsContainer.setTag(null);
        this.nextEvents.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only the full-refresh bit is set. Every read and write mask includes 0x20, and
                // the layout manager is set only on this bit.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.EventDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.EventDetailsView Model) {
        // Registration for local field 2 now follows the new model, and bit 0x4 falls in both read
        // masks, so a new model refreshes the list and the details.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSections((com.talnemex.viewmodel.SectionedList) object, fieldId);
            case 1 :
                return onChangeModelSectionsItems((android.databinding.ObservableList) object, fieldId);
            case 2 :
                return onChangeModel((com.talnemex.v3.view.EventDetailsView) object, fieldId);
            case 3 :
                return onChangeModelDetailsGet((com.talnemex.v3.view.items.EventDetailsItemView) object, fieldId);
            case 4 :
                return onChangeModelDetails((android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSections(com.talnemex.viewmodel.SectionedList ModelSections, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // A change with field id 42 on the sections object sets the items bit 0x2, and field
            // id 0 sets 0x1. Both bits fall under mask 0x27, so either way the whole sections
            // block is re-read and re-registered.
            case 42: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelSectionsItems(android.databinding.ObservableList ModelSectionsItems, int fieldId) {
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
    private boolean onChangeModel(com.talnemex.v3.view.EventDetailsView Model, int fieldId) {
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
    /**
     * The details item itself is registered under field 3. A change inside it (field id 0) sets
     * 0x8 and re-reads preview and name even when the details field still holds the same item.
     */
    private boolean onChangeModelDetailsGet(com.talnemex.v3.view.items.EventDetailsItemView ModelDetailsGet, int fieldId) {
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
    private boolean onChangeModelDetails(android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> ModelDetails, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.baselib.parcelables.IImage modelDetailsGetPreview = null;
        java.lang.String modelDetailsGetName = null;
        com.talnemex.viewmodel.SectionedList ModelSections = null;
        com.talnemex.v3.view.items.EventDetailsItemView ModelDetailsGet = null;
        boolean modelSectionsItemsIsEmptyInt0 = false;
        com.talnemex.v3.view.EventDetailsView Model = mModel;
        boolean modelSectionsItemsIsEmptyInt1 = false;
        me.tatarka.bindingcollectionadapter.BaseItemViewSelector modelSectionsItemViewSelector = null;
        android.databinding.ObservableList ModelSectionsItems = null;
        android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> ModelDetails = null;

        // 0x3f covers all six bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x27 is full refresh, model, items and sections.
            if ((dirtyFlags & 0x27L) != 0) {

                    if (Model != null) {
                        // read Model.sections
                        ModelSections = Model.getSections();
                    }
                    updateRegistration(0, ModelSections);


                    if (ModelSections != null) {
                        // read Model.sections.itemViewSelector
                        modelSectionsItemViewSelector = ((com.talnemex.viewmodel.SectionedList)ModelSections).getItemViewSelector();
                        // read Model.sections.items
                        ModelSectionsItems = ((com.talnemex.viewmodel.SectionedList)ModelSections).getItems();
                    }
                    // The items list is registered apart from sections, so edits to the list
                    // itself (field id 0) set 0x2 and trigger a rebind.
                    updateRegistration(1, ModelSectionsItems);


                    // read Model.sections.items.isEmpty()
                    if (ModelSectionsItems != null) {
                        // With no model, no sections or no items, the empty flag stays false, so
                        // the inverted flag is true and nextEvents gets true for visibility. A
                        // list of 3 items also gives true; only an empty list gives false.
                        modelSectionsItemsIsEmptyInt0 = ModelSectionsItems.isEmpty();
                }
                // read !Model.sections.items.isEmpty()
                modelSectionsItemsIsEmptyInt1 = !(modelSectionsItemsIsEmptyInt0);
            }
            // 0x3c is full refresh, details field, details item and model.
            if ((dirtyFlags & 0x3cL) != 0) {

                    if (Model != null) {
                        // read Model.details
                        ModelDetails = Model.getDetails();
                    }
                    updateRegistration(4, ModelDetails);


                    if (ModelDetails != null) {
                        // read Model.details.get()
                        ModelDetailsGet = ModelDetails.get();
                    }
                    // Registration uses the field's current value, so when the field switches to
                    // another item, field 3 follows the new item.
                    updateRegistration(3, ModelDetailsGet);


                    if (ModelDetailsGet != null) {
                        // read Model.details.get().preview
                        modelDetailsGetPreview = ModelDetailsGet.getPreview();
                        // read Model.details.get().name
                        modelDetailsGetName = ModelDetailsGet.getName();
                    }
            }
        }
        // The layout manager is set only on a full refresh, not when the model or its lists
        // change.
        if ((dirtyFlags & 0x20L) != 0) {

            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.nextEvents, com.talnemex.adapters.LayoutManagers.linearWrapContent());
        }
        if ((dirtyFlags & 0x27L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.nextEvents, modelSectionsItemsIsEmptyInt1);
            // The adapter takes its item views from the sections' selector and its data from the
            // items list. When sections is null, both are null. The event handler, idle handler
            // and drawable arguments are passed as null.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.nextEvents, (com.talnemex.adapters.ItemEventHandlerViewArg) null, (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler) null, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(modelSectionsItemViewSelector), ModelSectionsItems, (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x3cL) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelDetailsGetPreview);
            // The toolbar title follows the details item's name, and it is null when there is no
            // details item.
            this.toolbar.setTitle(modelDetailsGetName);
        }
    }
}
