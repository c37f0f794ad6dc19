/*
 * Fills the serial-details stub layout from a SeriesDetailsView. The details name becomes the
 * toolbar title, the preview goes to the image view, the description drives two text views, and
 * two included layouts receive the details and the whole model. Five observable slots feed
 * onFieldChange, which sets one bit each in mDirtyFlags. executeBindings takes and clears those
 * bits, re-reads model.details on any bit, and re-registers and pushes only the fields whose masks
 * match. It then runs the included bindings' own passes, which invalidateAll and
 * hasPendingBindings also reach.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ModelUtils;
import com.talnemex.v3.view.SeriesDetailsView;
import com.talnemex.v3.view.VodDescription;
import com.talnemex.widgets.BaseImageView;

public class ActivitySerialDetailsStubBindingImpl extends ActivitySerialDetailsStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots in all; the LinearLayout in slot 3 includes two layouts whose
        // bindings land in slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(3, 
            new String[] {"vod_details_header_v3", "series_expanded_info_v3"},
            new int[] {6, 7},
            new int[] {R.layout.vod_details_header_v3,
                R.layout.series_expanded_info_v3});
        // The scroll view has no expressions; it is found by id into slot 8 so the base
        // constructor can receive it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * The header binding gets model.details, while mboundView32 gets the whole model.
     */
    @NonNull
    private final VodDetailsHeaderV3Binding mboundView31;
    @NonNull
    private final SeriesExpandedInfoV3Binding mboundView32;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;

    public ActivitySerialDetailsStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // All nine slots are mapped first so the private constructor can pass the four declared
        // views to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySerialDetailsStubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields are slots 0 to 4. setContainedBinding links each included binding
        // to this one, and the closing invalidateAll replaces the all-ones initial flags with
        // 0x20.
        super(bindingComponent, root, 5
            , (CoordinatorLayout) bindings[0]
            , (BaseImageView) bindings[1]
            , (NestedScrollView) bindings[8]
            , (Toolbar) bindings[2]
            );
        this.detailsContainer.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (VodDetailsHeaderV3Binding) bindings[6];
        setContainedBinding(this.mboundView31);
        this.mboundView32 = (SeriesExpandedInfoV3Binding) bindings[7];
        setContainedBinding(this.mboundView32);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 is in every mask of executeBindings, and both included bindings are invalidated too, so
     * every view including theirs is refilled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        mboundView31.invalidateAll();
        mboundView32.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in either included binding counts even when this binding's own bits are clear.
     */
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

    /**
     * Only variable id 51 is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 51 :
                setModel((SeriesDetailsView) variable);
                break;
            default:
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Registering slot 1 replaces the listener on the old model. 0x2 is in every mask, so all
     * details fields and both included bindings are refreshed.
     */
    @Override
    public void setModel(@Nullable SeriesDetailsView Model) {
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    /**
     * Slots are 0 preview, 1 model, 2 description, 3 name, 4 details. Each handler accepts only
     * fieldId 0, a whole-value change, and sets its own bit; a true return makes the base class
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetailsPreview((ObservableField<IImage>) object, fieldId);
            case 1 :
                return onChangeModel((SeriesDetailsView) object, fieldId);
            case 2 :
                return onChangeModelDetailsDescription((ObservableField<CharSequence>) object, fieldId);
            case 3 :
                return onChangeModelDetailsName((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelDetails((VodDescription) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDetailsPreview(ObservableField<IImage> ModelDetailsPreview, int fieldId) {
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
    private boolean onChangeModel(SeriesDetailsView Model, int fieldId) {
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
    private boolean onChangeModelDetailsDescription(ObservableField<CharSequence> ModelDetailsDescription, int fieldId) {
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
    private boolean onChangeModelDetailsName(ObservableField<String> ModelDetailsName, int fieldId) {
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
     * 0x10 is in masks 0x33, 0x36, 0x3a and 0x32, so all three details fields and the header are
     * refreshed; the expanded-info block (0x22) is skipped.
     */
    private boolean onChangeModelDetails(VodDescription ModelDetails, int fieldId) {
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
        // Clearing under the lock means a change arriving mid-pass sets a new bit for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<IImage> modelDetailsPreview = null;
        SeriesDetailsView model = mModel;
        ObservableField<CharSequence> modelDetailsDescription = null;
        ObservableField<String> modelDetailsName = null;
        VodDescription modelDetails = null;
        CharSequence modelDetailsDescriptionGet = null;
        String modelDetailsNameGet = null;
        IImage modelDetailsPreviewGet = null;
        boolean modelDetailsDescriptionIsEmpty = false;

        // 0x3f covers all six bits, so any change re-reads model.details and re-registers slot 4.
        // A null model or null details leaves every value below null or false.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (model != null) {
                    // read model.details
                    modelDetails = model.getDetails();
            }
            updateRegistration(4, modelDetails);


            // Mask 0x33 is 0x20, 0x10, 0x2 and the preview bit 0x1.
            if ((dirtyFlags & 0x33L) != 0) {

                        if (modelDetails != null) {
                            // read model.details.preview
                            modelDetailsPreview = modelDetails.getPreview();
                        }
                        updateRegistration(0, modelDetailsPreview);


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


                        // modelDetailsDescriptionIsEmpty holds the negation of TextUtils.isEmpty,
                        // so it is true when the description has text. Example: null or "" gives
                        // false, and "Drama" gives true.
                        if (modelDetailsDescription != null) {
                            // read model.details.description.get()
                            modelDetailsDescriptionGet = modelDetailsDescription.get();
                        }


                        // read !TextUtils.isEmpty(model.details.description.get())
                        modelDetailsDescriptionIsEmpty = !TextUtils.isEmpty(modelDetailsDescriptionGet);
            }
            // Example: a name change alone gives 0x8. That passes 0x3f and 0x3a but is zero
            // against 0x33, 0x36, 0x32 and 0x22, so only the toolbar title is set.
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
        // Mask 0x32 re-sends the details on a full invalidate, a new details or a new model, but
        // not when only one details field changes.
        if ((dirtyFlags & 0x32L) != 0) {

                this.mboundView31.setModel(modelDetails);
        }
        // Mask 0x22 re-sends the model only on a full invalidate or a new model.
        if ((dirtyFlags & 0x22L) != 0) {

                this.mboundView32.setModel(model);
        }
        if ((dirtyFlags & 0x36L) != 0) {

                // Both text views get the same has-text flag; only mboundView5 also gets the
                // description text.
                ModelUtils.setVisibility(this.mboundView4, modelDetailsDescriptionIsEmpty);
                TextViewBindingAdapter.setText(this.mboundView5, modelDetailsDescriptionGet);
                ModelUtils.setVisibility(this.mboundView5, modelDetailsDescriptionIsEmpty);
        }
        if ((dirtyFlags & 0x33L) != 0) {

                ModelUtils.loadImage(this.preview, modelDetailsPreviewGet);
        }
        if ((dirtyFlags & 0x3aL) != 0) {

                this.toolbar.setTitle(modelDetailsNameGet);
        }
        // Called on every pass after the setModel calls above, so the included bindings apply
        // their new models in the same pass.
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
