/*
 * Runs the channel page. Child presenters handle products and watch availability, and the item
 * wrapper supplies the details and pushes the full item when it arrives. The presenter keeps the
 * favorite status and the selected guide day across view attachments. On each attach it replays
 * all of this, checks favorites only while the status is unknown, and loads the selected day if it
 * is still loading.
 */
package com.talnemex.v3.presenter

import com.talnemex.data.ChannelData
import com.talnemex.handlers.FavoritesHandler
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.R
import com.talnemex.utils.EventsLoadingHelper
import com.talnemex.v3.contract.ChannelDetails
import com.talnemex.v3.interactors.core.SimpleInteractor
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.ChannelDayGuideItem
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.LiveItemWrapper

/**
 * Channel page: details, favorite state and the TV guide by day, from the days back to the days
 * ahead the resources set. A day's events are loaded when the day is selected.
 */
class ChannelDetailsPresenter(channel: ChannelData?) : MvpPresenter<ChannelDetails.View>(), ChannelDetails.Presenter {
    /**
     * A null channel falls back to ChannelData.EMPTY, so the code below never handles null.
     */
    private val channel = channel ?: ChannelData.EMPTY
    private val itemWrapper = LiveItemWrapper(ChannelDetailsItem(this.channel))
    /**
     * Offsets run from minus the backward count up to the forward count, inclusive. For example,
     * backward 7 and forward 3 give 11 days, offsets -7 through 3.
     */
    private val days = (-resources.getInteger(R.integer.epg_page_days_backward)..resources.getInteger(R.integer.epg_page_days_forward))
            .map { ChannelDayGuideItem(it) }
    /**
     * Starts on today, offset 0. If the range has no 0, first throws.
     */
    private var selectedDay = days.first { it.daysOffset == 0 }
    /**
     * Unknown until the check answers, and again after an add or remove fails.
     */
    private var favoritesStatus = FAVORITES_UNKNOWN

    private val checkIsInFavorites = SimpleSingleInteractor<Boolean, ChannelData> {
        FavoritesHandler.get().isInFavorites(it).toSingle()
    }
    private val favoritesAdd = SimpleInteractor<ChannelData> { FavoritesHandler.get().addToFavorites(it).toCompletable() }
    private val favoritesRemove = SimpleInteractor<ChannelData> { FavoritesHandler.get().removeFromFavorites(it).toCompletable() }
    /**
     * flatMapIterable and toList merge all the emitted lists into one, so the day gets a single
     * list after the last page.
     */
    private val loadDayEvents = SimpleSingleInteractor<List<EventItem>, ChannelDayGuideItem> { day ->
        // The cached events come first, then one list per page loaded from the server.
        EventsLoadingHelper.loadEvents(this.channel, day.startTime, day.endTime, false)
                .flatMapIterable { it }
                .map { EventItem(this.channel, it, false) }
                .toList()
                .toSingle()
    }

    init {
        bindChild(ProductsByContentPresenter(this.channel)) { productsListView }
        bindChild(WatchAvailabilityPresenter(content = this.channel)) { watchAvailabilityView }
        bindToLifecycle(itemWrapper)
        itemWrapper.onFullItemLoaded { view?.showDetails(it) }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showDetails(itemWrapper.best)
        view?.showFavoritesStatus(favoritesStatus)
        view?.showGuides(days, selectedDay)
        // A known status survives a reattach without a new request.
        if (favoritesStatus == FAVORITES_UNKNOWN) checkFavorites()
        loadDayIfNeeded(selectedDay)
    }

    override fun addToFavorites() {
        // On failure the status goes back to unknown, so the next attach checks it again.
        favoritesAdd(channel, { setFavoritesStatus(FAVORITES_UNKNOWN) }) { setFavoritesStatus(FAVORITES_CAN_REMOVE) }
    }

    override fun removeFromFavorites() {
        favoritesRemove(channel, { setFavoritesStatus(FAVORITES_UNKNOWN) }) { setFavoritesStatus(FAVORITES_CAN_ADD) }
    }

    override fun onGuideDaySelected(day: ChannelDayGuideItem) {
        selectedDay = day
        loadDayIfNeeded(day)
    }

    override fun onEventClick(event: EventItem) {
        event.showEventPage(null)
    }

    private fun checkFavorites() {
        checkIsInFavorites(channel, { setFavoritesStatus(FAVORITES_UNKNOWN) }) {
            setFavoritesStatus(if (it) FAVORITES_CAN_REMOVE else FAVORITES_CAN_ADD)
        }
    }

    private fun setFavoritesStatus(status: Int) {
        favoritesStatus = status
        view?.showFavoritesStatus(status)
    }

    /**
     * A day that failed to load shows as unavailable.
     */
    private fun loadDayIfNeeded(day: ChannelDayGuideItem) {
        // Only days still marked loading are fetched. A failure stores an empty list in place of
        // events.
        if (day.isLoading) {
            loadDayEvents(day, { day.setEventsList(emptyList()) }) { day.setEventsList(it) }
        }
    }

    companion object {
        private const val FAVORITES_UNKNOWN = 0
        private const val FAVORITES_CAN_REMOVE = 1
        private const val FAVORITES_CAN_ADD = 2
    }
}
