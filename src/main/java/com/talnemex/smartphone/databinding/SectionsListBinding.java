/*
 * Binds a ListItemsView model to a layout holding a RecyclerViewTv6 list, a TextView and a
 * ProgressBar, keeping their visibility, pagination listener and adapter contents in step with the
 * model's observable fields. Each observable the binding watches sits in a numbered registration
 * slot, and any change to one sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits, rereads only the model values those bits depend on, and pushes
 * the results into the views. The list shows only while the connection is online and the model's
 * uiVisible flag is set, the text shows only while offline, and the progress bar shows only while
 * online and the loading indicator is visible.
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

public class SectionsListBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts and no views that are found by id alone, so
     * mapBindings collects just the four bound views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Public so callers can reach the list view directly; the binding itself sets its layout
     * manager, pagination listener, adapter and visibility.
     */
    public final RecyclerViewTv6 items;
    private final FrameLayout mboundView0;
    private final TextView mboundView2;
    private final ProgressBar mboundView3;
    private ListItemsView mModel;
    /**
     * Bit set of pending work, decoded by the flag mapping at the end of the class. It starts at
     * -1 so every bit is set, and hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    public SectionsListBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observable registration slots; onFieldChange handles local field
        // ids 0 to 6 to match.
        super(bindingComponent, root, 7);
        // Finds the four bound views of the root; the indexes 0 to 3 below follow that layout's
        // order.
        final Object[] bindings =
                mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (RecyclerViewTv6) bindings[1];
        // Clears the tags left by layout inflation once the view has been captured.
        this.items.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so a model set later is applied together with the
        // one-time layout manager setup.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x80 alone. Every mask tested in executeBindings includes
     * 0x80, so this forces every value to be reread, and it is the only bit that installs the
     * linear layout manager.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the same lock the writers use, so it never sees a half-finished
     * update.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 51, the model, is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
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
        // Slot 1 watches the model object itself, so a later whole-object change on it reaches
        // onChangeModel.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Reports the model property as changed, then requests a rebind that will find bit 0x2
        // set.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public ListItemsView getModel() {
        return mModel;
    }

    /**
     * Routes a change from a registration slot to its handler; the slot numbers match those passed
     * to updateRegistration in setModel and executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

    /**
     * Each of these handlers reacts only to field id 0, the change of the whole observable, by
     * setting that slot's dirty bit and returning true; any other field id returns false and
     * triggers no rebind.
     */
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

    private boolean onChangeModelLoadingIndicator(LoadingIndicatorView ModelLoadingIndicator,
                                                  int fieldId) {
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

    private boolean onChangeModelConnectionOnline(ObservableBoolean ModelConnectionOnline,
                                                  int fieldId) {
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

    private boolean onChangeModelLoadingIndicatorVisible(
            ObservableBoolean ModelLoadingIndicatorVisible, int fieldId) {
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

    /**
     * Runs when a requested rebind is carried out, and touches only the views whose inputs are
     * marked dirty.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives during binding
        // sets fresh bits and is picked up by the next pass, not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelConnectionOffline = false;
        boolean modelConnectionOnlineValue = false;
        ObservableArrayList modelItems = null;
        ConnectionView modelConnection = null;
        EndlessRecyclerOnScrollListener.OnReachEndListener modelOnReachEndListener = null;
        LoadingIndicatorView modelLoadingIndicator = null;
        ObservableBoolean modelUiVisible = null;
        ListItemsView Model = mModel;
        ObservableBoolean modelConnectionOnline = null;
        ObservableBoolean modelLoadingIndicatorVisible = null;
        boolean modelLoadingIndicatorVisibleValue = false;
        boolean modelUiVisibleValue = false;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0xdf is every low bit except 0x20, so a change to the item list alone does not
            // reread the connection chain.
            if ((dirtyFlags & 0xdfL) != 0) {
                // read Model.connection
                modelConnection = (Model != null) ? Model.getConnection() : null;
                updateRegistration(0, modelConnection);

                // read Model.connection.online
                modelConnectionOnline = (modelConnection != null) ? modelConnection.isOnline() : null;
                updateRegistration(3, modelConnectionOnline);

                if (modelConnectionOnline != null) {
                    modelConnectionOnlineValue = modelConnectionOnline.get();
                }
                // 0x200/0x800 mark that the online state requires reading uiVisible / loading indicator
                if ((dirtyFlags & 0x9bL) != 0) {
                    if (modelConnectionOnlineValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // 0xcf groups full invalidation, model, connection, online, loading indicator and
                // its visible flag, which are all the inputs of the progress bar's visibility.
                // When online, bit 0x800 is added so the loading indicator is read below.
                if ((dirtyFlags & 0xcfL) != 0) {
                    if (modelConnectionOnlineValue) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // 0x8b is full invalidation, model, connection or online, the only inputs of the
                // offline text.
                if ((dirtyFlags & 0x8bL) != 0) {
                    // read !Model.connection.online
                    modelConnectionOffline = !modelConnectionOnlineValue;
                }
            }
            // The pagination listener depends only on the model, so it is reread just on bit 0x2
            // or full invalidation.
            if ((dirtyFlags & 0x82L) != 0) {
                // read Model.onReachEndListener
                modelOnReachEndListener = (Model != null) ? Model.getOnReachEndListener() : null;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                // read Model.items
                modelItems = (Model != null) ? Model.getItems() : null;
                updateRegistration(5, modelItems);
            }
        }
        // Reached only when the online branch set 0x800. While offline the loading indicator is
        // neither read nor registered, because the progress bar is hidden anyway.
        if ((dirtyFlags & 0x800L) != 0) {
            // read Model.loadingIndicator
            modelLoadingIndicator = (Model != null) ? Model.getLoadingIndicator() : null;
            updateRegistration(2, modelLoadingIndicator);

            // read Model.loadingIndicator.visible
            modelLoadingIndicatorVisible = (modelLoadingIndicator != null) ? modelLoadingIndicator.isVisible() : null;
            updateRegistration(6, modelLoadingIndicatorVisible);

            if (modelLoadingIndicatorVisible != null) {
                modelLoadingIndicatorVisibleValue = modelLoadingIndicatorVisible.get();
            }
        }
        // Reached only when the online branch set 0x200. For example, model set and online true
        // gives 0x2 and then 0x200, so uiVisible is read and itemsVisible takes its value; with
        // online false, 0x100 is set instead and itemsVisible is false.
        if ((dirtyFlags & 0x200L) != 0) {
            // read Model.uiVisible
            modelUiVisible = (Model != null) ? Model.isUiVisible() : null;
            updateRegistration(4, modelUiVisible);

            if (modelUiVisible != null) {
                modelUiVisibleValue = modelUiVisible.get();
            }
        }
        // read (Model.connection.online) ? (Model.uiVisible) : (false)
        boolean itemsVisible = ((dirtyFlags & 0x9bL) != 0)
                ? (modelConnectionOnlineValue ? modelUiVisibleValue : false) : false;
        // read (Model.connection.online) ? (Model.loadingIndicator.visible) : (false)
        boolean loadingIndicatorVisible = ((dirtyFlags & 0xcfL) != 0)
                ? (modelConnectionOnlineValue ? modelLoadingIndicatorVisibleValue : false) : false;

        // Installs the linear layout manager only on full invalidation, since no model field
        // affects it.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.items, LayoutManagers.linear());
        }
        // A null listener is passed through as is when there is no model.
        if ((dirtyFlags & 0x82L) != 0) {
            AdapterUtils.setPagination(this.items, modelOnReachEndListener);
        }
        // 0x9b covers full invalidation, model, connection, online and uiVisible, which are all
        // the inputs of the list's visibility.
        if ((dirtyFlags & 0x9bL) != 0) {
            ModelUtils.setVisibility(this.items, itemsVisible);
        }
        // Passes the model as the item handler argument and the current item list, with no idle
        // handler and no drawable.
        if ((dirtyFlags & 0xa2L) != 0) {
            AdapterUtils.setAdapter(this.items, AdapterUtils.toItemHandlerArg(Model), (IdleRecyclerViewScrollListener.IdleHandler) null, ViewSelectors.ITEMS, modelItems, (Drawable) null);
        }
        if ((dirtyFlags & 0x8bL) != 0) {
            ModelUtils.setVisibility(this.mboundView2, modelConnectionOffline);
        }
        // Shown only while online and the loading indicator's visible flag is true; a null
        // indicator or flag counts as false.
        if ((dirtyFlags & 0xcfL) != 0) {
            ModelUtils.setVisibility(this.mboundView3, loadingIndicatorVisible);
        }
    }

    /**
     * Inflates the sections_list layout through DataBindingUtil with the default binding
     * component.
     */
    public static SectionsListBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SectionsListBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot,
                                              DataBindingComponent bindingComponent) {
        return (SectionsListBinding) DataBindingUtil.inflate(inflater, R.layout.sections_list, root, attachToRoot, bindingComponent);
    }

    public static SectionsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then builds the binding through bind, so the
     * root's tag is checked first.
     */
    public static SectionsListBinding inflate(LayoutInflater inflater,
                                              DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.sections_list, null, false), bindingComponent);
    }

    public static SectionsListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SectionsListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag marks the root of this layout; a view from any other layout fails here with a
        // RuntimeException rather than binding the wrong views.
        if (!"layout/sections_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SectionsListBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model.connection
        flag 1 (0x2L): model
        flag 2 (0x4L): model.loadingIndicator
        flag 3 (0x8L): model.connection.online
        flag 4 (0x10L): model.uiVisible
        flag 5 (0x20L): model.items
        flag 6 (0x40L): model.loadingIndicator.visible
        flag 7 (0x80L): null
        flag 8 (0x100L): model.connection.online is false (items)
        flag 9 (0x200L): model.connection.online is true (items)
        flag 10 (0x400L): model.connection.online is false (loading indicator)
        flag 11 (0x800L): model.connection.online is true (loading indicator)
    flag mapping end*/
}
