/*
 * Shows event search results as a plain list, titled with the query argument. The data list comes
 * from the events search factory for that query.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.EventsDataList;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.presenter.DataListItemsPresenter;

public class OnlineEventsSearchPageFragment extends ItemsListPageFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getArgumentsSafe().getString("query"));
        setBackButtonVisible(true);
    }

    @NonNull
    @Override
    protected DataListItemsPresenter createMvpPresenter() {
        final DataListItemsPresenter presenter = new DataListItemsPresenter(getDataListCreator(), createDataConverters());
        // The base presenter setup is repeated here to swap in click handlers that treat each
        // event as a channel.
        presenter.setItemClickHandlers(ItemClickHandlers.createEventAsChannel());
        return presenter;
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator() {
        // The query is captured, so every list built later searches the same text.
        final String query = getArgumentsSafe().getString("query");
        return new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataList createDataList() {
                return EventsDataList.search(query);
            }
        };
    }
}
