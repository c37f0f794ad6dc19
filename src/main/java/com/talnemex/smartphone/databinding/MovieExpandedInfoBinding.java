/*
 * Keeps a layout with a LinearLayout root and eight text views in step with a movie-details model,
 * showing each row as a bold title plus value and passing each row's visibility helper whether the
 * value is non-empty. Setting the model, or a change on any observable read from it, sets a bit in
 * the shared mDirtyFlags mask through onFieldChange and its per-field handlers. requestRebind then
 * leads to executeBindings, which takes and clears that mask under the object lock and recomputes
 * only the rows whose bits are set. Every observable read during binding is registered under a
 * fixed local id, and those ids are the cases of onFieldChange, so the two must stay aligned. The
 * static inflate and bind methods create an instance over the movie_expanded_info layout.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ContentDetailsUtils;

public class MovieExpandedInfoBinding extends android.databinding.ViewDataBinding  {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Also null: no views beyond the nine bound ones are collected by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * The eight text rows are 1 release date, 2 countries, 3 directors, 4 writers under the story
     * label, 5 actors, 6 genres, 7 age restrictions and 8 duration.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    // variables
    private com.talnemex.v3.view.MovieDetailsView mModel;

    /**
     * Bit layout: 0x1 directors, 0x2 age restrictions, 0x4 countries, 0x8 actors, 0x10 release
     * date, 0x20 model, 0x40 country quantity, 0x80 duration, 0x100 genres, 0x200 writers, 0x400
     * details, 0x800 full refresh, so bit 2^n matches local observer id n for n up to 10. The
     * starting value of -1 has every bit set, so hasPendingBindings is true even before
     * invalidateAll replaces it with 0x800.
     */
    private long mDirtyFlags = -1L;
    public MovieExpandedInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 11 given to the superclass is the number of local observer slots, ids 0 to 10, used
        // by updateRegistration and answered in onFieldChange.
        super(bindingComponent, root, 11);
        // Nine views are mapped, so bindings holds indexes 0 to 8, and each cast below must match
        // the view type at that index in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been taken from bindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Requests a first full pass, so every row is written even if no model is ever set; with a
        // null model each row is built from a null value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 alone is enough for a full pass because every mask tested in
                // executeBindings contains it; it replaces the mask, so narrower bits already
                // pending are dropped, which is harmless since the full pass covers them.
                mDirtyFlags = 0x800L;
        }
        // The rebind request is made after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by numeric id: only 51 is recognised and routed to setModel, while any other
     * id leaves the binding unchanged and returns false so the caller can tell the variable was
     * not applied.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.MovieDetailsView) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Registers the new model, which may be null, under local id 5 so later changes on it reach
     * onChangeModel, then sets bit 0x20; since 0x20 is in every row mask, a new model refreshes
     * all eight rows on the next pass.
     */
    public void setModel(com.talnemex.v3.view.MovieDetailsView Model) {
        updateRegistration(5, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Observers of this binding are told that property 51 changed before the rebind is
        // requested.
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.MovieDetailsView getModel() {
        return mModel;
    }

    /**
     * Routes a change notification from an observable registered through updateRegistration to the
     * handler for its local id. Each cast relies on that id having been registered with an object
     * of that type in setModel or executeBindings. A true result means a dirty bit was set and a
     * rebind follows; ids outside 0 to 10 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetailsDirectors((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelDetailsAgeRestrictions((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelDetailsCountries((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelDetailsActors((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelDetailsReleaseDate((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeModel((com.talnemex.v3.view.MovieDetailsView) object, fieldId);
            case 6 :
                return onChangeModelDetailsCountryQuantity((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeModelDurationInMinutes((android.databinding.ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeModelDetailsGenres((android.databinding.ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeModelDetailsWriters((android.databinding.ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeModelDetails((com.talnemex.v3.view.VodDescription) object, fieldId);
        }
        return false;
    }
    /**
     * As in every handler below, only fieldId 0, a change reported for the observable as a whole,
     * sets the bit (0x1 here); any other field id returns false and leaves the views untouched.
     */
    private boolean onChangeModelDetailsDirectors(android.databinding.ObservableField<String> ModelDetailsDirectors, int fieldId) {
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
    private boolean onChangeModelDetailsAgeRestrictions(android.databinding.ObservableField<String> ModelDetailsAgeRestrictions, int fieldId) {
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
    private boolean onChangeModelDetailsCountries(android.databinding.ObservableField<String> ModelDetailsCountries, int fieldId) {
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
    private boolean onChangeModelDetailsActors(android.databinding.ObservableField<String> ModelDetailsActors, int fieldId) {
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
    private boolean onChangeModelDetailsReleaseDate(android.databinding.ObservableField<String> ModelDetailsReleaseDate, int fieldId) {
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
    /**
     * Sets 0x20, the same bit as setModel, so a whole-object change reported by the model
     * refreshes every row, duration included; a notification for any single property id on the
     * model is ignored here.
     */
    private boolean onChangeModel(com.talnemex.v3.view.MovieDetailsView Model, int fieldId) {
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
    private boolean onChangeModelDetailsCountryQuantity(android.databinding.ObservableInt ModelDetailsCountryQuantity, int fieldId) {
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
    private boolean onChangeModelDurationInMinutes(android.databinding.ObservableField<String> ModelDurationInMinutes, int fieldId) {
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
    private boolean onChangeModelDetailsGenres(android.databinding.ObservableField<String> ModelDetailsGenres, int fieldId) {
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
    private boolean onChangeModelDetailsWriters(android.databinding.ObservableField<String> ModelDetailsWriters, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x400 is in every details row mask (0xc21 to 0xe20 and 0xc64) but not in 0x8a0, so a
     * whole change on details refreshes the seven detail rows and leaves duration alone.
     */
    private boolean onChangeModelDetails(com.talnemex.v3.view.VodDescription ModelDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works in two phases from one snapshot of the dirty bits: first it reads the model and builds
     * each matching row's text and flag, then it writes to the views under the same masks, so a
     * row's text and visibility always come from the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing inside the lock means a change arriving while the views are being
        // written sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDetailsDirectorstoString = null;
        // Each boolean named with Empty holds the negation of TextUtils.isEmpty, so it is true
        // when its text is present; it starts false, which is what the visibility call gets when
        // the model, details or value is null.
        boolean modelDetailsAgeRestrictionsEmpty = false;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersMboundView4ResourcesGetStringRStringStory = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsMboundView3ResourcesGetStringRStringDirector = null;
        java.lang.String modelDetailsCountriestoString = null;
        boolean modelDetailsCountryQuantityInt1 = false;
        java.lang.String modelDetailsCountriestoString1 = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDurationInMinutesMboundView8ResourcesGetStringRStringDurationModelDurationInMinutestoString = null;
        boolean modelDetailsReleaseDateEmpty = false;
        boolean modelDetailsActorsEmpty = false;
        com.talnemex.v3.view.VodDescription modelDetails = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsGenresMboundView6ResourcesGetStringRStringGenreModelDetailsGenrestoString = null;
        boolean modelDetailsCountriesEmpty = false;
        boolean modelDurationInMinutesEmpty = false;
        java.lang.String modelDurationInMinutestoString = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsReleaseDateMboundView1ResourcesGetStringRStringReleaseDateModelDetailsReleaseDatetoString = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsMboundView7ResourcesGetStringRStringAgeRestrictionsModelDetailsAgeRestrictionstoString = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsMboundView5ResourcesGetStringRStringActorsModelDetailsActorstoString = null;
        java.lang.String modelDetailsWriterstoString = null;
        // mModel is read once, so the whole pass works on one model even if setModel runs
        // meanwhile; that call sets 0x20 again for a later pass.
        com.talnemex.v3.view.MovieDetailsView model = mModel;
        java.lang.String modelDetailsGenrestoString = null;
        boolean modelDetailsWritersEmpty = false;
        int modelDetailsCountryQuantity = 0;
        boolean modelDetailsDirectorsEmpty = false;
        boolean modelDetailsGenresEmpty = false;
        android.databinding.ObservableField<java.lang.String> modelDetailsDirectors = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsAgeRestrictions = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsCountries = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsActors = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsReleaseDate = null;
        android.databinding.ObservableInt modelDetailsCountryQuantity_1 = null;
        android.databinding.ObservableField<java.lang.String> modelDurationInMinutes = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsGenres = null;
        android.databinding.ObservableField<java.lang.String> modelDetailsWriters = null;
        java.lang.String modelDetailsReleaseDatetoString = null;
        java.lang.String modelDetailsActorstoString = null;
        java.lang.String modelDetailsAgeRestrictionstoString = null;

        // 0xfff covers bits 0x1 to 0x800, so any recorded change enters the read phase; bits
        // 0x1000 and 0x2000 never appear in mDirtyFlags and are only added to the local copy
        // below.
        if ((dirtyFlags & 0xfffL) != 0) {


                // 0x8a0 is duration (0x80), model (0x20) and full refresh (0x800); duration is
                // read from the model itself rather than from details, so this block sits outside
                // the details block.
                if ((dirtyFlags & 0x8a0L) != 0) {

                        if (model != null) {
                            // read model.durationInMinutes
                            modelDurationInMinutes = model.getDurationInMinutes();
                        }
                        // Runs even when the observable is null, so slot 7 always follows whatever
                        // the current model returns, and changes to it come back as case 7 in
                        // onFieldChange.
                        updateRegistration(7, modelDurationInMinutes);
                        if (modelDurationInMinutes != null) {
                            // read model.durationInMinutes.toString()
                            modelDurationInMinutestoString = modelDurationInMinutes.get();
                        }


                        // read !model.durationInMinutes.toString().empty
                        modelDurationInMinutesEmpty = !android.text.TextUtils.isEmpty(modelDurationInMinutestoString);
                        // read @string/duration
                        contentDetailsUtilsGetBoldTitleWithValueModelDurationInMinutesMboundView8ResourcesGetStringRStringDurationModelDurationInMinutestoString = ContentDetailsUtils.getBoldTitleWithValue(mboundView8.getResources().getString(R.string.duration), modelDurationInMinutestoString);
                }
                // 0xf7f is every bit from 0x1 to 0x800 except 0x80, so a duration-only change
                // skips re-reading details.
                if ((dirtyFlags & 0xf7fL) != 0) {

                        if (model != null) {
                            // read model.details
                            modelDetails = model.getDetails();
                        }
                        // Details itself is observed under id 10, so a whole change on it sets
                        // 0x400 and reruns each detail row.
                        updateRegistration(10, modelDetails);


                        // Each row mask is 0xc20 (full refresh, details, model) plus the row's own
                        // bit; for example, a directors change sets only 0x1, which matches 0xc21
                        // here but fails 0xc22, 0xc24 and every later row mask, so only
                        // mboundView3 is rewritten.
                        if ((dirtyFlags & 0xc21L) != 0) {

                                // With null details the observable stays null, the value stays
                                // null and the label is built around a null value.
                                if (modelDetails != null) {
                                    // read model.details.directors
                                    modelDetailsDirectors = modelDetails.getDirectors();
                                }
                                updateRegistration(0, modelDetailsDirectors);
                                if (modelDetailsDirectors != null) {
                                    // read model.details.directors.toString()
                                    modelDetailsDirectorstoString = modelDetailsDirectors.get();
                                }


                                // read !model.details.directors.toString().empty
                                modelDetailsDirectorsEmpty = !android.text.TextUtils.isEmpty(modelDetailsDirectorstoString);
                                // read @string/director
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsMboundView3ResourcesGetStringRStringDirector = ContentDetailsUtils.getBoldTitleWithValue(mboundView3.getResources().getString(R.string.director), modelDetailsDirectorstoString);
                        }
                        if ((dirtyFlags & 0xc22L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.ageRestrictions
                                    modelDetailsAgeRestrictions = modelDetails.getAgeRestrictions();
                                }
                                updateRegistration(1, modelDetailsAgeRestrictions);
                                if (modelDetailsAgeRestrictions != null) {
                                    // read model.details.ageRestrictions.toString()
                                    modelDetailsAgeRestrictionstoString = modelDetailsAgeRestrictions.get();
                                }


                                // read !model.details.ageRestrictions.toString().empty
                                modelDetailsAgeRestrictionsEmpty = !android.text.TextUtils.isEmpty(modelDetailsAgeRestrictionstoString);
                                // read @string/age_restrictions
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsMboundView7ResourcesGetStringRStringAgeRestrictionsModelDetailsAgeRestrictionstoString = ContentDetailsUtils.getBoldTitleWithValue(mboundView7.getResources().getString(R.string.age_restrictions), modelDetailsAgeRestrictionstoString);
                        }
                        // Countries are read here only for the visibility flag; the label for
                        // mboundView2 is built after the read phase, once the singular or plural
                        // title is chosen.
                        if ((dirtyFlags & 0xc24L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.countries
                                    modelDetailsCountries = modelDetails.getCountries();
                                }
                                updateRegistration(2, modelDetailsCountries);
                                if (modelDetailsCountries != null) {
                                    // read model.details.countries.toString()
                                    modelDetailsCountriestoString1 = modelDetailsCountries.get();
                                }


                                // read !model.details.countries.toString().empty
                                modelDetailsCountriesEmpty = !android.text.TextUtils.isEmpty(modelDetailsCountriestoString1);
                        }
                        if ((dirtyFlags & 0xc28L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.actors
                                    modelDetailsActors = modelDetails.getActors();
                                }
                                updateRegistration(3, modelDetailsActors);
                                if (modelDetailsActors != null) {
                                    // read model.details.actors.toString()
                                    modelDetailsActorstoString = modelDetailsActors.get();
                                }


                                // read !model.details.actors.toString().empty
                                modelDetailsActorsEmpty = !android.text.TextUtils.isEmpty(modelDetailsActorstoString);
                                // read @string/actors
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsMboundView5ResourcesGetStringRStringActorsModelDetailsActorstoString = ContentDetailsUtils.getBoldTitleWithValue(mboundView5.getResources().getString(R.string.actors), modelDetailsActorstoString);
                        }
                        if ((dirtyFlags & 0xc30L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.releaseDate
                                    modelDetailsReleaseDate = modelDetails.getReleaseDate();
                                }
                                updateRegistration(4, modelDetailsReleaseDate);
                                if (modelDetailsReleaseDate != null) {
                                    // read model.details.releaseDate.toString()
                                    modelDetailsReleaseDatetoString = modelDetailsReleaseDate.get();
                                }


                                // read !model.details.releaseDate.toString().empty
                                modelDetailsReleaseDateEmpty = !android.text.TextUtils.isEmpty(modelDetailsReleaseDatetoString);
                                // read @string/release_date
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsReleaseDateMboundView1ResourcesGetStringRStringReleaseDateModelDetailsReleaseDatetoString = ContentDetailsUtils.getBoldTitleWithValue(mboundView1.getResources().getString(R.string.release_date), modelDetailsReleaseDatetoString);
                        }
                        // 0xc64 is 0xc20 plus countries (0x4) and country quantity (0x40), because
                        // the country label depends on both the text and the count.
                        if ((dirtyFlags & 0xc64L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.countryQuantity
                                    modelDetailsCountryQuantity_1 = modelDetails.getCountryQuantity();
                                }
                                // Registered under id 6 as an ObservableInt, matching the cast in
                                // onFieldChange case 6.
                                updateRegistration(6, modelDetailsCountryQuantity_1);


                                // A null ObservableInt leaves the count at 0, which leads to the
                                // singular title.
                                if (modelDetailsCountryQuantity_1 != null) {
                                    // read model.details.countryQuantity.get()
                                    modelDetailsCountryQuantity = modelDetailsCountryQuantity_1.get();
                                }


                                // read model.details.countryQuantity.get() > 1
                                modelDetailsCountryQuantityInt1 = (modelDetailsCountryQuantity) > (1);
                            // Turns the comparison into one of two bits kept only in the local
                            // copy: a count of 3 gives 3 > 1, so 0x2000 is set for the plural
                            // title, while a count of 1 or 0 sets 0x1000 for the singular title.
                            if((dirtyFlags & 0xc64L) != 0) {
                                if(modelDetailsCountryQuantityInt1) {
                                        dirtyFlags |= 0x2000L;
                                }
                                else {
                                        dirtyFlags |= 0x1000L;
                                }
                            }
                        }
                        // 0xd20 is 0xc20 plus genres (0x100); the genre title comes from
                        // com.talnemex.lib.R rather than this module's R, as the two country
                        // titles do further down.
                        if ((dirtyFlags & 0xd20L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.genres
                                    modelDetailsGenres = modelDetails.getGenres();
                                }
                                updateRegistration(8, modelDetailsGenres);
                                if (modelDetailsGenres != null) {
                                    // read model.details.genres.toString()
                                    modelDetailsGenrestoString = modelDetailsGenres.get();
                                }


                                // read !model.details.genres.toString().empty
                                modelDetailsGenresEmpty = !android.text.TextUtils.isEmpty(modelDetailsGenrestoString);
                                // read @string/genre
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsGenresMboundView6ResourcesGetStringRStringGenreModelDetailsGenrestoString = ContentDetailsUtils.getBoldTitleWithValue(mboundView6.getResources().getString(com.talnemex.lib.R.string.genre), modelDetailsGenrestoString);
                        }
                        // 0xe20 is 0xc20 plus writers (0x200); the writers value is shown under
                        // the story title.
                        if ((dirtyFlags & 0xe20L) != 0) {

                                if (modelDetails != null) {
                                    // read model.details.writers
                                    modelDetailsWriters = modelDetails.getWriters();
                                }
                                updateRegistration(9, modelDetailsWriters);
                                if (modelDetailsWriters != null) {
                                    // read model.details.writers.toString()
                                    modelDetailsWriterstoString = modelDetailsWriters.get();
                                }


                                // read !model.details.writers.toString().empty
                                modelDetailsWritersEmpty = !android.text.TextUtils.isEmpty(modelDetailsWriterstoString);
                                // read @string/story
                                contentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersMboundView4ResourcesGetStringRStringStory = ContentDetailsUtils.getBoldTitleWithValue(mboundView4.getResources().getString(R.string.story), modelDetailsWriterstoString);
                        }
                }
        }
        // One candidate label per branch; only the one whose bit was set is built, and the other
        // stays null.
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString3 = null;
        java.lang.CharSequence contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString2 = null;

        // 0x1000 and 0x2000 are set only in the 0xc64 block, so this runs only after that block.
        // Countries are read again because the earlier read ran under 0xc24, which a count-only
        // change (0x40) does not match, leaving that local null.
        if ((dirtyFlags & 0x3000L) != 0) {

                if (modelDetails != null) {
                    // read model.details.countries
                    modelDetailsCountries = modelDetails.getCountries();
                }
                // Re-registering id 2 here keeps countries observed in the case where only the
                // count changed.
                updateRegistration(2, modelDetailsCountries);
                if (modelDetailsCountries != null) {
                    // read model.details.countries.toString()
                    modelDetailsCountriestoString = modelDetailsCountries.get();
                }

            // The plural branch uses com.talnemex.lib.R.string.countries and the singular branch
            // below uses com.talnemex.lib.R.string.country, both filled with the same countries
            // string.
            if((dirtyFlags & 0x2000L) != 0) {

                    // read @string/countries
                    contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString3 = ContentDetailsUtils.getBoldTitleWithValue(mboundView2.getResources().getString(com.talnemex.lib.R.string.countries), modelDetailsCountriestoString);
            }

            // A count of 1 or less, including a null count read as 0, reaches this branch.
            if((dirtyFlags & 0x1000L) != 0) {

                    // read @string/country
                    contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString2 = ContentDetailsUtils.getBoldTitleWithValue(mboundView2.getResources().getString(com.talnemex.lib.R.string.country), modelDetailsCountriestoString);
            }
        }
        // The final text for mboundView2; when 0xc64 matched, exactly one of the two candidates
        // was built.
        java.lang.CharSequence modelDetailsCountriestoString2 = null;

        // Takes the plural candidate when the count is above 1 and the singular one otherwise, so
        // it must use the same flag that chose which candidate to build.
        if ((dirtyFlags & 0xc64L) != 0) {

                // read model.details.countryQuantity.get() > 1 ? @string/countries : @string/country
                modelDetailsCountriestoString2 = modelDetailsCountryQuantityInt1 ? contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString3 : contentDetailsUtilsGetBoldTitleWithValueModelDetailsCountriesMboundView2ResourcesGetStringCountriesModelDetailsCountriestoString2;
        }

        // The write phase starts here, and each view is updated under the same mask that computed
        // its values; the visibility helper gets true when the value is non-empty.
        if ((dirtyFlags & 0xc30L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, contentDetailsUtilsGetBoldTitleWithValueModelDetailsReleaseDateMboundView1ResourcesGetStringRStringReleaseDateModelDetailsReleaseDatetoString);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, modelDetailsReleaseDateEmpty);
        }
        // The country row splits its masks: text follows 0xc64 (countries or count) while
        // visibility follows 0xc24 (countries only), so a count change can change the title
        // without touching visibility.
        if ((dirtyFlags & 0xc64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelDetailsCountriestoString2);
        }
        if ((dirtyFlags & 0xc24L) != 0) {

            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView2, modelDetailsCountriesEmpty);
        }
        if ((dirtyFlags & 0xc21L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, contentDetailsUtilsGetBoldTitleWithValueModelDetailsDirectorsMboundView3ResourcesGetStringRStringDirector);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView3, modelDetailsDirectorsEmpty);
        }
        // Writers row, rewritten only when 0xe20 matched.
        if ((dirtyFlags & 0xe20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, contentDetailsUtilsGetBoldTitleWithValueModelDetailsWritersMboundView4ResourcesGetStringRStringStory);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelDetailsWritersEmpty);
        }
        if ((dirtyFlags & 0xc28L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, contentDetailsUtilsGetBoldTitleWithValueModelDetailsActorsMboundView5ResourcesGetStringRStringActorsModelDetailsActorstoString);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView5, modelDetailsActorsEmpty);
        }
        // Genres row, rewritten only when 0xd20 matched.
        if ((dirtyFlags & 0xd20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, contentDetailsUtilsGetBoldTitleWithValueModelDetailsGenresMboundView6ResourcesGetStringRStringGenreModelDetailsGenrestoString);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView6, modelDetailsGenresEmpty);
        }
        // Age restrictions row, rewritten only when 0xc22 matched.
        if ((dirtyFlags & 0xc22L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, contentDetailsUtilsGetBoldTitleWithValueModelDetailsAgeRestrictionsMboundView7ResourcesGetStringRStringAgeRestrictionsModelDetailsAgeRestrictionstoString);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView7, modelDetailsAgeRestrictionsEmpty);
        }
        // Duration row, refreshed only on 0x8a0, so details changes never touch it.
        if ((dirtyFlags & 0x8a0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, contentDetailsUtilsGetBoldTitleWithValueModelDurationInMinutesMboundView8ResourcesGetStringRStringDurationModelDurationInMinutestoString);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView8, modelDurationInMinutesEmpty);
        }
    }

    /**
     * Uses the default binding component held by DataBindingUtil.
     */
    public static MovieExpandedInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MovieExpandedInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout into root and returns the binding created for it.
        return DataBindingUtil.<MovieExpandedInfoBinding>inflate(inflater, R.layout.movie_expanded_info, root, attachToRoot, bindingComponent);
    }
    public static MovieExpandedInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and binds the result directly, so the tag check in bind applies.
     */
    public static MovieExpandedInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.movie_expanded_info, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default binding component.
     */
    public static MovieExpandedInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MovieExpandedInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged as the root of this layout; any other tag, null included,
        // raises a RuntimeException naming the tag found.
        if (!"layout/movie_expanded_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call creates a new binding, whose constructor requests a full first pass.
        return new MovieExpandedInfoBinding(bindingComponent, view);
    }
}
