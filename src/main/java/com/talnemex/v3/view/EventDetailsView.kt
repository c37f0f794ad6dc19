/*
 * Holds the bindable state for an event details screen: the current event, a list of other events
 * from the same program, and flags for whether that list can be or is expanded.
 * showOtherProgramEvents shows at most the first COLLAPSED_EVENTS_COUNT events and keeps the rest
 * in eventsToExpand. expandPrograms appends that tail, and collapsePrograms removes it as one
 * range. The sections list binds a header, the program events and a footer, with the header and
 * footer bound to this view. An optional share button shares the event set by showEvent.
 */
package com.talnemex.v3.view

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.utils.ContentSharingHelper
import com.talnemex.utils.RangeRemoveObservableCollection
import com.talnemex.v3.contract.EventDetails
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.view.items.EventDetailsItemView
import com.talnemex.v3.view.items.EventItemView
import com.talnemex.viewmodel.SectionedList

import kotlin.math.min

class EventDetailsView @JvmOverloads constructor(viewContext: ViewContext, shareButton: View? = null) :
        ObservableView<EventDetails.Presenter>(viewContext), EventDetails.View {
    // Events beyond the collapsed count, appended when the program list is expanded
    private var eventsToExpand: List<EventItemView>? = null

    val details = ObservableField<EventDetailsItemView>()
    val isProgramExpandable = ObservableBoolean()
    val isProgramExpanded = ObservableBoolean()
    val programEvents: ObservableArrayList<EventItemView> = RangeRemoveObservableCollection<EventItemView>()
    val sections = SectionedList.Builder()
            .addSection(this, R.layout.item_event_header_v3)
            .addSection(programEvents as RangeRemoveObservableCollection<EventItemView>, R.layout.page_event_event_item_v3)
            .addSection(this, R.layout.item_event_footer_v3)
            .build()

    init {
        shareButton?.setOnClickListener { share() }
    }

    override fun showEvent(item: EventDetailsItem) {
        details.set(EventDetailsItemView(item))
    }

    override fun showOtherProgramEvents(items: List<EventItem>) {
        val programs = items.map { EventItemView(it) }

        // A list that no longer exceeds the collapsed count also clears the expanded flag, so the
        // UI never shows an expanded state it cannot collapse.
        isProgramExpandable.set(programs.size > COLLAPSED_EVENTS_COUNT)
        if (!isProgramExpandable.get()) isProgramExpanded.set(false)

        programEvents.clear()
        if (programs.isNotEmpty()) {
            programEvents.addAll(programs.subList(0, min(COLLAPSED_EVENTS_COUNT, programs.size)))
        }
        // Example: 5 events leave 2 in programEvents and 3 here; 2 or fewer events leave this
        // null.
        eventsToExpand = if (programs.size > COLLAPSED_EVENTS_COUNT)
            programs.subList(COLLAPSED_EVENTS_COUNT, programs.size) else null

        // If the list was already expanded before this refresh, the new tail is appended at once
        // so the list stays expanded.
        val eventsToAdd = eventsToExpand?.let {
            if (it.isNotEmpty() && isProgramExpanded.get()) it else null
        }
        eventsToAdd?.let { programEvents.addAll(it) }
    }

    private fun share() {
        // Does nothing until showEvent has set the details.
        val event = details.get()?.item ?: return
        ContentSharingHelper.shareCatchUp(event)
    }

    fun expandPrograms() {
        // The guard keeps a second call from appending the tail twice; with no tail, the flag
        // stays false.
        if (!isProgramExpanded.get()) {
            eventsToExpand?.let {
                isProgramExpanded.set(true)
                programEvents.addAll(it)
            }
        }
    }

    fun collapsePrograms() {
        // programEvents is declared as ObservableArrayList, so the type check is what allows
        // removeRange. With 5 events shown, indices 2 through 4 are removed, leaving the first 2.
        if (isProgramExpanded.get() && programEvents.size > COLLAPSED_EVENTS_COUNT &&
                programEvents is RangeRemoveObservableCollection) {
            isProgramExpanded.set(false)
            programEvents.removeRange(COLLAPSED_EVENTS_COUNT, programEvents.size)
        }
    }

    companion object {
        private const val COLLAPSED_EVENTS_COUNT = 2
    }
}
