/*
 * Builds ChannelItem view models from a ChannelsDataList and keeps their event pagers in step with
 * a shared schedule time. Loading waits until setVisible has been called, on top of the
 * superclass's own conditions. In EPG mode 2, a debounced CurrentTime change or an idle scroll
 * records the visible range and reloads expired events for the channels in that range. In mode 3,
 * each created batch instead loads its current events. Every events request is held in
 * mLastSubscription, which is cancelled before the next request starts and when the screen is
 * hidden.
 */
package com.talnemex.viewmodel.page;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.talnemex.adapters.IdleRecyclerViewScrollListener;
import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.content.ContentModelsFactory;
import com.talnemex.data.ChannelData;
import com.talnemex.smartphone.BR;
import com.talnemex.utils.ChannelItemEventsLoadingHelper;
import com.talnemex.utils.IdlePropertyChangedCallback;
import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.FilterableListViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.item.EventsList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Represents channels screen with channels list, filters
 */
public class Channels extends FilterableListViewModel<ChannelData, ChannelItem> implements
        ContextDependentViewModel.ConnectionDependent, ContextDependentViewModel.LifecycleDependent,
        ContextDependentViewModel.StateSavable, ContextDependentViewModel.FavoritesDependent,
        ContextDependentViewModel.VisibilityDependent {

    /**
     * Same tag string that ChannelsDates logs under, so schedule-time and event-loading messages
     * can be filtered together.
     */
    public static final String LOG_TAG = "EventsLoadingHelper";
    /**
     * Value 2 turns on schedule-time pager loading and selects the "channels_epg" string for the
     * superclass. Value 3 loads current events after each batch of view models. Other values get
     * neither behavior.
     */
    private final int mEpgLoadingMode;
    private final CurrentTime mCurrent;
    /**
     * Value 5 builds the list from mProductId. Values 0, 1 and 4 reload the list when favorites
     * change.
     */
    private int mPromoType;
    /**
     * Last state applied by setPreviewsVisible, so repeated scroll callbacks asking for the same
     * state do nothing.
     */
    private boolean mPreviewsVisible = true;
    /**
     * Difference between the two latest mode-2 schedule times, passed to the pager loader.
     * mLastTimeChanged starts at 0, so the first delta equals the whole first timestamp.
     */
    private long mLastTimeChangeDelta = 0;
    private String mQuery;
    /**
     * Set only by setVisible and never cleared in this class. It gates canLoadData, reloadItems
     * and reloadEvents.
     */
    private boolean mIsVisible;
    /**
     * Starts true and turns false only when the connection drops while the list is empty.
     */
    private ObservableBoolean mHasInternetConnection = new ObservableBoolean(true);
    /**
     * First index and size of the range last recorded by updateToFullView. Both are reset to 0 by
     * reloadItems, and a count of 0 means no channel counts as visible.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * The single events request in flight, whether from the mode-3 or the pager path.
     */
    private Subscription mLastSubscription;
    private String mProductId;
    private long mLastTimeChanged;

    /**
     * @param viewModelContextDeprecated View model context
     * @param query Filter data search request
     * @param epgLoading Epg loading mode
     */
    public Channels(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final String query, final int epgLoading) {
        // Query-only screen with no filter dashboard, promo type 0 and a private time source.
        this(viewModelContextDeprecated, epgLoading, null, 0, null, query);

    }

    /**
     * @param viewModelContextDeprecated View model context
     * @param epgLoading Epg loading mode
     * @param filterDashboard Reference to screen filter dashboard
     */
    public Channels(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final int epgLoading, final FilterDashboard filterDashboard) {
        this(viewModelContextDeprecated, epgLoading, filterDashboard, 0, null);
    }

    /**
     * @param viewModelContextDeprecated View model context
     * @param epgLoading Epg loading mode
     * @param  filterDashboard Reference to screen filter dashboard
     * @param  currentTime Current time to load epg for
     */
    public Channels(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final int epgLoading, final FilterDashboard filterDashboard, final CurrentTime currentTime) {
        this(viewModelContextDeprecated, epgLoading, filterDashboard, 0, currentTime);
    }

    /**
     * @param viewModelContextDeprecated View model context
     * @param epgLoading Epg loading mode
     * @param  filterDashboard Reference to screen filter dashboard
     * @param  promoType Api promoType
     * @param  currentTime Current time to load epg for
     */
    public Channels(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final int epgLoading, final FilterDashboard filterDashboard, final int promoType,
                    final CurrentTime currentTime) {
        this(viewModelContextDeprecated, epgLoading, filterDashboard, promoType, currentTime, null);
    }

    /**
     * All the other constructors except the product one delegate here.
     */
    public Channels(
            @NonNull final ViewModelContextDeprecated viewModelContextDeprecated,
            final int epgLoading,
            final FilterDashboard filterDashboard,
            final int promoType,
            final CurrentTime currentTime,
            final String query) {

        super(viewModelContextDeprecated, filterDashboard, epgLoading == 2 ? "channels_epg" : "channels_description");
        mEpgLoadingMode = epgLoading;
        // A null time gets a private CurrentTimeImplDeprecated, so the list still has a time
        // source, though no dates header drives it.
        mCurrent = currentTime != null ? currentTime : new CurrentTimeImplDeprecated();
        mPromoType = promoType;
        // Registered after mCurrent is assigned. Header time changes reach
        // setScheduleTimeWithUpdate through this callback.
        mCurrent.addOnPropertyChangedCallback(new OnCurrentTimeFromHeaderChange());
        mQuery = query;
        // createDataList reads mQuery and mPromoType, so it must run after both are set.
        createDataList();
    }

    /**
     * @param productId Related product id to load channels for
     */
    public Channels(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final String productId) {
        // Fixes mode 3 and promo type 5, so the list is built from the product id and each batch
        // loads current events. No time callback is registered here, so schedule-time changes
        // never reach this instance.
        super(viewModelContextDeprecated, null, "channels");
        mEpgLoadingMode = 3;
        mCurrent = new CurrentTimeImplDeprecated();
        mPromoType = 5;
        mProductId = productId;
        createDataList();
    }

    @Override
    protected void onViewModelsCreated(final List<? extends ChannelData> channelsData, final ArrayList<ChannelItem> viewModels) {
        // Receiving view models means a load succeeded, so any no-connection state is cleared.
        mHasInternetConnection.set(true);
        // The previous request is cancelled in every mode, but a new one starts only in mode 3.
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
        }
        if (mEpgLoadingMode == 3) {
            mLastSubscription = ChannelItemEventsLoadingHelper.loadCurrentEvents(viewModels);
        }
    }

    /**
     * Example in mode 2: moving from 10:00 to 10:30 stores a delta of 1,800,000 ms and then
     * reloads expired pagers in the recorded visible range.
     */
    private void setScheduleTimeWithUpdate(final long scheduleTime, final boolean update) {
        LogTv.d(LOG_TAG, "Channels setScheduleTimeWithUpdate() called");
        if (mEpgLoadingMode == 2) {
            mLastTimeChangeDelta = scheduleTime - mLastTimeChanged;
            mLastTimeChanged = scheduleTime;
            // A header time change (update true) hides the pagers of expired visible channels until
            // they are reloaded. A scroll-driven call (update false) keeps them shown.
            loadPagerEventsForVisibleChannels(update, mLastTimeChanged);
        }
    }

    public void setVisible() {
        // Only the first call triggers loading and the isVisible notification; later calls do
        // nothing.
        if (!mIsVisible) {
            mIsVisible = true;
            loadIfEmpty();
            notifyPropertyChanged(BR.isVisible);
        }
    }

    public ObservableBoolean hasInternetConnection() {
        return mHasInternetConnection;
    }

    @Bindable
    public boolean getIsVisible() {
        return mIsVisible;
    }

    /**
     * @return The schedule scroll listener to update current epgs while scrolling page
     */
    @Bindable
    public IdleRecyclerViewScrollListener.IdleHandler getIdleHandler() {
        // Each getter call returns a new handler, but all of them share this view model's preview
        // and range state.
        return new IdleRecyclerViewScrollListener.IdleHandler() {
            @Override
            public void onIdle(final int firstVisibleItem, final int visibleItemCount) {
                LogTv.d(LOG_TAG, "Channels IdleRecyclerViewScrollListener onIdle() called");
                // Runs only in mode 2. While any visible item is the current EPG changer, the
                // range is not recorded, no reload happens and previews stay hidden.
                if (mEpgLoadingMode == 2 && !hasEpgChanger(firstVisibleItem, visibleItemCount)) {
                    updateToFullView(firstVisibleItem, visibleItemCount);
                    setPreviewsVisible(firstVisibleItem, visibleItemCount, true);
                }
            }

            @Override
            public void onScrolled(final int firstVisibleItem, final int visibleItemCount) {
                // Hides previews outside the scrolled range. Thanks to mPreviewsVisible, this
                // happens once per scroll rather than on every event.
                setPreviewsVisible(firstVisibleItem, visibleItemCount, false);
            }
        };
    }

    @Override
    @CallSuper
    public void saveInstanceState(@NonNull final Bundle outState) {
        super.saveInstanceState(outState);
        // Persisted so a restored screen still shows the no-connection state when it had no items.
        outState.putBoolean("has_connection", mHasInternetConnection.get());
    }

    @Override
    @CallSuper
    public void restoreInstanceState(@NonNull final Bundle state) {
        super.restoreInstanceState(state);
        // A missing key reads as false.
        mHasInternetConnection.set(state.getBoolean("has_connection"));
    }

    @Override
    public void onShow() {
        // Loads only if setVisible has already been called. Pagers are re-enabled either way,
        // undoing any disabling left by a load cancelled in onHide.
        if (mIsVisible) {
            loadChannels();
        }
        enableChannelPagers();
    }

    @Override
    public void onHide() {
        // Cancelling here can leave pagers that loadPagerEventsForVisibleChannels disabled still
        // disabled, until onShow enables them again.
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
        }
    }

    @Override
    public void onConnectionRestored() {
        mHasInternetConnection.set(true);
        loadIfEmpty();
        // Uses the last recorded visible range; if reloadItems reset it, no channel is reloaded.
        reloadEvents();
    }

    @Override
    public void onConnectionDropped() {
        // A drop is flagged only when there is nothing to show, so an already loaded list stays on
        // screen.
        if (getItems().isEmpty()) {
            mHasInternetConnection.set(false);
        }

    }

    @Override
    protected Func1<ChannelData, ChannelItem> getDataConverter() {
        // New items are converted with the same mode and the same time source that drives pager
        // reloads.
        return ContentModelsFactory.getChannelsConverter(mEpgLoadingMode, mCurrent);
    }

    private class OnCurrentTimeFromHeaderChange extends IdlePropertyChangedCallback<CurrentTime> {

        public OnCurrentTimeFromHeaderChange() {
            // Waits until current-time changes have been quiet for 50 ms, and listens to the
            // currentTime property only.
            super(50, TimeUnit.MILLISECONDS, BR.currentTime);
        }

        @Override
        public void onIdle(final CurrentTime item, final int propertyId) {
            LogTv.d(LOG_TAG, "OnCurrentTimeFromHeaderChange onIdle(), setting schedule time with update");
            // Passing true hides the pagers of expired visible channels until their events arrive.
            setScheduleTimeWithUpdate(item.getCurrentTimeLong(), true);
        }
    }

    @Override
    public void onFavoritesChanged() {
        if (mPromoType == 0 || mPromoType == 4 || mPromoType == 1) {
            reloadItems();
        }
    }

    @Override
    protected boolean canLoadData() {
        // Adds visibility to the superclass's conditions, so a list that was never shown does not
        // fetch.
        return super.canLoadData() && mIsVisible;
    }

    /**
     * Switches event previews of the list items; when hiding, items inside the given range keep their previews
     * @param start   Start index of the list
     * @param count   Amount of visible items from start
     * @param visible whether visible or not
     */
    private void setPreviewsVisible(final int start, final int count, final boolean visible) {
        // Example: onScrolled(3, 5, false) hides previews on every item except indexes 3 to 7.
        // Items without available events are never touched.
        if (mPreviewsVisible != visible) {
            mPreviewsVisible = visible;
            for (int i = 0; i < getItems().size(); i++) {
                if (visible || !(i >= start && i < start + count)) {
                    final EventsList eventsList = getItems().get(i).getEventsList();
                    if (eventsList.isEventsAvailable()) {
                        eventsList.setPreviewsVisible(visible);
                    }
                }
            }
        }
    }

    private void loadChannels() {
        loadIfEmpty();
        reloadEvents();
    }

    @Override
    protected void reloadItems() {
        LogTv.d(LOG_TAG, "Channels reloadItems() called");
        // With the range cleared, no channel counts as visible until the next idle scroll. It also
        // stops the next updateToFullView from being skipped as a repeat.
        mFirstVisibleItem = 0;
        mVisibleItemCount = 0;
        createDataList();
        // When not resumed or not visible, the rebuilt list waits for setVisible or onShow to
        // load.
        if (isResumed() && mIsVisible) {
            loadNext();
        }
    }

    @Override
    protected void createDataList() {
        // Product lists ignore the query and filters; every other promo type uses both.
        if (mPromoType == 5) {
            setData(new ChannelsDataList(mProductId, mPromoType));
        } else {
            setData(new ChannelsDataList(mQuery, getFilterBundle(), mPromoType));
        }
    }

    private void reloadEvents() {
        if (isResumed() && mIsVisible) {
            // Passes false, so pagers of expired visible channels stay shown while their events
            // reload.
            loadPagerEventsForVisibleChannels(false, mCurrent.getCurrentTimeLong());
        }
    }

    private void updateToFullView(final int firstVisibleItem, final int visibleItemCount) {
        // A call with an empty range or a negative index changes nothing.
        if (visibleItemCount != 0 && firstVisibleItem >= 0) {
            // The same range as the last idle scroll returns early, so pausing in place does not
            // request events again.
            if (mFirstVisibleItem == firstVisibleItem && mVisibleItemCount == visibleItemCount) {
                LogTv.d(LOG_TAG, "Channels updateToFullView(): trying to update again: firstVisibleItem ", firstVisibleItem, " visibleItemCount ", visibleItemCount, " returning ");
                return;
            } else {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }

            LogTv.d(LOG_TAG, "Channels updateToFullView() called, updating schedule time");
            setScheduleTimeWithUpdate(mCurrent.getCurrentTimeLong(), false);
        }
    }

    private void enableChannelPagers() {
        final List<ChannelItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
                final ChannelItem item = items.get(i);
                item.setViewPagerEnabled(true);
        }
    }

    /**
     * Walks every item and disables the pagers of visible channels whose events have expired. It
     * hides their pagers only on a time change, hides expired pagers outside the range, and
     * restores pagers on visible channels that are up to date. Only expired visible channels are
     * requested, in a single call.
     */
    private void loadPagerEventsForVisibleChannels(final boolean scheduleTimeUpdated,
                                                   final long scheduleTime) {
        LogTv.d(LOG_TAG, "Channels loadPagerEventsForVisibleChannels() called");
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
        }
        final ArrayList<ChannelData> toLoad = new ArrayList<>(0);
        final ArrayList<ChannelItem> itemsToLoad = new ArrayList<>(0);
        final List<ChannelItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            final boolean needToUpdateExpiredEventsList = items.get(i).getEventsList().isNeedToUpdateExpiredEventsList();
            // Visible channels with expired events get their pagers disabled until the events are reloaded
            if (mVisibleItemCount > 0 && i >= mFirstVisibleItem && i < mFirstVisibleItem + mVisibleItemCount) {
                if (needToUpdateExpiredEventsList) {
                    items.get(i).setViewPagerEnabled(false);
                    toLoad.add(items.get(i).getItem());
                    itemsToLoad.add(items.get(i));
                    if (scheduleTimeUpdated) {
                        items.get(i).setViewPagerVisible(false);
                    }
                } else {
                    items.get(i).setViewPagerEnabled(true);
                    items.get(i).setViewPagerVisible(true);
                }
            } else if (needToUpdateExpiredEventsList) {
                items.get(i).setViewPagerVisible(false);
            }
        }

        for (final ChannelData channel : toLoad) {
            LogTv.d(LOG_TAG, "Channels loadPagerEventsForVisibleChannels ", channel.getName(), " requested events");
        }

        // When nothing is expired, no request is made, and mLastSubscription keeps the
        // subscription that was just cancelled.
        if (!toLoad.isEmpty()) {
            mLastSubscription = ChannelItemEventsLoadingHelper.loadEventsForPager(itemsToLoad, toLoad, scheduleTime, mLastTimeChangeDelta);
        }

    }

    private boolean hasEpgChanger(final int startPosition, final int range) {
        // The range must fit the list. For example, start 8 with range 5 on 10 items gives 13 >
        // 10, so it returns false without scanning.
        if (range != 0 && getItems().size() != 0 && startPosition + range <= getItems().size()) {
            final ObservableArrayList<ChannelItem> items = getItems();
            for (int i = startPosition; i < startPosition + range; i++) {
                if (items.get(i).isCurrentEpgChanger()) {
                    LogTv.d(LOG_TAG, "IdleRecyclerViewScrollListener hasEpgChanger: item ", items.get(i).getChannelName(), " is current epg changer, return");
                    return true;
                }
            }
        }
        return false;
    }

}
