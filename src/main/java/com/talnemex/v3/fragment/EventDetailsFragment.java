/*
 * Hosts the event details screen. The factory stores the event under the item key, and the
 * presenter is built from that event or, failing that, from an id argument.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.EventDetails;
import com.talnemex.v3.presenter.EventDetailsPresenter;
import com.talnemex.v3.view.EventDetailsView;
import com.talnemex.v3.view.ViewContext;

public class EventDetailsFragment extends MvpBindingFragment<EventDetailsPresenter, EventDetails.View> {

    public static EventDetailsFragment newInstance(EventData data) {
        // Null or EMPTY events produce no fragment, and callers receive null.
        if (data == null || data == EventData.EMPTY)
            return null;

        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    protected EventDetailsPresenter createMvpPresenter() {
        final EventData item = getArgumentsSafe().getParcelable("item");
        // Without a parcelled event, the presenter gets the id argument instead, which covers
        // launches that only know the event id.
        if (item != null) {
            return new EventDetailsPresenter(item);
        } else {
            return new EventDetailsPresenter(getArgumentsSafe().getString("id"));
        }
    }

    @NonNull
    @Override
    protected EventDetails.View createBindableView(ViewContext viewContext) {
        return new EventDetailsView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_event_details_v3;
    }
}
