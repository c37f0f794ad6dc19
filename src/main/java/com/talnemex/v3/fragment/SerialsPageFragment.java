/*
 * Series catalogue page: its presenter builds a SerialDataList for each filter and uses content
 * type "serials". That type also names the page's saved-filter key.
 */
package com.talnemex.v3.fragment;

import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.SerialDataList;
import com.talnemex.v2.data.FilterData;
import com.talnemex.v3.presenter.FilterListPagePresenter;

/**
 * Series catalogue (page SERIALS).
 */
public class SerialsPageFragment extends ContentFilterPageFragment {
    @Override
    protected FilterListPagePresenter createPresenterInternal() {
        // The creator receives the current FilterData, so each filter produces its own series
        // list.
        return new FilterListPagePresenter(new FilterListPagePresenter.FilterableDataListCreator() {
            @Override
            public DataList createDataList(FilterData filterData) {
                return new SerialDataList(filterData);
            }
        }, getContentType());
    }

    @NonNull
    @Override
    protected String getContentType() {
        return "serials";
    }
}
