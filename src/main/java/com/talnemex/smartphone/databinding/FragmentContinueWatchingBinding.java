/*
 * Binds the continue-watching fragment layout to a ListItemsView model: a grid RecyclerView of
 * items with paging, a text view shown while offline, and a progress bar. Setting the model, or a
 * change in any watched observable, sets bits in mDirtyFlags. executeBindings later reads those
 * bits once, re-reads only the model paths they cover and pushes the results to the views. Seven
 * observables are watched under local ids 0 to 6, and onFieldChange maps each id back to its bit.
 * The items and the progress bar can show only while the connection reports online; offline, only
 * the text view is shown.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.EndlessRecyclerOnScrollListener;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.ViewSelectors;
import com.talnemex.v3.view.ConnectionView;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.LoadingIndicatorView;
import com.talnemex.widgets.RecyclerViewTv6;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

/**
 * Dirty bits: 0x1 connection, 0x2 model, 0x4 loadingIndicator, 0x8 connection.online, 0x10
 * ui.visible, 0x20 items, 0x40 loadingIndicator.visible, 0x80 full refresh. Bits 0x100/0x200
 * record the offline/online branch for the items visibility, and 0x400/0x800 do the same for the
 * progress bar. Those four are set only on the local copy inside executeBindings.
 */
public class FragmentContinueWatchingBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclerViewTv6 items;
    private final LinearLayout mboundView0;
    private final TextView mboundView3;
    private final ProgressBar mboundView4;
    // variables
    private ListItemsView model;

    public FragmentContinueWatchingBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observable slots, matching local ids 0 to 6 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 7);
        // mapBindings returns the 4 tagged views; index 2 becomes mboundView3 and index 3 becomes
        // mboundView4, so the field suffixes do not match the array indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (com.talnemex.widgets.RecyclerViewTv6) bindings[1];
        this.items.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[3];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x80, and every mask tested in executeBindings
        // includes 0x80, so the first pass sets the layout manager and binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending bits are dropped; this is harmless
                // because 0x80 alone passes every check in executeBindings.
                mDirtyFlags = 0x80L;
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
        // Only id 51 is accepted and routed to setModel; any other id leaves the binding untouched
        // and returns false.
        boolean variableSet = true;
        switch(variableId) {
            case 51 :
                setModel((ListItemsView) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setModel(ListItemsView model) {
        // Slot 1 now observes the new model, so whole-object changes on it reach onChangeModel.
        updateRegistration(1, model);
        this.model = model;
        synchronized(this) {
            // 0x2 appears in every mask tested in executeBindings, so a new model refreshes every
            // bound path.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public ListItemsView getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot number given to updateRegistration. Each handler below sets its
        // bit and returns true only for fieldId 0; any other fieldId is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelConnection((ConnectionView) object, fieldId);
            case 1 :
                return onChangeModel((ListItemsView) object, fieldId);
            case 2 :
                return onChangeModelLoadingIndicator((LoadingIndicatorView) object, fieldId);
            case 3 :
                return onChangeModelConnectionOnline((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelUiVisible((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelItems((ObservableArrayList<Object>) object, fieldId);
            case 6 :
                return onChangeModelLoadingIndicatorVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelConnection(ConnectionView Model, int fieldId) {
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
    private boolean onChangeModel(ListItemsView Model, int fieldId) {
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
    private boolean onChangeModelLoadingIndicator(LoadingIndicatorView ModelLoadingIndicator, int fieldId) {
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
    private boolean onChangeModelConnectionOnline(ObservableBoolean ModelConnectionOnline, int fieldId) {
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
    private boolean onChangeModelUiVisible(ObservableBoolean ModelUiVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelItems(ObservableArrayList<Object> ModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelLoadingIndicatorVisible(ObservableBoolean ModelLoadingIndicatorVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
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
            // The flags are copied and cleared under the lock, so a change arriving while views
            // are updated marks mDirtyFlags anew instead of being erased by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectionView modelConnection = null;
        ListItemsView model = this.model;
        boolean modelConnectionOnlineBoolean = false;
        boolean modelConnectionOfflineVisible = false;
        boolean modelUiVisible = false;
        boolean modelLoadingIndicatorVisible = false;
        EndlessRecyclerOnScrollListener.OnReachEndListener modelOnReachEndListener = null;
        ObservableArrayList modelItems = null;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xdf is every change bit except 0x20, so a change limited to the items list skips
            // re-reading the connection.
            if ((dirtyFlags & 0xdfL) != 0) {
                if (model != null) {
                    // read model.connection
                    modelConnection = model.getConnection();
                }
                // Called even with null, so slot 0 follows whatever connection the current model
                // has.
                updateRegistration(0, modelConnection);
                ObservableBoolean modelConnectionOnline = null;
                if (modelConnection != null) {
                    // read model.connection.online
                    modelConnectionOnline = modelConnection.isOnline();
                }
                updateRegistration(3, modelConnectionOnline);
                // A missing model, connection or online flag counts as offline and leaves the
                // boolean false.
                if (modelConnectionOnline != null) {
                    modelConnectionOnlineBoolean = modelConnectionOnline.get();
                }
                // 0x200: model.ui.visible is needed, 0x800: model.loadingIndicator.visible is needed
                if((dirtyFlags & 0x9bL) != 0) {
                    // Example: online true with only 0x8 dirty passes 0x9b, sets 0x200, and the
                    // ui.visible block below runs. Offline sets 0x100 instead, so ui.visible is
                    // neither read nor registered.
                    if(modelConnectionOnlineBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // 0xcf adds the loading-indicator bits 0x4 and 0x40 to the connection, model and
                // full-refresh bits, so a loadingIndicator.visible change while online comes back
                // here to set 0x800.
                if((dirtyFlags & 0xcfL) != 0) {
                    if(modelConnectionOnlineBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0x8b is connection, online, model and full refresh only; the offline text
                // depends on nothing else.
                if ((dirtyFlags & 0x8bL) != 0) {
                    modelConnectionOfflineVisible = !modelConnectionOnlineBoolean;
                }
            }
            // The paging listener has no observable slot, so it is read only when 0x2 or 0x80 is
            // set.
            if ((dirtyFlags & 0x82L) != 0 && model != null) {
                // read model.onReachEndListener
                modelOnReachEndListener = model.getOnReachEndListener();
            }
            // 0xa2 adds the items bit 0x20, so changes to the list rebind the adapter without the
            // connection paths being involved.
            if ((dirtyFlags & 0xa2L) != 0) {
                if (model != null) {
                    // read model.items
                    modelItems = model.getItems();
                }
                updateRegistration(5, modelItems);
            }
        }

        // Runs only in the online branch. Offline, slots 2 and 6 are not re-registered on this
        // pass, and the progress flag stays false.
        if ((dirtyFlags & 0x800L) != 0) {
            LoadingIndicatorView modelLoadingIndicator = null;
            if (model != null) {
                // read model.loadingIndicator
                modelLoadingIndicator = model.getLoadingIndicator();
            }
            updateRegistration(2, modelLoadingIndicator);
            ObservableBoolean modelLoadingIndicatorVisibleObservable = null;
            if (modelLoadingIndicator != null) {
                // read model.loadingIndicator.visible
                modelLoadingIndicatorVisibleObservable = modelLoadingIndicator.isVisible();
            }
            updateRegistration(6, modelLoadingIndicatorVisibleObservable);
            if (modelLoadingIndicatorVisibleObservable != null) {
                modelLoadingIndicatorVisible = modelLoadingIndicatorVisibleObservable.get();
            }
        }

        // Likewise runs only in the online branch; offline, the items stay hidden whatever
        // ui.visible holds.
        if ((dirtyFlags & 0x200L) != 0) {
            ObservableBoolean modelUiVisibleObservable = null;
            if (model != null) {
                // read model.ui.visible
                modelUiVisibleObservable = model.isUiVisible();
            }
            updateRegistration(4, modelUiVisibleObservable);
            if (modelUiVisibleObservable != null) {
                modelUiVisible = modelUiVisibleObservable.get();
            }
        }

        // read model.connection.online ? model.ui.visible : false
        boolean modelItemsVisible = (dirtyFlags & 0x9bL) != 0 ? (modelConnectionOnlineBoolean ? modelUiVisible : false) : false;
        // read model.connection.online ? model.loadingIndicator.visible : false
        boolean modelProgressVisible = (dirtyFlags & 0xcfL) != 0 ? (modelConnectionOnlineBoolean ? modelLoadingIndicatorVisible : false) : false;

        // Runs only on a full refresh (0x80), after construction or invalidateAll. It sets the
        // header grid, whose column count comes from the default_grid_column_count integer
        // resource.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.items,
                    LayoutManagers.headerGrid(this.items.getResources().getInteger(R.integer.default_grid_column_count),
                    com.velretro.dradanor.R.layout.item_header));
        }
        if ((dirtyFlags & 0x82L) != 0) {
            AdapterUtils.setPagination(this.items, modelOnReachEndListener);
        }
        if ((dirtyFlags & 0x9bL) != 0) {
            ModelUtils.setVisibility(this.items, modelItemsVisible);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // The model itself is passed as the item-handler argument, alongside
            // ViewSelectors.ITEMS and the observed list; no idle handler and no drawable are
            // passed.
            AdapterUtils.setAdapter(this.items, AdapterUtils.toItemHandlerArg(model),
                    (IdleRecyclerViewScrollListener.IdleHandler) null, ViewSelectors.ITEMS, modelItems, (Drawable) null);
        }
        if ((dirtyFlags & 0x8bL) != 0) {
            // mboundView3 is the view whose visibility follows the offline flag.
            ModelUtils.setVisibility(this.mboundView3, modelConnectionOfflineVisible);
        }
        if ((dirtyFlags & 0xcfL) != 0) {
            // mboundView4, the progress bar, shows only when online and the loading indicator is
            // visible.
            ModelUtils.setVisibility(this.mboundView4, modelProgressVisible);
        }
    }

    public static FragmentContinueWatchingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the four-argument form inflates through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContinueWatchingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (FragmentContinueWatchingBinding) DataBindingUtil.inflate(inflater,
                com.velretro.dradanor.R.layout.fragment_continue_watching, root, attachToRoot, bindingComponent);
    }

    public static FragmentContinueWatchingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContinueWatchingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then passed to bind, which checks the root tag before building
        // the binding.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_continue_watching, null, false), bindingComponent);
    }

    public static FragmentContinueWatchingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContinueWatchingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_continue_watching_0; any other view,
        // including one with no tag, throws RuntimeException.
        if (!"layout/fragment_continue_watching_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentContinueWatchingBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
