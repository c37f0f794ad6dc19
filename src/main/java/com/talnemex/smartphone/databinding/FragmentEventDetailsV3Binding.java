/*
 * Binds the event-details layout's single RecyclerView to an EventDetailsView model, filling it
 * from the model's sectioned list with the item view selector that list supplies. The model, its
 * SectionedList and the list's items are observed under local ids 2, 0 and 1. A change to any of
 * them sets a bit, and executeBindings then re-reads the whole chain and applies visibility and
 * adapter together. The list stays visible unless its items are present and empty.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;
import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.ItemEventHandlerViewArg;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.EventDetailsView;
import com.talnemex.viewmodel.SectionedList;

import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

/**
 * Dirty bits: 0x1 sections object, 0x2 sections items, 0x4 model, 0x8 full refresh.
 * executeBindings tests the first three only through the combined mask 0xf.
 */
public class FragmentEventDetailsV3Binding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclerView nextEvents;
    // variables
    private EventDetailsView model;

    public FragmentEventDetailsV3Binding(DataBindingComponent bindingComponent, View root) {
        // 3 observable slots, matching local ids 0 to 2.
        super(bindingComponent, root, 3);
        // The layout maps a single bound view at index 0, the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.nextEvents = (android.support.v7.widget.RecyclerView) bindings[0];
        this.nextEvents.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside 0xf, so the first pass both sets the layout manager and binds
                // the adapter.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 51 is accepted and routed to setModel; any other id returns false.
        switch(variableId) {
            case 51 :
                setModel((EventDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setModel(EventDetailsView model) {
        // The model is observed in slot 2, so a whole-object change on it reaches onChangeModel
        // and sets 0x4.
        updateRegistration(2, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public EventDetailsView getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelSections((SectionedList) object, fieldId);
            case 1 :
                return onChangeModelSectionsItems((ObservableList) object, fieldId);
            case 2 :
                return onChangeModel((EventDetailsView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSections(SectionedList ModelSections, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 42 on the SectionedList sets 0x2, the same bit that a change in the items
            // list itself sets.
            case 42: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelSectionsItems(ObservableList ModelSectionsItems, int fieldId) {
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
    private boolean onChangeModel(EventDetailsView Model, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EventDetailsView model = this.model;
        boolean nextEventsVisible = true;
        ObservableList modelSectionsItems = null;
        SectionedList modelSections = null;
        BaseItemViewSelector<Object> modelSectionsItemViewSelector = null;

        // Any change re-reads the chain model.sections.items, since the adapter needs both the
        // selector and the list.
        if ((dirtyFlags & 0xfL) != 0) {
                // read model.sections
                modelSections = (model != null) ? model.getSections() : null;
                // Registering even null keeps slots 0 and 1 tracking the current sections and
                // items; with no model, both become null.
                updateRegistration(0, modelSections);

                if (modelSections != null) {
                    // read model.sections.itemViewSelector
                    modelSectionsItemViewSelector = modelSections.getItemViewSelector();
                    // read model.sections.items
                    modelSectionsItems = modelSections.getItems();
                }
                updateRegistration(1, modelSectionsItems);

                // hidden only when the items are known to be empty
                if (modelSectionsItems != null ? modelSectionsItems.isEmpty() : false) {
                    // Example: an empty list hides the view, while a null list (no model or no
                    // sections) leaves it visible.
                    nextEventsVisible = false;
                }
        } else {
                nextEventsVisible = false;
        }

        if ((dirtyFlags & 0x8L) != 0) {
            // Set only on a full refresh (0x8), after construction or invalidateAll.
            BindingRecyclerViewAdapters.setLayoutManager(this.nextEvents, LayoutManagers.linearWrapContent());
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Visibility and the adapter are applied together whenever any bit within 0xf is set.
            ModelUtils.setVisibility(this.nextEvents, nextEventsVisible);
            // No item handler, idle handler or drawable is passed; item layouts come from the
            // sections' selector, which is null when sections are missing.
            AdapterUtils.setAdapter(this.nextEvents, (ItemEventHandlerViewArg) null,
                    (IdleRecyclerViewScrollListener.IdleHandler) null,
                    BindingCollectionAdapters.toItemViewArg(modelSectionsItemViewSelector), modelSectionsItems, (Drawable) null);
        }
    }

    public static FragmentEventDetailsV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventDetailsV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (FragmentEventDetailsV3Binding) DataBindingUtil.inflate(inflater, R.layout.fragment_event_details_v3,
                root, attachToRoot, bindingComponent);
    }

    public static FragmentEventDetailsV3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventDetailsV3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_event_details_v3, null, false), bindingComponent);
    }

    public static FragmentEventDetailsV3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventDetailsV3Binding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_event_details_v3_0; any other view,
        // including one with no tag, throws RuntimeException.
        if (!"layout/fragment_event_details_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEventDetailsV3Binding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
