/*
 * Binds a ListItemsView model to a layout holding a root frame, a RecyclerViewTv6 list, a text
 * view and a progress bar. Change listeners on the model and its nested observables set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the values whose bits are set, and pushes the results to the views. The list
 * shows only when online and the model's UI flag is true, the text view only when offline, and the
 * progress bar only when online and the loading indicator is visible. Instances come from the
 * static inflate and bind factories.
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
import android.widget.FrameLayout;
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

public class SimpleListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Views are taken from the bindings array by index: 0 is the root frame, 1 the list, 2 the
     * text view and 3 the progress bar.
     */
    private final FrameLayout mboundView0;
    private final TextView mboundView2;
    private final ProgressBar mboundView3;
    public final RecyclerViewTv6 items;
    private ListItemsView mModel;
    /**
     * Bit mask of pending work: 0x1 connection, 0x2 model, 0x4 loading indicator, 0x8 online flag,
     * 0x10 UI-visible flag, 0x20 items, 0x40 indicator-visible flag, 0x80 full invalidation. It
     * starts nonzero, so hasPendingBindings reports true until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1;

    public SimpleListBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable slots, local field ids 0 to 6, that onFieldChange
        // dispatches on; the 4 passed to mapBindings is the number of views mapped.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (RecyclerViewTv6) bindings[1];
        // The tags that marked these views for mapping are cleared once the views are held in
        // fields.
        this.items.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Forces the first pass to bind every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every dependency mask in executeBindings includes 0x80, so
            // this bit alone selects every branch and other bits would add nothing.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that the listeners and executeBindings use when changing
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 51 is the only variable id accepted; any other id returns false and leaves the
            // binding unchanged.
            case 51:
                setModel((ListItemsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(ListItemsView Model) {
        // Moves the slot-1 listener to the new model, so changes reported by it are routed to
        // onChangeModel.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x2 is in every dependency mask in executeBindings, so a new model refreshes all
            // views and re-registers every nested observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public ListItemsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler sets its bit and
        // returns true only for fieldId 0; for any other fieldId it returns false and the
        // notification is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeModelConnection((ConnectionView) object, fieldId);
            case 1:
                return onChangeModel((ListItemsView) object, fieldId);
            case 2:
                return onChangeModelLoadingIndicator((LoadingIndicatorView) object, fieldId);
            case 3:
                return onChangeModelConnectionOnline((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeModelUiVisible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeModelItems((ObservableArrayList<Object>) object, fieldId);
            case 6:
                return onChangeModelLoadingIndicatorVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelConnection(ConnectionView ModelConnection, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A change reported by the model itself re-marks 0x2, the same bit setModel uses.
     */
    private boolean onChangeModel(ListItemsView Model, int fieldId) {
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

    private boolean onChangeModelLoadingIndicator(LoadingIndicatorView ModelLoadingIndicator, int fieldId) {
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

    private boolean onChangeModelConnectionOnline(ObservableBoolean ModelConnectionOnline, int fieldId) {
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

    private boolean onChangeModelUiVisible(ObservableBoolean ModelUiVisible, int fieldId) {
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

    private boolean onChangeModelItems(ObservableArrayList<Object> ModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
                synchronized (this) {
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
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means bits set by a listener during
            // this pass survive for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectionView modelConnection = null;
        ObservableBoolean modelConnectionOnline = null;
        ObservableBoolean modelIsUiVisible = null;
        EndlessRecyclerOnScrollListener.OnReachEndListener modelOnReachEndListener = null;
        ListItemsView model = mModel;
        LoadingIndicatorView modelLoadingIndicator = null;
        ObservableBoolean modelIsVisible = null;
        boolean modelConnectionOnlineGet = false;
        boolean notModelConnectionOnline = false;
        boolean modelIsUiVisibleGet = false;
        boolean modelIsVisibleGet = false;
        ObservableArrayList modelItems = null;

        // 0xff covers the eight input bits; the outcome bits 0x100 to 0x800 are added only further
        // down.
        if (((dirtyFlags & 0xffL) != 0)) {

            // 0xdf is every input bit except items (0x20), so a change to the items list alone
            // skips re-reading the connection.
            if (((dirtyFlags & 0xdfL) != 0)) {

                    // read model != null ? model.connection : null
                    modelConnection = ((model) != (null)) ? model.getConnection() : null;
                    // Registering on each read keeps the listener on whichever connection object
                    // the model currently returns.
                    updateRegistration(0, modelConnection);

                    // read model.connection.online
                    modelConnectionOnline = ((modelConnection) != (null)) ? modelConnection.isOnline() : null;
                    updateRegistration(3, modelConnectionOnline);

                    if ((modelConnectionOnline) != (null)) {
                        modelConnectionOnlineGet = modelConnectionOnline.get();
                    }
                    // the online state decides which of the dependent values are read below
                    if ((dirtyFlags & 0x9bL) != 0) {
                        if (modelConnectionOnlineGet) {
                            dirtyFlags |= 0x200L;
                        } else {
                            dirtyFlags |= 0x100L;
                        }
                    }
                    // 0xcf groups the inputs of the progress bar; 0x800 (online) enables the
                    // loading-indicator read, while 0x400 (offline) leaves the bar's value false.
                    if ((dirtyFlags & 0xcfL) != 0) {
                        if (modelConnectionOnlineGet) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                    // 0x8b holds the text view's inputs: full invalidation, model, connection and
                    // its online flag.
                    if ((dirtyFlags & 0x8bL) != 0) {
                        notModelConnectionOnline = !modelConnectionOnlineGet;
                    }
            }
            // The pagination listener depends only on full invalidation and the model (0x82).
            if (((dirtyFlags & 0x82L) != 0)) {

                    // read model != null ? model.onReachEndListener : null
                    modelOnReachEndListener = ((model) != (null)) ? model.getOnReachEndListener() : null;
            }
            // 0xa2 adds the items bit, so an in-place change of the items list reaches only this
            // read and the adapter update.
            if (((dirtyFlags & 0xa2L) != 0)) {

                    // read model != null ? model.items : null
                    modelItems = ((model) != (null)) ? model.getItems() : null;
                    updateRegistration(5, modelItems);
            }
        }
        // Example: online stays true and only the indicator's visible flag changes, so dirty is
        // 0x40; 0x40 & 0xdf rereads the connection, 0x40 & 0xcf adds 0x800, and this block and the
        // progress bar update run.
        if ((dirtyFlags & 0x800L) != 0) {

                // read model != null ? model.loadingIndicator : null
                modelLoadingIndicator = ((model) != (null)) ? model.getLoadingIndicator() : null;
                updateRegistration(2, modelLoadingIndicator);

                // read model.loadingIndicator.visible
                modelIsVisible = ((modelLoadingIndicator) != (null)) ? modelLoadingIndicator.isVisible() : null;
                updateRegistration(6, modelIsVisible);

                if ((modelIsVisible) != (null)) {
                    modelIsVisibleGet = modelIsVisible.get();
                }
        }
        // Example: online is true and only the UI flag changes, dirty 0x10; the connection is
        // reread, 0x10 & 0x9b adds 0x200, 0x10 & 0xcf is zero, so this block runs and of the
        // visibility setters only the list's is called.
        if ((dirtyFlags & 0x200L) != 0) {

                // read model != null ? model.isUiVisible : null
                modelIsUiVisible = ((model) != (null)) ? model.isUiVisible() : null;
                updateRegistration(4, modelIsUiVisible);

                if ((modelIsUiVisible) != (null)) {
                    modelIsUiVisibleGet = modelIsUiVisible.get();
                }
        }
        // Both stay false when offline or when their mask is clear; each is applied only under the
        // same mask that computes it.
        boolean itemsVisible = ((dirtyFlags & 0x9bL) != 0) ? (modelConnectionOnlineGet ? modelIsUiVisibleGet : false) : false;
        boolean progressVisible = ((dirtyFlags & 0xcfL) != 0) ? (modelConnectionOnlineGet ? modelIsVisibleGet : false) : false;

        if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on full invalidation, installing a grid layout manager whose column count
            // comes from resources.
            BindingRecyclerViewAdapters.setLayoutManager(this.items, LayoutManagers.grid(this.items.getResources().getInteger(R.integer.default_grid_column_count)));
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // A null listener is passed through when the model or its listener is null.
            AdapterUtils.setPagination(this.items, modelOnReachEndListener);
        }
        if ((dirtyFlags & 0x9bL) != 0) {
            ModelUtils.setVisibility(this.items, itemsVisible);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // The model itself is passed as the item handler argument, with no idle handler and no
            // drawable; a null model gives null items.
            AdapterUtils.setAdapter(this.items, AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, ViewSelectors.ITEMS, modelItems, (Drawable) null);
        }
        if ((dirtyFlags & 0x8bL) != 0) {
            ModelUtils.setVisibility(this.mboundView2, notModelConnectionOnline);
        }
        if ((dirtyFlags & 0xcfL) != 0) {
            ModelUtils.setVisibility(this.mboundView3, progressVisible);
        }
    }
    public static SimpleListBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static SimpleListBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SimpleListBinding>inflate(inflater, R.layout.simple_list, root, attachToRoot, bindingComponent);
    }
    public static SimpleListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static SimpleListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, so the result is not attached to any view
        // group.
        return bind(inflater.inflate(R.layout.simple_list, null, false), bindingComponent);
    }
    public static SimpleListBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SimpleListBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root of simple_list carries this tag; a view from another layout is rejected with a
        // RuntimeException before any cast of its children.
        if (!"layout/simple_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SimpleListBinding(bindingComponent, view);
    }
}
