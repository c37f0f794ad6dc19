/*
 * Binds a SectionedListPageView model to a search page made of a root FrameLayout, two FrameLayout
 * containers that hold the included sections_list and simple_list bindings, and a TextView.
 * setModel, or a change in any nested observable it exposes, sets bits in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits and re-reads only the model paths
 * the bits touch. It re-registers listeners on each object it reads, then sets the containers' and
 * TextView's visibility and hands each included binding its list. Every inflate and bind factory
 * ends in the constructor, which maps the views and calls invalidateAll.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.LoadingIndicatorView;
import com.talnemex.v3.view.SectionedListPageView;

public class FragmentSearchPageBinding extends ViewDataBinding {

    /**
     * Tells mapBindings that view index 1 hosts sections_list and index 2 hosts simple_list, with
     * their bindings placed at slots 4 and 5 of the bindings array; the size 6 covers slots 0 to
     * 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Null because no view is looked up by id; every bound view comes from the tag-indexed
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout mboundView0;

    private final FrameLayout mboundView1;

    /**
     * Included sections_list binding inside mboundView1; it receives model.sectionsList and is
     * flushed at the end of executeBindings.
     */
    private final SectionsListBinding mboundView11;

    private final FrameLayout mboundView2;

    /**
     * Included simple_list binding inside mboundView2; it receives model.singleSectionItemsList.
     */
    private final SimpleListBinding mboundView21;

    /**
     * Its visibility input is true only when the sections list's loading indicator is not visible
     * and its items are empty.
     */
    private final TextView mboundView3;

    private ItemClickArgs mClickArgs;

    private SectionedListPageView mModel;

    /**
     * Pending-change bits guarded by synchronized(this): 0x1 to 0x40 match local observable ids 0
     * to 6 (bit = 1 << id), and 0x100 means rebind everything. The -1 start is replaced by 0x100
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"sections_list"}, new int[]{4}, new int[]{R.layout.sections_list});
        sIncludes.setIncludes(2, new String[]{"simple_list"}, new int[]{5}, new int[]{R.layout.simple_list});

        sViewsWithIds = null;
    }


    public FragmentSearchPageBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of local observable slots, ids 0 to 6, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 7);
        // Collects the root and its tagged children into six slots: 0 to 3 are views of this
        // layout, 4 and 5 the included bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (SectionsListBinding) bindings[4];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (SimpleListBinding) bindings[5];
        setContainedBinding(this.mboundView21);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings reads every model path even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x100 alone passes every 0x1xx mask in executeBindings,
            // since each of those masks includes it.
            mDirtyFlags = 0x100L;
        }
        // Included bindings keep their own dirty flags, so they are invalidated separately.
        mboundView11.invalidateAll();
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 8:
                setClickArgs((ItemClickArgs) variable);
                break;
            case 51:
                setModel((SectionedListPageView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
     * never reads it.
     */
    public void setClickArgs(@Nullable ItemClickArgs ClickArgs) {
        this.mClickArgs = ClickArgs;
    }

    @Nullable
    public ItemClickArgs getClickArgs() {
        return mClickArgs;
    }

    public void setModel(@Nullable SectionedListPageView Model) {
        // Moves local slot 2's listener from the old model to the new one so later model changes
        // reach onChangeModel; null just drops the listener.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x4 is part of every derived mask in executeBindings (0x105, 0x15e, 0x124, 0x10c),
            // so a new model refreshes all paths.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public SectionedListPageView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelSingleSectionItemsList((ListItemsView) object, fieldId);
            case 1:
                return onChangeModelSectionsListLoadingIndicatorVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeModel((SectionedListPageView) object, fieldId);
            case 3:
                return onChangeModelSectionsList((ListItemsView) object, fieldId);
            case 4:
                return onChangeModelSectionsListItems((ObservableArrayList<Object>) object, fieldId);
            case 5:
                return onChangeModelSingleSectionMode((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeModelSectionsListLoadingIndicator((LoadingIndicatorView) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0, the whole-object change notice, by setting its
     * slot's bit. Other property ids return false and are ignored.
     */
    private boolean onChangeModelSingleSectionItemsList(ListItemsView ModelSingleSectionItemsList, int fieldId) {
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
    private boolean onChangeModelSectionsListLoadingIndicatorVisible(ObservableBoolean ModelSectionsListLoadingIndicatorVisible, int fieldId) {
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
    private boolean onChangeModel(SectionedListPageView Model, int fieldId) {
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
    private boolean onChangeModelSectionsList(ListItemsView ModelSectionsList, int fieldId) {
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
    private boolean onChangeModelSectionsListItems(ObservableArrayList<Object> ModelSectionsListItems, int fieldId) {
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
    private boolean onChangeModelSingleSectionMode(ObservableBoolean ModelSingleSectionMode, int fieldId) {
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
    private boolean onChangeModelSectionsListLoadingIndicator(LoadingIndicatorView ModelSectionsListLoadingIndicator, int fieldId) {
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
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelSingleSectionModeGet = false;
        boolean modelSectionsListLoadingIndicatorVisibleGet = false;
        boolean modelSectionsListLoadingIndicatorVisibleGetBoolean = false;
        boolean modelSectionsListItemsEmpty = false;
        boolean modelSectionsListItemsEmptyModelSectionsListLoadingIndicatorVisibleGetBoolean = false;
        boolean modelSingleSectionModeGetModelSingleSectionItemsListVisibilityMode = false;
        com.talnemex.v3.view.ListItemsView modelSingleSectionItemsList = null;
        android.databinding.ObservableBoolean modelSingleSectionMode = null;
        com.talnemex.v3.view.SectionedListPageView model = mModel;
        com.talnemex.v3.view.ListItemsView modelSectionsList = null;
        android.databinding.ObservableArrayList<Object> modelSectionsListItems = null;
        com.talnemex.v3.view.LoadingIndicatorView modelSectionsListLoadingIndicator = null;
        android.databinding.ObservableBoolean modelSectionsListLoadingIndicatorVisible = null;

        // 0x17f is the union of the seven slot bits and 0x100.
        if ((dirtyFlags & 0x17fL) != 0) {


            // 0x105 = 0x100 | model 0x4 | singleSectionItemsList 0x1, the only bits that can
            // change the list given to the simple_list child.
            if ((dirtyFlags & 0x105L) != 0) {
                    if (model != null) {
                        // read model.singleSectionItemsList
                        modelSingleSectionItemsList = model.getSingleSectionItemsList();
                    }
                    // Re-registering on every pass moves the listener to whatever object the model
                    // now returns, or drops it when that is null.
                    updateRegistration(0, modelSingleSectionItemsList);
            }
            // 0x15e = 0x100 | loadingIndicator 0x40 | items 0x10 | sectionsList 0x8 | model 0x4 |
            // visible 0x2. Each of these can change the TextView's input, so the whole chain is
            // re-read.
            if ((dirtyFlags & 0x15eL) != 0) {
                    if (model != null) {
                        // read model.sectionsList
                        modelSectionsList = model.getSectionsList();
                    }
                    updateRegistration(3, modelSectionsList);


                    if (modelSectionsList != null) {
                        // read model.sectionsList.loadingIndicator
                        modelSectionsListLoadingIndicator = modelSectionsList.getLoadingIndicator();
                    }
                    updateRegistration(6, modelSectionsListLoadingIndicator);


                    if (modelSectionsListLoadingIndicator != null) {
                        // read model.sectionsList.loadingIndicator.visible
                        modelSectionsListLoadingIndicatorVisible = modelSectionsListLoadingIndicator.isVisible();
                    }
                    updateRegistration(1, modelSectionsListLoadingIndicatorVisible);


                    if (modelSectionsListLoadingIndicatorVisible != null) {
                        // read model.sectionsList.loadingIndicator.visible.get()
                        modelSectionsListLoadingIndicatorVisibleGet = modelSectionsListLoadingIndicatorVisible.get();
                    }


                    // read !model.sectionsList.loadingIndicator.visible.get()
                    modelSectionsListLoadingIndicatorVisibleGetBoolean = !modelSectionsListLoadingIndicatorVisibleGet;
                // Pass-local branch bits: 0x400 means the indicator is hidden, so items are read
                // below. 0x200 is not read by any check, so items are skipped. For example,
                // visible.get() == true gives 0x200, and the TextView gets false without reading
                // items.
                if((dirtyFlags & 0x15eL) != 0) {
                    if(modelSectionsListLoadingIndicatorVisibleGetBoolean) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // 0x124 = 0x100 | singleSectionMode 0x20 | model 0x4.
            if ((dirtyFlags & 0x124L) != 0) {
                    if (model != null) {
                        // read model.singleSectionMode
                        modelSingleSectionMode = model.isSingleSectionMode();
                    }
                    updateRegistration(5, modelSingleSectionMode);


                    if (modelSingleSectionMode != null) {
                        // read model.singleSectionMode.get()
                        modelSingleSectionModeGet = modelSingleSectionMode.get();
                    }


                    // read !model.singleSectionMode.get()
                    modelSingleSectionModeGetModelSingleSectionItemsListVisibilityMode = !modelSingleSectionModeGet;
            }
        }
        // Reached only while the indicator is hidden; only then is the items list observed in slot
        // 4 and its emptiness read. While the indicator is visible, slot 4's registration is left
        // as it was.
        if ((dirtyFlags & 0x400L) != 0) {

                if (modelSectionsList != null) {
                    // read model.sectionsList.items
                    modelSectionsListItems = modelSectionsList.getItems();
                }
                updateRegistration(4, modelSectionsListItems);


                if (modelSectionsListItems != null) {
                    // read model.sectionsList.items.empty
                    modelSectionsListItemsEmpty = modelSectionsListItems.isEmpty();
                }
        }

        // Example: hidden indicator with empty items gives true, and a visible indicator gives
        // false whatever the items are. A null model counts as hidden but has null items, so it
        // also gives false.
        if ((dirtyFlags & 0x15eL) != 0) {



                    // read !model.sectionsList.loadingIndicator.visible.get() ? model.sectionsList.items.empty : false
                    modelSectionsListItemsEmptyModelSectionsListLoadingIndicatorVisibleGetBoolean = ((modelSectionsListLoadingIndicatorVisibleGetBoolean) ? (modelSectionsListItemsEmpty) : (false));
        }
        // Exactly one container receives true: mboundView1 when singleSectionMode is false,
        // mboundView2 when it is true. A null model or observable counts as false.
        if ((dirtyFlags & 0x124L) != 0) {
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelSingleSectionModeGetModelSingleSectionItemsListVisibilityMode);
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelSingleSectionModeGet);
        }
        // 0x10c = 0x100 | sectionsList 0x8 | model 0x4; a change only inside the loading indicator
        // or items does not reassign the child's model.
        if ((dirtyFlags & 0x10cL) != 0) {
                this.mboundView11.setModel(modelSectionsList);
        }
        if ((dirtyFlags & 0x105L) != 0) {
                this.mboundView21.setModel(modelSingleSectionItemsList);
        }
        if ((dirtyFlags & 0x15eL) != 0) {
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelSectionsListItemsEmptyModelSectionsListLoadingIndicatorVisibleGetBoolean);
        }
        // Flushes the included bindings right after their models are set, so they are applied in
        // the same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView21);
    }

    @NonNull
    public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return (FragmentSearchPageBinding)DataBindingUtil.<FragmentSearchPageBinding>inflate(inflater, com.velretro.dradanor.R.layout.fragment_search_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSearchPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root view is detached and has no parent layout params.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_search_page, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSearchPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSearchPageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout's root tag is rejected with a
        // RuntimeException.
        if (!"layout/fragment_search_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchPageBinding(bindingComponent, view);
    }
}
