/*
 * Feeds a list presenter from a paged data list that a pluggable creator builds lazily. On first
 * access, the data list's existing items are pushed into the list, and a listener is subscribed
 * that forwards each later loaded page through addItems. A chunk load asks the data list for more
 * only while its total count exceeds its current size. clean detaches the listener, drops the list
 * and immediately builds a fresh one from the creator.
 */
package com.talnemex.v3.presenter;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.core.handlers.RelatedContentSource;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.converters.DataConverters;
import com.talnemex.v3.items.updater.ItemsUpdater;
import com.talnemex.v3.items.updater.ItemsUpdaters;

import java.util.List;

public class DataListItemsPresenter extends ListItemsPresenterBase {
    private DataListCreator mDataListCreator;
    private DataListBase<?> mDataList;

    private final DataListBase.OnItemsLoadedListener<Object> mOnItemsLoadedListener = new DataListBase.OnItemsLoadedListener<Object>() {
        @Override
        public void onItemsLoaded(List<?> items) {
            addItems(items);
        }
    };

    public DataListItemsPresenter(DataListCreator dataListCreator) {
        this(dataListCreator, DataConverters.getInstance());
    }


    public DataListItemsPresenter(DataListCreator dataListCreator, Converters converters) {
        this(dataListCreator, converters, ItemsUpdaters.createDefault());
    }

    public DataListItemsPresenter(DataListCreator dataListCreator,
                                  Converters converters,
                                  ItemsUpdater itemsUpdater) {
        super(itemsUpdater, converters);
        mDataListCreator = dataListCreator;
        // The default click handlers use the data list as their related-content source; going
        // through getDataList keeps lazy creation in one place.
        setItemClickHandlers(ItemClickHandlers.createDefault(new RelatedContentSource() {
            @Override
            public DataListBase<?> getRelated() {
                return getDataList();
            }
        }));
    }

    @Override
    protected void loadNextChunkInternal() {
        // Called for its side effect: it creates the data list on first use so the check below can
        // see it.
        getDataList();
        // Example: total 50 with 20 loaded asks for more; total 20 with 20 loaded does nothing,
        // which ends paging.
        if (mDataList != null && mDataList.getTotalCount() > mDataList.getSize()) {
            // The loading indicator is shown only while nothing is loaded yet; later pages load
            // without it.
            if (mDataList.isEmpty()) {
                showLoading();
            }
            mDataList.loadItems();
        }
    }

    /**
     * Only affects the next list built, after clean or when none exists yet.
     */
    public void setDataListCreator(DataListCreator dataListCreator) {
        mDataListCreator = dataListCreator;
    }

    protected DataListBase<?> getDataList() {
        if (mDataList == null) {
            createDataList();
        }
        return mDataList;
    }

    private void createDataList() {
        if (mDataListCreator != null) {
            mDataList = mDataListCreator.createDataList();
            if (mDataList != null) {
                if (!mDataList.isEmpty()) {
                    addItems(mDataList.getItems());
                }
                mDataList.addOnItemsLoadedListener(mOnItemsLoadedListener);
            }
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Rebuilding at once re-adds any items the new list already holds, so a reload starts from
        // those before loadNextChunk asks for more.
        createDataList();
    }

    @Override
    protected void cleanInternal() {
        if (mDataList != null) {
            mDataList.removeOnItemsLoadedListener(mOnItemsLoadedListener);
            mDataList = null;
        }
    }

    public interface DataListCreator {
        DataListBase createDataList();
    }

}
