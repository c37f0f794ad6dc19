package com.talnemex.v3.contract

import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventItem

object EventDetails {
    interface Presenter

    interface View {
        fun showEvent(item: EventDetailsItem)

        /**
         * The other airings of the same program.
         */
        fun showOtherProgramEvents(items: List<EventItem>)
    }
}
