/*
 * Binds a FilterListPageView to a frame layout whose inner linear layout holds three
 * filter_category_v3 includes and one fragment_simple_list include. The binding observes the
 * model's list and the genres, languages and countries categories of its filter, each through a
 * numbered listener slot. A change on a slot sets one bit in mDirtyFlags. setModel or
 * invalidateAll also sets bits and requests a rebind. executeBindings then clears the bits,
 * re-reads only the model paths behind the set bits, hands each value to its child binding and
 * finally runs the children's own bindings.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnemex.v3.view.FilterCategoryView;
import com.talnemex.v3.view.FilterListPageView;
import com.talnemex.v3.view.FilterView;
import com.talnemex.v3.view.ListItemsView;

public class FragmentFilterListPageBinding extends ViewDataBinding {

    /**
     * Describes the four layouts included under the view at binding index 1; the static block
     * below fills it once.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private FilterListPageView mModel;

    /**
     * Bit set of values to re-read on the next executeBindings. The constructor's invalidateAll
     * replaces the initial all-ones value with 0x40, a bit that every mask in executeBindings
     * contains.
     */
    private long mDirtyFlags = -1L;

    private final FrameLayout mboundView0;

    private final LinearLayout mboundView1;

    /**
     * Three bindings of the same included layout. executeBindings gives this one the genres
     * category, mboundView12 the languages category and mboundView13 the countries category.
     */
    private final FilterCategoryV3Binding mboundView11;

    private final FilterCategoryV3Binding mboundView12;

    private final FilterCategoryV3Binding mboundView13;

    private final FragmentSimpleListBinding mboundView14;

    static {
        // Six slots: the root, the linear layout, and the four includes at indices 2 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The includes sit inside the view at index 1, so the constructor reads indices 2 to 5 as
        // child bindings rather than as plain views.
        sIncludes.setIncludes(1, new String[]{"filter_category_v3", "filter_category_v3", "filter_category_v3", "fragment_simple_list"}, new int[]{2, 3, 4, 5}, new int[]{com.talnemex.smartphone.R.layout.filter_category_v3, com.talnemex.smartphone.R.layout.filter_category_v3, com.talnemex.smartphone.R.layout.filter_category_v3, com.velretro.dradanor.R.layout.fragment_simple_list});
        sViewsWithIds = null;
    }


    /**
     * The 6 passed to super is the number of observed slots (local field ids 0 to 5) that
     * onFieldChange dispatches on; the 6 passed to mapBindings is the size of the bindings array.
     */
    public FragmentFilterListPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the view tags that mapBindings used to locate the bound views, now that the views
        // are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (FilterCategoryV3Binding) bindings[2];
        // Links each included binding to this one as its container.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (FilterCategoryV3Binding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (FilterCategoryV3Binding) bindings[4];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (FragmentSimpleListBinding) bindings[5];
        setContainedBinding(this.mboundView14);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every include.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough here because every test in executeBindings includes 0x40, so it
            // forces every read and every push to the children.
            mDirtyFlags = 0x40L;
        }
        // Children are invalidated as well, because their own bindings run at the end of this
        // binding's pass.
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView13.invalidateAll();
        mboundView14.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or any of the four includes does;
        // the first hit returns at once.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView13.hasPendingBindings()) {
            return true;
        }
        if (mboundView14.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 51 is the only variable id this binding accepts; any other id returns false, so the
            // caller knows the variable was not taken.
            case 51:
                setModel((FilterListPageView) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(FilterListPageView Model) {
        // Points slot 2 at the new model so that the model's own change notifications reach
        // onChangeModel.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x4 is in every read mask, so a new model re-reads the list and the whole filter
            // chain.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that variable 51 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public FilterListPageView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the library schedule a rebind; an unknown slot returns false and
        // nothing is redrawn.
        switch (localFieldId) {
            case 0:
                return onChangeModelList((ListItemsView) object, fieldId);
            case 1:
                return onChangeModelFilterCountriesFilter((FilterCategoryView) object, fieldId);
            case 2:
                return onChangeModel((FilterListPageView) object, fieldId);
            case 3:
                return onChangeModelFilter((FilterView) object, fieldId);
            case 4:
                return onChangeModelFilterGenresFilter((FilterCategoryView) object, fieldId);
            case 5:
                return onChangeModelFilterLanguagesFilter((FilterCategoryView) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelList(ListItemsView ModelList, int fieldId) {
        // Only field id 0, which the data binding library uses for a whole-object change, sets a
        // bit. A notification about a single property returns false, and the same rule holds in
        // every handler below.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelFilterCountriesFilter(FilterCategoryView ModelFilterCountriesFilter, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModel(FilterListPageView Model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelFilter(FilterView ModelFilter, int fieldId) {
        switch (fieldId) {
            case 0:
                // Bit 0x8 is in the countries, genres and languages masks, so any change to the
                // filter re-reads all three categories.
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelFilterGenresFilter(FilterCategoryView ModelFilterGenresFilter, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelFilterLanguagesFilter(FilterCategoryView ModelFilterLanguagesFilter, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock. A change that arrives during this pass then
        // sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay null unless their branch runs. Each one reaches a child only under the
        // same mask that guards its read, so an unread null is never pushed.
        ListItemsView modelList = null;
        FilterCategoryView modelFilterCountriesFilter = null;
        FilterListPageView model = mModel;
        FilterCategoryView modelFilterGenresFilter = null;
        FilterCategoryView modelFilterLanguagesFilter = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Matches when the invalidate-all bit, the model bit or the list bit is set.
            if ((dirtyFlags & 0x45L) != 0) {

                if (model != null) {
                    // read model.list
                    modelList = model.getList();
                }
                updateRegistration(0, modelList);


            }
            // The filter is read when any of its three categories, the filter itself, the model or
            // invalidate-all is dirty, because every category is reached through it. Example: only
            // countries changed (0x2). 0x7e matches, so the filter is read; 0x4e matches, so only
            // the countries category is re-read. The genres (0x5c) and languages (0x6c) branches
            // are skipped.
            if ((dirtyFlags & 0x7eL) != 0) {
                    FilterView modelFilter = null;

                    if (model != null) {
                        // read model.filter
                        modelFilter = model.getFilter();
                    }
                    // Re-points slot 3 at the current filter, or at null when there is no model or
                    // filter.
                    updateRegistration(3, modelFilter);


                if ((dirtyFlags & 0x4eL) != 0) {

                        if (modelFilter != null) {
                            // read model.filter.countriesFilter
                            modelFilterCountriesFilter = modelFilter.getCountriesFilter();
                        }
                        updateRegistration(1, modelFilterCountriesFilter);


                }
                if ((dirtyFlags & 0x5cL) != 0) {

                        if (modelFilter != null) {
                            // read model.filter.genresFilter
                            modelFilterGenresFilter = modelFilter.getGenresFilter();
                        }
                        updateRegistration(4, modelFilterGenresFilter);


                }
                if ((dirtyFlags & 0x6cL) != 0) {

                        if (modelFilter != null) {
                            // read model.filter.languagesFilter
                            modelFilterLanguagesFilter = modelFilter.getLanguagesFilter();
                        }
                        updateRegistration(5, modelFilterLanguagesFilter);

                }
            }
        }
        // Pushes happen only after all reads: genres goes to the first include, languages to the
        // second, countries to the third.
        if ((dirtyFlags & 0x5cL) != 0) {

            this.mboundView11.setModel(modelFilterGenresFilter);
        }
        if ((dirtyFlags & 0x6cL) != 0) {

            this.mboundView12.setModel(modelFilterLanguagesFilter);
        }
        if ((dirtyFlags & 0x4eL) != 0) {

            this.mboundView13.setModel(modelFilterCountriesFilter);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.mboundView14.setModel(modelList);
        }
        // Children now run their own pending bindings in include order, so the new category and
        // list models appear within this same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView13);
        executeBindingsOn(mboundView14);
    }
    /**
     * Uses the default binding component; the four-argument form inflates through DataBindingUtil
     * and may attach to root.
     */
    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding inflate( LayoutInflater inflater, ViewGroup root, boolean attachToRoot,  DataBindingComponent bindingComponent) {
        return (com.talnemex.smartphone.databinding.FragmentFilterListPageBinding)DataBindingUtil.inflate(inflater, com.velretro.dradanor.R.layout.fragment_filter_list_page, root, attachToRoot, bindingComponent);
    }

    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding inflate( LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and then binds, so the view is never attached to anything here.
     */
    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding inflate( LayoutInflater inflater,  DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_filter_list_page, null, false), bindingComponent);
    }

    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding bind( View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static com.talnemex.smartphone.databinding.FragmentFilterListPageBinding bind( View view,  DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, or a view with no tag, throws.
        if (!"layout/fragment_filter_list_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talnemex.smartphone.databinding.FragmentFilterListPageBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model.list
        flag 1 (0x2L): model.filter.countriesFilter
        flag 2 (0x4L): model
        flag 3 (0x8L): model.filter
        flag 4 (0x10L): model.filter.genresFilter
        flag 5 (0x20L): model.filter.languagesFilter
        flag 6 (0x40L): null
    flag mapping end*/
}
