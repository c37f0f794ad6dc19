/*
 * Keeps the channel details views (logo, name, description, preview image, toolbar title and the
 * add and remove favourites buttons) in step with a ChannelDetailsView model. setModel and the
 * observable-change handlers only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits, re-reads just the model parts whose bits are set,
 * re-registers their observables and pushes the values into the views. Each of the seven observed
 * objects has one local field id, used by both updateRegistration and onFieldChange, and a
 * matching dirty bit. Clicks on the two favourites buttons come back through
 * _internalCallbackOnClick, which calls the model.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityChannelDetailsStubBindingLandImpl extends ActivityChannelDetailsStubBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Bit map of pending work: 0x1 add-favourites flag, 0x2 description, 0x4 remove-favourites
     * flag, 0x8 the model itself, 0x10 logo, 0x20 name, 0x40 preview and 0x80 a full refresh. All
     * bits start set, and the constructor's invalidateAll narrows them to 0x80.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.ImageView addFavoritesButton;
    @NonNull
    private final android.widget.ImageView removeFavoritesButton;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback55;
    @Nullable
    private final android.view.View.OnClickListener mCallback54;

    public ActivityChannelDetailsStubBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array with the layout's views, and the private
        // constructor then casts them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChannelDetailsStubBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local field ids (0 to 6) this binding registers observables
        // under. The slot indexes must match the layout, e.g. slot 3 is the logo and slot 1 the
        // preview.
        super(bindingComponent, root, 7
            , (com.talnemex.widgets.BaseImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (com.talnemex.widgets.BaseImageView) bindings[1]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // Tags are cleared once each view is held by a field. setRootTag then ties this binding to
        // the root view.
        this.channelLogo.setTag(null);
        this.channelName.setTag(null);
        this.description.setTag(null);
        this.detailsContainer.setTag(null);
        this.addFavoritesButton = (android.widget.ImageView) bindings[5];
        this.addFavoritesButton.setTag(null);
        this.removeFavoritesButton = (android.widget.ImageView) bindings[6];
        this.removeFavoritesButton.setTag(null);
        this.preview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback55 = new OnClickListener(this, 2);
        mCallback54 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only the full-refresh bit is set. Every mask in executeBindings includes 0x80, so the
        // next pass re-reads and rebinds every view and attaches the click listeners.
        synchronized (this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the 0x80 left by the constructor until the
        // first pass runs.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 51 is accepted, and it is routed to setModel. Other ids return false
        // and leave the binding unchanged. A non-null value of the wrong type for id 51 fails the
        // cast with ClassCastException.
        switch (variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.ChannelDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.talnemex.v3.view.ChannelDetailsView Model) {
        // Registration for local field 3 now follows the new model, so the model's own change
        // events reach onChangeModel. With a null model, executeBindings binds null and false
        // values.
        updateRegistration(3, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 is in every read mask, so replacing the model re-reads all seven derived
            // values on the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the local field id given to updateRegistration. An unknown id returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeModelAddFavoritesVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelDescription((android.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeModelRemoveFavoritesVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModel((com.talnemex.v3.view.ChannelDetailsView) object, fieldId);
            case 4 :
                return onChangeModelLogo((android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage>) object, fieldId);
            case 5 :
                return onChangeModelName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelPreview((android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 on the add-favourites flag sets bit 0x1, and returning true lets the base
     * class schedule a rebind. Any other id returns false and is ignored. The handlers below
     * follow the same pattern, each with its own bit.
     */
    private boolean onChangeModelAddFavoritesVisible(android.databinding.ObservableBoolean ModelAddFavoritesVisible, int fieldId) {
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
    private boolean onChangeModelDescription(android.databinding.ObservableField<java.lang.CharSequence> ModelDescription, int fieldId) {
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
    private boolean onChangeModelRemoveFavoritesVisible(android.databinding.ObservableBoolean ModelRemoveFavoritesVisible, int fieldId) {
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
    private boolean onChangeModel(com.talnemex.v3.view.ChannelDetailsView Model, int fieldId) {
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
    private boolean onChangeModelLogo(android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> ModelLogo, int fieldId) {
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
    private boolean onChangeModelName(android.databinding.ObservableField<java.lang.String> ModelName, int fieldId) {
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
    private boolean onChangeModelPreview(android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> ModelPreview, int fieldId) {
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
        synchronized(this) {
            // Flags are copied and cleared under the lock. Changes that arrive while the views are
            // being updated set fresh bits and get their own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelDescriptionGet = null;
        boolean modelAddFavoritesVisibleGet = false;
        java.lang.String modelNameGet = null;
        boolean modelRemoveFavoritesVisibleGet = false;
        com.talnemex.v3.view.ChannelDetailsView Model = mModel;
        com.talnemex.baselib.parcelables.IImage modelLogoGet = null;
        boolean androidTextTextUtilsIsEmptyModelDescriptionGetInt0 = false;
        android.databinding.ObservableBoolean ModelAddFavoritesVisible = null;
        boolean androidTextTextUtilsIsEmptyModelNameGetInt0 = false;
        com.talnemex.baselib.parcelables.IImage modelPreviewGet = null;
        android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> ModelLogo = null;
        android.databinding.ObservableField<com.talnemex.baselib.parcelables.IImage> ModelPreview = null;
        android.databinding.ObservableField<java.lang.String> ModelName = null;
        android.databinding.ObservableField<java.lang.CharSequence> ModelDescription = null;
        android.databinding.ObservableBoolean ModelRemoveFavoritesVisible = null;

        // 0xff covers every bit, so all reads are skipped when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x89 is full refresh plus model plus add flag, so the add flag is re-read only when
            // one of those changed. The other masks pair 0x88 with their own bit in the same way,
            // e.g. 0x8a for the description.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (Model != null) {
                        // read ModelAddFavoritesVisible
                        ModelAddFavoritesVisible = Model.isAddFavoritesVisible();
                    }
                    // Registering again after each read moves the change listener to whatever
                    // observable the current model returns, or to null when there is no model.
                    updateRegistration(0, ModelAddFavoritesVisible);


                    if (ModelAddFavoritesVisible != null) {
                        // read ModelAddFavoritesVisible.get()
                        modelAddFavoritesVisibleGet = ModelAddFavoritesVisible.get();
                    }
            }
            if ((dirtyFlags & 0x8aL) != 0) {

                    if (Model != null) {
                        // read ModelDescription
                        ModelDescription = Model.getDescription();
                    }
                    updateRegistration(1, ModelDescription);


                    // With no model or no description, modelDescriptionGet stays null.
                    // TextUtils.isEmpty treats null and "" alike, so the visibility flag passed
                    // below is false in both cases.
                    if (ModelDescription != null) {
                        // read ModelDescription.get()
                        modelDescriptionGet = ModelDescription.get();
                    }


                    // read !android.text.TextUtils.isEmpty(ModelDescription.get())
                    androidTextTextUtilsIsEmptyModelDescriptionGetInt0 = !android.text.TextUtils.isEmpty(modelDescriptionGet);
            }
            if ((dirtyFlags & 0x8cL) != 0) {

                    if (Model != null) {
                        // read ModelRemoveFavoritesVisible
                        ModelRemoveFavoritesVisible = Model.isRemoveFavoritesVisible();
                    }
                    updateRegistration(2, ModelRemoveFavoritesVisible);


                    if (ModelRemoveFavoritesVisible != null) {
                        // read ModelRemoveFavoritesVisible.get()
                        modelRemoveFavoritesVisibleGet = ModelRemoveFavoritesVisible.get();
                    }
            }
            if ((dirtyFlags & 0x98L) != 0) {

                    if (Model != null) {
                        // read ModelLogo
                        ModelLogo = Model.getLogo();
                    }
                    updateRegistration(4, ModelLogo);


                    if (ModelLogo != null) {
                        // read ModelLogo.get()
                        modelLogoGet = ModelLogo.get();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (Model != null) {
                        // read ModelName
                        ModelName = Model.getName();
                    }
                    updateRegistration(5, ModelName);


                    // The name works the same way: a null or empty name gives false for the name
                    // view's visibility.
                    if (ModelName != null) {
                        // read ModelName.get()
                        modelNameGet = ModelName.get();
                    }


                    // read !android.text.TextUtils.isEmpty(ModelName.get())
                    androidTextTextUtilsIsEmptyModelNameGetInt0 = !android.text.TextUtils.isEmpty(modelNameGet);
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (Model != null) {
                        // read ModelPreview
                        ModelPreview = Model.getPreview();
                    }
                    updateRegistration(6, ModelPreview);


                    if (ModelPreview != null) {
                        // read ModelPreview.get()
                        modelPreviewGet = ModelPreview.get();
                    }
            }
        }
        // In the writing phase, each view block repeats its read mask, so only views whose inputs
        // changed are touched. For example, a description change sets 0x2 and matches only 0x8a
        // (and the 0xff gate), leaving logo, name, buttons and preview alone.
        if ((dirtyFlags & 0x98L) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.channelLogo, modelLogoGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, modelNameGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.channelName, androidTextTextUtilsIsEmptyModelNameGetInt0);
            // The toolbar title receives the same name value as the channel name view, including
            // null.
            this.toolbar.setTitle(modelNameGet);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelDescriptionGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.description, androidTextTextUtilsIsEmptyModelDescriptionGetInt0);
        }
        // Listeners are set only when the full-refresh bit is set, which invalidateAll supplies. A
        // model swap keeps the existing listeners, which look up mModel at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.addFavoritesButton.setOnClickListener(mCallback54);
            this.removeFavoritesButton.setOnClickListener(mCallback55);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.addFavoritesButton, modelAddFavoritesVisibleGet);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.removeFavoritesButton, modelRemoveFavoritesVisibleGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            com.talnemex.utils.ModelUtils.loadImage(this.preview, modelPreviewGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Model
        com.talnemex.v3.view.ChannelDetailsView Model = mModel;
        // Model != null
        boolean modelJavaLangObjectNull = false;



        // mModel is read once into a local, so a concurrent setModel cannot swap it between the
        // null check and the call, and with no model the click does nothing. Source id 1 is the
        // add button's listener and 2 the remove button's, as set in the constructor.
        switch(sourceId) {
            case 1: {
                // Model != null
                modelJavaLangObjectNull = (Model) != (null);
                // Model.addToFavorites()
                if (modelJavaLangObjectNull) {
                    Model.addToFavorites();
                }
                break;
            }
            case 2: {
                // Model != null
                modelJavaLangObjectNull = (Model) != (null);
                // Model.removeFromFavorites()
                if (modelJavaLangObjectNull) {
                    Model.removeFromFavorites();
                }
                break;
            }
        }
    }
}
