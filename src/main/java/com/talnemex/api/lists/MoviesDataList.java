/*
 * Each instance describes one source of movies for paging and builds the loader that fetches it
 * page by page. The list is either a filtered listing, a search, a collection or a product's
 * movies. Exactly which one is fixed by which of the four fields is set: the public constructors
 * set the query or the filter, and the static factories set the collection or product id. All four
 * fields survive parceling, so a restored list rebuilds the same loader.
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
import com.talnemex.data.MovieData;
import com.talnemex.lib.R;
import com.talnemex.v2.data.FilterData;

import java.util.Iterator;

import rx.Observable;

public class MoviesDataList extends DataList<MovieData> {
    public static final Parcelable.Creator<MoviesDataList> CREATOR = new Parcelable.Creator<MoviesDataList>() {
        @Override
        public MoviesDataList createFromParcel(Parcel parcel) {
            return new MoviesDataList(parcel);
        }

        @Override
        public MoviesDataList[] newArray(int i) {
            return new MoviesDataList[i];
        }
    };

    /**
     * Each list sets at most one of these four fields; the others stay null.
     */
    private final String query;
    private final String productId;
    private final String collectionId;
    private final FilterData filterData;

    public MoviesDataList(FilterData filterData) {
        this(null, null, null, filterData);
    }

    public MoviesDataList(String query) {
        this(query, null, null, null);
    }

    /**
     * Every constructor and factory goes through here, passing null for the fields that kind of
     * list does not use.
     */
    private MoviesDataList(String query, String productId, String collectionId, FilterData filterData) {
        this.query = query;
        this.productId = productId;
        this.collectionId = collectionId;
        this.filterData = filterData;
    }

    /**
     * The base state is read first because writeToParcel writes it first; the four fields must be
     * read in the same order they are written.
     */
    private MoviesDataList(Parcel in) {
        super(in, MovieData.CREATOR);
        query = in.readString();
        productId = in.readString();
        collectionId = in.readString();
        filterData = readParcelableItem(in, FilterData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(query);
        out.writeString(productId);
        out.writeString(collectionId);
        writeParcelableItem(filterData, flags, out);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<MovieData>>> createDataLoader(int pageSize) {
        // The number of items on screen comes from the integer resource channels_on_screen and is
        // passed to every loader along with pageSize.
        final int onScreen = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        final Iterator<Observable<ListItemsResponse<MovieData>>> loader;
        // The checks run in priority order: collection, then product, then a non-empty query. An
        // empty query "" falls through to the filtered listing, and for a list built from a query
        // that filter is null.
        if (collectionId != null) {
            loader = new ApiPagination().getMoviesCollection(collectionId, onScreen, pageSize);
        } else if (productId != null) {
            loader = new ApiSubscriptions().getMoviesForProductPagination(productId, onScreen, pageSize);
        } else if (!TextUtils.isEmpty(query)) {
            loader = new ApiPagination().getSearchMovies(query, onScreen, pageSize);
        } else {
            loader = new ApiPagination().getMovies(new ApiQuery(filterData), onScreen, pageSize);
        }
        return loader;
    }

    /**
     * The collection id is the third argument; the query, product and filter are left null.
     */
    public static MoviesDataList byCollection(String collectionId) {
        return new MoviesDataList(null, null, collectionId, null);
    }

    public static MoviesDataList byProduct(String productId) {
        return new MoviesDataList(null, productId, null, null);
    }

    /**
     * This is the same as the public String constructor, so the filter stays null.
     */
    public static MoviesDataList search(String query) {
        return new MoviesDataList(query);
    }
}
