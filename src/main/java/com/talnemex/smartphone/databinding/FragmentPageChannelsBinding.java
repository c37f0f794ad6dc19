/*
 * Binds the channels page layout to a ChannelsPageView model. The constructor resolves the
 * layout's views and three included filter-category bindings. Model changes arrive through
 * onFieldChange, which sets one bit of mDirtyFlags per observed object. executeBindings then
 * copies and clears those bits under the lock, rereads only the model paths whose bits are set,
 * and moves observers onto the objects it reads. It pushes the results into the three filter
 * bindings and the view pager. Bit 0x80, set only by invalidateAll, forces every path plus the
 * one-time scroll handling to run, and the included bindings are flushed last so they see the
 * filter models just handed to them.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.PagerBinder;

@SuppressWarnings("unchecked")
public class FragmentPageChannelsBinding extends android.databinding.ViewDataBinding {

    @SuppressWarnings("unused")
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Describes nine bound views; slot 2, the filter container, holds three copies of
        // filter_category_v3 that land in binding slots 4, 5 and 6.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(2,
                new String[] {"filter_category_v3", "filter_category_v3", "filter_category_v3"},
                new int[] {4, 5, 6},
                new int[] {R.layout.filter_category_v3, R.layout.filter_category_v3, R.layout.filter_category_v3});
        // Views found by id rather than by binding tag: the toolbar takes slot 7 and the tab
        // layout slot 8, which is why the constructor never clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talnemex.lib.R.id.toolbar, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
    }
    // views
    public final android.widget.LinearLayout filterContainer;
    private final android.support.design.widget.AppBarLayout appBarLayout;
    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final com.talnemex.widgets.ViewPagerTv6 pager;
    public final com.talnemex.utils.TabLayoutTv5 tabLayout;
    public final android.support.v7.widget.Toolbar toolbar;
    private final FilterCategoryV3Binding genresFilterBinding;
    private final FilterCategoryV3Binding languagesFilterBinding;
    private final FilterCategoryV3Binding countriesFilterBinding;
    // variables
    private com.talnemex.v3.view.ChannelsPageView mModel;
    // runtime
    private long mDirtyFlags = -1L;

    /**
     * The 7 passed to super is the number of observer slots (0 to 6) used by updateRegistration
     * and onFieldChange; mapBindings fills the nine view slots from binding tags, the includes and
     * the id table.
     */
    public FragmentPageChannelsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.filterContainer = (android.widget.LinearLayout) bindings[2];
        // Clears the binding tag that mapBindings used to locate this view; the same is done for
        // every tagged view below.
        this.filterContainer.setTag(null);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.genresFilterBinding = (FilterCategoryV3Binding) bindings[4];
        // Registers the included binding as contained by this one, so its rebinds are driven
        // through this binding rather than on their own.
        setContainedBinding(this.genresFilterBinding);
        this.languagesFilterBinding = (FilterCategoryV3Binding) bindings[5];
        setContainedBinding(this.languagesFilterBinding);
        this.countriesFilterBinding = (FilterCategoryV3Binding) bindings[6];
        setContainedBinding(this.countriesFilterBinding);
        this.pager = (com.talnemex.widgets.ViewPagerTv6) bindings[3];
        this.pager.setTag(null);
        // Found through sViewsWithIds, so it carries no binding tag to clear.
        this.tabLayout = (com.talnemex.utils.TabLayoutTv5) bindings[8];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[7];
        setRootTag(root);
        // Schedules the first bind with the full-invalidation bit, so every model path is read
        // once even before a model is set.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: 0x80 alone is enough because every mask tested in executeBindings
     * includes it. The three included bindings are invalidated too, before the rebind request.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        genresFilterBinding.invalidateAll();
        languagesFilterBinding.invalidateAll();
        countriesFilterBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work exists if this binding or any of the three included filter bindings still holds
     * dirty bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (genresFilterBinding.hasPendingBindings()) {
            return true;
        }
        if (languagesFilterBinding.hasPendingBindings()) {
            return true;
        }
        if (countriesFilterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 51 is accepted and routed to setModel; any other id returns false and
     * stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.ChannelsPageView) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves the slot-2 observer onto the new model and sets 0x4, which is part of every read mask,
     * so the next pass rereads every model path; a null model makes all reads yield null.
     */
    public void setModel(com.talnemex.v3.view.ChannelsPageView Model) {
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.ChannelsPageView getModel() {
        return mModel;
    }

    /**
     * Maps observer slots to dirty bits: 0 countries filter 0x1, 1 channels list 0x2, 2 model 0x4,
     * 3 filter 0x8, 4 genres filter 0x10, 5 current EPG list 0x20, 6 languages filter 0x40.
     * Returning true asks the base class for a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelFilterCountriesFilter((com.talnemex.v3.view.FilterCategoryView) object, fieldId);
            case 1 :
                return onChangeModelChannelsList((com.talnemex.v3.view.ListItemsView) object, fieldId);
            case 2 :
                return onChangeModel((com.talnemex.v3.view.ChannelsPageView) object, fieldId);
            case 3 :
                return onChangeModelFilter((com.talnemex.v3.view.FilterView) object, fieldId);
            case 4 :
                return onChangeModelFilterGenresFilter((com.talnemex.v3.view.FilterCategoryView) object, fieldId);
            case 5 :
                return onChangeModelCurrentEpgList((com.talnemex.v3.view.ListItemsView) object, fieldId);
            case 6 :
                return onChangeModelFilterLanguagesFilter((com.talnemex.v3.view.FilterCategoryView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelFilterCountriesFilter(com.talnemex.v3.view.FilterCategoryView ModelFilterCountriesFilter, int fieldId) {
        // Only a notification with field id 0 marks the binding dirty; any other field id on this
        // object is ignored, and each handler below follows the same rule.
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
    private boolean onChangeModelChannelsList(com.talnemex.v3.view.ListItemsView ModelChannelsList, int fieldId) {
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
    private boolean onChangeModel(com.talnemex.v3.view.ChannelsPageView Model, int fieldId) {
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
    private boolean onChangeModelFilter(com.talnemex.v3.view.FilterView ModelFilter, int fieldId) {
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
    private boolean onChangeModelFilterGenresFilter(com.talnemex.v3.view.FilterCategoryView ModelFilterGenresFilter, int fieldId) {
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
    private boolean onChangeModelCurrentEpgList(com.talnemex.v3.view.ListItemsView ModelCurrentEpgList, int fieldId) {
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
    private boolean onChangeModelFilterLanguagesFilter(com.talnemex.v3.view.FilterCategoryView ModelFilterLanguagesFilter, int fieldId) {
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
     * Copying and zeroing the flags inside the lock means a change arriving during this pass sets
     * fresh bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model.filter.countriesFilter
        com.talnemex.v3.view.FilterCategoryView ModelFilterCountriesFilter = null;
        com.talnemex.v3.view.FilterView ModelFilter = null;
        // model.channelsList
        com.talnemex.v3.view.ListItemsView ModelChannelsList = null;
        // model.filter.genresFilter
        com.talnemex.v3.view.FilterCategoryView ModelFilterGenresFilter = null;
        // model.currentEpgList
        com.talnemex.v3.view.ListItemsView ModelCurrentEpgList = null;
        // model.filter.languagesFilter
        com.talnemex.v3.view.FilterCategoryView ModelFilterLanguagesFilter = null;
        // model
        com.talnemex.v3.view.ChannelsPageView Model = mModel;
        // pagerBinder
        com.talnemex.utils.PagerBinder pagerBinder = null;

        // 0xff covers all eight bits; when none is set nothing is read and every local stays null.
        if ((dirtyFlags & 0xffL) != 0) {

                // 0xa6 is 0x80 + 0x20 + 0x4 + 0x2, so the pager is rebuilt when the model, either
                // list, or everything changed. For example, an EPG-list change gives 0x20 & 0xa6 =
                // 0x20, and both lists are reread even though only one changed.
                if ((dirtyFlags & 0xa6L) != 0) {
                     // read model.channelsList
                     ModelChannelsList = (Model != null) ? Model.getChannelsList() : null;
                     // read model.currentEpgList
                     ModelCurrentEpgList = (Model != null) ? Model.getCurrentEpgList() : null;

                    // Re-registering points slots 1 and 5 at whatever list objects the model now
                    // returns, so later changes in them set 0x2 and 0x20.
                    updateRegistration(1, ModelChannelsList);
                    updateRegistration(5, ModelCurrentEpgList);

                    // Pages are added in order: the on-air EPG list first, then the channels list,
                    // each with its title string and page layout.
                    com.talnemex.utils.PagerBinder.Builder pagerBinderBuilder = com.talnemex.utils.PagerBinder.builder()
                        .page(ModelCurrentEpgList, pager.getResources().getString(R.string.on_air), com.velretro.dradanor.R.layout.page_current_epg_list);
                    if (pagerBinderBuilder != null) {
                        pagerBinderBuilder = pagerBinderBuilder.page(ModelChannelsList, pager.getResources().getString(R.string.channels), com.velretro.dradanor.R.layout.page_channels_list);
                    }
                    if (pagerBinderBuilder != null) {
                        pagerBinder = pagerBinderBuilder.build();
                    }
                }
                // 0xdd is 0x80 + 0x40 + 0x10 + 0x8 + 0x4 + 0x1: the filter object is reread when
                // the model, the filter or any of its three categories changed.
                if ((dirtyFlags & 0xddL) != 0) {

                        // read model.filter
                        ModelFilter = (Model != null) ? Model.getFilter() : null;

                        updateRegistration(3, ModelFilter);

                        // 0x8d is 0x80 + 0x8 + 0x4 + 0x1. A genres-only change (0x10) enters the
                        // outer block but skips this read, leaving the countries local null; its
                        // setModel below uses the same mask, so it is skipped too.
                        if ((dirtyFlags & 0x8dL) != 0) {

                                // read model.filter.countriesFilter
                                ModelFilterCountriesFilter = (ModelFilter != null) ? ModelFilter.getCountriesFilter() : null;

                                updateRegistration(0, ModelFilterCountriesFilter);
                        }
                        // 0x9c is 0x80 + 0x10 + 0x8 + 0x4, the inputs of the genres category.
                        if ((dirtyFlags & 0x9cL) != 0) {

                                // read model.filter.genresFilter
                                ModelFilterGenresFilter = (ModelFilter != null) ? ModelFilter.getGenresFilter() : null;

                                updateRegistration(4, ModelFilterGenresFilter);
                        }
                        // 0xcc is 0x80 + 0x40 + 0x8 + 0x4, the inputs of the languages category.
                        if ((dirtyFlags & 0xccL) != 0) {

                                // read model.filter.languagesFilter
                                ModelFilterLanguagesFilter = (ModelFilter != null) ? ModelFilter.getLanguagesFilter() : null;

                                updateRegistration(6, ModelFilterLanguagesFilter);
                        }
                }
        }
        // App bar scroll handling is installed only on full invalidation, never on a model change.
        if ((dirtyFlags & 0x80L) != 0) {

            ModelUtils.handleScroll(this.appBarLayout, R.id.pager);
        }
        // Each filter binding gets its category under the same mask that read it, so a category
        // that was not reread is never overwritten with a null local.
        if ((dirtyFlags & 0x9cL) != 0) {

            this.genresFilterBinding.setModel(ModelFilterGenresFilter);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            this.languagesFilterBinding.setModel(ModelFilterLanguagesFilter);
        }
        if ((dirtyFlags & 0x8dL) != 0) {

            this.countriesFilterBinding.setModel(ModelFilterCountriesFilter);
        }
        if ((dirtyFlags & 0xa6L) != 0) {

            // Applies the freshly built pages to the pager and links it to the tab layout by id.
            PagerBinder.bindPager(this.pager, pagerBinder, R.id.tab_layout);
        }
        // The included bindings run after their setModel calls, so they bind the new filter
        // categories within this same pass.
        executeBindingsOn(genresFilterBinding);
        executeBindingsOn(languagesFilterBinding);
        executeBindingsOn(countriesFilterBinding);
    }

    /**
     * Uses the default binding component and defers to the four-argument overload.
     */
    public static FragmentPageChannelsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPageChannelsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPageChannelsBinding>inflate(inflater, com.velretro.dradanor.R.layout.fragment_page_channels, root, attachToRoot, bindingComponent);
    }
    public static FragmentPageChannelsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then validates the root's tag and binds it through bind.
     */
    public static FragmentPageChannelsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_page_channels, null, false), bindingComponent);
    }
    public static FragmentPageChannelsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a root tagged for this layout; any other view throws RuntimeException, with its
     * actual tag in the message.
     */
    public static FragmentPageChannelsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_page_channels_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPageChannelsBinding(bindingComponent, view);
    }
}
