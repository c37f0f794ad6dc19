/*
 * Keeps a toolbar title, a RecyclerView and a ProgressBar in step with a ProductDetailsView and
 * its observable title, loading flag and item list. Observable changes reach onFieldChange, which
 * sets one bit in mDirtyFlags per source; setModel and invalidateAll set bits and request a
 * rebind. executeBindings takes and clears the bits under the lock, re-reads only the model paths
 * whose masks match, re-registers listeners on what it found and pushes the values into the views.
 * The static inflate and bind methods end in the constructor, which maps the views and forces a
 * full first pass.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velretro.dradanor.R;
import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.utils.ModelUtils;
import com.talnemex.utils.binding.DiffObservableList;
import com.talnemex.v3.view.ProductDetailsView;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class ActivityProductDetailsBinding extends ViewDataBinding {
    
    /**
     * With no included layouts and no id-only views, mapBindings finds only the tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RecyclerView mboundView2;
    @NonNull
    private final ProgressBar mboundView3;
    @NonNull
    public final Toolbar toolbar;
    // variables
    private ProductDetailsView mModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    // getters
    @Nullable
    public ProductDetailsView getModel() {
        return mModel;
    }

    /**
     * Slot 0, model.title: only fieldId 0, which an ObservableField sends on any new value, sets
     * bit 0x1. A true return makes the base class schedule a rebind, and false drops the event.
     */
    private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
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

    /**
     * Slot 1 is the model itself: only a whole-object notification (fieldId 0) sets 0x2, and
     * notifications for other property ids return false.
     */
    private boolean onChangeModel(ProductDetailsView Model, int fieldId) {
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

    private boolean onChangeModelLoading(ObservableBoolean ModelLoading, int fieldId) {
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

    /**
     * Bit 0x8 matches only the 0x1a masks, so a list change re-runs the adapter block and leaves
     * the toolbar and progress bar alone.
     */
    private boolean onChangeModelItems(DiffObservableList<Object> ModelItems, int fieldId) {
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

    /**
     * localFieldId is the slot number given to updateRegistration; a new observed path needs a
     * case, a handler and a bit here, or its changes are dropped.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModel((ProductDetailsView) object, fieldId);
            case 2 :
                return onChangeModelLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelItems((DiffObservableList<Object>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The handlers set bits under the same lock, so a change that lands while views are being
        // set raises a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductDetailsView model = mModel;
        boolean modelLoading = false;
        java.lang.String modelTitle = null;
        ItemViewArg modelLayouts = null;
        DiffObservableList modelItems = null;

        // Mask 0x16 is 0x10 (full invalidate), 0x4 (loading) and 0x2 (model). Example: a loading
        // toggle gives 0x4, which is nonzero against 0x16 but zero against 0x1a and 0x13, so only
        // the progress bar changes.
        if ((dirtyFlags & 0x16L) != 0) {

                ObservableBoolean modelLoadingField = null;
                if (model != null) {
                    // read model.loading
                    modelLoadingField = model.getLoading();
                }
                // Re-registering moves the slot 2 listener to the field the current model returns;
                // a null model registers null and leaves modelLoading false.
                updateRegistration(2, modelLoadingField);

                if (modelLoadingField != null) {
                    // read model.loading.get()
                    modelLoading = modelLoadingField.get();
                }
        }
        // Mask 0x1a is 0x10, 0x8 and 0x2. Layouts is read with items because the adapter call
        // needs both, but only items gets a listener.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (model != null) {
                    // read model.layouts
                    modelLayouts = model.getLayouts();
                    // read model.items
                    modelItems = model.getItems();
                }
                updateRegistration(3, modelItems);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                ObservableField<java.lang.String> modelTitleJavaLangObjectNull = null;
                if (model != null) {
                    // read model.title
                    modelTitleJavaLangObjectNull = model.getTitle();
                }
                updateRegistration(0, modelTitleJavaLangObjectNull);


                if (modelTitleJavaLangObjectNull != null) {
                    // read model.title.get()
                    modelTitle = modelTitleJavaLangObjectNull.get();
                }
        }
        // Only invalidateAll sets 0x10, so the linear layout manager is installed on the first
        // pass and after each full invalidate, not on a model change.
        if ((dirtyFlags & 0x10L) != 0) {

                BindingRecyclerViewAdapters.setLayoutManager(this.mboundView2, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // The model goes in as the item handler argument; the idle handler and the
                // drawable are always null here.
                AdapterUtils.setAdapter(this.mboundView2, AdapterUtils.toItemHandlerArg(model), (IdleRecyclerViewScrollListener.IdleHandler) null, modelLayouts, modelItems, (Drawable)null);
        }
        if ((dirtyFlags & 0x16L) != 0) {

                ModelUtils.setVisibility(this.mboundView3, modelLoading);
        }
        if ((dirtyFlags & 0x13L) != 0) {

                this.toolbar.setTitle(modelTitle);
        }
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
     * Only variable id 51 is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (51 == variableId) {
                setModel((ProductDetailsView) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Registering slot 1 before storing drops the listener on the previous model. Bit 0x2 is in
     * every value-reading mask (0x16, 0x1a, 0x13), so title, loading, items and adapter are all
     * refreshed.
     */
    public void setModel(@Nullable ProductDetailsView Model) {
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing is enough because every mask contains 0x10, so the next pass
        // re-reads everything.
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public ActivityProductDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four local fields are slots 0 to 3. mapBindings returns the root, toolbar,
        // RecyclerView and ProgressBar at indexes 0 to 3, and each tag is cleared once its view is
        // captured. The closing invalidateAll replaces the all-ones initial flags with 0x10.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityProductDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_product_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_product_details, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityProductDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProductDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that does not carry this layout's tag fails here with a RuntimeException before
        // any view is cast.
        if (!"layout/activity_product_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProductDetailsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.title
        flag 1 (0x2L): model
        flag 2 (0x4L): model.loading
        flag 3 (0x8L): model.items
        flag 4 (0x10L): null
    flag mapping end*/
}
