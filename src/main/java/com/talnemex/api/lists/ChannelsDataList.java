/*
 * Holds a paged list of channels whose source depends on a type code, a search query, a filter, or
 * a product or collection id. DataList calls createDataLoader with the starting offset and pages
 * through the iterator it returns. This class only picks that iterator and carries the selection
 * fields through a Parcel, after the items and offsets the base class writes. Static factories
 * give named shortcuts for collection, product, favorites and search lists.
 */
package com.talnemex.api.lists;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.api.ApiPagination;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.TvApplication;
import com.talnemex.data.ChannelData;
import com.talnemex.lib.R;
import com.talnemex.v2.data.FilterData;

import java.util.Iterator;

import rx.Observable;

public class ChannelsDataList extends DataList<ChannelData> {

    public static final Parcelable.Creator<ChannelsDataList> CREATOR = new Parcelable.Creator<ChannelsDataList>() {
        public ChannelsDataList createFromParcel(Parcel in) {
            return new ChannelsDataList(in);
        }

        public ChannelsDataList[] newArray(int size) {
            return new ChannelsDataList[size];
        }
    };

    private final String mQuery;
    /**
     * Used for filtering only when mFilterData is null; see createApiQuery.
     */
    private final Bundle mFilterBundle;
    private final String mId;
    private final FilterData mFilterData;
    private int mType;

    /**
     * Type codes read by createDataLoader; any value not matched there falls through to the plain
     * channel list.
     */
    public static final int TYPE_ALL_WITH_FAVORITES_FIRST = 0;
    public static final int TYPE_RECOMMENDED = 1;
    public static final int TYPE_POPULAR = 2;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_FAVORITES = 4;
    public static final int TYPE_CHANNELS_FOR_PRODUCT = 5;
    public static final int TYPE_CHANNELS_FOR_COLLECTION = 6;

    /**
     * Base fields come first, then these fields in the order writeToParcel writes them.
     */
    private ChannelsDataList(Parcel in) {
        super(in, ChannelData.CREATOR);
        mQuery = in.readString();
        mFilterBundle = in.readBundle(getClassLoader());
        mId = in.readString();
        mType = in.readInt();
        mFilterData = readParcelableItem(in, FilterData.CREATOR);
    }

    /**
     * Favorites-first list filtered by a FilterData, which createApiQuery prefers over the bundle.
     */
    public ChannelsDataList(FilterData data) {
        mFilterData = data;
        mQuery = null;
        mFilterBundle = null;
        mType = TYPE_ALL_WITH_FAVORITES_FIRST;
        mId = null;
    }

    public ChannelsDataList(String query, Bundle filterBundle, int type) {
        mQuery = query;
        mFilterBundle = filterBundle;
        mType = type;
        mId = null;
        mFilterData = null;
    }

    public ChannelsDataList(String query) {
        mQuery = query;
        mFilterBundle = null;
        mType = TYPE_ALL;
        mId = null;
        mFilterData = null;
    }

    public ChannelsDataList(String id, int type) {
        mQuery = null;
        mFilterBundle = null;
        mType = type;
        mId = id;
        mFilterData = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mQuery);
        dest.writeBundle(mFilterBundle);
        dest.writeString(mId);
        dest.writeInt(mType);
        writeParcelableItem(mFilterData, flags, dest);
    }

    @Override
    protected Iterator<Observable<ListItemsResponse<ChannelData>>> createDataLoader(int initialOffset) {
        Iterator<Observable<ListItemsResponse<ChannelData>>> dataLoader = null;
        // Page size comes from the channels_on_screen integer resource.
        int limit = TvApplication.getInstance().getResources().getInteger(R.integer.channels_on_screen);
        if (mType == TYPE_RECOMMENDED) {
            if (TokenAuthenticator.getInstance().isUserAuthorized()) {
                dataLoader = new ApiPagination().getRecommendedChannels(limit, initialOffset);
            }
        } else if (mType == TYPE_POPULAR) {
            dataLoader = new ApiPagination().getPopularOnAir(limit, initialOffset);
        } else {
            if (!TextUtils.isEmpty(mQuery)) {
                dataLoader = new ApiPagination().getSearchChannels(mQuery, limit, initialOffset);
            } else {
                if (mType == TYPE_ALL_WITH_FAVORITES_FIRST) {
                    dataLoader = new ApiPagination().getChannelsWithFavorites(createApiQuery(), limit, initialOffset);
                } else if (mType == TYPE_FAVORITES) {
                    if (TokenAuthenticator.getInstance().isUserAuthorized()) {
                        dataLoader = new ApiPagination().getFavoriteChannels(createApiQuery(), limit, initialOffset);
                    }
                } else if (mType == TYPE_CHANNELS_FOR_PRODUCT) {
                    dataLoader = new ApiSubscriptions().getChannelsForProductPagination(mId, limit, initialOffset);
                } else if (mType == TYPE_CHANNELS_FOR_COLLECTION) {
                    dataLoader = new ApiPagination().getChannelsCollection(mId, limit, initialOffset);
                }
                else {
                    // Covers TYPE_ALL and any unknown type code.
                    dataLoader = new ApiPagination().getChannels(createApiQuery(), limit, initialOffset);
                }
            }
        }
        return dataLoader;
    }

    @NonNull
    private ApiQuery createApiQuery() {
        // FilterData wins when both are set; otherwise the possibly null bundle is passed.
        return mFilterData != null ? new ApiQuery(mFilterData) : new ApiQuery(mFilterBundle);
    }

    public static ChannelsDataList byCollection(String id) {
        return new ChannelsDataList(id, TYPE_CHANNELS_FOR_COLLECTION);
    }

    public static ChannelsDataList byProduct(String id) {
        return new ChannelsDataList(id, TYPE_CHANNELS_FOR_PRODUCT);
    }

    public static ChannelsDataList favorites() {
        // No query or filter bundle, so favorites are requested with an ApiQuery built from a null
        // bundle.
        return new ChannelsDataList(null, null, TYPE_FAVORITES);
    }

    public static ChannelsDataList search(String query) {
        return new ChannelsDataList(query, null, TYPE_ALL);
    }
}
