/*
 * Hosts the event details screen, pairing an EventDetailsView wired to the share floating button
 * with a presenter built from the launch arguments.
 */
package com.talnemex.v3.activity

import android.support.design.widget.FloatingActionButton
import com.talnemex.data.epgapi.EventData
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.EventDetails
import com.talnemex.v3.presenter.EventDetailsPresenter
import com.talnemex.v3.view.EventDetailsView
import com.talnemex.v3.view.ViewContext

class EventDetailsActivity : MvpBindingActivity<EventDetailsPresenter, EventDetails.View>() {
    override fun getLayoutRes() = R.layout.activity_event_details

    override fun createBindableView(viewContext: ViewContext): EventDetails.View =
            EventDetailsView(viewContext, findViewById(R.id.share_floating_button) as FloatingActionButton)

    /**
     * A full EventData parcel under "item" is preferred; otherwise the presenter gets the "id"
     * string, or an empty string when none is stored.
     */
    override fun createMvpPresenter() = argumentsSafe.getParcelable<EventData>("item")?.let {
        EventDetailsPresenter(it)
    } ?: EventDetailsPresenter(argumentsSafe.getString("id", ""))
}
