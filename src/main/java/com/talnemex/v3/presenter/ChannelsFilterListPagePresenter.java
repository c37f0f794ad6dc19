/*
 * Builds a filterable channels page by giving the parent filter-list presenter a creator that
 * wraps the current filter data in a channels data list, under the filter key "channels". A
 * favorites change detector is bound to this presenter's lifecycle.
 */
package com.talnemex.v3.presenter;

import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.api.lists.DataList;
import com.talnemex.v2.data.FilterData;
import com.talnemex.v3.utils.ChangeDetectorBase;
import com.talnemex.v3.utils.FavoritesChangeDetector;

public class ChannelsFilterListPagePresenter extends FilterListPagePresenter {

    /**
     * Any reported favorites change reloads the inherited list, which cleans it and builds a new
     * channels data list with the current filter.
     */
    private final FavoritesChangeDetector mFavoritesChangeDetector = new FavoritesChangeDetector(new ChangeDetectorBase.OnChangeDetectedListener() {
        @Override
        public void onChangeDetected() {
            getList().reload();
        }
    });

    public ChannelsFilterListPagePresenter() {
        super(new ChannelsDataListCreator(), "channels");
        bindToLifecycle(mFavoritesChangeDetector);
    }

    private static class ChannelsDataListCreator implements FilterableDataListCreator {
        @Override
        public DataList createDataList(FilterData data) {
            return new ChannelsDataList(data);
        }
    }
}
