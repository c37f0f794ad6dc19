/*
 * Binds a banner carousel, a pager with a circle indicator inside an aspect frame, to a
 * BannersListItemView model. setModel and changes reported by the model set bits in mDirtyFlags;
 * executeBindings copies and clears them, then gives the pager the model's items, current banner
 * index and page listener. The frame is shown only while the item list is non-empty. The setup bit
 * 0x4 from invalidateAll wires the indicator and a scroll speed controller. A change reported with
 * field id 12 sets bit 0x2, which re-runs only the adapter step.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;
import com.talnemex.v3.view.items.BannersListItemView;

public class ItemBannersListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final me.relex.circleindicator.CircleIndicator indicator;
    @NonNull
    private final com.talnemex.widgets.AspectFrameLayout mboundView0;
    @NonNull
    public final com.talnemex.widgets.ViewPagerTv6 pager;
    // variables
    private com.talnemex.v3.view.items.BannersListItemView mModel;

    public ItemBannersListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable local field is tracked: slot 0, used for the model.
        super(bindingComponent, root, 1);
        // Three views are collected; the indicator is found through its id entry in sViewsWithIds
        // (index 2), the other two through their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The indicator is located by id, so unlike the pager and frame it has no tag to clear.
        this.indicator = (me.relex.circleindicator.CircleIndicator) bindings[2];
        this.mboundView0 = (com.talnemex.widgets.AspectFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pager = (com.talnemex.widgets.ViewPagerTv6) bindings[1];
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is part of every mask tested in executeBindings (0x7, 0x5 and 0x4), so this
                // triggers a full refresh.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 51 is known here; any other id returns false.
        if (51 == variableId) {
            setModel((BannersListItemView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable BannersListItemView Model) {
        // Moves the slot 0 observation onto the new model so its later notifications reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // ORed to keep any pending setup bit until executeBindings consumes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Nullable
    public BannersListItemView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BannersListItemView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(BannersListItemView Model, int fieldId) {
        // Field id 0 sets the model bit 0x1 and field id 12 sets 0x2; any other field id is
        // ignored and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // Copy-and-clear under the lock, so changes made during the pass are kept for a
            // following one.
            mDirtyFlags = 0;
        }
        android.support.v4.view.ViewPager.OnPageChangeListener modelOnPageChangeListener = null;
        java.util.List modelItems = null;
        int modelItemsInt0 = 0;
        int modelCurrentBanner = 0;
        com.talnemex.v3.view.items.BannersListItemView model = mModel;
        boolean modelItemsJavaLangObjectNullModelItemsIntSize0 = false;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model the items stay null and the current banner index stays 0.
                if (model != null) {
                    // read model.items
                    modelItems = model.getItems();
                    // read model.currentBanner
                    modelCurrentBanner = model.getCurrentBanner();
                }


            // Bit 0x2 alone skips this block, so a change to only the banner index leaves the
            // frame visibility and page listener as they were.
            if ((dirtyFlags & 0x5L) != 0) {

                // A null list counts as size 0, so for example 3 items give true below while an
                // empty or null list gives false.
                if (modelItems != null) {
                    // read model.items.size()
                    modelItemsInt0 = modelItems.size();
                }


                // read model.items.size() > 0
                modelItemsJavaLangObjectNullModelItemsIntSize0 = (modelItemsInt0) > (0);
            }
            if ((dirtyFlags & 0x5L) != 0) {

                if (model != null) {
                    // read model.onPageChangeListener
                    modelOnPageChangeListener = model.getOnPageChangeListener();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Frame visibility follows whether the model has at least one item.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView0, modelItemsJavaLangObjectNullModelItemsIntSize0);
            // A null model passes a null listener here.
            this.pager.setOnPageChangeListener(modelOnPageChangeListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on the setup pass; the indicator is passed by its resource id rather than
            // through the indicator field.
            com.talnemex.utils.ModelUtils.indicator(this.pager, R.id.indicator);
            // The speed controller is built from the fixed value 350 and set only on the setup
            // pass.
            com.talnemex.adapters.AdapterUtils.setSpeedController(this.pager, com.talnemex.utils.ModelUtils.toSpeedScroller(350));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so a banner-index change alone still gives the pager
            // the latest items and index; the model itself is handed over through
            // toItemHandlerArg.
            com.talnemex.adapters.AdapterUtils.setAdapter(this.pager, java.lang.Integer.valueOf(modelCurrentBanner), com.talnemex.adapters.AdapterUtils.toItemHandlerArg(model), com.talnemex.utils.ViewSelectors.ITEMS_HORIZONTAL, modelItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.currentBanner
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    public static ItemBannersListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Without a component, the default one from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannersListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_banners_list through DataBindingUtil, attaching to root only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemBannersListBinding>inflate(inflater, com.velretro.dradanor.R.layout.item_banners_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBannersListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannersListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then passes the view through bind and its tag
        // check.
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_banners_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemBannersListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemBannersListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_banners_list_0"; any other tag, null included,
        // throws a RuntimeException naming it.
        if (!"layout/item_banners_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBannersListBinding(bindingComponent, view);
    }
    static {
        // Maps the indicator's view id to binding index 2 so mapBindings finds it by id; this runs
        // when the class loads, before any constructor reads sViewsWithIds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicator, 2);
    }
}
