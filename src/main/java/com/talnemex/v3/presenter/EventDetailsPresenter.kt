/*
 * Gets the event once, either as given or fetched by id, then keeps it and its list of other
 * airings in fields. A reattached view is filled from memory, and each part is fetched only while
 * its field is still empty.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.Api
import com.talnemex.data.epgapi.EventData
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.smartphone.R
import com.talnemex.utils.EventsLoadingHelper
import com.talnemex.v3.contract.EventDetails
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventItem
import rx.Single

/**
 * Programme event page: the event and the other airings of its program on the same channel, from
 * now to the last day of the guide.
 */
class EventDetailsPresenter private constructor(private val loadEvent: Single<EventData>) :
        MvpPresenter<EventDetails.View>(), EventDetails.Presenter {

    /**
     * Wraps a given event in a Single, so it takes the same load path as an id.
     */
    constructor(event: EventData) : this(Single.just(event))

    /**
     * The event is loaded by id.
     */
    constructor(id: String) : this(Api().getEvent(id).map { it.data }.toSingle())

    /**
     * Null until the first load succeeds. A failed load leaves it null, so the next attach tries
     * again.
     */
    private var event: EventData? = null
    private var otherEvents: List<EventItem>? = null

    private val getEvent = SimpleSingleInteractor<EventData, NoParams> { loadEvent }
    /**
     * Requests at most OTHER_EVENTS_LIMIT events of the channel. The filter then keeps only those
     * of the same program other than this event, so fewer may remain.
     */
    private val getOtherEvents = SimpleSingleInteractor<List<EventItem>, EventData> { event ->
        val programId = event.program.id
        val now = System.currentTimeMillis()
        // The end of the guide's last day, counted from now by the forward-days resource.
        val end = EventsLoadingHelper.getDayEndTime(resources.getInteger(R.integer.epg_page_days_forward), now)
        // An event without a program id has no other airings to match.
        if (programId.isNullOrEmpty()) {
            Single.just(emptyList())
        } else {
            // One list per page loaded from the server.
            EventsLoadingHelper.loadEvents(setOf(event.channelId), now, end, 0, OTHER_EVENTS_LIMIT)
                    .flatMapIterable { it }
                    .filter { it.program.id == programId && it.id != event.id }
                    .map { EventItem(null, it, false) }
                    .toList()
                    .toSingle()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        val event = event
        if (event == null) {
            getEvent { onEventLoaded(it) }
        } else {
            view?.showEvent(EventDetailsItem(event))
            // Shows the cached airings. Only a missing list, for example after a failed load, is
            // requested again.
            otherEvents?.let { view?.showOtherProgramEvents(it) } ?: loadOtherEvents(event)
        }
    }

    private fun onEventLoaded(event: EventData) {
        this.event = event
        view?.showEvent(EventDetailsItem(event))
        loadOtherEvents(event)
    }

    private fun loadOtherEvents(event: EventData) {
        getOtherEvents(event) {
            otherEvents = it
            view?.showOtherProgramEvents(it)
        }
    }

    companion object {
        private const val OTHER_EVENTS_LIMIT = 100
    }
}
