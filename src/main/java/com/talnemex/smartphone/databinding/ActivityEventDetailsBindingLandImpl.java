/*
 * Binds an EventDetailsView model to the landscape event-details layout: a toolbar title, a
 * preview image and a RecyclerView of section items. Setting the model, or a change reported by
 * one of its observables, sets bits in mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the lock, rereads only the affected parts of the model, and
 * pushes them into the views. Each observable read during a rebind is registered under a local
 * slot from 0 to 4, and onFieldChange switches on that slot to pick the bit to set.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.talnemex.adapters.LayoutManagers;
import com.talnemex.smartphone.R;

import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

public class ActivityEventDetailsBindingLandImpl extends ActivityEventDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expressions to their slots in the bindings array: app bar
     * to 4, collapsing toolbar to 5 and share button to 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 4);
        sViewsWithIds.put(R.id.collapsingToolbar, 5);
        sViewsWithIds.put(com.velretro.dradanor.R.id.share_floating_button, 6);
    }

    public ActivityEventDetailsBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans the view tree under root into a 7-slot array; slots 0 to 3 hold the
        // views that carry binding expressions, and 4 to 6 hold the ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEventDetailsBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable slots, matching the ids 0 to 4 used with
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (android.support.design.widget.AppBarLayout) bindings[4]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[5]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (android.support.design.widget.FloatingActionButton) bindings[6]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // The tags are cleared once mapBindings has found these views and they have been stored in
        // fields.
        this.detailsContainer.setTag(null);
        this.nextEvents.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, but invalidateAll overwrites it with 0x20, so the first
        // rebind runs every block, including the layout manager setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit and lies inside both the 0x27 and 0x3c masks, so
                // assigning it instead of OR-ing still refreshes everything.
                mDirtyFlags = 0x20L;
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
        // Any id other than 51 returns false, so the caller can tell that the variable was not
        // taken by this binding.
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
    public void setModel(com.talnemex.v3.view.EventDetailsView Model) {
        // Registers the new model under slot 2, so its later notifications reach onChangeModel;
        // bit 0x4 is in both masks, so a new model rereads both sections and details.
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
                return onChangeModelSectionsItems((ObservableList) object, fieldId);
            case 2 :
                return onChangeModel((com.talnemex.v3.view.EventDetailsView) object, fieldId);
            case 3 :
                return onChangeModelDetailsGet((com.talnemex.v3.view.items.EventDetailsItemView) object, fieldId);
            case 4 :
                return onChangeModelDetails((android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1 and field id 42 sets 0x2; both bits fall in the 0x27 mask, so either one
     * reruns only the list block.
     */
    private boolean onChangeModelSections(com.talnemex.viewmodel.SectionedList ModelSections, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 42 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Any change to the items list arrives with field id 0 and sets 0x2, which reruns the
     * visibility and adapter step.
     */
    private boolean onChangeModelSectionsItems(ObservableList ModelSectionsItems, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.EventDetailsView Model, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 3 tracks the item currently held by details; its change sets 0x8, which reruns only the
     * image and title block.
     */
    private boolean onChangeModelDetailsGet(com.talnemex.v3.view.items.EventDetailsItemView ModelDetailsGet, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 4 tracks the details field itself; a new value sets 0x10, so the held item is read
     * again and re-registered under slot 3.
     */
    private boolean onChangeModelDetails(android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> ModelDetails, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a notification arriving during the rebind
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnemex.v3.view.EventDetailsView model = mModel;
        ObservableList modelSectionsItems = null;
        java.lang.String modelDetailsGetName = null;
        BaseItemViewSelector<java.lang.Object> modelSectionsItemViewSelector = null;
        com.talnemex.viewmodel.SectionedList modelSections = null;
        com.talnemex.v3.view.items.EventDetailsItemView modelDetailsGet = null;
        boolean modelItems = false;
        com.talnemex.baselib.parcelables.IImage modelDetailsGetPreview = null;
        android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> modelDetails = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x27 is 0x1|0x2|0x4|0x20: sections changed, sections or items changed, new model, or
            // full refresh. For example, with only 0x8 set, 0x8 & 0x27 is 0, so the list is not
            // touched.
            if ((dirtyFlags & 0x27L) != 0) {

                if (model != null) {
                    // read model.sections
                    modelSections = model.getSections();
                }
                // Registering on every read keeps slot 0 pointing at the current sections object,
                // or at none when model is null.
                updateRegistration(0, modelSections);


                if (modelSections != null) {
                    // read model.sections.itemViewSelector
                    modelSectionsItemViewSelector = modelSections.getItemViewSelector();
                    // read model.sections.items
                    modelSectionsItems = modelSections.getItems();
                }
                updateRegistration(1, modelSectionsItems);


                // read !model.sections.items.empty
                modelItems = modelSectionsItems != null ? !modelSectionsItems.isEmpty() : true;
            }
            // 0x3c is 0x4|0x8|0x10|0x20: new model, held item changed, details field changed, or
            // full refresh.
            if ((dirtyFlags & 0x3cL) != 0) {

                if (model != null) {
                    // read model.details
                    modelDetails = model.getDetails();
                }
                updateRegistration(4, modelDetails);


                if (modelDetails != null) {
                    // read model.details.get
                    modelDetailsGet = modelDetails.get();
                }
                // When details or its value is null, slot 3 is registered with null and preview
                // and name stay null, so loadImage and setTitle receive null.
                updateRegistration(3, modelDetailsGet);


                if (modelDetailsGet != null) {
                    // read model.details.get.preview
                    modelDetailsGetPreview = modelDetailsGet.getPreview();
                    // read model.details.get.name
                    modelDetailsGetName = modelDetailsGet.getName();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only when bit 0x20 is set, which in the code here comes only from
            // invalidateAll.
            BindingRecyclerViewAdapters.setLayoutManager(this.nextEvents, LayoutManagers.linearWrapContent());
        }
        if ((dirtyFlags & 0x27L) != 0) {

            // modelItems is true when the list has items and also when no list could be read, so
            // false comes only from a non-null empty list.
            com.talnemex.utils.ModelUtils.setVisibility(this.nextEvents, modelItems);
            // The selector and the items are passed together, so both come from the same sections
            // object read in this pass.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.nextEvents, (com.talnemex.adapters.ItemEventHandlerViewArg)null, (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler)null, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(modelSectionsItemViewSelector), modelSectionsItems, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x3cL) != 0) {

            // The preview image and the title share one dirty mask, so they are always refreshed
            // together from the same details item.
            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelDetailsGetPreview);
            this.toolbar.setTitle(modelDetailsGetName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
