/*
 * Binds a channel-guide page layout to two view models: a Channels model that drives the channel
 * list, the filter panel, the progress bar and the offline message, and a ChannelsDates timeline
 * that drives the date strip, the on-air button and the current-time text. Setting either variable
 * or any observed property records a dirty bit in one shared mask, and requestRebind schedules
 * executeBindings. executeBindings reads only the values whose bits are set, re-registers
 * listeners on nested observables and pushes the results into the views and the three included
 * filter bindings. Each change listener is keyed by a local id from 0 to 9 that onFieldChange
 * routes to a matching handler.
 */
package com.talnemex.smartphone.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.adapters.AdapterUtils;
import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.adapters.ItemEventHandlerViewArg;
import com.talnemex.adapters.LayoutManagers;
import com.talnemex.api.lists.DataListBase;
import com.talnemex.data.ChannelData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.ItemClickArgs;
import com.talnemex.utils.ModelUtils;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.item.FilterDisplayItem;
import com.talnemex.viewmodel.page.Channels;
import com.talnemex.viewmodel.page.ChannelsDates;
import com.talnemex.viewmodel.page.CurrentTime;
import com.talnemex.viewmodel.page.FilterDashboard;

import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;

/**
 * Views are fixed at construction; the two variables may be swapped or set to null at any time,
 * and all view updates happen in executeBindings.
 */
public class PageTvChannelsEpgBinding extends android.databinding.ViewDataBinding  {

    /**
     * Describes the three included filter layouts so mapBindings can create a nested binding for
     * each of them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots, one per bound view or included binding, matching the count passed to
        // mapBindings in the constructor.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(14);
        // The includes sit inside the view in slot 2 (filterContainer) and fill slots 11, 12 and
        // 13, which the constructor casts to the genres, languages and countries bindings in that
        // order.
        sIncludes.setIncludes(2, 
            new String[] {"filter_display_item", "filter_display_item", "filter_display_item"},
            new int[] {11, 12, 13},
            new int[] {com.talnemex.smartphone.R.layout.filter_display_item,
                com.talnemex.smartphone.R.layout.filter_display_item,
                com.talnemex.smartphone.R.layout.filter_display_item});
        // No view is found by id alone; every view in the layout comes from the bindings array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout filterContainer;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    @NonNull
    private final android.support.design.widget.AppBarLayout appBarLayout;
    @NonNull
    private final android.widget.ProgressBar progressBar;
    /**
     * Nested bindings for the three filter rows; each receives its FilterDisplayItem in
     * executeBindings and is flushed at the end of every pass.
     */
    @NonNull
    private final com.talnemex.smartphone.databinding.FilterDisplayItemBinding genresFilterBinding;
    @NonNull
    private final com.talnemex.smartphone.databinding.FilterDisplayItemBinding languagesFilterBinding;
    @NonNull
    private final com.talnemex.smartphone.databinding.FilterDisplayItemBinding countriesFilterBinding;
    @NonNull
    private final android.widget.LinearLayout filterPanel;
    @NonNull
    private final android.widget.TextView currentTimeText;
    @NonNull
    private final android.widget.TextView noInternetText;
    @NonNull
    public final android.widget.TextView onAir;
    @NonNull
    public final android.widget.FrameLayout onAirContainer;
    @NonNull
    public final android.support.v7.widget.RecyclerView onlineChannels;
    @NonNull
    public final android.support.v7.widget.RecyclerView scheduleTimeline;
    // variables
    @Nullable
    private com.talnemex.viewmodel.page.Channels mModel;
    /**
     * Held so executeBindings can read the current timeline without locking; replacing it goes
     * through setTimeline so the change listener moves with it.
     */
    @Nullable
    private com.talnemex.viewmodel.page.ChannelsDates mTimeline;

    /**
     * Pulls each view out of the bindings array by its slot index, so the casts must match the
     * layout's slot order from the static block.
     */
    public PageTvChannelsEpgBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the number of observable slots, local ids 0 through 9, that updateRegistration
        // and onFieldChange use.
        super(bindingComponent, root, 10);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Clearing each tag after lookup removes the marker that mapBindings used to find the
        // view, leaving the tag free for other code.
        this.filterContainer = (android.widget.LinearLayout) bindings[2];
        this.filterContainer.setTag(null);
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[10];
        this.progressBar.setTag(null);
        this.genresFilterBinding = (com.talnemex.smartphone.databinding.FilterDisplayItemBinding) bindings[11];
        // Registering the included binding ties it to this binding's lifecycle; its values are
        // still pushed by setModel calls in executeBindings.
        setContainedBinding(this.genresFilterBinding);
        this.languagesFilterBinding = (com.talnemex.smartphone.databinding.FilterDisplayItemBinding) bindings[12];
        setContainedBinding(this.languagesFilterBinding);
        this.countriesFilterBinding = (com.talnemex.smartphone.databinding.FilterDisplayItemBinding) bindings[13];
        setContainedBinding(this.countriesFilterBinding);
        this.filterPanel = (android.widget.LinearLayout) bindings[3];
        this.filterPanel.setTag(null);
        this.currentTimeText = (android.widget.TextView) bindings[7];
        this.currentTimeText.setTag(null);
        this.noInternetText = (android.widget.TextView) bindings[9];
        this.noInternetText.setTag(null);
        this.onAir = (android.widget.TextView) bindings[6];
        this.onAir.setTag(null);
        this.onAirContainer = (android.widget.FrameLayout) bindings[5];
        this.onAirContainer.setTag(null);
        this.onlineChannels = (android.support.v7.widget.RecyclerView) bindings[8];
        this.onlineChannels.setTag(null);
        this.scheduleTimeline = (android.support.v7.widget.RecyclerView) bindings[4];
        this.scheduleTimeline.setTag(null);
        // Marks the root so static bind can later recover this binding from the view.
        setRootTag(root);
        // Forces a full first pass; without it no view would be configured until a variable was
        // set.
        invalidateAll();
    }

    /**
     * Bit 0x40000 is included in every mask tested in executeBindings, so this single bit makes
     * the next pass recompute and push every value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // The included bindings keep their own dirty state and must be invalidated separately, or
        // their views would keep stale values after a full rebind.
        genresFilterBinding.invalidateAll();
        languagesFilterBinding.invalidateAll();
        countriesFilterBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any included binding still has dirty bits; a rebind
     * that flushed only this binding would leave the filters pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (genresFilterBinding.hasPendingBindings()) {
            return true;
        }
        if (languagesFilterBinding.hasPendingBindings()) {
            return true;
        }
        if (countriesFilterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id: 51 goes to setModel and 81 to setTimeline; any other id returns
     * false so the caller knows the layout declares no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (51 == variableId) {
            setModel((com.talnemex.viewmodel.page.Channels) variable);
        }
        else if (81 == variableId) {
            setTimeline((com.talnemex.viewmodel.page.ChannelsDates) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration moves the change listener from the previous model to this one under local
     * id 1, so later property changes reach onChangeModel; null just removes it.
     */
    public void setModel(@Nullable com.talnemex.viewmodel.page.Channels Model) {
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 appears in every model-related mask, so a new model refreshes the list,
            // filters, visibility, connection and pagination bindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        // Calls the base method directly so the rebind is scheduled without re-entering any
        // override.
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.viewmodel.page.Channels getModel() {
        return mModel;
    }
    /**
     * Mirrors setModel for the timeline: listener under local id 8, and bit 0x100, which is
     * present in every timeline mask.
     */
    public void setTimeline(@Nullable com.talnemex.viewmodel.page.ChannelsDates Timeline) {
        updateRegistration(8, Timeline);
        this.mTimeline = Timeline;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }
    @Nullable
    public com.talnemex.viewmodel.page.ChannelsDates getTimeline() {
        return mTimeline;
    }

    /**
     * Routes a change by the local id given to updateRegistration; returning false for an unknown
     * id or property tells the caller nothing needs rebinding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelFilterCountriesFilter((com.talnemex.viewmodel.item.FilterDisplayItem) object, fieldId);
            case 1 :
                return onChangeModel((com.talnemex.viewmodel.page.Channels) object, fieldId);
            case 2 :
                return onChangeModelFilter((com.talnemex.viewmodel.page.FilterDashboard) object, fieldId);
            case 3 :
                return onChangeTimelineCurrent((com.talnemex.viewmodel.page.CurrentTime) object, fieldId);
            case 4 :
                return onChangeModelFilterGenresFilter((com.talnemex.viewmodel.item.FilterDisplayItem) object, fieldId);
            case 5 :
                return onChangeModelIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelItems((android.databinding.ObservableArrayList<com.talnemex.viewmodel.item.ChannelItem>) object, fieldId);
            case 7 :
                return onChangeModelHasInternetConnection((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTimeline((com.talnemex.viewmodel.page.ChannelsDates) object, fieldId);
            case 9 :
                return onChangeModelFilterLanguagesFilter((com.talnemex.viewmodel.item.FilterDisplayItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only property 0, a whole-object change, is observed here; it sets bit 0x1, which
     * executeBindings tests to re-read the countries filter.
     */
    private boolean onChangeModelFilterCountriesFilter(com.talnemex.viewmodel.item.FilterDisplayItem ModelFilterCountriesFilter, int fieldId) {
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
    /**
     * Property 0 dirties everything built from the model; 18 sets 0x800 and 36 sets 0x1000, both
     * in mask 0x41842 that rebuilds the channel adapter, while 39 sets 0x400, which refreshes only
     * the filter panel visibility.
     */
    private boolean onChangeModel(com.talnemex.viewmodel.page.Channels Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Property 0 sets 0x4, included in all three filter masks; properties 11, 33 and 44 dirty just
     * the countries (0x1), genres (0x10) or languages (0x200) row respectively.
     */
    private boolean onChangeModelFilter(com.talnemex.viewmodel.page.FilterDashboard ModelFilter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 33: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Property 17 sets 0x4000, which reaches only mask 0x44108 and the current-time text; property
     * 54 sets 0x2000, which reaches only mask 0x42108 and the on-air background colour.
     */
    private boolean onChangeTimelineCurrent(com.talnemex.viewmodel.page.CurrentTime TimelineCurrent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Shares bit 0x10 with filter property 33, so either change re-reads the genres filter.
     */
    private boolean onChangeModelFilterGenresFilter(com.talnemex.viewmodel.item.FilterDisplayItem ModelFilterGenresFilter, int fieldId) {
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
     * Bit 0x20 lies in the connection mask 0x400a2, so a loading change re-evaluates the
     * connection first, and the loading flag is read only if that finds a connection.
     */
    private boolean onChangeModelIsLoading(android.databinding.ObservableBoolean ModelIsLoading, int fieldId) {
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
    /**
     * Bit 0x40 is in mask 0x41842, so any list change rebuilds the channel adapter call with the
     * current items.
     */
    private boolean onChangeModelItems(android.databinding.ObservableArrayList<com.talnemex.viewmodel.item.ChannelItem> ModelItems, int fieldId) {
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
    /**
     * Bit 0x80 is in masks 0x400a2 and 0x40082, updating the progress bar, the offline text and
     * the list visibility together.
     */
    private boolean onChangeModelHasInternetConnection(android.databinding.ObservableBoolean ModelHasInternetConnection, int fieldId) {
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
    /**
     * Property 55 sets 0x10000 for the key listener, 74 sets 0x8000 for the schedule dates adapter
     * and 75 sets 0x20000 for the scroll offset; each reaches exactly one mask below.
     */
    private boolean onChangeTimeline(com.talnemex.viewmodel.page.ChannelsDates Timeline, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 55: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 74: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 75: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Shares bit 0x200 with filter property 44, so either change re-reads the languages filter.
     */
    private boolean onChangeModelFilterLanguagesFilter(com.talnemex.viewmodel.item.FilterDisplayItem ModelFilterLanguagesFilter, int fieldId) {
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
     * Runs in two phases: first it reads from the model and timeline only the values whose dirty
     * bits are set, then it applies those values to the views, using the same masks so a value is
     * never pushed without having been read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List timelineScheduleDates = null;
        IdleRecyclerViewScrollListener.IdleHandler modelIdleHandler = null;
        FilterDisplayItem modelFilterCountriesFilter = null;
        boolean modelIsVisible = false;
        Channels model = mModel;
        ObservableArrayList<ChannelItem> modelItems = null;
        ItemClickArgs modelRelatedArgsBuild = null;
        DataListBase<ChannelData> modelData = null;
        FilterDisplayItem modelFilterGenresFilter = null;
        FilterDisplayItem modelFilterLanguagesFilter = null;
        ChannelsDates timeline = mTimeline;
        boolean modelHasInternetConnectionGet = false;
        boolean notModelHasInternetConnectionGet = false;
        String timelineCurrentCurrentTime = null;
        View.OnClickListener timelineOnAirClicked = null;
        RecyclerView.OnScrollListener timelineScrollListener = null;
        float timelineScrollOffsetInPercents = 0f;
        View.OnKeyListener timelineOnKeyListener = null;
        int onAirBackgroundColor = 0;
        boolean modelIsLoadingGet = false;

        // 0x41ef7 is the union of all model-side masks below, so the whole block is skipped when
        // only timeline bits are dirty.
        if ((dirtyFlags & 0x41ef7L) != 0) {

            if ((dirtyFlags & 0x41842L) != 0) {

                    // With a null model the locals stay null, so the adapter, filters and
                    // visibility are bound with null and false.
                    if (model != null) {
                        // read model.data
                        modelData = model.getData();
                        // read model.items
                        modelItems = model.getItems();
                        // read model.idleHandler
                        modelIdleHandler = model.getIdleHandler();
                    }
                    // Re-registering under local id 6 moves the list listener to the current items
                    // object, or drops it when the model or list is null.
                    updateRegistration(6, modelItems);

                // The builder is used even when the model is null, in which case the related data
                // passed on is null.
                ItemClickArgs.Builder modelRelatedArgsBuilder = ItemClickArgs.builder().setRelated(modelData);
                    if (modelRelatedArgsBuilder != null) {
                        modelRelatedArgsBuild = modelRelatedArgsBuilder.build();
                    }
            }
            if ((dirtyFlags & 0x40402L) != 0) {
                    if (model != null) {
                        // read model.isVisible
                        modelIsVisible = model.getIsVisible();
                    }
            }
            // The filter section runs when the model, the filter object or any of the three filter
            // rows is dirty; each row below has its own narrower mask.
            if ((dirtyFlags & 0x40217L) != 0) {

                    // read model.filter
                    FilterDashboard modelFilter = null;
                    if (model != null) {
                        modelFilter = model.getFilter();
                    }
                    // Observing the filter itself lets a replaced row object, signalled by
                    // properties 11, 33 or 44, be picked up in the next pass.
                    updateRegistration(2, modelFilter);

                if ((dirtyFlags & 0x40007L) != 0) {

                        // read model.filter.countriesFilter
                        if (modelFilter != null) {
                            modelFilterCountriesFilter = modelFilter.getCountriesFilter();
                        }
                        // Listening to the row object under id 0 makes an in-place change to it
                        // also re-push the row into its included binding.
                        updateRegistration(0, modelFilterCountriesFilter);
                }
                if ((dirtyFlags & 0x40016L) != 0) {

                        // read model.filter.genresFilter
                        if (modelFilter != null) {
                            modelFilterGenresFilter = modelFilter.getGenresFilter();
                        }
                        updateRegistration(4, modelFilterGenresFilter);
                }
                if ((dirtyFlags & 0x40206L) != 0) {

                        // read model.filter.languagesFilter
                        if (modelFilter != null) {
                            modelFilterLanguagesFilter = modelFilter.getLanguagesFilter();
                        }
                        updateRegistration(9, modelFilterLanguagesFilter);
                }
            }
            // 0x400a2 combines model (0x2), loading (0x20) and connection (0x80) bits, because the
            // progress bar depends on all three.
            if ((dirtyFlags & 0x400a2L) != 0) {

                    // read model.hasInternetConnection
                    ObservableBoolean modelHasInternetConnection = null;
                    if (model != null) {
                        modelHasInternetConnection = model.hasInternetConnection();
                    }
                    // Registration follows the ObservableBoolean object, so swapping the model
                    // also moves the connection listener.
                    updateRegistration(7, modelHasInternetConnection);

                    if (modelHasInternetConnection != null) {
                        // read model.hasInternetConnection.get()
                        modelHasInternetConnectionGet = modelHasInternetConnection.get();
                    }
                // The outcome is recorded in bits beyond the stored mask, which live only in this
                // local copy; 0x400000 means online and gates the read of isLoading below.
                if ((dirtyFlags & 0x400a2L) != 0) {
                    if (modelHasInternetConnectionGet) {
                            dirtyFlags |= 0x400000L;
                    } else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // The negated value is kept separately because the offline text is shown exactly
                // when the channel list is hidden.
                if ((dirtyFlags & 0x40082L) != 0) {
                        // read !model.hasInternetConnection.get()
                        notModelHasInternetConnectionGet = !modelHasInternetConnectionGet;
                }
            }
        }
        // 0x7e108 is the union of all timeline masks, so model-only changes skip the timeline
        // reads.
        if ((dirtyFlags & 0x7e108L) != 0) {

            if ((dirtyFlags & 0x48100L) != 0) {
                if (timeline != null) {
                    // read timeline.scheduleDates
                    timelineScheduleDates = timeline.getScheduleDates();
                }
            }
            // These two listeners are plain fields, not observables, so they are refreshed only
            // when the timeline object itself is replaced or everything is invalidated.
            if ((dirtyFlags & 0x40100L) != 0) {
                if (timeline != null) {
                    // read timeline.scrollListener
                    timelineScrollListener = timeline.scrollListener;
                    // read timeline.onAirClicked
                    timelineOnAirClicked = timeline.onAirClicked;
                }
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                if (timeline != null) {
                    // read timeline.scrollOffsetInPercents
                    timelineScrollOffsetInPercents = timeline.getScrollOffsetInPercents();
                }
            }
            // The current-time object is read if either its text or its on-air state may have
            // changed; a new CurrentTime instance is then observed under local id 3.
            if ((dirtyFlags & 0x46108L) != 0) {

                    // read timeline.current
                    CurrentTime timelineCurrent = null;
                    if (timeline != null) {
                        timelineCurrent = timeline.getCurrent();
                    }
                    updateRegistration(3, timelineCurrent);

                // For example, if property 54 changed, 0x2000 passes this mask but not 0x44108, so
                // only the background colour is recomputed and the time text is left as it was.
                if ((dirtyFlags & 0x42108L) != 0) {

                        // read timeline.current.isNow
                        boolean timelineCurrentIsNow = false;
                        if (timelineCurrent != null) {
                            timelineCurrentIsNow = timelineCurrent.isNow();
                        }
                    if ((dirtyFlags & 0x42108L) != 0) {
                        if (timelineCurrentIsNow) {
                                dirtyFlags |= 0x100000L;
                        } else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                    // When isNow is true the on-air background uses the subtitle colour, otherwise
                    // the default accent colour; the colour is resolved through the onAir view's
                    // resources.
                    onAirBackgroundColor = ((timelineCurrentIsNow) ? (getColorFromResource(onAir, com.talnemex.lib.R.color.subtitle_color)) : (getColorFromResource(onAir, R.color.default_accent_color)));
                }
                if ((dirtyFlags & 0x44108L) != 0) {
                    if (timelineCurrent != null) {
                        // read timeline.current.currentTime
                        timelineCurrentCurrentTime = timelineCurrent.getCurrentTime();
                    }
                }
            }
            if ((dirtyFlags & 0x50100L) != 0) {
                if (timeline != null) {
                    // read timeline.onKeyListener
                    timelineOnKeyListener = timeline.getOnKeyListener();
                }
            }
        }
        // Reached only when the connection block ran in this pass and found a connection, so
        // isLoading is read and observed only while online.
        if ((dirtyFlags & 0x400000L) != 0) {

                // read model.isLoading
                ObservableBoolean modelIsLoading = null;
                if (model != null) {
                    modelIsLoading = model.isLoading();
                }
                updateRegistration(5, modelIsLoading);

                if (modelIsLoading != null) {
                    // read model.isLoading.get()
                    modelIsLoadingGet = modelIsLoading.get();
                }
        }
        // progress is shown only while loading with an internet connection
        if ((dirtyFlags & 0x400a2L) != 0) {
            // Example: model online and loading gives true here and the bar shows; offline skips
            // the read above and forces false, hiding the bar even if loading is set.
            if (!modelHasInternetConnectionGet) {
                modelIsLoadingGet = false;
            }
        } else {
            // When the connection bits are clean the value is unused, since the progress bar
            // update below tests the same mask.
            modelIsLoadingGet = false;
        }
        // One-time view setup, run only on a full invalidation: scroll handling for the app bar,
        // initial focus on the on-air view and layout managers for both lists.
        if ((dirtyFlags & 0x40000L) != 0) {
            ModelUtils.handleScroll(this.appBarLayout, R.id.pager);
            ModelUtils.requestFocusWhen(this.onAir, true);
            AdapterUtils.hasFixedSize(this.onlineChannels, true);
            // The channel list gets LayoutManagers.linear() and the date strip gets linear(0,
            // false).
            BindingRecyclerViewAdapters.setLayoutManager(this.onlineChannels, LayoutManagers.linear());
            AdapterUtils.hasFixedSize(this.scheduleTimeline, true);
            BindingRecyclerViewAdapters.setLayoutManager(this.scheduleTimeline, LayoutManagers.linear(0, false));
        }
        if ((dirtyFlags & 0x400a2L) != 0) {
            // Must follow the loading computation above, which depends on both the connection and
            // the loading flag.
            ModelUtils.setVisibility(this.progressBar, modelIsLoadingGet);
        }
        // Passing null to an included binding, such as when the model has no filter, clears that
        // row's model.
        if ((dirtyFlags & 0x40016L) != 0) {
            this.genresFilterBinding.setModel(modelFilterGenresFilter);
        }
        if ((dirtyFlags & 0x40206L) != 0) {
            this.languagesFilterBinding.setModel(modelFilterLanguagesFilter);
        }
        if ((dirtyFlags & 0x40007L) != 0) {
            this.countriesFilterBinding.setModel(modelFilterCountriesFilter);
        }
        if ((dirtyFlags & 0x40402L) != 0) {
            ModelUtils.setVisibility(this.filterPanel, modelIsVisible);
        }
        if ((dirtyFlags & 0x44108L) != 0) {
            TextViewBindingAdapter.setText(this.currentTimeText, timelineCurrentCurrentTime);
        }
        // The two calls receive opposite values, so the offline text and the channel list are
        // never visible at the same time.
        if ((dirtyFlags & 0x40082L) != 0) {
            ModelUtils.setVisibility(this.noInternetText, notModelHasInternetConnectionGet);
            ModelUtils.setVisibility(this.onlineChannels, modelHasInternetConnectionGet);
        }
        // The colour chosen above is wrapped in a drawable and set as the on-air view's
        // background.
        if ((dirtyFlags & 0x42108L) != 0) {
            ViewBindingAdapter.setBackground(this.onAir, Converters.convertColorToDrawable(onAirBackgroundColor));
        }
        // Null listeners, as when the timeline is null, are passed through and replace any
        // previously set listener.
        if ((dirtyFlags & 0x40100L) != 0) {
            this.onAirContainer.setOnClickListener(timelineOnAirClicked);
            this.scheduleTimeline.setOnScrollListener(timelineScrollListener);
        }
        // Pagination receives the whole model and is refreshed only when the model object changes
        // or on a full rebind.
        if ((dirtyFlags & 0x40002L) != 0) {
            AdapterUtils.setPagination(this.onlineChannels, model);
        }
        // The channel adapter is rebuilt when the model, the list or properties 18 or 36 change,
        // combining the click args, idle handler, item layout and items computed in the first
        // phase.
        if ((dirtyFlags & 0x41842L) != 0) {
            AdapterUtils.setAdapter(this.onlineChannels, AdapterUtils.toItemHandlerArg(modelRelatedArgsBuild), modelIdleHandler,
                    ModelUtils.toItemViewArg(Integer.valueOf(R.layout.page_tv_epg_channel_item)), modelItems,
                    (Drawable) null);
        }
        if ((dirtyFlags & 0x50100L) != 0) {
            this.scheduleTimeline.setOnKeyListener(timelineOnKeyListener);
        }
        // Re-applied on every offset change signalled by property 75, so the strip follows the
        // timeline's percentage.
        if ((dirtyFlags & 0x60100L) != 0) {
            AdapterUtils.scrollToPercent(this.scheduleTimeline, timelineScrollOffsetInPercents);
        }
        // The date strip uses no click handler or idle handler, only the date item layout and the
        // schedule dates list.
        if ((dirtyFlags & 0x48100L) != 0) {
            AdapterUtils.setAdapter(this.scheduleTimeline, (ItemEventHandlerViewArg) null,
                    (IdleRecyclerViewScrollListener.IdleHandler) null,
                    ModelUtils.toItemViewArg(Integer.valueOf(R.layout.date_item)), timelineScheduleDates, (Drawable) null);
        }
        // Included bindings are flushed last so they see the models just passed to them in the
        // same pass.
        executeBindingsOn(genresFilterBinding);
        executeBindingsOn(languagesFilterBinding);
        executeBindingsOn(countriesFilterBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the app-wide default binding component; the three-argument form may attach the inflated
     * view to root.
     */
    public static PageTvChannelsEpgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PageTvChannelsEpgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil creates this binding from the layout's root tag and casts it to this
        // type.
        return (PageTvChannelsEpgBinding) DataBindingUtil.inflate(inflater,
                com.velretro.dradanor.R.layout.page_tv_channels_epg, root, attachToRoot, bindingComponent);
    }

    public static PageTvChannelsEpgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and binds the detached view, so the caller must add it to a
     * hierarchy.
     */
    public static PageTvChannelsEpgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.velretro.dradanor.R.layout.page_tv_channels_epg, null, false), bindingComponent);
    }

    public static PageTvChannelsEpgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The tag check rejects views not inflated from this layout before the constructor casts their
     * children, which would otherwise fail with a less clear error.
     */
    public static PageTvChannelsEpgBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/page_tv_channels_epg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PageTvChannelsEpgBinding(bindingComponent, view);
    }
}
