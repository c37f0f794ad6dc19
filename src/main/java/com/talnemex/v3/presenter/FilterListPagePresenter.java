/*
 * Ties a filter presenter to a paged list: each filter change reloads the list. Each time the list
 * builds a new data list, the adapter asks the filter for its current filter data and passes it to
 * the given creator. Both children are bound to the matching parts of the page view.
 */
package com.talnemex.v3.presenter;

import com.talnemex.api.lists.DataList;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.v2.data.FilterData;
import com.talnemex.v3.contract.Filter;
import com.talnemex.v3.contract.FilterListPage;
import com.talnemex.v3.contract.ListItems;

import rx.functions.Func1;

public class FilterListPagePresenter extends MvpPresenter<FilterListPage.View> implements FilterListPage.Presenter {

    private final ListItemsPresenterBase mList;
    private final FilterPresenter mFilter;

    public FilterListPagePresenter(FilterableDataListCreator creator, String filterKey) {
        // The adapter reads the filter at each creation, so a data list built after a filter
        // change uses the new selection.
        mList = new DataListItemsPresenter(new FilterableDataListCreatorAdapter(creator));
        mFilter = new FilterPresenter(filterKey, new Filter.OnFilterChangedListener() {
            @Override
            public void onFilterChanged() {
                // reload cleans the list, which rebuilds the data list through the adapter, and
                // then loads the next chunk.
                mList.reload();
            }
        });
        bindChild(mFilter, new Func1<FilterListPage.View, Filter.View>() {
            @Override
            public Filter.View call(FilterListPage.View view) {
                return view.getFilter();
            }
        });
        bindChild(mList, new Func1<FilterListPage.View, ListItems.View>() {
            @Override
            public ListItems.View call(FilterListPage.View view) {
                return view.getList();
            }
        });
    }

    @Override
    public FilterPresenter getFilter() {
        return mFilter;
    }

    public ListItemsPresenterBase getList() {
        return mList;
    }

    /**
     * A non-static inner class, so it can reach the outer getFilter().
     */
    private class FilterableDataListCreatorAdapter implements DataListItemsPresenter.DataListCreator {
        private final FilterableDataListCreator creator;

        private FilterableDataListCreatorAdapter(FilterableDataListCreator creator) {
            this.creator = creator;
        }

        @Override
        public DataList createDataList() {
            return creator.createDataList(getFilter().createFilterData());
        }
    }

    public interface FilterableDataListCreator {
        DataList createDataList(FilterData filterData);
    }
}
