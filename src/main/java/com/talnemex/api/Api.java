/*
 * Builds the catalogue's read requests, each a deferred GET through ApiClient.get. Each takes a
 * parameterized response type from listOf or oneOf, a path relative to the base address, an
 * optional ApiQuery of filters, and key/value pairs from which null values are dropped. Paged
 * lists share offset and limit. The content-specific calls name the resource by OBJECTS and the
 * item's id, and a few answers are reshaped with map before they reach the caller.
 */
package com.talnemex.api;

import com.google.gson.JsonObject;
import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.content.IContent;
import com.talnemex.data.AccessData;
import com.talnemex.data.BannerData;
import com.talnemex.data.ChannelData;
import com.talnemex.data.CollectionData;
import com.talnemex.data.ConfigData;
import com.talnemex.data.CountryData;
import com.talnemex.data.GenreData;
import com.talnemex.data.LanguageData;
import com.talnemex.data.MovieData;
import com.talnemex.data.PageData;
import com.talnemex.data.SearchSuggestionData;
import com.talnemex.data.SerialData;
import com.talnemex.data.TrailerData;
import com.talnemex.data.VideoFile;
import com.talnemex.data.epgapi.BlackoutData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.utils.IntervalST;

import java.util.List;
import java.util.Set;

import rx.Observable;

import static com.talnemex.api.ApiClient.get;
import static com.talnemex.api.ApiClient.listOf;
import static com.talnemex.api.ApiClient.oneOf;

/**
 * Catalogue requests: channels, programmes, movies, series, pages, collections, banners, filters,
 * search, access. Paged calls take an offset (the index of the first item) and a limit.
 */
public class Api {

    /**
     * The server's "object" name of each IContent type code (IContent.CHANNEL .. IContent.BANNER).
     */
    static final String[] OBJECTS = {"channel", "movie", "program_event", "series", "trailer", "episode", "episode", "banner"};

    /**
     * No query and no pairs, so the URL is the base address plus "config".
     */
    public Observable<OneItemResponse<ConfigData>> getConfig() {
        return get(oneOf(ConfigData.class), "config", null);
    }

    public Observable<ListItemsResponse<PageData>> getPages() {
        return get(listOf(PageData.class), "pages", null);
    }

    /**
     * A null pageId leaves page_id out of the query, because the parameter builder drops null
     * values.
     */
    public Observable<ListItemsResponse<BannerData>> getBanners(String pageId) {
        return get(listOf(BannerData.class), "banners", null, "page_id", pageId);
    }

    public Observable<ListItemsResponse<CollectionData>> getCollections(String pageId) {
        return get(listOf(CollectionData.class), "collections", null, "page_id", pageId);
    }

    /**
     * The three collection calls hit the same items path and differ only in the element class the
     * caller picks. Gson parses every item into that class, so it must match the collection's
     * content.
     */
    public Observable<ListItemsResponse<ChannelData>> getChannelsCollection(String collectionId, int offset, int limit) {
        return get(listOf(ChannelData.class), "collections/" + collectionId + "/items", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<MovieData>> getMoviesCollection(String collectionId, int offset, int limit) {
        return get(listOf(MovieData.class), "collections/" + collectionId + "/items", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<SerialData>> getSerialsCollection(String collectionId, int offset, int limit) {
        return get(listOf(SerialData.class), "collections/" + collectionId + "/items", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<ChannelData>> getChannels(ApiQuery query, int offset, int limit) {
        // Both id filters are null, so neither ids nor exclude_ids reaches the query.
        return getChannelsWithIds(query, offset, limit, null, null);
    }

    /**
     * ids: only these channels; excludeIds: all channels but these. Null leaves either out.
     */
    public Observable<ListItemsResponse<ChannelData>> getChannelsWithIds(ApiQuery query, int offset, int limit, List<String> ids, List<String> excludeIds) {
        // List values are joined with commas, e.g. ids ["7", "9"] is sent as ids=7,9. The
        // ApiQuery's filters are put first, so a pair with the same key replaces the filter's
        // value.
        return get(listOf(ChannelData.class), "channels", query, "offset", offset, "limit", limit, "ids", ids, "exclude_ids", excludeIds);
    }

    public Observable<OneItemResponse<ChannelData>> getChannel(String id) {
        return get(oneOf(ChannelData.class), "channels/" + id, null);
    }

    /**
     * The intervals in which the channel's programmes are not available as catch-up.
     */
    public Observable<IntervalST<BlackoutData>> getCatchupBlackouts(String channelId) {
        // The explicit type argument fixes the response type, so the map lambda sees a
        // ListItemsResponse of BlackoutData instead of an inferred Object.
        return ApiClient.<ListItemsResponse<BlackoutData>>get(listOf(BlackoutData.class), "channels/" + channelId + "/catchup_blackouts", null)
                .map(response -> {
                    final IntervalST<BlackoutData> tree = new IntervalST<>();
                    for (BlackoutData blackout : response.getData()) {
                        // Intervals that still allow catch-up are skipped, so the tree holds only
                        // blocked spans; an empty list gives an empty tree.
                        if (!blackout.isCatchupAvailable()) {
                            // Keyed by the blackout's start and end dates in epoch milliseconds.
                            tree.put(blackout.getStartDate().getTime(), blackout.getEndDate().getTime(), blackout);
                        }
                    }
                    return tree;
                });
    }

    /**
     * The query's filters plus offset and limit; a null query sends only those two.
     */
    public Observable<ListItemsResponse<MovieData>> getMovies(ApiQuery query, int offset, int limit) {
        return get(listOf(MovieData.class), "movies", query, "offset", offset, "limit", limit);
    }

    public Observable<OneItemResponse<MovieData>> getMovie(String id) {
        return get(oneOf(MovieData.class), "movies/" + id, null);
    }

    public Observable<ListItemsResponse<SerialData>> getSerials(ApiQuery query, int offset, int limit) {
        return get(listOf(SerialData.class), "series", query, "offset", offset, "limit", limit);
    }

    public Observable<OneItemResponse<SerialData>> getSerial(String id) {
        return get(oneOf(SerialData.class), "series/" + id, null);
    }

    /**
     * Programmes of one channel overlapping start..end (times as DateFormatHelper writes them).
     */
    public Observable<ListItemsResponse<EventData>> getEvents(String channelId, String start, String end, int offset, int limit) {
        // One channel id is sent as it is; the Set overload below joins several ids with commas,
        // in the set's iteration order.
        return get(listOf(EventData.class), "epg/events", null, "channel_ids", channelId, "start", start, "end", end, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<EventData>> getEvents(Set<String> channelIds, String start, String end, int offset, int limit) {
        return get(listOf(EventData.class), "epg/events", null, "channel_ids", channelIds, "start", start, "end", end, "offset", offset, "limit", limit);
    }

    public Observable<OneItemResponse<EventData>> getEvent(String id) {
        return get(oneOf(EventData.class), "epg/events/" + id, null);
    }

    /**
     * The programme now on air on each channel.
     */
    public Observable<ListItemsResponse<EventData>> getCurrentEvents(Set<String> channelIds, int offset, int limit) {
        // Same comma joining of the ids as the Set overload of getEvents.
        return get(listOf(EventData.class), "epg/current", null, "channel_ids", channelIds, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<ChannelData>> searchChannels(String query, int offset, int limit) {
        return get(listOf(ChannelData.class), "search/channels", null, "query", query, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<MovieData>> searchMovies(String query, int offset, int limit) {
        return get(listOf(MovieData.class), "search/movies", null, "query", query, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<SerialData>> searchSeries(String query, int offset, int limit) {
        return get(listOf(SerialData.class), "search/series", null, "query", query, "offset", offset, "limit", limit);
    }

    /**
     * Programmes on air now that match the query.
     */
    public Observable<ListItemsResponse<EventData>> getSearchEvents(String query, int offset, int limit) {
        return get(listOf(EventData.class), "search/events", null, "query", query, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<SearchSuggestionData>> getSearchSuggestions(String query) {
        // Not paged: only the query text is sent.
        return get(listOf(SearchSuggestionData.class), "search/suggestions", null, "query", query);
    }

    /**
     * The best match of any content type; each item carries its "object" type.
     */
    public Observable<ListItemsResponse<IContent>> getTopMatch(String query) {
        // Items are parsed as IContent through the ContentDeserializer registered on ApiClient's
        // Gson, which sees each item's own JSON.
        return get(listOf(IContent.class), "search/top", null, "query", query);
    }

    /**
     * content: "channels", "movies" or "serials"; the genres that content of that type has.
     */
    public Observable<ListItemsResponse<GenreData>> getGenres(String content) {
        // A null content drops the filter from the query.
        return get(listOf(GenreData.class), "genres", null, "content", content);
    }

    public Observable<ListItemsResponse<LanguageData>> getLanguages(String content) {
        return get(listOf(LanguageData.class), "languages", null, "content", content);
    }

    public Observable<ListItemsResponse<CountryData>> getCountries(String content) {
        return get(listOf(CountryData.class), "countries", null, "content", content);
    }

    public Observable<ListItemsResponse<TrailerData>> getTrailers(String resourceId, int offset, int limit) {
        return get(listOf(TrailerData.class), "trailers", null, "resource_id", resourceId, "offset", offset, "limit", limit);
    }

    /**
     * Whether the current user may watch the content; the reason when not.
     */
    public Observable<OneItemResponse<AccessData>> checkAccess(IContent content) {
        // describeContents gives the item's type code, which indexes OBJECTS for resource_type. A
        // code outside 0..7 throws ArrayIndexOutOfBoundsException from this call itself, before
        // any Observable exists.
        return get(oneOf(AccessData.class), "access", null, "resource_type", OBJECTS[content.describeContents()], "resource_id", content.getId());
    }

    /**
     * The video file of a movie or an episode (its allowed DRMs and platforms).
     */
    public Observable<VideoFile> getVideoFileFor(IContent content) {
        // map unwraps the envelope, so subscribers get the VideoFile alone.
        return ApiClient.<OneItemResponse<VideoFile>>get(oneOf(VideoFile.class), "video_file", null,
                "resource_type", OBJECTS[content.describeContents()], "resource_id", content.getId())
                .map(OneItemResponse::getData);
    }

    /**
     * The address the content plays from, protected with the DRM given.
     */
    public Observable<String> getStreamUrl(IContent content, String drm) {
        // The answer's data is read as a raw JsonObject and only its url member is kept. An answer
        // without url ends the stream with an error instead of a value.
        return ApiClient.<OneItemResponse<JsonObject>>get(oneOf(JsonObject.class), "stream", null,
                "resource_type", OBJECTS[content.describeContents()], "resource_id", content.getId(), "drm", drm)
                .map(response -> response.getData().get("url").getAsString());
    }
}
