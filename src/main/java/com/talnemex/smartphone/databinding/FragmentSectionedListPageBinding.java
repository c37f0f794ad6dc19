/*
 * Binds a SectionedListPageView model to a page with a root FrameLayout and two FrameLayout
 * containers, one holding an included sections_list binding and the other a simple_list binding.
 * setModel, or a change in a nested observable the model exposes, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the bits and re-reads only the affected
 * model paths, re-registering listeners on what it reads. It then chooses which container gets
 * true for visibility and hands each child its list.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.SectionedListPageView;

public class FragmentSectionedListPageBinding extends ViewDataBinding {

    /**
     * Slot 1 hosts sections_list, bound at bindings[3]; slot 2 hosts simple_list at bindings[4];
     * size 5 covers slots 0 to 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final FrameLayout mboundView0;

    private final FrameLayout mboundView1;

    private final SectionsListBinding mboundView11;

    private final FrameLayout mboundView2;

    private final SimpleListBinding mboundView21;

    private ItemClickArgs mClickArgs;

    private SectionedListPageView mModel;

    /**
     * Bits 0x1 to 0x8 match local observable ids 0 to 3 (bit = 1 << id), and 0x20 means rebind
     * everything; guarded by synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, new String[]{"simple_list"}, new int[]{4}, new int[]{R.layout.simple_list});
        sIncludes.setIncludes(1, new String[]{"sections_list"}, new int[]{3}, new int[]{R.layout.sections_list});

        sViewsWithIds = null;
    }


    public FragmentSectionedListPageBinding(DataBindingComponent bindingComponent, View root) {
        // 4 local observable slots, ids 0 to 3; mapBindings below fills 5 slots, 0 to 2 for views
        // and 3 and 4 for the included bindings.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (SectionsListBinding) bindings[3];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (SimpleListBinding) bindings[4];
        setContainedBinding(this.mboundView21);
        setRootTag(root);
        // Marks everything dirty so the first pass reads every model path.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 passes every mask in executeBindings, since each of them includes it.
            mDirtyFlags = 0x20L;
        }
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
        // True when this binding or either included binding has unapplied changes.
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
     * Only stores the value; nothing is marked dirty and executeBindings never reads it.
     */
    public void setClickArgs(@Nullable ItemClickArgs ClickArgs) {
        this.mClickArgs = ClickArgs;
    }

    @Nullable
    public ItemClickArgs getClickArgs() {
        return mClickArgs;
    }

    public void setModel(@Nullable SectionedListPageView Model) {
        // The model lives in local slot 1 here; its bit 0x2 is in every derived mask, so a new
        // model refreshes all paths.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
                return onChangeModel((SectionedListPageView) object, fieldId);
            case 2:
                return onChangeModelSectionsList((ListItemsView) object, fieldId);
            case 3:
                return onChangeModelSingleSectionMode((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, the whole-object change notice, by setting its slot's
     * bit; other ids return false.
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
    private boolean onChangeModel(SectionedListPageView Model, int fieldId) {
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
    private boolean onChangeModelSectionsList(ListItemsView ModelSectionsList, int fieldId) {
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
    private boolean onChangeModelSingleSectionMode(ObservableBoolean ModelSingleSectionMode, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock so changes arriving mid-pass set fresh bits and
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelSingleSectionModeGet = false;
        boolean modelSingleSectionModeGetBoolean = false;
        com.talnemex.v3.view.ListItemsView modelSingleSectionItemsList = null;
        android.databinding.ObservableBoolean modelSingleSectionMode = null;
        com.talnemex.v3.view.SectionedListPageView model = mModel;
        com.talnemex.v3.view.ListItemsView modelSectionsList = null;

        // 0x2f is the union of the four slot bits and 0x20.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x23 = 0x20 | model 0x2 | singleSectionItemsList 0x1.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (model != null) {
                        // read model.singleSectionItemsList
                        modelSingleSectionItemsList = model.getSingleSectionItemsList();
                    }
                    // Moves the slot 0 listener to the list now returned, or drops it when the
                    // value is null.
                    updateRegistration(0, modelSingleSectionItemsList);
            }
            // 0x26 = 0x20 | sectionsList 0x4 | model 0x2.
            if ((dirtyFlags & 0x26L) != 0) {
                    if (model != null) {
                        // read model.sectionsList
                        modelSectionsList = model.getSectionsList();
                    }
                    updateRegistration(2, modelSectionsList);
            }
            // 0x2a = 0x20 | singleSectionMode 0x8 | model 0x2.
            if ((dirtyFlags & 0x2aL) != 0) {
                    if (model != null) {
                        // read model.singleSectionMode
                        modelSingleSectionMode = model.isSingleSectionMode();
                    }
                    updateRegistration(3, modelSingleSectionMode);


                    if (modelSingleSectionMode != null) {
                        // read model.singleSectionMode.get()
                        modelSingleSectionModeGet = modelSingleSectionMode.get();
                    }


                    // read !model.singleSectionMode.get()
                    modelSingleSectionModeGetBoolean = !modelSingleSectionModeGet;
            }
        }
        // Exactly one container receives true; a null model or observable counts as false, so
        // mboundView1 gets true.
        if ((dirtyFlags & 0x2aL) != 0) {
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelSingleSectionModeGetBoolean);
                com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelSingleSectionModeGet);
        }
        if ((dirtyFlags & 0x26L) != 0) {
                this.mboundView11.setModel(modelSectionsList);
        }
        if ((dirtyFlags & 0x23L) != 0) {
                this.mboundView21.setModel(modelSingleSectionItemsList);
        }
        // Flushes the included bindings right after their models are set.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView21);
    }

    @NonNull
    public static FragmentSectionedListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSectionedListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params.
        return (FragmentSectionedListPageBinding)DataBindingUtil.<FragmentSectionedListPageBinding>inflate(inflater, com.velretro.dradanor.R.layout.fragment_sectioned_list_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSectionedListPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSectionedListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root has no parent layout params.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.fragment_sectioned_list_page, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSectionedListPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSectionedListPageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this layout's root tag is rejected with a
        // RuntimeException.
        if (!"layout/fragment_sectioned_list_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSectionedListPageBinding(bindingComponent, view);
    }
}
