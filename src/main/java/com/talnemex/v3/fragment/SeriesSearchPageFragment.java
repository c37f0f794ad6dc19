/*
 * Shows series search results as a plain list, titled with the query argument and backed by a
 * serial data list for that query, using the default converters.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.SerialDataList;
import com.talnemex.v3.presenter.DataListItemsPresenter;

public class SeriesSearchPageFragment extends ItemsListPageFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getArgumentsSafe().getString("query"));
        setBackButtonVisible(true);
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator() {
        // The query is read once and captured, so each list the creator builds uses it.
        final String query = getArgumentsSafe().getString("query");
        return new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataList createDataList() {
                return new SerialDataList(query);
            }
        };
    }
}
