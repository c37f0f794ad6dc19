/*
 * Each instance describes one source of series for paging and builds the loader that fetches it
 * page by page. The list is either a filtered listing, a search, a collection or a product's
 * series. The field that is set decides the API call, with the same priority as the movies list,
 * and all four fields are parceled so a restored list rebuilds the same loader.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.api.ApiPagination;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.SerialData;
import com.talnemex.lib.R;
import com.talnemex.v2.data.FilterData;

import java.util.Iterator;

import rx.Observable;

public class SerialDataList extends DataList<SerialData> {
    public static final Parcelable.Creator<SerialDataList> CREATOR = new Parcelable.Creator<SerialDataList>() {
        @Override
        public SerialDataList createFromParcel(Parcel in) {
            return new SerialDataList(in);
        }

        @Override
        public SerialDataList[] newArray(int size) {
            return new SerialDataList[size];
        }
    };

    /**
     * At most one of these four fields is set for any list built by this class.
     */
    private final String query;
    private final String collectionId;
    private final String productId;
    private final FilterData filterData;

    public SerialDataList(FilterData filterData) {
        this(null, filterData, null, null);
    }

    public SerialDataList(String query) {
        this(query, null, null, null);
    }

    /**
     * The argument order here (query, filter, collection, product) differs from MoviesDataList, so
     * the factories below depend on these positions.
     */
    private SerialDataList(String searchQuery, FilterData filterData, String collectionId, String productId) {
        this.query = searchQuery;
        this.filterData = filterData;
        this.collectionId = collectionId;
        this.productId = productId;
    }

    /**
     * The base state is read first to match writeToParcel. The fields are then read as query,
     * collection, product and filter, which is the write order and not the constructor's argument
     * order.
     */
    private SerialDataList(Parcel in) {
        super(in, SerialData.CREATOR);
        query = in.readString();
        collectionId = in.readString();
        productId = in.readString();
        filterData = readParcelableItem(in, FilterData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(query);
        dest.writeString(collectionId);
        dest.writeString(productId);
        writeParcelableItem(filterData, flags, dest);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<SerialData>>> createDataLoader(int pageSize) {
        // The items-on-screen count comes from the channels_on_screen resource and goes to every
        // loader with pageSize.
        final int onScreen = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        final Iterator<Observable<ListItemsResponse<SerialData>>> loader;
        // Priority is collection, then product, then a non-empty query, and otherwise the filtered
        // listing. An empty query "" therefore ends in the filter branch, where the filter is null
        // for query-built lists.
        if (collectionId != null) {
            loader = new ApiPagination().getSerialsCollection(collectionId, onScreen, pageSize);
        } else if (productId != null) {
            loader = new ApiSubscriptions().getSerialsForProductPagination(productId, onScreen, pageSize);
        } else if (!TextUtils.isEmpty(query)) {
            loader = new ApiPagination().getSearchSeries(query, onScreen, pageSize);
        } else {
            loader = new ApiPagination().getSerials(new ApiQuery(filterData), onScreen, pageSize);
        }
        return loader;
    }

    public static SerialDataList byCollection(String collectionId) {
        // The collection id is the third positional argument.
        return new SerialDataList(null, null, collectionId, null);
    }

    public static SerialDataList byProduct(String productId) {
        // The product id is the fourth positional argument, the last slot in this class.
        return new SerialDataList(null, null, null, productId);
    }

    public static SerialDataList search(String query) {
        return new SerialDataList(query);
    }
}
