/*
 * Binds an event-details footer: an event model exposes an observable holder of a details item,
 * and that item's description, cast, genres, certification, production year and countries fill
 * text views. Table rows and texts get a visibility flag for whether each value is present, and
 * the genre and country labels switch between singular and plural string resources by count. Three
 * observed slots track the model, the holder and the current item; each change callback only sets
 * a dirty bit. executeBindings snapshots the bits, walks model to holder to item with null checks
 * and re-registers the holder and item on every pass, so replacing either is picked up. The
 * constructor's full invalidation also runs a one-off expandedText setup on the image switcher.
 */
package com.talnemex.smartphone.databinding;

import android.view.View;

import com.talnemex.smartphone.R;

public class ItemEventFooterV3Binding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the two arrow views are looked up by id, at indexes 15 and 16; they are exposed as
        // fields but receive no bound values.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.down_arrow, 15);
        sViewsWithIds.put(R.id.up_arrow, 16);
    }
    // views
    public final android.widget.TextView description;
    public final android.widget.ImageView downArrow;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.TableRow mboundView11;
    private final android.widget.TextView mboundView12;
    private final android.widget.TextView mboundView13;
    private final android.widget.TextView mboundView14;
    /**
     * Gets the expandedText setup on full binds only, pointed at the description view id with the
     * argument 5.
     */
    private final android.widget.ImageSwitcher mboundView2;
    private final android.widget.TableRow mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TableRow mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TableRow mboundView9;
    public final android.widget.ImageView upArrow;
    // variables
    private com.talnemex.v3.view.EventDetailsView mModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemEventFooterV3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observed slots: 0 for the model, 1 for the details item and 2 for the observable
        // field holding it, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Seventeen view slots: indexes 0 to 14 are bound views whose tags are cleared below, and
        // 15 and 16 are the arrows found by id, which keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.description = (android.widget.TextView) bindings[3];
        this.description.setTag(null);
        this.downArrow = (android.widget.ImageView) bindings[15];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TableRow) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.ImageSwitcher) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TableRow) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TableRow) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TableRow) bindings[9];
        this.mboundView9.setTag(null);
        this.upArrow = (android.widget.ImageView) bindings[16];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, while 0x1, 0x2 and 0x4 mark the model, the details
                // item and the details holder. 0x8 alone passes both the 0xf and the 0x8 tests in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a change that arrived after the
            // last snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 51 is accepted, as the model; every other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 51 :
                setModel((com.talnemex.v3.view.EventDetailsView) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.talnemex.v3.view.EventDetailsView Model) {
        // Registers the model in slot 0 so its field-0 changes reach onChangeModel. The holder and
        // item slots are not touched here; they are refreshed in executeBindings.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public com.talnemex.v3.view.EventDetailsView getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes observer callbacks by slot, casting each object to the type that executeBindings
        // or setModel registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.talnemex.v3.view.EventDetailsView) object, fieldId);
            case 1 :
                return onChangeModelDetailsGet((com.talnemex.v3.view.items.EventDetailsItemView) object, fieldId);
            case 2 :
                return onChangeModelDetails((android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.talnemex.v3.view.EventDetailsView Model, int fieldId) {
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
    private boolean onChangeModelDetailsGet(com.talnemex.v3.view.items.EventDetailsItemView ModelDetailsGet, int fieldId) {
        switch (fieldId) {
            // As in the other two handlers, only field id 0 counts as a change; any other id
            // returns false and leaves the views alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDetails(android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> ModelDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // A new value in the holder sets 0x4, which falls inside the 0xf mask. The
                        // next pass then reads the new item and moves the slot-1 registration onto
                        // it.
                        mDirtyFlags |= 0x4L;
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
            // Snapshot and clear under the lock so that a change during the pass starts another
            // pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived local starts at a default, so a missing link in the chain yields empty
        // values rather than leftovers from an earlier pass.
        com.talnemex.v3.view.EventDetailsView model = mModel;
        int modelDetailsGetProductionCountriesCount = 0;
        java.lang.String modelDetailsGetProductionCountries = null;
        com.talnemex.v3.view.items.EventDetailsItemView modelDetailsGet = null;
        java.lang.String modelDetailsGetCastMembers = null;
        boolean androidTextTextUtilsIsEmptyModelDetailsGetCastMembers = false;
        int modelDetailsGetProductionYear = 0;
        java.lang.String modelDetailsStringFormatDJavaUtilCalendarModelDetailsGetProductionYear = null;
        java.lang.String modelDetailsGetGenres = null;
        int modelDetailsGetGenresCount = 0;
        boolean androidTextTextUtilsIsEmptyModelDetailsGetGenres = false;
        java.lang.String modelDetailsGetDescription = null;
        java.lang.String modelDetailsGetCertificationTag = null;
        boolean androidTextTextUtilsIsEmptyModelDetailsGetCertificationTag = false;
        boolean androidTextTextUtilsIsEmptyModelDetailsGetDescription = false;
        android.databinding.ObservableField<com.talnemex.v3.view.items.EventDetailsItemView> modelDetails = null;
        boolean androidTextTextUtilsIsEmptyModelDetailsGetProductionCountries = false;
        java.lang.String modelDetailsGenresCountInt1MboundView12AndroidStringGenresMboundView12AndroidStringGenre = null;
        boolean modelDetailsGetProductionCountriesCountInt1 = false;
        boolean modelDetailsProductionYearInt0 = false;
        java.lang.String modelDetailsProductionCountriesCountInt1MboundView7AndroidStringCountriesMboundView7AndroidStringCountry = null;
        boolean modelDetailsGetGenresCountInt1 = false;

        // Any of the four low bits rebuilds every value, since all of them hang off the same
        // chain. If the model, the holder or the item is null, the strings stay null, the counts
        // and the year stay 0, and every visibility flag ends false.
        if ((dirtyFlags & 0xfL) != 0) {


                if (model != null) {
                    // read model.details
                    modelDetails = model.getDetails();
                }
                // Re-registering on each pass moves the slot-2 observer to whichever holder the
                // model returns now, or drops it when there is none.
                updateRegistration(2, modelDetails);


                if (modelDetails != null) {
                    // read model.details.get()
                    modelDetailsGet = modelDetails.get();
                }
                // Same for slot 1: a replaced item stops being observed and the current one
                // starts, so edits to it mark 0x2.
                updateRegistration(1, modelDetailsGet);


                if (modelDetailsGet != null) {
                    // read model.details.get().productionCountriesCount
                    modelDetailsGetProductionCountriesCount = modelDetailsGet.getProductionCountriesCount();
                    // read model.details.get().productionCountries
                    modelDetailsGetProductionCountries = modelDetailsGet.getProductionCountries();
                    // read model.details.get().castMembers
                    modelDetailsGetCastMembers = modelDetailsGet.getCastMembers();
                    // read model.details.get().productionYear
                    modelDetailsGetProductionYear = modelDetailsGet.getProductionYear();
                    // read model.details.get().genresCount
                    modelDetailsGetGenresCount = modelDetailsGet.getGenresCount();
                    // read model.details.get().genres
                    modelDetailsGetGenres = modelDetailsGet.getGenres();
                    // read model.details.get().description
                    modelDetailsGetDescription = modelDetailsGet.getDescription();
                    // read model.details.get().certificationTag
                    modelDetailsGetCertificationTag = modelDetailsGet.getCertificationTag();
                }


                // read model.details.get().productionCountriesCount > 1
                modelDetailsGetProductionCountriesCountInt1 = (modelDetailsGetProductionCountriesCount) > (1);
                // read TextUtils.isEmpty(model.details.get().productionCountries)
                androidTextTextUtilsIsEmptyModelDetailsGetProductionCountries = android.text.TextUtils.isEmpty(modelDetailsGetProductionCountries);
                // read TextUtils.isEmpty(model.details.get().castMembers)
                androidTextTextUtilsIsEmptyModelDetailsGetCastMembers = android.text.TextUtils.isEmpty(modelDetailsGetCastMembers);
                // read model.details.get().productionYear != 0
                modelDetailsProductionYearInt0 = (modelDetailsGetProductionYear) != (0);
                // read String.format("%d", model.details.get().productionYear)
                modelDetailsStringFormatDJavaUtilCalendarModelDetailsGetProductionYear = java.lang.String.format(java.util.Locale.getDefault(), "%d", modelDetailsGetProductionYear);
                // read model.details.get().genresCount > 1
                modelDetailsGetGenresCountInt1 = (modelDetailsGetGenresCount) > (1);
                // read TextUtils.isEmpty(model.details.get().genres)
                androidTextTextUtilsIsEmptyModelDetailsGetGenres = android.text.TextUtils.isEmpty(modelDetailsGetGenres);
                // read TextUtils.isEmpty(model.details.get().description)
                androidTextTextUtilsIsEmptyModelDetailsGetDescription = android.text.TextUtils.isEmpty(modelDetailsGetDescription);
                // read TextUtils.isEmpty(model.details.get().certificationTag)
                androidTextTextUtilsIsEmptyModelDetailsGetCertificationTag = android.text.TextUtils.isEmpty(modelDetailsGetCertificationTag);
            if((dirtyFlags & 0xfL) != 0) {
                if(modelDetailsGetProductionCountriesCountInt1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(modelDetailsGetGenresCountInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read model.details.get().productionCountriesCount > 1? mboundView7.getResources().getString(R.string.countries) : mboundView7.getResources().getString(R.string.country)
                modelDetailsProductionCountriesCountInt1MboundView7AndroidStringCountriesMboundView7AndroidStringCountry = modelDetailsGetProductionCountriesCountInt1 ? mboundView7.getResources().getString(com.talnemex.lib.R.string.countries) : mboundView7.getResources().getString(com.talnemex.lib.R.string.country);
                // read !TextUtils.isEmpty(model.details.get().productionCountries)
                androidTextTextUtilsIsEmptyModelDetailsGetProductionCountries = !androidTextTextUtilsIsEmptyModelDetailsGetProductionCountries;
                // read !TextUtils.isEmpty(model.details.get().castMembers)
                androidTextTextUtilsIsEmptyModelDetailsGetCastMembers = !androidTextTextUtilsIsEmptyModelDetailsGetCastMembers;
                // read model.details.get().genresCount > 1? mboundView12.getResources().getString(R.string.genres) : mboundView12.getResources().getString(R.string.genre)
                modelDetailsGenresCountInt1MboundView12AndroidStringGenresMboundView12AndroidStringGenre = modelDetailsGetGenresCountInt1 ? mboundView12.getResources().getString(com.talnemex.lib.R.string.genres) : mboundView12.getResources().getString(com.talnemex.lib.R.string.genre);
                // read !TextUtils.isEmpty(model.details.get().genres)
                androidTextTextUtilsIsEmptyModelDetailsGetGenres = !androidTextTextUtilsIsEmptyModelDetailsGetGenres;
                // read !TextUtils.isEmpty(model.details.get().certificationTag)
                androidTextTextUtilsIsEmptyModelDetailsGetCertificationTag = !androidTextTextUtilsIsEmptyModelDetailsGetCertificationTag;
                // read !TextUtils.isEmpty(model.details.get().description)
                androidTextTextUtilsIsEmptyModelDetailsGetDescription = !androidTextTextUtilsIsEmptyModelDetailsGetDescription;
        }
        // By this point the isEmpty booleans have been negated, so each one passed to
        // setVisibility is true when its text is non-empty. Example: genres "Drama, Comedy" with
        // genresCount 2 sends true for row 11, the plural label to view 12 and the text to view
        // 13. Genres "" sends false for row 11, and a count of 0 or 1 picks the singular label.
        if ((dirtyFlags & 0xfL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelDetailsGetDescription);
            // The description text and its container in view 1 both follow the same non-empty
            // flag.
            com.talnemex.utils.ModelUtils.setVisibility(this.description, androidTextTextUtilsIsEmptyModelDetailsGetDescription);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView1, androidTextTextUtilsIsEmptyModelDetailsGetDescription);
            // View 10 gets the cast text, while row 9 below follows the non-empty check on that
            // same text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, modelDetailsGetCastMembers);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView11, androidTextTextUtilsIsEmptyModelDetailsGetGenres);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, modelDetailsGenresCountInt1MboundView12AndroidStringGenresMboundView12AndroidStringGenre);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, modelDetailsGetGenres);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, modelDetailsGetCertificationTag);
            // The certification text and its visibility come from the same value, so an empty tag
            // sends false for view 14 only.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView14, androidTextTextUtilsIsEmptyModelDetailsGetCertificationTag);
            // Row 4 follows productionYear != 0, so year 0 sends false. View 5 still gets the year
            // formatted with "%d" in the default locale, which for 0 is the digit zero.
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView4, modelDetailsProductionYearInt0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelDetailsStringFormatDJavaUtilCalendarModelDetailsGetProductionYear);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView6, androidTextTextUtilsIsEmptyModelDetailsGetProductionCountries);
            // A countries count of 0 or 1 gives the singular country label and 3 gives the plural
            // one. Row 6 depends on the countries text, not on the count.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelDetailsProductionCountriesCountInt1MboundView7AndroidStringCountriesMboundView7AndroidStringCountry);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelDetailsGetProductionCountries);
            com.talnemex.utils.ModelUtils.setVisibility(this.mboundView9, androidTextTextUtilsIsEmptyModelDetailsGetCastMembers);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only 0x8 triggers this, and only invalidateAll sets 0x8. So the setup runs on the
            // first pass after construction and after explicit invalidation, never on model
            // changes.
            com.talnemex.utils.ModelUtils.expandedText(this.mboundView2, R.id.description, 5);
        }
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates the binding; the
        // overloads without a parent inflate a detached view and hand it to bind.
        return android.databinding.DataBindingUtil.<com.talnemex.smartphone.databinding.ItemEventFooterV3Binding>inflate(inflater, com.velretro.dradanor.R.layout.item_event_footer_v3, root, attachToRoot, bindingComponent);
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.item_event_footer_v3, null, false), bindingComponent);
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talnemex.smartphone.databinding.ItemEventFooterV3Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise bind throws a RuntimeException that
        // includes the tag it found.
        if (!"layout/item_event_footer_v3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talnemex.smartphone.databinding.ItemEventFooterV3Binding(bindingComponent, view);
    }
}
