/*
 * Binds the promo page layout to a PromoPageView: a recycler of editable items, an offline text
 * view and a progress bar. Model changes reach onFieldChange, which sets one bit of mDirtyFlags
 * per observed object. executeBindings copies and clears those bits, rereads only the affected
 * paths, and moves observers onto what it reads. Connectivity drives visibility: the text shows
 * when offline, while the list and progress bar show only when online and their own flag is true.
 * The bit pairs 0x200/0x400 and 0x800/0x1000 live only inside one pass and decide whether the
 * loading indicator and uiVisible need reading at all.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

import com.velretro.dradanor.R;

@SuppressWarnings("unchecked")
public class FragmentPromoPageBinding extends android.databinding.ViewDataBinding {

    @SuppressWarnings("unused")
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views, so every bound view is located by its binding
        // tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final com.talnemex.widgets.RecyclerViewTv6 items;
    private final android.widget.FrameLayout frameLayout;
    private final android.widget.TextView textView;
    private final android.widget.ProgressBar progressBar;
    // variables
    private com.talnemex.v3.view.PromoPageView mModel;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * Eight observer slots (0 to 7) and four tagged views, with the root frame layout in slot 0.
     */
    public FragmentPromoPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.items = (com.talnemex.widgets.RecyclerViewTv6) bindings[1];
        this.items.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[2];
        this.textView.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x100 is the full-invalidation bit. Every read mask includes it, so setting it alone rereads
     * every path; it is also the only bit that installs the layout manager.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
     * Only variable id 51 is accepted and routed to setModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.PromoPageView) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves the slot-2 observer to the new model and sets 0x4, which every read mask includes, so
     * all paths are reread on the next pass.
     */
    public void setModel(com.talnemex.v3.view.PromoPageView Model) {
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.PromoPageView getModel() {
        return mModel;
    }

    /**
     * Maps observer slots to dirty bits: 0 loading indicator view 0x1, 1 connection view 0x2, 2
     * model 0x4, 3 online flag 0x8, 4 editable list view 0x10, 5 loading visible 0x20, 6 uiVisible
     * 0x40, 7 items list 0x80. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelLoadingIndicatorView((com.talnemex.v3.view.LoadingIndicatorView) object, fieldId);
            case 1 :
                return onChangeModelConnectionView((com.talnemex.v3.view.ConnectionView) object, fieldId);
            case 2 :
                return onChangeModel((com.talnemex.v3.view.PromoPageView) object, fieldId);
            case 3 :
                return onChangeModelConnectionViewOnline((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelEditableListView((com.talnemex.v3.view.EditableItemsListView) object, fieldId);
            case 5 :
                return onChangeModelLoadingIndicatorViewVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelUiVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelEditableListViewItems((android.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelLoadingIndicatorView(com.talnemex.v3.view.LoadingIndicatorView ModelLoadingIndicatorView, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty; the same holds for every handler below.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelConnectionView(com.talnemex.v3.view.ConnectionView ModelConnectionView, int fieldId) {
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
    private boolean onChangeModel(com.talnemex.v3.view.PromoPageView Model, int fieldId) {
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
    private boolean onChangeModelConnectionViewOnline(android.databinding.ObservableBoolean ModelConnectionViewOnline, int fieldId) {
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
    private boolean onChangeModelEditableListView(com.talnemex.v3.view.EditableItemsListView ModelEditableListView, int fieldId) {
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
    private boolean onChangeModelLoadingIndicatorViewVisible(android.databinding.ObservableBoolean ModelLoadingIndicatorViewVisible, int fieldId) {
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
    private boolean onChangeModelUiVisible(android.databinding.ObservableBoolean ModelUiVisible, int fieldId) {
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
    /**
     * A field-id-0 notification from the items list sets 0x80, which rebinds the adapter through
     * mask 0x194.
     */
    private boolean onChangeModelEditableListViewItems(android.databinding.ObservableArrayList<Object> ModelEditableListViewItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copying and zeroing the flags under the lock lets changes arriving mid-pass schedule another
     * pass rather than be lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // !model.connectionView.online
        boolean modelConnectionViewOffline = false;
        // model.connectionView
        com.talnemex.v3.view.ConnectionView ModelConnectionView = null;
        // model
        com.talnemex.v3.view.PromoPageView Model = mModel;
        // model.connectionView.online
        boolean modelConnectionViewOnlineBoolean;
        // model.editableListView.items
        android.databinding.ObservableArrayList modelEditableListViewItems;

        // 0x1ff covers all nine stored bits; with none set, the connection and list reads are
        // skipped and their values default to false and null.
        if ((dirtyFlags & 0x1ffL) != 0) {

                // 0x16f is 0x100 + 0x40 + 0x20 + 0x8 + 0x4 + 0x2 + 0x1. Every visibility depends
                // on the online flag, so it is reread for any change except the editable list view
                // (0x10) and its items (0x80).
                if ((dirtyFlags & 0x16fL) != 0) {
                     // read model.connectionView
                     ModelConnectionView = (Model != null) ? Model.getConnectionView() : null;

                    updateRegistration(1, ModelConnectionView);

                    // read model.connectionView.online
                    android.databinding.ObservableBoolean ModelConnectionViewOnline = (ModelConnectionView != null) ? ModelConnectionView.isOnline() : null;

                    updateRegistration(3, ModelConnectionViewOnline);

                    // A missing connection view or online flag counts as offline.
                    modelConnectionViewOnlineBoolean = (ModelConnectionViewOnline != null) ? ModelConnectionViewOnline.get() : false;

                    // when online, the loading indicator (0x400) and ui visibility (0x1000) have to be read
                    if ((dirtyFlags & 0x12fL) != 0) {
                        // 0x12f (0x100 + 0x20 + 0x8 + 0x4 + 0x2 + 0x1) holds the progress bar's
                        // inputs, and the branch bit chosen here is added to the local copy only.
                        if (modelConnectionViewOnlineBoolean) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }
                    // 0x14e (0x100 + 0x40 + 0x8 + 0x4 + 0x2) holds the list-visibility inputs;
                    // when online, 0x1000 makes uiVisible get read below.
                    if ((dirtyFlags & 0x14eL) != 0) {
                        if (modelConnectionViewOnlineBoolean) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // 0x10e (0x100 + 0x8 + 0x4 + 0x2) holds the offline text's inputs, and offline
                    // is simply the negated online flag.
                    if ((dirtyFlags & 0x10eL) != 0) {
                        modelConnectionViewOffline = !modelConnectionViewOnlineBoolean;
                    }
                    else {
                        modelConnectionViewOffline = false;
                    }
                }
                else {
                    // Safe defaults: 0x12f, 0x14e and 0x10e are all contained in 0x16f, so no mask
                    // that would consume these values is set either.
                    modelConnectionViewOnlineBoolean = false;
                    modelConnectionViewOffline = false;
                }
                // 0x194 is 0x100 + 0x80 + 0x10 + 0x4: the list is reread when the model, the list
                // view, its items or everything changed.
                if ((dirtyFlags & 0x194L) != 0) {

                        // read model.editableListView
                        com.talnemex.v3.view.EditableItemsListView ModelEditableListView = (Model != null) ? Model.getEditableListView() : null;

                        updateRegistration(4, ModelEditableListView);

                        // read model.editableListView.items
                        modelEditableListViewItems = (ModelEditableListView != null) ? ModelEditableListView.getItems() : null;

                        updateRegistration(7, modelEditableListViewItems);
                }
                else {
                        modelEditableListViewItems = null;
                }
        }
        else {
            modelConnectionViewOnlineBoolean = false;
            modelEditableListViewItems = null;
        }
        // model.loadingIndicatorView.visible
        boolean modelLoadingIndicatorViewVisibleBoolean;
        // Read only in the online branch. Example: with only 0x20 dirty, 0x20 & 0x16f is nonzero,
        // so online is reread; if it is true, 0x400 is added and the visible flag is read here,
        // while offline leaves it false unread.
        if ((dirtyFlags & 0x400L) != 0) {

            // read model.loadingIndicatorView
            com.talnemex.v3.view.LoadingIndicatorView ModelLoadingIndicatorView = (Model != null) ? Model.getLoadingIndicatorView() : null;

            updateRegistration(0, ModelLoadingIndicatorView);

            // read model.loadingIndicatorView.visible
            android.databinding.ObservableBoolean ModelLoadingIndicatorViewVisible = (ModelLoadingIndicatorView != null) ? ModelLoadingIndicatorView.isVisible() : null;

            updateRegistration(5, ModelLoadingIndicatorViewVisible);

            modelLoadingIndicatorViewVisibleBoolean = (ModelLoadingIndicatorViewVisible != null) ? ModelLoadingIndicatorViewVisible.get() : false;
        }
        else {
            modelLoadingIndicatorViewVisibleBoolean = false;
        }
        // model.uiVisible
        boolean modelUiVisibleBoolean;
        // Read only when the online branch set 0x1000; offline leaves uiVisible unread and false.
        if ((dirtyFlags & 0x1000L) != 0) {

            // read model.uiVisible
            android.databinding.ObservableBoolean modelUiVisible = (Model != null) ? Model.isUiVisible() : null;

            updateRegistration(6, modelUiVisible);

            modelUiVisibleBoolean = (modelUiVisible != null) ? modelUiVisible.get() : false;
        }
        else {
            modelUiVisibleBoolean = false;
        }
        // model.connectionView.online && model.loadingIndicatorView.visible
        boolean modelProgressVisible = (dirtyFlags & 0x12fL) != 0 ? modelConnectionViewOnlineBoolean ? modelLoadingIndicatorViewVisibleBoolean : false : false;
        // model.connectionView.online && model.uiVisible
        boolean modelItemsVisible = (dirtyFlags & 0x14eL) != 0 ? modelConnectionViewOnlineBoolean ? modelUiVisibleBoolean : false : false;
        // The linear layout manager is installed only on full invalidation.
        if ((dirtyFlags & 0x100L) != 0) {

            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.items, com.talnemex.adapters.LayoutManagers.linear());
        }
        // The list shows only when online and uiVisible are both true; online with uiVisible false
        // hides it.
        if ((dirtyFlags & 0x14eL) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.items, modelItemsVisible);
        }
        // Binds the items to the recycler with no item event handler, idle handler or drawable; a
        // null list is passed when the model or its list view is null.
        if ((dirtyFlags & 0x194L) != 0) {

            com.talnemex.adapters.AdapterUtils.setAdapter(this.items, (com.talnemex.adapters.ItemEventHandlerViewArg )null, (com.talnemex.adapters.IdleRecyclerViewScrollListener.IdleHandler )null, com.talnemex.utils.ViewSelectors.ITEMS, modelEditableListViewItems, (android.graphics.drawable.Drawable)null);
        }
        // Shows the offline message exactly when the online flag is false or missing.
        if ((dirtyFlags & 0x10eL) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.textView, modelConnectionViewOffline);
        }
        // The progress bar shows only when online and the loading indicator is visible; offline
        // always hides it.
        if ((dirtyFlags & 0x12fL) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.progressBar, modelProgressVisible);
        }
    }

    public static FragmentPromoPageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPromoPageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPromoPageBinding>inflate(inflater, R.layout.fragment_promo_page, root, attachToRoot, bindingComponent);
    }
    public static FragmentPromoPageBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks the root's tag through bind.
     */
    public static FragmentPromoPageBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_promo_page, null, false), bindingComponent);
    }
    public static FragmentPromoPageBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a root tagged for this layout; any other view throws RuntimeException, with its
     * actual tag in the message.
     */
    public static FragmentPromoPageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_promo_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPromoPageBinding(bindingComponent, view);
    }
}
