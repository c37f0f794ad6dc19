/*
 * Connects a MovieDetailsView to a detail screen made of a toolbar, a preview image, two
 * description text views and two included layouts. The model, its details object and the details'
 * preview, description and name fields are watched under local ids 1, 4, 0, 2 and 3. A change on
 * any of them sets the matching bit of mDirtyFlags and requests a rebind. executeBindings then
 * consumes the bits, walks model.details again only where a bit demands it, re-registers what it
 * reads, updates the views and finally executes both included bindings.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.talnemex.smartphone.R;

public class ActivityMovieDetailsStubBindingLandImpl extends ActivityMovieDetailsStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array size 9 matches mapBindings below; slot 3 is the LinearLayout that holds the
        // includes stored at slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(3, 
            new String[] {"vod_details_header_v3", "movie_expanded_info"},
            new int[] {6, 7},
            new int[] {R.layout.vod_details_header_v3, R.layout.movie_expanded_info});
        sViewsWithIds = new SparseIntArray();
        // The scroll view is mapped by its id into slot 8, which the super call casts to
        // NestedScrollView.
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

    public ActivityMovieDetailsStubBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root's tagged views, the included bindings and slot 8 into one array before
        // the real constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMovieDetailsStubBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 tells the base class how many observable slots exist, matching ids 0 to 4 in
        // onFieldChange.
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
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (com.talnemex.smartphone.databinding.MovieExpandedInfoBinding) bindings[7];
        // Both included bindings are attached so they run inside this binding's passes.
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Called once every view field is set, marking everything dirty for the first pass.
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
        // Before storing, the slot-1 listener is moved to the new model; this is how later changes
        // on it reach onChangeModel.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding about property 51, then only schedules the rebind.
        notifyPropertyChanged(51);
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
        // Bit 0x1 belongs only to masks 0x3f and 0x33, so a new preview value reloads the image
        // and nothing else.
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
        // Bit 0x2 is present in every mask, so any change on the model itself redoes the full
        // chain.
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
        // A name change sets 0x8, which only 0x3f and 0x3a contain. For example 0x8 & 0x36 is 0,
        // so only the toolbar title is rewritten.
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
        // Bit 0x10 matches every mask but 0x22, so the header is rebound while the expanded-info
        // binding keeps its model.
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
        // The local copy is taken and the field cleared in one locked step, so bits set during the
        // rest of this pass wait for the next pass.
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

        // Any of the six bits causes model.details to be read again.
        if ((dirtyFlags & 0x3fL) != 0) {
                if (Model != null) {
                    // read model.details
                    modelDetails = Model.getDetails();
                }
                // Slot 4 follows the details object the model currently returns; with a null model
                // it is registered as null.
                updateRegistration(4, modelDetails);

            // 0x33 combines the preview, model, details and full-invalidate bits.
            if ((dirtyFlags & 0x33L) != 0) {
                    if (modelDetails != null) {
                        // read model.details.preview
                        modelDetailsPreview = modelDetails.getPreview();
                    }
                    // Re-registering on every matching pass keeps slot 0 on the preview field that
                    // belongs to the current details.
                    updateRegistration(0, modelDetailsPreview);

                    if (modelDetailsPreview != null) {
                        // read model.details.preview.get()
                        modelDetailsPreviewGet = modelDetailsPreview.get();
                    }
            }
            // 0x36 combines the description, model, details and full-invalidate bits.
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
                    // Slot 3 tracks the current name field, so a replaced details object stops
                    // reporting changes from its old name.
                    updateRegistration(3, modelDetailsName);

                    if (modelDetailsName != null) {
                        // read model.details.name.get()
                        modelDetailsNameGet = modelDetailsName.get();
                    }
            }
        }
        // Passes the details object, which may be null, to the header.
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView31.setModel(modelDetails);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView32.setModel(Model);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            // Both text views get the same boolean, and only mboundView5 also receives the text.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelDetailsDescriptionNotEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelDetailsDescriptionGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelDetailsDescriptionNotEmpty);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            // The preview value is passed as read, null included.
            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelDetailsPreviewGet);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            this.toolbar.setTitle(modelDetailsNameGet);
        }
        executeBindingsOn(mboundView31);
        // The includes execute after receiving their models, so nested views reflect this pass's
        // values.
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
