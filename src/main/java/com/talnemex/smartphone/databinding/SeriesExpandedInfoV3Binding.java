/*
 * Keeps a seven-line series info panel in step with a SeriesDetailsView model. Each TextView gets
 * a bold title from string resources joined with one model value through
 * ContentDetailsUtils.getBoldTitleWithValue, and is shown or hidden through
 * ModelUtils.setVisibility. setModel and the onChange handlers only set bits in the shared
 * mDirtyFlags word under the instance lock and ask for a rebind. executeBindings later takes and
 * clears that word, recomputes only the sections whose masks match, re-registers the observables
 * it reads under local ids 0 to 9, and writes the views. The country line adds a second stage that
 * picks a plural or singular title from countryQuantity.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.lib.R;
import com.talnemex.v3.view.SeriesDetailsView;

/**
 * Owns one model reference and the views of the root it was built from; the base class calls
 * executeBindings when a requested rebind runs and flags are pending.
 */
public class SeriesExpandedInfoV3Binding extends ViewDataBinding  {

    /**
     * There are no included layouts and no views found by id only, so every view this class holds
     * comes from the bindings array by index.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Each of these seven TextViews shows one title-and-value line and is hidden when its value is
     * empty or, for seasons, not positive; they are final because the binding never swaps views
     * after construction.
     */
    private final android.widget.TextView countryView;
    private final android.widget.TextView seasonsView;
    private final android.widget.TextView directorsView;
    private final android.widget.TextView storyView;
    private final android.widget.TextView actorsView;
    private final android.widget.TextView languageView;
    private final android.widget.TextView ageRestrictionsView;
    // variables
    private SeriesDetailsView mModel;

    public SeriesExpandedInfoV3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten is the number of observable slots, matching local field ids 0 to 9 used with
        // updateRegistration and onFieldChange; a new id above 9 would need this count raised too.
        super(bindingComponent, root, 10);
        // Eight is the number of views the layout marks for binding: index 0 is the root
        // LinearLayout and 1 to 7 are the TextViews, in the order assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each mapped view has its tag cleared; setRootTag then ties this binding to the root
        // view.
        this.rootLayout.setTag(null);
        this.countryView = (android.widget.TextView) bindings[1];
        this.countryView.setTag(null);
        this.seasonsView = (android.widget.TextView) bindings[2];
        this.seasonsView.setTag(null);
        this.directorsView = (android.widget.TextView) bindings[3];
        this.directorsView.setTag(null);
        this.storyView = (android.widget.TextView) bindings[4];
        this.storyView.setTag(null);
        this.actorsView = (android.widget.TextView) bindings[5];
        this.actorsView.setTag(null);
        this.languageView = (android.widget.TextView) bindings[6];
        this.languageView.setTag(null);
        this.ageRestrictionsView = (android.widget.TextView) bindings[7];
        this.ageRestrictionsView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a model is set;
        // with no model each value reads as null and each line ends hidden, seasons included
        // because its count stays 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Flag 10 is part of every section mask in executeBindings, so this one bit reruns
                // all sections; assigning rather than OR-ing drops no work for that reason.
                mDirtyFlags = 0x400;
        }
        // The work is deferred; executeBindings reads the flags only when the rebind actually
        // runs.
        requestRebind();
    }

    /**
     * Reports any bit still set, whether from setModel, an observable change or invalidateAll;
     * bits 11 and 12 never reach this field because executeBindings sets them only on its local
     * copy.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by numeric id: only id 51 is accepted, as the model, and the cast throws
     * ClassCastException for an object that is not a SeriesDetailsView; any other id is ignored
     * and reported with false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.SeriesDetailsView) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(com.talnemex.v3.view.SeriesDetailsView Model) {
        // Slot 6 watches the model object itself, so a whole-object notification from it lands in
        // onChangeModel; passing null clears the watch on the previous model.
        updateRegistration(6, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x40 is in every section mask, so a new model refreshes all seven lines.
            mDirtyFlags |= 0x40;
        }
        // Notifies observers of this binding under the same id that setVariable accepts for the
        // model.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public com.talnemex.v3.view.SeriesDetailsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, so each case must match the
        // slot used where that observable is registered in executeBindings or setModel; an unknown
        // slot returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetailsDirectors((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelLanguage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelDetailsAgeRestrictions((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelDetailsCountries((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDetailsActors((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelNumberOfSeasons((android.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeModel((com.talnemex.v3.view.SeriesDetailsView) object, fieldId);
            case 7 :
                return onChangeModelDetailsCountryQuantity((android.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeModelDetailsWriters((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelDetails((com.talnemex.v3.view.VodDescription) object, fieldId);
        }
        return false;
    }
    /**
     * Like every handler below, only fieldId 0 sets its bit; a change reported under any other
     * property id returns false, so the base class schedules no rebind for it. Bit 0x1 reaches
     * only the directors section.
     */
    private boolean onChangeModelDetailsDirectors(android.databinding.ObservableField<java.lang.String> ModelDetailsDirectors, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 is only in mask 0x442, so a language change touches languageView alone.
     */
    private boolean onChangeModelLanguage(android.databinding.ObservableField<java.lang.String> ModelLanguage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 is only in mask 0x644, the age restrictions section.
     */
    private boolean onChangeModelDetailsAgeRestrictions(android.databinding.ObservableField<java.lang.String> ModelDetailsAgeRestrictions, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 is in both the visibility mask 0x648 and the country-text mask 0x6c8, so a countries
     * change refreshes both the text and the visibility of countryView.
     */
    private boolean onChangeModelDetailsCountries(android.databinding.ObservableField<java.lang.String> ModelDetailsCountries, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 is only in mask 0x650, the actors section.
     */
    private boolean onChangeModelDetailsActors(android.databinding.ObservableField<java.lang.String> ModelDetailsActors, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 is only in mask 0x460, which sets both the text and the visibility of seasonsView.
     */
    private boolean onChangeModelNumberOfSeasons(android.databinding.ObservableInt ModelNumberOfSeasons, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Uses the same bit as setModel, so a whole-object change on the model rereads every
     * observable it exposes, whether or not any of them was replaced.
     */
    private boolean onChangeModel(com.talnemex.v3.view.SeriesDetailsView Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 is only in mask 0x6c8: a quantity change redoes the singular-or-plural choice and
     * the country text, but not the countryView visibility, which follows mask 0x648.
     */
    private boolean onChangeModelDetailsCountryQuantity(android.databinding.ObservableInt ModelDetailsCountryQuantity, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 is only in mask 0x740; storyView shows the writers value under the story title.
     */
    private boolean onChangeModelDetailsWriters(android.databinding.ObservableField<java.lang.String> ModelDetailsWriters, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 is in every mask that reads from details, so a whole-object change on details
     * rereads its six observables; language and seasons come from the model and ignore it.
     */
    private boolean onChangeModelDetails(com.talnemex.v3.view.VodDescription ModelDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being written sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All derived values start at null, false or 0. These defaults stand whenever the model or
        // one of its observables is null, and TextUtils.isEmpty(null) is true, so that line ends
        // hidden.
        java.lang.String ModelDetailsActorsGet = null;
        boolean ModelDetailsDirectorsIsEmpty = false;
        int ModelDetailsCountryQuantityInt1 = 0;
        boolean ModelDetailsAgeRestrictionsIsEmpty = false;
        java.lang.String ModelLanguageGet = null;
        boolean ModelDetailsIsMultipleCountries = false;
        // The model is read once into a local, so the whole pass works from one reference even if
        // setModel runs meanwhile.
        com.talnemex.v3.view.SeriesDetailsView model = mModel;
        java.lang.String ModelDetailsDirectorsGet = null;
        com.talnemex.v3.view.VodDescription modelDetails = null;
        android.databinding.ObservableInt modelDetailsCountryQuantity = null;
        java.lang.CharSequence ModelDetailsDirectorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringDirectorComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsGetJavaLangCharSequence = null;
        boolean ModelDetailsActorsIsEmpty = false;
        android.databinding.ObservableField<java.lang.String> modelLanguage = null;
        java.lang.CharSequence ModelDetailsAgeRestrictionsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringAgeRestrictionsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsGetJavaLangCharSequence = null;
        java.lang.CharSequence ModelValueLong0GetStringResourcesGetStringComTalnemexLibRLanguageComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelLanguageGetJavaLangCharSequence = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsCountries = null;
        java.lang.CharSequence ModelDetailsActorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringActorsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsGetJavaLangCharSequence = null;
        java.lang.CharSequence ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence = null;
        java.lang.CharSequence ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountriesComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence = null;
        android.databinding.ObservableInt ModelNumberOfSeasons = null;
        boolean ModelDetailsCountryQuantityInt1Int0 = false;
        android.databinding.ObservableField<java.lang.String> modelDetailsDirectors = null;
        boolean ModelLanguageGetIsEmpty = false;
        java.lang.CharSequence ModelDetailsWritersGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringStoryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersGetJavaLangCharSequence = null;
        java.lang.String ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt = null;
        java.lang.CharSequence ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetIntResourcesGetStringComSpbtvSmartphoneRStringNumberOfSeasonsComSpbtvUtilsContentDetailsUtilsGetBoldTitleWithValueModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsAgeRestrictions = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsActors = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsWriters = null;
        java.lang.String ModelDetailsCountriesGet = null;
        java.lang.String ModelDetailsWritersGet = null;
        boolean ModelDetailsCountriesIsEmpty = false;
        int ModelNumberOfSeasonsInt0 = 0;
        boolean ModelNumberOfSeasonsInt0Int0 = false;
        java.lang.CharSequence ModelDetailsCountriesText = null;
        boolean ModelDetailsWritersIsEmpty = false;
        java.lang.String ModelDetailsAgeRestrictionsGet = null;

        // 0x7ff covers flags 0 to 10, the only bits that ever reach mDirtyFlags; if none is set,
        // nothing is read, and every view write below is skipped too because each of their masks
        // lies within these bits or within the local country bits.
        if ((dirtyFlags & 0x7ffL) != 0) {
                // 0x442 is flag 10, the model and the language.
                if ((dirtyFlags & 0x442L) != 0) {
                        if (model != null) {
                                // read model.language
                                modelLanguage = model.getLanguage();
                        }
                        // Slot 1 is moved onto whatever getLanguage returned this pass, so a new
                        // ObservableField from a new model is watched from now on; with null the
                        // slot is just cleared.
                        updateRegistration(1, modelLanguage);


                        if (modelLanguage != null) {
                                // read model.language.get()
                                ModelLanguageGet = modelLanguage.get();
                        }


                        // read TextUtils.isEmpty(model.language.get())
                        ModelLanguageGetIsEmpty = android.text.TextUtils.isEmpty(ModelLanguageGet);
                        // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(languageView.getResources().getString(R.string.language), model.language.get())
                        ModelValueLong0GetStringResourcesGetStringComTalnemexLibRLanguageComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelLanguageGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(languageView.getResources().getString(R.string.language),ModelLanguageGet));
                }
                // 0x460 is flag 10, the model and the seasons. Example: get() of 4 gives the title
                // plus "4" and a visible line; a null observable leaves 0, so "0" is still
                // formatted but the line is hidden by the > 0 test.
                if ((dirtyFlags & 0x460L) != 0) {
                        if (model != null) {
                                // read model.numberOfSeasons
                                ModelNumberOfSeasons = model.getNumberOfSeasons();
                        }
                        updateRegistration(5, ModelNumberOfSeasons);


                        if (ModelNumberOfSeasons != null) {
                                // read model.numberOfSeasons.get()
                                ModelNumberOfSeasonsInt0 = ModelNumberOfSeasons.get();
                        }


                        // read String.valueOf(model.numberOfSeasons.get())
                        ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt = java.lang.String.valueOf(ModelNumberOfSeasonsInt0);
                        // read (model.numberOfSeasons.get()) > (0)
                        ModelNumberOfSeasonsInt0Int0 = (ModelNumberOfSeasonsInt0) > (0);
                        // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(seasonsView.getResources().getString(com.talnemex.smartphone.R.string.number_of_seasons), String.valueOf(model.numberOfSeasons.get()))
                        ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetIntResourcesGetStringComSpbtvSmartphoneRStringNumberOfSeasonsComSpbtvUtilsContentDetailsUtilsGetBoldTitleWithValueModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(seasonsView.getResources().getString(com.talnemex.smartphone.R.string.number_of_seasons),ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt));
                }
                // 0x7dd is every flag except language and seasons, that is, each one that depends
                // on details. details is fetched and registered in slot 9 once here, then each
                // sub-block below reads one of its observables only when its own mask matches.
                if ((dirtyFlags & 0x7ddL) != 0) {
                        if (model != null) {
                                // read model.details
                                modelDetails = model.getDetails();
                        }
                        updateRegistration(9, modelDetails);


                        // 0x641 is flag 10, details, the model and the directors; the text and the
                        // emptiness test for directorsView come from the same get(), so they
                        // always agree.
                        if ((dirtyFlags & 0x641L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.directors
                                        modelDetailsDirectors = modelDetails.getDirectors();
                                }
                                updateRegistration(0, modelDetailsDirectors);


                                if (modelDetailsDirectors != null) {
                                        // read model.details.directors.get()
                                        ModelDetailsDirectorsGet = modelDetailsDirectors.get();
                                }


                                // read TextUtils.isEmpty(model.details.directors.get())
                                ModelDetailsDirectorsIsEmpty = android.text.TextUtils.isEmpty(ModelDetailsDirectorsGet);
                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(directorsView.getResources().getString(com.talnemex.smartphone.R.string.director), model.details.directors.get())
                                ModelDetailsDirectorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringDirectorComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(directorsView.getResources().getString(com.talnemex.smartphone.R.string.director),ModelDetailsDirectorsGet));
                        }
                        // 0x644 follows the same pattern for ageRestrictions, registered in slot
                        // 2.
                        if ((dirtyFlags & 0x644L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.ageRestrictions
                                        modelDetailsAgeRestrictions = modelDetails.getAgeRestrictions();
                                }
                                updateRegistration(2, modelDetailsAgeRestrictions);


                                if (modelDetailsAgeRestrictions != null) {
                                        // read model.details.ageRestrictions.get()
                                        ModelDetailsAgeRestrictionsGet = modelDetailsAgeRestrictions.get();
                                }


                                // read TextUtils.isEmpty(model.details.ageRestrictions.get())
                                ModelDetailsAgeRestrictionsIsEmpty = android.text.TextUtils.isEmpty(ModelDetailsAgeRestrictionsGet);
                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(ageRestrictionsView.getResources().getString(com.talnemex.smartphone.R.string.age_restrictions), model.details.ageRestrictions.get())
                                ModelDetailsAgeRestrictionsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringAgeRestrictionsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(ageRestrictionsView.getResources().getString(com.talnemex.smartphone.R.string.age_restrictions),ModelDetailsAgeRestrictionsGet));
                        }
                        // This block reads countries only for the visibility test; the text for
                        // countryView is built further down, after the singular-or-plural choice.
                        if ((dirtyFlags & 0x648L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.countries
                                        modelDetailsCountries = modelDetails.getCountries();
                                }
                                updateRegistration(3, modelDetailsCountries);


                                if (modelDetailsCountries != null) {
                                        // read model.details.countries.get()
                                        ModelDetailsCountriesGet = modelDetailsCountries.get();
                                }


                                // read TextUtils.isEmpty(model.details.countries.get())
                                ModelDetailsCountriesIsEmpty = android.text.TextUtils.isEmpty(ModelDetailsCountriesGet);
                        }
                        // 0x650 covers actors in slot 4; the text and the emptiness test both come
                        // from one get().
                        if ((dirtyFlags & 0x650L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.actors
                                        modelDetailsActors = modelDetails.getActors();
                                }
                                updateRegistration(4, modelDetailsActors);


                                if (modelDetailsActors != null) {
                                        // read model.details.actors.get()
                                        ModelDetailsActorsGet = modelDetailsActors.get();
                                }


                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(actorsView.getResources().getString(com.talnemex.smartphone.R.string.actors), model.details.actors.get())
                                ModelDetailsActorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringActorsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(actorsView.getResources().getString(com.talnemex.smartphone.R.string.actors),ModelDetailsActorsGet));
                                // read TextUtils.isEmpty(model.details.actors.get())
                                ModelDetailsActorsIsEmpty = android.text.TextUtils.isEmpty(ModelDetailsActorsGet);
                        }
                        // 0x6c8 joins countries and countryQuantity, because the country text
                        // depends on both; the quantity is registered in slot 7.
                        if ((dirtyFlags & 0x6c8L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.countryQuantity
                                        modelDetailsCountryQuantity = modelDetails.getCountryQuantity();
                                }
                                updateRegistration(7, modelDetailsCountryQuantity);


                                if (modelDetailsCountryQuantity != null) {
                                        // read model.details.countryQuantity.get()
                                        ModelDetailsCountryQuantityInt1 = modelDetailsCountryQuantity.get();
                                }


                                // read (model.details.countryQuantity.get()) > (1)
                                ModelDetailsCountryQuantityInt1Int0 = (ModelDetailsCountryQuantityInt1) > (1);
                                // Example: a quantity of 3 gives 3 > 1, so multiple; a quantity of
                                // 1, of 0, or a null observable (left at 0) gives single.
                                ModelDetailsIsMultipleCountries = ModelDetailsCountryQuantityInt1Int0 ? true : false;
                                if ((dirtyFlags & 0x6c8L) != 0) {
                                        // request the plural or the singular country title
                                        if (ModelDetailsIsMultipleCountries) {
                                                // Bits 11 and 12 are set only on the local copy and
                                                // only steer the country-title block below; they
                                                // never reach mDirtyFlags.
                                                dirtyFlags |= 0x1000L;
                                        } else {
                                                dirtyFlags |= 0x800L;
                                        }
                                }
                        }
                        // 0x740 covers writers in slot 8, shown on storyView under the story
                        // title.
                        if ((dirtyFlags & 0x740L) != 0) {
                                if (modelDetails != null) {
                                        // read model.details.writers
                                        modelDetailsWriters = modelDetails.getWriters();
                                }
                                updateRegistration(8, modelDetailsWriters);


                                if (modelDetailsWriters != null) {
                                        // read model.details.writers.get()
                                        ModelDetailsWritersGet = modelDetailsWriters.get();
                                }


                                // read TextUtils.isEmpty(model.details.writers.get())
                                ModelDetailsWritersIsEmpty = android.text.TextUtils.isEmpty(ModelDetailsWritersGet);
                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(storyView.getResources().getString(com.talnemex.smartphone.R.string.story), model.details.writers.get())
                                ModelDetailsWritersGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringStoryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(storyView.getResources().getString(com.talnemex.smartphone.R.string.story),ModelDetailsWritersGet));
                        }
                }
        }
        // This runs only when one of the two local country-title bits was set above. countries is
        // read again here because the 0x648 block is skipped when only countryQuantity changed,
        // and the title still needs the current value.
        if ((dirtyFlags & 0x1800L) != 0) {

                        if (modelDetails != null) {
                                // read model.details.countries
                                modelDetailsCountries = modelDetails.getCountries();
                        }
                        // This is the same slot 3 used in the 0x648 block, so both paths watch the
                        // same countries observable.
                        updateRegistration(3, modelDetailsCountries);


                        if (modelDetailsCountries != null) {
                                // read model.details.countries.get()
                                ModelDetailsCountriesGet = modelDetailsCountries.get();
                        }

                // Only one of bits 0x1000 and 0x800 is set in a pass, so only one title is built;
                // the other CharSequence stays null.
                if ((dirtyFlags & 0x1000L) != 0) {

                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(countryView.getResources().getString(R.string.countries), model.details.countries.get())
                                ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountriesComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(countryView.getResources().getString(R.string.countries),ModelDetailsCountriesGet));
                }
                // The singular title from R.string.country also covers a quantity of zero or an
                // unknown quantity.
                if ((dirtyFlags & 0x800L) != 0) {

                                // read @com.talnemex.utils.ContentDetailsUtils::getBoldTitleWithValue(countryView.getResources().getString(R.string.country), model.details.countries.get())
                                ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence = (com.talnemex.utils.ContentDetailsUtils.getBoldTitleWithValue(countryView.getResources().getString(R.string.country),ModelDetailsCountriesGet));
                }}
        if ((dirtyFlags & 0x6c8L) != 0) {
                // The title is picked by the same test that set the bit, so the chosen value is
                // always the one that was built.
                ModelDetailsCountriesText = ModelDetailsIsMultipleCountries ? ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountriesComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence : ModelDetailsCountriesGetLong0GetStringResourcesGetStringComTalnemexLibRCountryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesGetJavaLangCharSequence;
        }
        if ((dirtyFlags & 0x6c8L) != 0) {
            // The text follows mask 0x6c8 while the visibility below follows 0x648, so a
            // quantity-only change rewrites the text and leaves the visibility as it was.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countryView, ModelDetailsCountriesText);
        }
        if ((dirtyFlags & 0x648L) != 0) {
            // Visibility depends on the countries string alone, not on the quantity; an empty or
            // null string hides the line.
            com.talnemex.utils.ModelUtils.setVisibility(this.countryView, !ModelDetailsCountriesIsEmpty);
        }
        if ((dirtyFlags & 0x460L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.seasonsView, ModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetIntResourcesGetStringComSpbtvSmartphoneRStringNumberOfSeasonsComSpbtvUtilsContentDetailsUtilsGetBoldTitleWithValueModelNumberOfSeasonsInt0GetLong1JavaLangStringValueOfInt0GetInt);
            // Unlike the other lines, seasons shows on a positive count rather than on a non-empty
            // string.
            com.talnemex.utils.ModelUtils.setVisibility(this.seasonsView, ModelNumberOfSeasonsInt0Int0);
        }
        if ((dirtyFlags & 0x641L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.directorsView, ModelDetailsDirectorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringDirectorComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsGetJavaLangCharSequence);
            com.talnemex.utils.ModelUtils.setVisibility(this.directorsView, !ModelDetailsDirectorsIsEmpty);
        }
        if ((dirtyFlags & 0x740L) != 0) {
            // storyView is hidden when the writers value is empty or null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.storyView, ModelDetailsWritersGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringStoryComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersGetJavaLangCharSequence);
            com.talnemex.utils.ModelUtils.setVisibility(this.storyView, !ModelDetailsWritersIsEmpty);
        }
        if ((dirtyFlags & 0x650L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actorsView, ModelDetailsActorsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringActorsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsGetJavaLangCharSequence);
            com.talnemex.utils.ModelUtils.setVisibility(this.actorsView, !ModelDetailsActorsIsEmpty);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            // The language title comes from the R class imported at the top, as do the country
            // titles, while the other titles come from com.talnemex.smartphone.R.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.languageView, ModelValueLong0GetStringResourcesGetStringComTalnemexLibRLanguageComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelLanguageGetJavaLangCharSequence);
            com.talnemex.utils.ModelUtils.setVisibility(this.languageView, !ModelLanguageGetIsEmpty);
        }
        if ((dirtyFlags & 0x644L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ageRestrictionsView, ModelDetailsAgeRestrictionsGetLong0GetStringResourcesGetStringComTalnemexSmartphoneRStringAgeRestrictionsComTalnemexUtilsContentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsGetJavaLangCharSequence);
            com.talnemex.utils.ModelUtils.setVisibility(this.ageRestrictionsView, !ModelDetailsAgeRestrictionsIsEmpty);
        }
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false the root only supplies layout
     * parameters.
     */
    public static SeriesExpandedInfoV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout and builds its binding; the cast assumes that layout
     * series_expanded_info_v3 maps to this class.
     */
    public static SeriesExpandedInfoV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (SeriesExpandedInfoV3Binding) DataBindingUtil.inflate(inflater,
                com.talnemex.smartphone.R.layout.series_expanded_info_v3, root, attachToRoot, bindingComponent);
    }

    public static SeriesExpandedInfoV3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the view is detached and gets its layout params only when it is
     * attached later; bind then checks the root tag.
     */
    public static SeriesExpandedInfoV3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talnemex.smartphone.R.layout.series_expanded_info_v3, null, false), bindingComponent);
    }

    public static SeriesExpandedInfoV3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root must carry exactly this layout tag; a view from another layout, or one with a null
     * tag, fails with a RuntimeException that names the tag found.
     */
    public static SeriesExpandedInfoV3Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/series_expanded_info_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a fresh binding, which clears the child tags and schedules a full bind.
        return new SeriesExpandedInfoV3Binding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.details.directors
        flag 1 (0x2L): model.language
        flag 2 (0x4L): model.details.ageRestrictions
        flag 3 (0x8L): model.details.countries
        flag 4 (0x10L): model.details.actors
        flag 5 (0x20L): model.numberOfSeasons
        flag 6 (0x40L): model
        flag 7 (0x80L): model.details.countryQuantity
        flag 8 (0x100L): model.details.writers
        flag 9 (0x200L): model.details
        flag 10 (0x400L): null
        flag 11 (0x800L): single country title
        flag 12 (0x1000L): multiple countries title
    flag mapping end*/
}
