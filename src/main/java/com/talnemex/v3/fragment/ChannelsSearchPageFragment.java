/*
 * Shows channel search results as a plain list. The query argument becomes the page title and
 * feeds a channel data list. Items are converted with the channel logo converters instead of the
 * default ones.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.api.lists.DataList;
import com.talnemex.v3.items.converters.ChannelLogoConverters;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.presenter.DataListItemsPresenter;

public class ChannelsSearchPageFragment extends ItemsListPageFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getArgumentsSafe().getString("query"));
        setBackButtonVisible(true);
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator() {
        // The query is read once here and captured by the creator, so every list it creates
        // searches the same text.
        final String query = getArgumentsSafe().getString("query");
        return new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataList createDataList() {
                return new ChannelsDataList(query);
            }
        };
    }

    @Override
    protected Converters createDataConverters() {
        return ChannelLogoConverters.getInstance();
    }
}
