/*
 * Maps a collection's item object string to what is needed to show it: item converters, a paged
 * data list and a ten-item preview request. loadCollectionsWithItems fetches the collections for
 * one item object, loads each preview in turn, wraps it in a CollectionItem and keeps only those
 * with items. The recognized strings differ per method: favorite_channels has converters and a
 * data list but no preview request.
 */
package com.talnemex.v3.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.api.Api;
import com.talnemex.api.lists.ChannelsDataList;
import com.talnemex.api.lists.DataList;
import com.talnemex.api.lists.MoviesDataList;
import com.talnemex.api.lists.SerialDataList;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.CollectionData;
import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.items.converters.ChannelLogoConverters;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.converters.DataConverters;
import com.talnemex.v3.items.converters.MoviePosterConverters;
import com.talnemex.v3.presenter.DataListItemsPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class CollectionsUtil {
    /**
     * Page size of each preview request; the CollectionItem also gets the server's total count.
     */
    public static final int MAX_ITEMS_IN_COLLECTION_PREVIEW = 10;

    /**
     * A null collection or an unrecognized string falls back to DataConverters;
     * channels_logo_collection and favorite_channels both use ChannelLogoConverters.
     */
    public static Converters getDataConverters(CollectionData collection) {
        if (collection != null) {
            if (TextUtils.equals("movies_poster_collection", collection.getItemObject())) {
                return MoviePosterConverters.getInstance();
            } else if (TextUtils.equals("channels_logo_collection", collection.getItemObject())) {
                return ChannelLogoConverters.getInstance();
            } else if (TextUtils.equals("favorite_channels", collection.getItemObject())) {
                return ChannelLogoConverters.getInstance();
            }
        }
        return DataConverters.getInstance();
    }

    @NonNull
    public static DataListItemsPresenter.DataListCreator createDataListCreator(CollectionData item) {
        // Builds a new data list from the captured collection on each call, which may be null for
        // an unrecognized item object.
        return new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataList createDataList() {
                return CollectionsUtil.createDataList(item);
            }
        };
    }

    @Nullable
    public static DataList createDataList(CollectionData collection) {
        if (collection != null) {
            // Plain and poster movie collections share one list type, as do plain and logo channel
            // collections; favorite_channels ignores the id and lists favorites.
            switch (collection.getItemObject()) {
                case "movies_collection":
                case "movies_poster_collection":
                    return MoviesDataList.byCollection(collection.getId());
                case "channels_collection":
                case "channels_logo_collection":
                    return ChannelsDataList.byCollection(collection.getId());
                case "series_collection":
                    return SerialDataList.byCollection(collection.getId());
                case "favorite_channels":
                    return ChannelsDataList.favorites();
            }
        }
        // Reached for a null collection or an unrecognized item object.
        return null;
    }

    @NonNull
    public static Single<List<CollectionItem>> loadCollectionsWithItems(String itemObject) {
        // Collections with an empty preview are dropped. A kind with no preview request, such as
        // favorite_channels, emits nothing and so is missing from the result.
        return new Api().getCollections(itemObject)
                .concatMap(new Func1<ListItemsResponse<CollectionData>, Observable<CollectionItem>>() {
                    @Override
                    public Observable<CollectionItem> call(ListItemsResponse<CollectionData> response) {
                        final ArrayList<Observable<CollectionItem>> loadSectionObs = new ArrayList<>();

                        for (CollectionData collection : response.getData()) {
                            loadSectionObs.add(loadCollection(collection));
                        }

                        // Concat subscribes to the previews one after another, so the requests run
                        // in sequence and the results keep the server's collection order.
                        return Observable.concat(Observable.from(loadSectionObs));
                    }
                })
                .filter(item -> !item.getItems().isEmpty())
                .toList()
                .toSingle();
    }

    public static Observable<CollectionItem> loadCollection(CollectionData collection) {
        return loadCollectionItems(collection)
                .map(new Func1<ListItemsResponse<?>, CollectionItem>() {
                    @Override
                    public CollectionItem call(ListItemsResponse<?> response) {
                        List<?> data = response.getData();
                        return new CollectionItem(collection, data, response.getPaginationTotalCount());
                    }
                });
    }

    public static Observable<ListItemsResponse<?>> loadCollectionItems(CollectionData collection) {
        // Returns each response unchanged; the map only widens each typed stream to
        // ListItemsResponse<?> so that every branch fits the return type.
        final Func1<ListItemsResponse<?>, ListItemsResponse<?>> emityTotalListItemsResponce = new Func1<ListItemsResponse<?>, ListItemsResponse<?>>() {
            @Override
            public ListItemsResponse<?> call(ListItemsResponse<?> response) {
                return response;
            }
        };

        switch (collection.getItemObject()) {
            case "movies_collection":
            case "movies_poster_collection":
                return new Api().getMoviesCollection(collection.getId(), 0, MAX_ITEMS_IN_COLLECTION_PREVIEW)
                        .map(emityTotalListItemsResponce);
            case "channels_collection":
            case "channels_logo_collection":
                return new Api().getChannelsCollection(collection.getId(), 0, MAX_ITEMS_IN_COLLECTION_PREVIEW)
                        .map(emityTotalListItemsResponce);
            case "series_collection":
                return new Api().getSerialsCollection(collection.getId(), 0, MAX_ITEMS_IN_COLLECTION_PREVIEW)
                        .map(emityTotalListItemsResponce);
            // favorite_channels and unknown kinds land here and emit no response, so
            // loadCollection yields no CollectionItem for them.
            default:
                return Observable.empty();
        }
    }
}
