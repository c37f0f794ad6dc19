/*
 * Binds the activity_main_player layout to four view models (orientation, item loader, search
 * widget and player controller) and pushes their observable state into the drawer, the loading
 * overlay, the search views, the details container and the minimizable player container. Setters
 * and observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes a snapshot of those bits and clears them, re-reads only the model paths whose bits
 * are set, re-registers the observables it finds, and then writes the affected views. The player
 * layout inside the player container has its own binding, which gets the player controller and is
 * invalidated, checked for pending work and executed together with this one. Instances come from
 * the static inflate and bind methods, which require the root view to carry this layout's tag.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretro.dradanor.R;

public class ActivityMainPlayerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The mapped bindings array has twelve slots. Slot 4, the player container, includes the
        // player layout, whose binding lands in slot 9. Slots 10 and 11 are the toolbar and the
        // page container, which are found by view id rather than by binding tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(4, new String[]{"player"}, new int[]{9},
                new int[]{R.layout.player});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talnemex.lib.R.id.toolbar, 10);
        sViewsWithIds.put(R.id.page_container, 11);
    }

    public final android.widget.FrameLayout detailsContainer;

    public final android.support.v4.widget.DrawerLayout drawer;

    public final android.widget.FrameLayout loading;

    public final android.support.v7.widget.RecyclerView searchResult;

    public final com.talnemex.widgets.MaterialSearchView searchView;

    private final android.widget.LinearLayout boundView1;

    /**
     * Hidden while the player controls report fullscreen; see the 0x2C08 block in executeBindings.
     */
    private final com.talnemex.widgets.StatusBarStub boundView3;

    /**
     * Shown or hidden together with the search results list, following search.searchVisible.
     */
    private final android.view.View boundView7;

    public final android.widget.FrameLayout pageContainer;

    public final com.talnemex.widgets.MinimizableLayout playerContainer;

    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * The model fields hold the last value passed to each setter, and executeBindings copies them
     * once per pass.
     */
    private com.talnemex.viewmodel.Orientation orientation;

    private com.talnemex.viewmodel.ItemLoader itemLoader;

    private com.talnemex.viewmodel.SearchWidget search;

    private com.talnemex.viewmodel.player.PlayerController player;

    /**
     * Included player binding from slot 9, whose model is the player controller set on this
     * binding.
     */
    private final PlayerBinding boundView4;

    /**
     * Each source has one bit. Bits 0x1 to 0x400 equal 0x1 shifted by local field ids 0 to 10, and
     * 0x80 is also set by property 42 on the search results. 0x800 and 0x1000 mark property 32 on
     * the player controls and property 43 on the orientation, and 0x2000 marks a full
     * invalidation. It starts at -1, so every bit stays set until the first pass clears them.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainPlayerBinding(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // 11 is the number of observable slots, meaning the local field ids 0 to 10 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 11);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.detailsContainer = (android.widget.FrameLayout) bindings[2];
        // Views located by binding tag have that tag cleared after lookup. The toolbar and page
        // container are located by id and are not tag-cleared here.
        this.detailsContainer.setTag(null);
        this.drawer = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.drawer.setTag(null);
        this.loading = (android.widget.FrameLayout) bindings[5];
        this.loading.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.boundView3 = (com.talnemex.widgets.StatusBarStub) bindings[3];
        this.boundView3.setTag(null);
        this.boundView4 = (PlayerBinding) bindings[9];
        // Registers the included player binding as a child, so its state is tied to this binding.
        setContainedBinding(this.boundView4);
        this.boundView7 = (android.view.View) bindings[7];
        this.boundView7.setTag(null);
        this.pageContainer = (android.widget.FrameLayout) bindings[11];
        this.playerContainer = (com.talnemex.widgets.MinimizableLayout) bindings[4];
        this.playerContainer.setTag(null);
        this.searchResult = (android.support.v7.widget.RecyclerView) bindings[8];
        this.searchResult.setTag(null);
        this.searchView = (com.talnemex.widgets.MaterialSearchView) bindings[6];
        this.searchView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[10];
        setRootTag(root);
        // Ensures the first executeBindings writes every view, not only those touched by later
        // setters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x2000 alone is enough because every mask in
            // executeBindings contains 0x2000, so one pass re-reads all models and also runs the
            // setup block that tests only 0x2000.
            mDirtyFlags = 8192;
        }
        // Propagates the full invalidation to the included player binding before the rebind is
        // scheduled.
        boundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any own bit is set or if the included player binding still has
        // work of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (boundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. An
        // unknown id changes nothing and returns false.
        if (58 == variableId) {
            setOrientation((com.talnemex.viewmodel.Orientation) variable);
        } else if (40 == variableId) {
            setItemLoader((com.talnemex.viewmodel.ItemLoader) variable);
        } else if (76 == variableId) {
            setSearch((com.talnemex.viewmodel.SearchWidget) variable);
        } else if (62 == variableId) {
            setPlayer((com.talnemex.viewmodel.player.PlayerController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the new orientation under local id 5, so its own property changes reach
     * onFieldChange and it replaces whatever was tracked in that slot before. It then sets bit
     * 0x20, notifies and schedules a rebind. The other three setters follow the same steps with
     * their own ids and bits.
     */
    public void setOrientation(com.talnemex.viewmodel.Orientation Orientation) {
        updateRegistration(5, Orientation);
        this.orientation = Orientation;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.Orientation getOrientation() {
        return orientation;
    }

    public void setItemLoader(com.talnemex.viewmodel.ItemLoader ItemLoader) {
        // Local id 2 and bit 0x4 are shared with onChangeItemLoader, so swapping the model and a
        // notification from the model trigger the same re-read of loading.
        updateRegistration(2, ItemLoader);
        this.itemLoader = ItemLoader;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.ItemLoader getItemLoader() {
        return itemLoader;
    }

    public void setSearch(com.talnemex.viewmodel.SearchWidget Search) {
        // Local id 6 and bit 0x40 match all four search sub-masks in executeBindings, so every
        // value derived from search is re-read.
        updateRegistration(6, Search);
        this.search = Search;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.SearchWidget getSearch() {
        return search;
    }

    public void setPlayer(com.talnemex.viewmodel.player.PlayerController Player) {
        // Local id 10 and bit 0x400 also re-send the player to the included binding through the
        // 0x2400 block.
        updateRegistration(10, Player);
        this.player = Player;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public com.talnemex.viewmodel.player.PlayerController getPlayer() {
        return player;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change callback by the local id the observable was registered under. Each
        // case casts to the type registered for that id in the setters and executeBindings, so the
        // pairs must stay in step. Any id not listed returns false.
        switch (localFieldId) {
            case 0:
                return onChangeSearchSearchVisible((android.databinding.ObservableBoolean) object,
                        fieldId);
            case 1:
                return onChangeSearchSearchResults((com.talnemex.viewmodel.SectionedList) object,
                        fieldId);
            case 2:
                return onChangeItemLoader((com.talnemex.viewmodel.ItemLoader) object, fieldId);
            case 3:
                return onChangePlayerControls((com.talnemex.viewmodel.player.PlayerControls) object,
                        fieldId);
            case 4:
                return onChangePlayerListeners(
                        (com.talnemex.viewmodel.player.ViewCallbackListeners) object, fieldId);
            case 5:
                return onChangeOrientation((com.talnemex.viewmodel.Orientation) object, fieldId);
            case 6:
                return onChangeSearch((com.talnemex.viewmodel.SearchWidget) object, fieldId);
            case 7:
                return onChangeSearchSearchResultsItems(
                        (android.databinding.ObservableList) object, fieldId);
            case 8:
                return onChangeSearchQuery((android.databinding.ObservableField<String>) object,
                        fieldId);
            case 9:
                return onChangeItemLoaderLoading((android.databinding.ObservableBoolean) object,
                        fieldId);
            case 10:
                return onChangePlayer(
                        (com.talnemex.viewmodel.player.PlayerController) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSearchSearchVisible(android.databinding.ObservableBoolean object,
            int fieldId) {
        // Only field id 0, the whole value, is handled. Any other id returns false and sets no
        // bit.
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

    private boolean onChangeSearchSearchResults(com.talnemex.viewmodel.SectionedList object,
            int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property 42 on the results object reuses the items bit 0x80. That bit re-reads both
            // the item view selector and the items list and resets the adapter.
            case 42: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemLoader(com.talnemex.viewmodel.ItemLoader object, int fieldId) {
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

    private boolean onChangePlayerControls(com.talnemex.viewmodel.player.PlayerControls object,
            int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Property 32 on the controls sets 0x800. The 0x2C08 mask turns this into a re-read of
            // fullscreen and a re-apply of the status bar, aspect and touch settings.
            case 32: {
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlayerListeners(
            com.talnemex.viewmodel.player.ViewCallbackListeners object, int fieldId) {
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

    private boolean onChangeOrientation(com.talnemex.viewmodel.Orientation object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // Property 43 sets 0x1000, which only the 0x3020 masks handle. They re-read landscape
            // and update the details container.
            case 43: {
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSearch(com.talnemex.viewmodel.SearchWidget object, int fieldId) {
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

    private boolean onChangeSearchSearchResultsItems(
            android.databinding.ObservableList object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSearchQuery(android.databinding.ObservableField<String> object,
            int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemLoaderLoading(android.databinding.ObservableBoolean object,
            int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlayer(com.talnemex.viewmodel.player.PlayerController object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and the clearing happen under the same lock. A change that arrives while
        // views are being written therefore sets fresh bits for a later pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Models are copied into locals so the whole pass uses one set of references. Each derived
        // value keeps its default of null or false when any model on its path is null.
        com.talnemex.viewmodel.ItemLoader itemLoader = this.itemLoader;
        android.databinding.ObservableBoolean itemLoaderLoading = null;
        com.talnemex.viewmodel.SectionedList searchSearchResults = null;
        android.databinding.ObservableBoolean searchSearchVisible = null;
        android.databinding.ObservableField<java.lang.String> searchQuery = null;
        java.lang.String searchQueryValue = null;
        android.databinding.ObservableList searchSearchResultsItems = null;
        com.talnemex.viewmodel.Orientation orientation = this.orientation;
        com.talnemex.widgets.MaterialSearchView.SearchViewListener searchListener = null;
        boolean loadingValueItemLoaderLoading = false;
        boolean isFullscreen = false;
        boolean isMenuVisibleSearchVisible = false;
        boolean isFullscreenInvertValue = false;
        com.talnemex.viewmodel.SearchWidget search = this.search;
        com.talnemex.viewmodel.player.ViewCallbackListeners playerListeners = null;
        boolean isLandscape = false;
        com.talnemex.viewmodel.player.PlayerControls playerControls = null;
        com.talnemex.viewmodel.player.PlayerController player = this.player;
        com.talnemex.widgets.MinimizableLayout.OnStateChangedListener playerListenersMinimizableStateChangedListener = null;
        me.tatarka.bindingcollectionadapter.BaseItemViewSelector searchSearchResultsItemViewSelector = null;

        // 0x2204 covers a full invalidation, the loading flag (0x200) or the item loader itself
        // (0x4). Registration runs even when the result is null, so slot 9 follows the current
        // loader's flag and not an earlier one.
        if ((dirtyFlags & 0x2204L) != 0) {
            if (itemLoader != null) {
                // read itemLoader.loading
                itemLoaderLoading = itemLoader.isLoading();
            }
            updateRegistration(9, itemLoaderLoading);

            if (itemLoaderLoading != null) {
                // read itemLoader.loading.get()
                loadingValueItemLoaderLoading = itemLoaderLoading.get();
            }
        }
        // The outer mask 0x21C3 is the union of the four search sub-masks below, so all search
        // reads are skipped when none of them apply.
        if ((dirtyFlags & 0x21C3L) != 0) {
            // For example, setSearch sets 0x40, which matches all four sub-masks, so visibility,
            // results, listener and query are all re-read. A change to the query alone (0x100)
            // matches only 0x2140.
            if ((dirtyFlags & 0x2041L) != 0) {
                if (search != null) {
                    // read search.searchVisible
                    searchSearchVisible = search.isSearchVisible();
                }
                updateRegistration(0, searchSearchVisible);

                if (searchSearchVisible != null) {
                    // read search.searchVisible.get()
                    isMenuVisibleSearchVisible = searchSearchVisible.get();
                }
            }
            if ((dirtyFlags & 0x20C2L) != 0) {
                if (search != null) {
                    // read search.searchResults
                    searchSearchResults = search.getSearchResults();
                }
                updateRegistration(1, searchSearchResults);

                if (searchSearchResults != null) {
                    // read search.searchResults.itemViewSelector
                    searchSearchResultsItemViewSelector = searchSearchResults.getItemViewSelector();
                    // read search.searchResults.items
                    searchSearchResultsItems = searchSearchResults.getItems();
                }
                // The items list is registered under slot 7, so list mutations set 0x80 and reset
                // the adapter without re-reading visibility or the query.
                updateRegistration(7, searchSearchResultsItems);
            }
            if ((dirtyFlags & 0x2040L) != 0) {
                if (search != null) {
                    // read search.listener
                    searchListener = search.getListener();
                }
            }
            if ((dirtyFlags & 0x2140L) != 0) {
                if (search != null) {
                    // read search.query
                    searchQuery = search.getQuery();
                }
                updateRegistration(8, searchQuery);

                if (searchQuery != null) {
                    // read search.query.get()
                    searchQueryValue = searchQuery.get();
                }
            }
        }
        // 0x2C18 is the union of the controls mask 0x2C08 and the listeners mask 0x2410.
        if ((dirtyFlags & 0x2C18L) != 0) {
            if ((dirtyFlags & 0x2C08L) != 0) {
                if (player != null) {
                    // read player.controls
                    playerControls = player.getControls();
                }
                updateRegistration(3, playerControls);

                if (playerControls != null) {
                    // read player.controls.fullscreen
                    isFullscreen = playerControls.isFullscreen();
                }
                // With no player or no controls, isFullscreen stays false, so the inverted value
                // enables touch on the player container.
                isFullscreenInvertValue = !isFullscreen;
            }
            if ((dirtyFlags & 0x2410L) != 0) {
                if (player != null) {
                    // read player.listeners
                    playerListeners = player.getListeners();
                }
                updateRegistration(4, playerListeners);

                if (playerListeners != null) {
                    // read player.listeners.minimizableStateChangedListener
                    playerListenersMinimizableStateChangedListener = playerListeners.minimizableStateChangedListener;
                }
            }
        }
        // Landscape is re-read when the orientation is swapped (0x20), when it reports property 43
        // (0x1000), or on a full invalidation.
        if ((dirtyFlags & 0x3020L) != 0) {
            if (orientation != null) {
                // read orientation.landscape
                isLandscape = orientation.isLandscape();
            }
        }

        if ((dirtyFlags & 0x3020L) != 0) {
            com.talnemex.utils.ModelUtils.forceHideDependentView(this.detailsContainer, isLandscape);
        }
        if ((dirtyFlags & 0x2204L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.loading, loadingValueItemLoaderLoading);
        }
        if ((dirtyFlags & 0x2C08L) != 0) {
            com.talnemex.utils.ModelUtils.forceHideDependentView(this.boundView3, isFullscreen);
            com.talnemex.utils.ModelUtils.setFullscreenAndAspect(this.playerContainer, isFullscreen);
            this.playerContainer.setTouchEnabled(isFullscreenInvertValue);
        }
        // This block runs only on a full invalidation, because none of its inputs is a model
        // value. The device-tier preference and the linear layout manager are applied only then
        // and are not re-read when models change.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.playerContainer.setEnableHorizontalAlphaEffect(
                    com.talnemex.utils.PlayerPreferences.isHiEndDevice());
            this.playerContainer.setHideContentWhenResize(
                    !com.talnemex.utils.PlayerPreferences.isHiEndDevice());
            this.playerContainer.setResizeWhenMinimized(
                    !com.talnemex.utils.PlayerPreferences.isHiEndDevice());
            this.searchResult.setItemAnimator(null);
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.searchResult,
                    com.talnemex.adapters.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            // One visibility flag drives the view in slot 7, the results list and the search view
            // together.
            com.talnemex.utils.ModelUtils.setVisibility(this.boundView7, isMenuVisibleSearchVisible);
            com.talnemex.utils.ModelUtils.setVisibility(this.searchResult, isMenuVisibleSearchVisible);
            com.talnemex.utils.ModelUtils.bindSearchVisiblity(this.searchView, isMenuVisibleSearchVisible);
        }
        if ((dirtyFlags & 0x2410L) != 0) {
            this.playerContainer.setOnStateChangedListener(playerListenersMinimizableStateChangedListener);
        }
        if ((dirtyFlags & 0x20C2L) != 0) {
            // The adapter is reset whenever the search object, its results object or the items
            // list changes. The selector is wrapped by toItemViewArg before being passed along
            // with the items.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.searchResult, null, null,
                    me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(
                            searchSearchResultsItemViewSelector), searchSearchResultsItems, null);
        }
        if ((dirtyFlags & 0x2400L) != 0) {
            // This runs only when the player changes (0x400) or on a full invalidation. The
            // included binding applies the model when it is executed below.
            this.boundView4.setModel(player);
        }
        if ((dirtyFlags & 0x2040L) != 0) {
            this.searchView.setOnSearchViewListener(searchListener);
        }
        if ((dirtyFlags & 0x2140L) != 0) {
            this.searchView.setQuery(searchQueryValue);
        }
        // This runs on every pass, whatever the dirty bits, so pending work in the included player
        // binding is flushed together with this one.
        android.databinding.ViewDataBinding.executeBindingsOn(this.boundView4);
    }

    public static ActivityMainPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainPlayerBinding>inflate(inflater, R.layout.activity_main_player, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityMainPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainPlayerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check applies.
        return bind(inflater.inflate(R.layout.activity_main_player, null, false), bindingComponent);
    }

    public static ActivityMainPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // the root view must carry the layout tag written by the layout processor
        if (!"layout/activity_main_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainPlayerBinding(bindingComponent, view);
    }
}
