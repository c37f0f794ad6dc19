/*
 * Binds a video detail model's observable text fields to an eleven-view header layout and keeps
 * those views in step as the fields change. setModel stores and registers the model.
 * executeBindings then reads each field it needs, registers a listener on each ObservableField,
 * and writes text and visibility to the views. Listener callbacks arrive through onFieldChange,
 * which sets one bit of mDirtyFlags per field and returns true so a rebind is requested.
 * executeBindings clears the bits and touches only views whose bits are set, and every method
 * changes mDirtyFlags inside synchronized(this).
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;

/**
 * Holds the layout's bound views and the current model; instances come from the inflate and bind
 * factories at the end of the class or from the public constructor.
 */
public class VodDetailsHeaderV3Binding extends android.databinding.ViewDataBinding {

    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to resolve and
     * finds every view by its binding tag.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView imdbRating;
    public final android.widget.TextView kinopoiskRating;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView2;
    private final android.widget.RelativeLayout mboundView3;
    private final android.support.v4.widget.Space mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    // variables
    private com.talnemex.v3.view.VodDescription mModel;

    public VodDetailsHeaderV3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the number of observable slots, 0 to 8, matching the localFieldId cases in
        // onFieldChange.
        super(bindingComponent, root, 9);
        // Finds the layout's 11 tagged views, indices 0 to 10, in one pass; each cast below relies
        // on that index holding that view type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.imdbRating = (android.widget.TextView) bindings[4];
        // The tag was only needed to locate the view in mapBindings, so it is cleared once the
        // view is captured.
        this.imdbRating.setTag(null);
        this.kinopoiskRating = (android.widget.TextView) bindings[5];
        this.kinopoiskRating.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.support.v4.widget.Space) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        // Marks the whole layout dirty so the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, which every view mask in executeBindings includes, so all views
                // are rebound; bits already set are replaced, not merged, because a full rebind
                // covers them.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 51 belongs to this layout and is routed to setModel; any other id
        // returns false so the caller knows the variable does not apply here.
        switch (variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.VodDescription) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Moves slot 4's listener to the new model, so its whole-object change events reach
     * onChangeModel. Bit 0x10 is in every mask of executeBindings, so a new model re-reads every
     * field and re-registers every field listener.
     */
    public void setModel(com.talnemex.v3.view.VodDescription Model) {
        updateRegistration(4, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that its model property changed.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.VodDescription getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelYearAndProductionCountries((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelGenres((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelCatalogName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelStudios((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModel((com.talnemex.v3.view.VodDescription) object, fieldId);
            case 5 :
                return onChangeModelImdbRating((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelKinopoiskRating((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelOriginalName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelYearAndProductionCountries(android.databinding.ObservableField<java.lang.String> ModelYearAndProductionCountries, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField.set reports; any other id
        // leaves the flags alone and returns false, so no rebind follows.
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
    private boolean onChangeModelGenres(android.databinding.ObservableField<java.lang.String> ModelGenres, int fieldId) {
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
    private boolean onChangeModelCatalogName(android.databinding.ObservableField<java.lang.String> ModelCatalogName, int fieldId) {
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
    private boolean onChangeModelStudios(android.databinding.ObservableField<java.lang.String> ModelStudios, int fieldId) {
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
     * Setting 0x10 has the same effect as setModel: every field is re-read, so new ObservableField
     * instances on the model get picked up and registered.
     */
    private boolean onChangeModel(com.talnemex.v3.view.VodDescription Model, int fieldId) {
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
    private boolean onChangeModelImdbRating(android.databinding.ObservableField<java.lang.String> ModelImdbRating, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelName(android.databinding.ObservableField<java.lang.String> ModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelKinopoiskRating(android.databinding.ObservableField<java.lang.String> ModelKinopoiskRating, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelOriginalName(android.databinding.ObservableField<java.lang.String> ModelOriginalName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, then works on the local copy; a change
        // arriving during this pass sets fresh bits and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> modelYearAndProductionCountries = null;
        com.talnemex.v3.view.VodDescription model = mModel;
        java.lang.String modelOriginalNameGet = null;
        java.lang.String modelNameGet = null;
        java.lang.String modelKinopoiskRatingGet = null;
        android.databinding.ObservableField<java.lang.String> modelKinopoiskRating = null;
        boolean modelYearAndProductionCountriesNotEmpty = false;
        boolean modelGenresNotEmpty = false;
        boolean modelOriginalNameNotEmpty = false;
        java.lang.String modelStudiosGet = null;
        java.lang.String modelYearAndProductionCountriesGet = null;
        boolean modelOriginalNameEmpty = false;
        boolean modelImdbRatingNotEmpty = false;
        java.lang.CharSequence imdbRatingBoldTitle = null;
        boolean modelNameNotEmpty = false;
        boolean modelCatalogNameNotEmpty = false;
        java.lang.String contentProvidedBy = null;
        java.lang.CharSequence kinopoiskRatingBoldTitle = null;
        java.lang.String modelGenresGet = null;
        boolean modelKinopoiskRatingNotEmpty = false;


        // 0x3ff covers flags 0 to 9. Each block below uses flag 9 (0x200) plus the model (0x10)
        // plus the field's own bit, e.g. 0x212 for genres. A genres-only change (0x2) therefore
        // re-reads genres alone and leaves the other locals at their defaults.
        if ((dirtyFlags & 0x3ffL) != 0) {


                if ((dirtyFlags & 0x211L) != 0) {

                    if (model != null) {
                        // read model.yearAndProductionCountries
                        modelYearAndProductionCountries = model.getYearAndProductionCountries();
                    }
                    // Moves slot 0's listener to the current field; when the model is null, null
                    // is passed, which removes the listener from the old field.
                    updateRegistration(0, modelYearAndProductionCountries);


                    if (modelYearAndProductionCountries != null) {
                        // read model.yearAndProductionCountries.get()
                        modelYearAndProductionCountriesGet = modelYearAndProductionCountries.get();
                    }


                    // read !(TextUtils.isEmpty(model.yearAndProductionCountries.get()))
                    modelYearAndProductionCountriesNotEmpty = !android.text.TextUtils.isEmpty(modelYearAndProductionCountriesGet);
                }
                if ((dirtyFlags & 0x212L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelGenres = null;

                    if (model != null) {
                        // read model.genres
                        modelGenres = model.getGenres();
                    }
                    updateRegistration(1, modelGenres);


                    if (modelGenres != null) {
                        // read model.genres.get()
                        modelGenresGet = modelGenres.get();
                    }


                    // read !(TextUtils.isEmpty(model.genres.get()))
                    modelGenresNotEmpty = !android.text.TextUtils.isEmpty(modelGenresGet);
                }
                if ((dirtyFlags & 0x214L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelCatalogName = null;
                    java.lang.String modelCatalogNameGet = null;

                    if (model != null) {
                        // read model.catalogName
                        modelCatalogName = model.getCatalogName();
                    }
                    updateRegistration(2, modelCatalogName);


                    if (modelCatalogName != null) {
                        // read model.catalogName.get()
                        modelCatalogNameGet = modelCatalogName.get();
                    }


                    // The string is formatted even for a null or empty catalog name; view 9's
                    // visibility is driven by modelCatalogNameNotEmpty, which is false in that
                    // case.
                    boolean modelCatalogNameEmpty = android.text.TextUtils.isEmpty(modelCatalogNameGet);
                    contentProvidedBy = mboundView9.getResources().getString(com.talnemex.smartphone.R.string.content_provided_by, modelCatalogNameGet);
                    // read !(TextUtils.isEmpty(model.catalogName.get()))
                    modelCatalogNameNotEmpty = !modelCatalogNameEmpty;
                }
                // Studios has no NotEmpty flag; the decision is left to setTextOrHide when view 10
                // is written.
                if ((dirtyFlags & 0x218L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelStudios = null;

                    if (model != null) {
                        // read model.studios
                        modelStudios = model.getStudios();
                    }
                    updateRegistration(3, modelStudios);


                    if (modelStudios != null) {
                        // read model.studios.get()
                        modelStudiosGet = modelStudios.get();
                    }
                }
                // 0x2b0 is flag 9, the model, imdbRating and kinopoiskRating. The imdb value is
                // read when either rating changes because both decide the ratings row's
                // visibility.
                if ((dirtyFlags & 0x2b0L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelImdbRating = null;
                    java.lang.String modelImdbRatingGet = null;

                    if (model != null) {
                        // read model.imdbRating
                        modelImdbRating = model.getImdbRating();
                    }
                    updateRegistration(5, modelImdbRating);


                    if (modelImdbRating != null) {
                        // read model.imdbRating.get()
                        modelImdbRatingGet = modelImdbRating.get();
                    }

                    // The bold title is built only when the imdb bits themselves (0x230) are set.
                    // On a kinopoisk-only change it stays null, and the imdb view is not written,
                    // since that write uses the same 0x230 mask.
                    if ((dirtyFlags & 0x230L) != 0) {
                        imdbRatingBoldTitle = com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(this.imdbRating.getResources().getString(com.talnemex.smartphone.R.string.imdb), modelImdbRatingGet);
                    }


                    // read !(TextUtils.isEmpty(model.imdbRating.get()))
                    modelImdbRatingNotEmpty = !android.text.TextUtils.isEmpty(modelImdbRatingGet);

                    // Records the imdb outcome in the local copy as flag 11 (non-empty) or flag 10
                    // (empty); only flag 10 leads to the extra kinopoisk read below. Example: imdb
                    // empty and kinopoisk "7.5" sets 0x400, kinopoisk reads as non-empty, and
                    // ratingsVisible becomes true.
                    if((dirtyFlags & 0x2b0L) != 0) {
                        if(modelImdbRatingNotEmpty) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                }
                if ((dirtyFlags & 0x250L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelName = null;

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
                    updateRegistration(6, modelName);


                    if (modelName != null) {
                        // read model.name.get()
                        modelNameGet = modelName.get();
                    }


                    // read !(TextUtils.isEmpty(model.name.get()))
                    modelNameNotEmpty = !android.text.TextUtils.isEmpty(modelNameGet);
                }
                // 0x290 covers the kinopoisk bit, so this runs on kinopoisk changes as well as on
                // a new model or full rebind.
                if ((dirtyFlags & 0x290L) != 0) {

                    if (model != null) {
                        // read model.kinopoiskRating
                        modelKinopoiskRating = model.getKinopoiskRating();
                    }
                    updateRegistration(7, modelKinopoiskRating);


                    if (modelKinopoiskRating != null) {
                        // read model.kinopoiskRating.get()
                        modelKinopoiskRatingGet = modelKinopoiskRating.get();
                    }


                    // The label comes from resources and the raw value may be null; both go to
                    // getBoldTitleWithValue.
                    kinopoiskRatingBoldTitle = com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(kinopoiskRating.getResources().getString(com.talnemex.smartphone.R.string.kinopoisk), modelKinopoiskRatingGet);
                    // read !(TextUtils.isEmpty(model.kinopoiskRating.get()))
                    modelKinopoiskRatingNotEmpty = !android.text.TextUtils.isEmpty(modelKinopoiskRatingGet);
                }
                // Both originalName flags are kept: NotEmpty drives view 2 and Empty drives the
                // Space in view 6, so the two views always get opposite values.
                if ((dirtyFlags & 0x310L) != 0) {
                    android.databinding.ObservableField<java.lang.String> modelOriginalName = null;

                    if (model != null) {
                        // read model.originalName
                        modelOriginalName = model.getOriginalName();
                    }
                    updateRegistration(8, modelOriginalName);


                    if (modelOriginalName != null) {
                        // read model.originalName.get()
                        modelOriginalNameGet = modelOriginalName.get();
                    }


                    // read TextUtils.isEmpty(model.originalName.get())
                    modelOriginalNameEmpty = android.text.TextUtils.isEmpty(modelOriginalNameGet);
                    modelOriginalNameNotEmpty = !modelOriginalNameEmpty;
                }
        }

        // the kinopoisk rating is only needed for the ratings row when the imdb rating is empty
        if ((dirtyFlags & 0x400L) != 0) {

                // Runs only when the imdb rating was found empty. The kinopoisk field is read and
                // registered again even if the 0x290 block already did so, so its NotEmpty flag is
                // set for ratingsVisible whatever bits were dirty.
                if (model != null) {
                    // read model.kinopoiskRating
                    modelKinopoiskRating = model.getKinopoiskRating();
                }
                updateRegistration(7, modelKinopoiskRating);


                // read !(TextUtils.isEmpty(model.kinopoiskRating.get()))
                modelKinopoiskRatingNotEmpty = !android.text.TextUtils.isEmpty(modelKinopoiskRating != null ? modelKinopoiskRating.get() : modelKinopoiskRatingGet);
        }
        // The ratings row is on when either rating is non-empty. Example: imdb "8.1" gives true
        // without consulting kinopoisk. When 0x2b0 is clear the value is unused, since view 3 is
        // written under that same mask.
        boolean ratingsVisible = (dirtyFlags & 0x2b0L) != 0 ? (modelImdbRatingNotEmpty ? true : modelKinopoiskRatingNotEmpty) : false;
        // Each view is written only under the mask its values were computed under, so locals left
        // at their defaults in this pass never reach a view.
        if ((dirtyFlags & 0x230L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.imdbRating, imdbRatingBoldTitle);
            com.talnemex.utils.ModelUtils.setVisibility(this.imdbRating, modelImdbRatingNotEmpty);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.kinopoiskRating, kinopoiskRatingBoldTitle);
            com.talnemex.utils.ModelUtils.setVisibility(this.kinopoiskRating, modelKinopoiskRatingNotEmpty);
        }
        if ((dirtyFlags & 0x250L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelNameGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelNameNotEmpty);
        }
        if ((dirtyFlags & 0x218L) != 0) {

            // Receives the raw studios text, which may be null; no empty check is made here.
            com.talnemex.utils.ModelUtils.setTextOrHide(this.mboundView10, modelStudiosGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelOriginalNameGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelOriginalNameNotEmpty);
            // The Space gets the inverse flag of view 2.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView6, modelOriginalNameEmpty);
        }
        if ((dirtyFlags & 0x2b0L) != 0) {

            // View 3 holds both rating views, so this one flag controls the whole row.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, ratingsVisible);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelYearAndProductionCountriesGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView7, modelYearAndProductionCountriesNotEmpty);
        }
        if ((dirtyFlags & 0x212L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelGenresGet);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView8, modelGenresNotEmpty);
        }
        if ((dirtyFlags & 0x214L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, contentProvidedBy);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView9, modelCatalogNameNotEmpty);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default component.
     */
    public static VodDetailsHeaderV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VodDetailsHeaderV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (VodDetailsHeaderV3Binding) DataBindingUtil.inflate(inflater, R.layout.vod_details_header_v3, root, attachToRoot, bindingComponent);
    }

    public static VodDetailsHeaderV3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static VodDetailsHeaderV3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root.
        return bind(inflater.inflate(R.layout.vod_details_header_v3, null, false), bindingComponent);
    }

    public static VodDetailsHeaderV3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VodDetailsHeaderV3Binding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag is not this layout's, e.g. one inflated from another
        // layout, before any cast in the constructor can fail.
        if (!"layout/vod_details_header_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VodDetailsHeaderV3Binding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.yearAndProductionCountries
        flag 1 (0x2L): model.genres
        flag 2 (0x4L): model.catalogName
        flag 3 (0x8L): model.studios
        flag 4 (0x10L): model
        flag 5 (0x20L): model.imdbRating
        flag 6 (0x40L): model.name
        flag 7 (0x80L): model.kinopoiskRating
        flag 8 (0x100L): model.originalName
        flag 9 (0x200L): null
        flag 10 (0x400L): model.imdbRating is empty
        flag 11 (0x800L): model.imdbRating is not empty
    flag mapping end*/
}
