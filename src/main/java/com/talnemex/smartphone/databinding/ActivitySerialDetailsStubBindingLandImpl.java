/*
 * Binds a series-details model to the landscape details screen, which has a toolbar, a preview
 * image, a description block and two included layouts. setModel and the observed-field callbacks
 * record what changed as bits in mDirtyFlags, and requestRebind schedules executeBindings.
 * executeBindings then reads model.details and its preview, description and name fields, and
 * pushes only the dirty values into the views. The same pass re-registers observers on the objects
 * it reads, so later changes to them come back through onFieldChange. invalidateAll and
 * hasPendingBindings also reach into the two included bindings, so they refresh and report
 * together with this one.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnemex.smartphone.R;

public class ActivitySerialDetailsStubBindingLandImpl extends ActivitySerialDetailsStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 9 must match the view count given to mapBindings, which places every view or
        // included binding into a slot of that size.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both included layouts are nested inside the view at slot 3, the LinearLayout, and their
        // bindings are stored at slots 6 and 7 of the bindings array.
        sIncludes.setIncludes(3, 
            new String[] {"vod_details_header_v3", "series_expanded_info_v3"},
            new int[] {6, 7},
            new int[] {R.layout.vod_details_header_v3, R.layout.series_expanded_info_v3});
        sViewsWithIds = new android.util.SparseIntArray();
        // The scroll view has an id but no expressions, so it gets slot 8 only so the superclass
        // can expose it.
        sViewsWithIds.put(R.id.scrollview, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * Receives model.details, not the whole model, as its own model.
     */
    @NonNull
    private final com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding mboundView31;
    /**
     * Receives the whole model, so it is rebound only on flags 0x2 or 0x20, and not when only
     * details change.
     */
    @NonNull
    private final com.talnemex.smartphone.databinding.SeriesExpandedInfoV3Binding mboundView32;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ActivitySerialDetailsStubBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array must be built inside the this(...) argument, because Java allows no
        // statement before a constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySerialDetailsStubBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observer slots, 0 to 4, that updateRegistration and onFieldChange
        // use below.
        super(bindingComponent, root, 5
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (android.support.v4.widget.NestedScrollView) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // Clearing the tags that mapBindings used to find these views leaves each view's tag free
        // again.
        this.detailsContainer.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding) bindings[6];
        // Links the included binding to this one, so that the included binding's work can be
        // driven from this binding's pass.
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.talnemex.smartphone.databinding.SeriesExpandedInfoV3Binding) bindings[7];
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the dirty flags and schedules the first executeBindings, so the views are filled
        // even if setModel is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 falls inside every mask that
                // executeBindings tests, so every view is refreshed anyway.
                mDirtyFlags = 0x20L;
        }
        // The included bindings hold their own flags, so they must be invalidated separately to
        // refresh fully.
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here as well.
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView32.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
        switch(variableId) {
            // Only variable id 51 is accepted, and it is the same id that setModel notifies. Any
            // other id returns false and leaves the binding unchanged.
            case 51 :
                setModel((com.talnemex.v3.view.SeriesDetailsView) variable);
                return true;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.SeriesDetailsView Model) {
        // Slot 1 observes the model itself. Swapping the model moves the listener to the new
        // object, or clears it when the model is null.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding that variable 51 changed, before the rebind runs.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Slot 0 is preview, 1 is model, 2
        // is description, 3 is name and 4 is details. Each handler turns a change into its
        // matching dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetailsPreview((android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage>) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.v3.view.SeriesDetailsView) object, fieldId);
            case 2 :
                return onChangeModelDetailsDescription((android.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 3 :
                return onChangeModelDetailsName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDetails((com.talnemex.v3.view.VodDescription) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDetailsPreview(android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> ModelDetailsPreview, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the preview dirty. Any other id returns false, so no rebind
            // follows.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.SeriesDetailsView Model, int fieldId) {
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
    private boolean onChangeModelDetailsDescription(android.databinding.ObservableField<java.lang.CharSequence> ModelDetailsDescription, int fieldId) {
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
    private boolean onChangeModelDetailsName(android.databinding.ObservableField<java.lang.String> ModelDetailsName, int fieldId) {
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
    private boolean onChangeModelDetails(com.talnemex.v3.view.VodDescription ModelDetails, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made while the views
            // update sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelDetailsDescriptionGet = null;
        com.talnemex.v3.view.SeriesDetailsView model = mModel;
        boolean modelDetailsDescriptionGetJavaLangStringIsEmpty = false;
        com.talnemex.baselib.parcelables.IImage modelDetailsPreviewGet = null;
        com.talnemex.v3.view.VodDescription modelDetails = null;
        java.lang.String modelDetailsNameGet = null;

        // 0x3f covers all six bits, so any dirty state re-reads model.details. It is null when the
        // model is null.
        if ((dirtyFlags & 0x3fL) != 0) {



                if (model != null) {
                    // read model.details
                    modelDetails = model.getDetails();
                }
                // Re-registering slot 4 on each pass follows a details object that the model may
                // have replaced.
                updateRegistration(4, modelDetails);


                // 0x33 is preview, model, details and 0x20. For example, a preview change alone
                // (0x1) gives 0x1 & 0x33 = 0x1, so the preview is re-read, while the 0x36 and 0x3a
                // blocks are skipped.
                if ((dirtyFlags & 0x33L) != 0) {
                        // read model.details.preview
                        android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> modelDetailsPreview = null;
                        if (modelDetails != null) {
                            modelDetailsPreview = modelDetails.getPreview();
                        }
                        updateRegistration(0, modelDetailsPreview);


                        if (modelDetailsPreview != null) {
                            // read model.details.preview.get()
                            modelDetailsPreviewGet = modelDetailsPreview.get();
                        }
                }
                // 0x36 is model, description, details and 0x20. A description change alone (0x4)
                // passes only this block and the 0x36 view update below.
                if ((dirtyFlags & 0x36L) != 0) {
                        // read model.details.description
                        android.databinding.ObservableField<java.lang.CharSequence> modelDetailsDescription = null;
                        if (modelDetails != null) {
                            modelDetailsDescription = modelDetails.getDescription();
                        }
                        updateRegistration(2, modelDetailsDescription);


                        // When any link is null, modelDetailsDescriptionGet stays null.
                        // TextUtils.isEmpty then returns true, so the visibility flag becomes
                        // false.
                        if (modelDetailsDescription != null) {
                            // read model.details.description.get()
                            modelDetailsDescriptionGet = modelDetailsDescription.get();
                        }


                        // read !TextUtils.isEmpty(model.details.description.get())
                        modelDetailsDescriptionGetJavaLangStringIsEmpty = !android.text.TextUtils.isEmpty(modelDetailsDescriptionGet);
                }
                // 0x3a is model, name, details and 0x20, so the title follows the name field.
                if ((dirtyFlags & 0x3aL) != 0) {
                        // read model.details.name
                        android.databinding.ObservableField<java.lang.String> modelDetailsName = null;
                        if (modelDetails != null) {
                            modelDetailsName = modelDetails.getName();
                        }
                        updateRegistration(3, modelDetailsName);


                        if (modelDetailsName != null) {
                            // read model.details.name.get()
                            modelDetailsNameGet = modelDetailsName.get();
                        }
                }
        }
        // 0x32 is model, details and 0x20. The header binding is rebound when the details object
        // may have been replaced.
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView31.setModel(modelDetails);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView32.setModel(model);
        }
        // The same not-empty flag drives the visibility of both text views, and only mboundView5
        // receives the description text.
        if ((dirtyFlags & 0x36L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelDetailsDescriptionGetJavaLangStringIsEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelDetailsDescriptionGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelDetailsDescriptionGetJavaLangStringIsEmpty);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // A null image is passed through when the model, details, preview field or its value
            // is null.
            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelDetailsPreviewGet);
        }
        if ((dirtyFlags & 0x3aL) != 0) {

            // The toolbar title becomes null when no name is available.
            this.toolbar.setTitle(modelDetailsNameGet);
        }
        // Runs after the setModel calls above, so the included bindings apply the values set in
        // this same pass.
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView32);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.details.preview
        flag 1 (0x2L): model
        flag 2 (0x4L): model.details.description
        flag 3 (0x8L): model.details.name
        flag 4 (0x10L): model.details
        flag 5 (0x20L): null
    flag mapping end*/
}
