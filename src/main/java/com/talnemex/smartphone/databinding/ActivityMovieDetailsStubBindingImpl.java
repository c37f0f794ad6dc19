/*
 * Binds a MovieDetailsView model to a details screen, where the details name becomes the toolbar
 * title, the preview becomes the image, the description fills one text view and controls the
 * visibility of it and a second text view, and two included layouts receive the details and the
 * whole model. Each observable piece is registered under a local id from 0 to 4, and onFieldChange
 * turns a change into a bit in mDirtyFlags. executeBindings takes and clears those bits, re-reads
 * only the model paths the bits touch, pushes the values to the views and then runs both included
 * bindings. setModel and invalidateAll only set bits and request a rebind, so view updates happen
 * later.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talnemex.smartphone.R;

public class ActivityMovieDetailsStubBindingImpl extends ActivityMovieDetailsStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots matches the count passed to mapBindings and the indices 0 to 8 read in the
        // private constructor; slot 3, the LinearLayout, hosts the two included layouts placed at
        // slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(3, 
            new String[] {"vod_details_header_v3", "movie_expanded_info"},
            new int[] {6, 7},
            new int[] {R.layout.vod_details_header_v3, R.layout.movie_expanded_info});
        sViewsWithIds = new SparseIntArray();
        // The scroll view is found by id rather than by a binding tag, and lands in slot 8, which
        // the constructor casts to NestedScrollView.
        sViewsWithIds.put(R.id.scrollview, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding mboundView31;
    @NonNull
    private final com.talnemex.smartphone.databinding.MovieExpandedInfoBinding mboundView32;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ActivityMovieDetailsStubBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into a nine-slot array, then delegates to the private
        // constructor, which casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMovieDetailsStubBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable ids the base class tracks, matching ids 0 to 4
        // used with updateRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 5
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (android.support.v4.widget.NestedScrollView) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.detailsContainer.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (com.talnemex.smartphone.databinding.VodDetailsHeaderV3Binding) bindings[6];
        // Attaches the included binding to this one, so it is rebound as part of this binding's
        // passes.
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.talnemex.smartphone.databinding.MovieExpandedInfoBinding) bindings[7];
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first pass binds every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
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
        boolean variableSet = true;
        switch (variableId) {
        
            // model
            case 51 :
                setModel((com.talnemex.v3.view.MovieDetailsView) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.MovieDetailsView Model) {
        // Moves the listener at local id 1 to the new model, so later changes on it reach
        // onChangeModel.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 is part of every mask in executeBindings, so a new model refreshes every
            // view and both included bindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        // Only schedules a pass, so the views still show old values until executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetailsPreview((android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage>) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.v3.view.MovieDetailsView) object, fieldId);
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
        // Only fieldId 0, the whole-object change of an ObservableField, counts. For example,
        // setting a new preview gives onFieldChange(0, field, 0) and bit 0x1. The next pass then
        // matches masks 0x3f and 0x33 only, so just the image reloads.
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
    private boolean onChangeModel(com.talnemex.v3.view.MovieDetailsView Model, int fieldId) {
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
        // A description change sets 0x4. It matches only 0x3f and 0x36, so the text and both
        // visibilities refresh, while the title, image and included bindings stay untouched.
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
        // Bit 0x10 is in every mask except 0x22, so a change on the details object refreshes
        // everything except the expanded-info binding's model.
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
        // The bits are snapshotted and cleared under the lock, so a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDetailsNameGet = null;
        com.talnemex.baselib.parcelables.IImage modelDetailsPreviewGet = null;
        android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> modelDetailsPreview = null;
        com.talnemex.v3.view.MovieDetailsView Model = mModel;
        java.lang.CharSequence modelDetailsDescriptionGet = null;
        com.talnemex.v3.view.VodDescription modelDetails = null;
        boolean modelDetailsDescriptionNotEmpty = false;
        android.databinding.ObservableField<java.lang.CharSequence> modelDetailsDescription = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsName = null;

        // 0x3f covers all six bits, so any dirty state re-reads model.details.
        if ((dirtyFlags & 0x3fL) != 0) {
                if (Model != null) {
                    // read model.details
                    modelDetails = Model.getDetails();
                }
                // Registers even when null, which replaces the listener on any previous details
                // object; a null model therefore leaves the views with null values.
                updateRegistration(4, modelDetails);

            if ((dirtyFlags & 0x33L) != 0) {
                    if (modelDetails != null) {
                        // read model.details.preview
                        modelDetailsPreview = modelDetails.getPreview();
                    }
                    updateRegistration(0, modelDetailsPreview);

                    // With any link in model.details.preview missing, the image is loaded with
                    // null.
                    if (modelDetailsPreview != null) {
                        // read model.details.preview.get()
                        modelDetailsPreviewGet = modelDetailsPreview.get();
                    }
            }
            if ((dirtyFlags & 0x36L) != 0) {
                    if (modelDetails != null) {
                        // read model.details.description
                        modelDetailsDescription = modelDetails.getDescription();
                    }
                    updateRegistration(2, modelDetailsDescription);

                    if (modelDetailsDescription != null) {
                        // read model.details.description.get()
                        modelDetailsDescriptionGet = modelDetailsDescription.get();
                    }

                    // read !TextUtils.isEmpty(model.details.description.get())
                    modelDetailsDescriptionNotEmpty = !android.text.TextUtils.isEmpty(modelDetailsDescriptionGet);
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                    if (modelDetails != null) {
                        // read model.details.name
                        modelDetailsName = modelDetails.getName();
                    }
                    updateRegistration(3, modelDetailsName);

                    if (modelDetailsName != null) {
                        // read model.details.name.get()
                        modelDetailsNameGet = modelDetailsName.get();
                    }
            }
        }
        // 0x32 is the model, details or full-invalidate bit; changes to name, preview or
        // description alone do not reset the header's model.
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView31.setModel(modelDetails);
        }
        // Only a new model or a full invalidation (0x22) reaches the expanded-info binding.
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView32.setModel(Model);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelDetailsDescriptionNotEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelDetailsDescriptionGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelDetailsDescriptionNotEmpty);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelDetailsPreviewGet);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // The title becomes null when the name or any link before it is missing.
            this.toolbar.setTitle(modelDetailsNameGet);
        }
        // Runs after both setModel calls above, so the included bindings apply the new values in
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
