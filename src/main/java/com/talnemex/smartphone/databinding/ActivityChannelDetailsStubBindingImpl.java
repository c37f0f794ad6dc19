/*
 * Binds a channel details model to the inflated views. Each observable the model exposes gets a
 * local field id and a dirty bit. A change sets that bit, and executeBindings reads the bits to
 * refresh only the affected views. Setting the model or invalidating marks data stale and requests
 * a rebind. executeBindings snapshots and clears the flags under the lock before reading the
 * model. The two image buttons route clicks through one callback method that calls the model's add
 * or remove favorites action.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnemex.baselib.parcelables.IImage;

public class ActivityChannelDetailsStubBindingImpl extends ActivityChannelDetailsStubBinding implements OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts and no id-only views to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // listeners
    private final View.OnClickListener mCallback56;
    private final View.OnClickListener mCallback57;

    public ActivityChannelDetailsStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 8 bound views of the layout into an array ordered by binding index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChannelDetailsStubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 7 matches local field ids 0 to 6 used by onFieldChange. Indices 0 to 4 and
        // 7 are the public views, and 5 and 6 are the buttons.
        super(bindingComponent, root, 7
            , (com.talnemex.widgets.BaseImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (Toolbar) bindings[2]
            );
        // Tags are cleared after mapping so the views no longer carry binding markers.
        this.channelLogo.setTag(null);
        this.channelName.setTag(null);
        this.description.setTag(null);
        this.detailsContainer.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new OnClickListener(this, 1);
        mCallback57 = new OnClickListener(this, 2);
        // Forces the first binding pass, which also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 7. Every branch mask in executeBindings includes 0x80, so
                // everything is rebound, including the click listeners that no other bit triggers.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 51 is the variable id for model. Other ids are rejected with false.
        if (51 == variableId) {
            setModel((com.talnemex.v3.view.ChannelDetailsView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.ChannelDetailsView Model) {
        // Starts watching the model itself as local field 3, replacing any earlier registration.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 3 is in every data mask, so a new model refreshes all model-driven views but not
            // the listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registered observable to the handler for its local field id.
        // Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAddFavoritesVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelDescription((ObservableField<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeModelRemoveFavoritesVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModel((com.talnemex.v3.view.ChannelDetailsView) object, fieldId);
            case 4 :
                return onChangeModelLogo((ObservableField<IImage>) object, fieldId);
            case 5 :
                return onChangeModelName((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelPreview((ObservableField<IImage>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAddFavoritesVisible(ObservableBoolean ModelAddFavoritesVisible, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole observable changed. Other property ids are ignored.
            case 0: {
                synchronized(this) {
                        // Marks only the add button visibility for refresh.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDescription(ObservableField<java.lang.CharSequence> ModelDescription, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks the description text and its visibility for refresh.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelRemoveFavoritesVisible(ObservableBoolean ModelRemoveFavoritesVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks the remove button visibility for refresh.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.ChannelDetailsView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks every model-dependent view, because any nested observable may now
                        // differ.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelLogo(ObservableField<IImage> ModelLogo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the logo image for refresh.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelName(ObservableField<java.lang.String> ModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks the name label, its visibility and the toolbar title.
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelPreview(ObservableField<IImage> ModelPreview, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the preview image for refresh.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock lets changes that arrive during this pass queue a
        // fresh rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean modelAddFavoritesVisibleModelVisible = null;
        ObservableField<java.lang.CharSequence> modelDescriptionGet = null;
        ObservableBoolean modelRemoveFavoritesVisibleModelVisible = null;
        boolean modelNameGetModelNameEmpty1 = false;
        ObservableField<java.lang.String> modelNameGet = null;
        boolean modelRemoveFavoritesVisibleModelVisible1 = false;
        java.lang.CharSequence modelDescriptionGetModelDescriptionEmpty = null;
        boolean modelDescriptionGetModelDescriptionEmpty1 = false;
        boolean modelAddFavoritesVisibleModelVisible1 = false;
        // Reads the model once so every branch in this pass sees the same instance.
        com.talnemex.v3.view.ChannelDetailsView model = mModel;
        ObservableField<IImage> modelLogoGet = null;
        ObservableField<IImage> modelPreviewGet = null;
        com.talnemex.baselib.parcelables.IImage modelLogoGetImage = null;
        com.talnemex.baselib.parcelables.IImage modelPreviewGetImage = null;
        java.lang.String modelNameGetModelName = null;

        // 0xff covers all eight bits. When nothing is dirty, every read is skipped and no view is
        // touched.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x89 is bits 7, 3 and 0: full invalidation, new model, or a changed add-visibility
            // observable. With flags 0x1 only this branch and its setVisibility run.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (model != null) {
                        // read model.addFavoritesVisible
                        modelAddFavoritesVisibleModelVisible = model.isAddFavoritesVisible();
                    }
                    // Re-registers field 0 against the observable the current model returns, or
                    // null when there is no model, so later changes to it are tracked.
                    updateRegistration(0, modelAddFavoritesVisibleModelVisible);


                    if (modelAddFavoritesVisibleModelVisible != null) {
                        // read model.addFavoritesVisible.get()
                        modelAddFavoritesVisibleModelVisible1 = modelAddFavoritesVisibleModelVisible.get();
                    }
            }
            // 0x8a adds bit 1, the description observable.
            if ((dirtyFlags & 0x8aL) != 0) {

                    if (model != null) {
                        // read model.description
                        modelDescriptionGet = model.getDescription();
                    }
                    updateRegistration(1, modelDescriptionGet);


                    if (modelDescriptionGet != null) {
                        // read model.description.get()
                        modelDescriptionGetModelDescriptionEmpty = modelDescriptionGet.get();
                    }


                    // read !(model.description.get().empty)
                    modelDescriptionGetModelDescriptionEmpty1 = !android.text.TextUtils.isEmpty(modelDescriptionGetModelDescriptionEmpty);
            }
            // 0x8c adds bit 2, the remove-visibility observable.
            if ((dirtyFlags & 0x8cL) != 0) {

                    if (model != null) {
                        // read model.removeFavoritesVisible
                        modelRemoveFavoritesVisibleModelVisible = model.isRemoveFavoritesVisible();
                    }
                    updateRegistration(2, modelRemoveFavoritesVisibleModelVisible);


                    if (modelRemoveFavoritesVisibleModelVisible != null) {
                        // read model.removeFavoritesVisible.get()
                        modelRemoveFavoritesVisibleModelVisible1 = modelRemoveFavoritesVisibleModelVisible.get();
                    }
            }
            // 0x98 adds bit 4, the logo observable.
            if ((dirtyFlags & 0x98L) != 0) {

                    if (model != null) {
                        // read model.logo
                        modelLogoGet = model.getLogo();
                    }
                    updateRegistration(4, modelLogoGet);


                    if (modelLogoGet != null) {
                        // read model.logo.get()
                        modelLogoGetImage = modelLogoGet.get();
                    }
            }
            // 0xa8 adds bit 5. The name drives the label, its visibility and the toolbar title
            // together.
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelNameGet = model.getName();
                    }
                    updateRegistration(5, modelNameGet);


                    if (modelNameGet != null) {
                        // read model.name.get()
                        modelNameGetModelName = modelNameGet.get();
                    }


                    // read !(model.name.get().empty)
                    modelNameGetModelNameEmpty1 = !android.text.TextUtils.isEmpty(modelNameGetModelName);
            }
            // 0xc8 adds bit 6, the preview observable.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (model != null) {
                        // read model.preview
                        modelPreviewGet = model.getPreview();
                    }
                    updateRegistration(6, modelPreviewGet);


                    if (modelPreviewGet != null) {
                        // read model.preview.get()
                        modelPreviewGetImage = modelPreviewGet.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x98L) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.channelLogo, modelLogoGetImage);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            TextViewBindingAdapter.setText(this.channelName, modelNameGetModelName);
            com.talnemex.utils.ModelUtils.setVisibility(this.channelName, modelNameGetModelNameEmpty1);
            this.toolbar.setTitle(modelNameGetModelName);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            TextViewBindingAdapter.setText(this.description, modelDescriptionGetModelDescriptionEmpty);
            com.talnemex.utils.ModelUtils.setVisibility(this.description, modelDescriptionGetModelDescriptionEmpty1);
        }
        // Listeners never depend on the model, so they are attached only on full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView5.setOnClickListener(mCallback56);
            this.mboundView6.setOnClickListener(mCallback57);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelAddFavoritesVisibleModelVisible1);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView6, modelRemoveFavoritesVisibleModelVisible1);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelPreviewGetImage);
        }
    }
    // Listener Stub Implementations
    // callback 1 adds to favorites, callback 2 removes from favorites
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both branches do nothing while no model is set, so clicks before setModel are dropped.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.ChannelDetailsView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.addToFavorites();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.talnemex.v3.view.ChannelDetailsView model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.removeFromFavorites();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.addFavoritesVisible
        flag 1 (0x2L): model.description
        flag 2 (0x4L): model.removeFavoritesVisible
        flag 3 (0x8L): model
        flag 4 (0x10L): model.logo
        flag 5 (0x20L): model.name
        flag 6 (0x40L): model.preview
        flag 7 (0x80L): null
    flag mapping end*/
}
