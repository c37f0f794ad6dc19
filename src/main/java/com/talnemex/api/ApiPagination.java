/*
 * Builds paged loaders for channels, movies, series, events, trailers and recommendations on top
 * of the Api and ApiUser clients. Most methods return a PaginationIterator whose createNext issues
 * one request at the iterator's current offset with the requested page size. The caller pulls
 * pages by calling next and subscribing to each Observable. Channel listings for an authorized
 * user use PaginationWithFavoritesIterator instead, which serves favorites ahead of the rest.
 * Events for a channel and time range are not iterated: one Observable chains requests until the
 * server reports no more pages.
 */
package com.talnemex.api;

import android.support.annotation.NonNull;

import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ContentFlagAdd;
import com.talnemex.api.util.FilterImageType;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.ChannelData;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.TrailerData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.data.meta.Pagination;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiPagination {

    /**
     * Page size used for every request of getAllEvents, whatever the caller's settings.
     */
    private final static int MAX_LIMIT = 100;
    private final Api mApi = new Api();
    private final ApiUser mUserApi = new ApiUser();

    /**
     * Field list applied to channel, movie and series queries, so those listings request only
     * these three fields.
     */
    private static final String[] SIMPLE_CONTENT_FIELDS = {
            "name", "id", "slug"
    };

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getChannelsWithFavorites(final ApiQuery filters, final int itemsToLoad, final int initialOffset) {
        // Favorites-first ordering needs the user's favorite ids, so it is used only for an
        // authorized user; otherwise the plain channel listing is returned.
        if (mUserApi.isUserAuthorized()) {
            return new PaginationWithFavoritesIterator<ChannelData>(initialOffset) {
                @Override
                protected Observable<ListItemsResponse<ChannelData>> loadFavoritesImpl(List<String> data, int offset) {
                    // Favorite channels are requested with the id list in the fourth argument, and
                    // each response is mapped through ContentFlagAdd with 1.
                    return mApi.getChannelsWithIds(filters, offset, itemsToLoad, data, null).map(new ContentFlagAdd<ChannelData>(1));
                }

                @Override
                protected Observable<ListItemsResponse<ChannelData>> loadOthersImpl(List<String> data, int offset) {
                    // The rest of the channels pass the same ids in the fifth argument instead,
                    // with the fourth left null.
                    return mApi.getChannelsWithIds(filters, offset, itemsToLoad, null, data);
                }

                @Override
                protected Observable<List<String>> loadFavoriteIds() {
                    // Unwraps the id response to its data list; the iterator caches this
                    // Observable, so the result is replayed to every page rather than requested
                    // again.
                    return mUserApi.getAllFavoriteChannelsIds().map(new Func1<ListItemsResponse<String>, List<String>>() {
                        @Override
                        public List<String> call(ListItemsResponse<String> o) {
                            return o.getData();
                        }
                    });
                }
            };
        } else {
            // This path narrows the fields of the passed filters, while the authorized path passes
            // them on as given.
            return getChannels(filters, itemsToLoad, initialOffset);
        }
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getFavoriteChannels(final ApiQuery filters, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            protected Observable<ListItemsResponse<ChannelData>> createNext() {
                ApiQuery query = new ApiQuery(filters);
                return mUserApi.getFavoriteChannels(query, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getChannels(final ApiQuery filters, final int itemsToLoad, final int initialOffset) {
        // Changes the caller's filters object before the iterator exists, so later pages and any
        // other use of the same object see the restricted field list.
        filters.fieldsOf("channel").are(SIMPLE_CONTENT_FIELDS);
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<ChannelData>> createNext() {
                ApiQuery query = new ApiQuery(filters);
                return mApi.getChannels(query, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<MovieData>>> getMovies(final ApiQuery filters, final int itemsToLoad, final int initialOffset) {
        filters.fieldsOf("movie").are(SIMPLE_CONTENT_FIELDS);
        return new PaginationIterator<MovieData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<MovieData>> createNext() {
                // Each movie page passes through FilterImageType with poster and banner_small
                // before reaching the subscriber.
                return mApi.getMovies(new ApiQuery(filters), getOffset(), itemsToLoad)
                        .map(new FilterImageType<MovieData>("poster", "banner_small"));
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<SerialData>>> getSerials(final ApiQuery filters, final int itemsToLoad, final int initialOffset) {
        filters.fieldsOf("series").are(SIMPLE_CONTENT_FIELDS);
        return new PaginationIterator<SerialData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<SerialData>> createNext() {
                ApiQuery query = new ApiQuery(filters);
                return mApi.getSerials(query, getOffset(), itemsToLoad)
                        .map(new FilterImageType<SerialData>("poster", "banner_small"));
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getChannelsCollection(final String id, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<ChannelData>> createNext() {
                return mApi.getChannelsCollection(id, getOffset(), itemsToLoad);
            }
        };
    }
    public Iterator<Observable<ListItemsResponse<MovieData>>> getMoviesCollection(final String id, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<MovieData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<MovieData>> createNext() {
                return mApi.getMoviesCollection(id, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<SerialData>>> getSerialsCollection(final String id, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<SerialData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<SerialData>> createNext() {
                return mApi.getSerialsCollection(id, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<MovieData>>> getRecommendedMovies(final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<MovieData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<MovieData>> createNext() {
                // Unlike the other loaders, this one creates a new ApiUser client for every page
                // instead of using mUserApi.
                ApiUser user = new ApiUser();
                return user.getRecommendedMovies(getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getSearchChannels(final String queryStr, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<ChannelData>> createNext() {
                // Channel and series search pages subscribe on the io scheduler and deliver on the
                // Android main thread; the other loaders leave scheduling to the caller.
                return mApi.searchChannels(queryStr, getOffset(), itemsToLoad).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<MovieData>>> getSearchMovies(final String queryStr, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<MovieData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<MovieData>> createNext() {
                return mApi.searchMovies(queryStr, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<SerialData>>> getSearchSeries(final String queryStr, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<SerialData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<SerialData>> createNext() {
                // Scheduled the same way as the channel search.
                return mApi.searchSeries(queryStr, getOffset(), itemsToLoad).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Returns every event of one channel between start and end as a stream of pages. Each response
     * is emitted, and while its pagination is in progress it is followed by a recursive call
     * starting at that page's last item index. Because concatMap and concatWith keep order, pages
     * arrive in offset order, and a failure in any request ends the whole stream.
     */
    public Observable<ListItemsResponse<EventData>> getAllEvents(final String channelId, final String start, final String end, final int offset) {
        return mApi.getEvents(channelId, start, end, offset, MAX_LIMIT).concatMap(new Func1<ListItemsResponse<EventData>, Observable<? extends ListItemsResponse<EventData>>>() {
            @Override
            public Observable<? extends ListItemsResponse<EventData>> call(ListItemsResponse<EventData> itemListResponse) {
                Pagination pagination = itemListResponse.getMeta().getPagination();
                int lastItem = pagination.lastItemIndex();
                for (EventData event : itemListResponse.getData()) {
                    // Labels are prepared on each event before the page is emitted, so subscribers
                    // receive events with labels already set.
                    event.prepareLabels();
                }
                Observable<ListItemsResponse<EventData>> observable = Observable.just(itemListResponse);
                if (pagination.inProgress()) {
                    // Only the next request depends on this page's data, so the chain stops as
                    // soon as a page is no longer in progress.
                    return observable.concatWith(getAllEvents(channelId, start, end, lastItem));
                }
                return observable;
            }
        });

    }

    public Iterator<Observable<ListItemsResponse<EventData>>> getSearchEvents(final String queryStr, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<EventData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<EventData>> createNext() {
                return mApi.getSearchEvents(queryStr, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<TrailerData>>> getTrailers(@NonNull final String resourceId, final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<TrailerData>(initialOffset) {
            @Override
            protected Observable<ListItemsResponse<TrailerData>> createNext() {
                return mApi.getTrailers(resourceId, getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getPopularOnAir(final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<ChannelData>> createNext() {
                // Popular and recommended channels come from the user client; their offset
                // advances through the iterator's pagination, like the other listings.
                return mUserApi.getPopularOnAir(getOffset(), itemsToLoad);
            }
        };
    }

    public Iterator<Observable<ListItemsResponse<ChannelData>>> getRecommendedChannels(final int itemsToLoad, final int initialOffset) {
        return new PaginationIterator<ChannelData>(initialOffset) {
            @Override
            public Observable<ListItemsResponse<ChannelData>> createNext() {
                return mUserApi.getRecommendedChannels(getOffset(), itemsToLoad);
            }

        };
    }

}
