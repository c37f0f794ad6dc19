/*
 * Builds the signed-in user's requests through ApiClient: favourites, watch progress, home-screen
 * lists, security settings, PIN check and profiles. Most are GETs with null-dropping key/value
 * pairs, and the writes go as JSON bodies through post, put and delete. ApiClient's interceptor
 * attaches the bearer token they need only while TokenAuthenticator reports a signed-in user.
 */
package com.talnemex.api;

import com.talnemex.api.util.ApiQuery;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.cache.ProfileCache;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.FavoriteData;
import com.talnemex.data.MovieData;
import com.talnemex.data.WatchProgressData;
import com.talnemex.data.WatchedContent;
import com.talnemex.v3.entities.SecurityManager;

import java.util.List;

import rx.Observable;

import static com.talnemex.api.ApiClient.get;
import static com.talnemex.api.ApiClient.listOf;

/**
 * Requests about the signed-in user: favourite channels, watch progress, continue watching,
 * recommendations. Without a signed-in user the server answers 401.
 */
public class ApiUser {

    public boolean isUserAuthorized() {
        // Delegates to the process-wide TokenAuthenticator, the same state ApiClient's interceptor
        // checks before adding the bearer header.
        return TokenAuthenticator.getInstance().isUserAuthorized();
    }

    public Observable<ListItemsResponse<ChannelData>> getFavoriteChannels(ApiQuery query, int offset, int limit) {
        return get(listOf(ChannelData.class), "user/favorites/channels", query, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<ChannelData>> getFavoriteChannels(int offset, int limit) {
        // A null query adds no filters, leaving only offset and limit.
        return getFavoriteChannels(null, offset, limit);
    }

    public Observable<ListItemsResponse<String>> getAllFavoriteChannelsIds() {
        // A list of plain id strings, parsed with String as the element type.
        return get(listOf(String.class), "user/favorites/channels/ids", null);
    }

    /**
     * The favourite records of this channel: one when it is a favourite, none otherwise.
     */
    public Observable<ListItemsResponse<FavoriteData>> checkIsFavoritesChannel(String channelId) {
        return get(listOf(FavoriteData.class), "user/favorites", null, "resource_id", channelId);
    }

    public Observable<BaseServerResponse> addToFavoritesChannel(ChannelData channel) {
        // Only the channel's id is sent, with resource_type fixed to "channel".
        return ApiClient.post(BaseServerResponse.class, "user/favorites", "resource_type", "channel", "resource_id", channel.getId());
    }

    public Observable<BaseServerResponse> removeFromFavoritesChannel(String channelId) {
        // Removal is addressed by channel id in the path, not by a favourite record's id, and no
        // body is sent.
        return ApiClient.delete(BaseServerResponse.class, "user/favorites/channels/" + channelId);
    }

    /**
     * Started, unfinished content, the most recently watched first.
     */
    public Observable<ListItemsResponse<WatchedContent>> getContinueWatching(int offset, int limit) {
        return get(listOf(WatchedContent.class), "user/continue_watching", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<MovieData>> getRecommendedMovies(int offset, int limit) {
        return get(listOf(MovieData.class), "user/recommendations/movies", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<ChannelData>> getRecommendedChannels(int offset, int limit) {
        return get(listOf(ChannelData.class), "user/recommendations/channels", null, "offset", offset, "limit", limit);
    }

    /**
     * The most watched channels first; needs no user.
     */
    public Observable<ListItemsResponse<ChannelData>> getPopularOnAir(int offset, int limit) {
        return get(listOf(ChannelData.class), "channels/popular", null, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<WatchProgressData>> getWatchProgress(List<String> resourceIds, int offset, int limit) {
        // resourceIds are joined with commas, e.g. ["m1", "e4"] gives resource_ids=m1,e4; a null
        // list drops the filter.
        return get(listOf(WatchProgressData.class), "user/watch_progress", null, "resource_ids", resourceIds, "offset", offset, "limit", limit);
    }

    public Observable<ListItemsResponse<WatchProgressData>> getAllStartedProgresses(int offset, int limit) {
        // The boolean goes into the query as the string "true".
        return get(listOf(WatchProgressData.class), "user/watch_progress", null, "started", true, "offset", offset, "limit", limit);
    }

    public Observable<BaseServerResponse> setWatchProgress(IContent content, int percentsWatched) {
        // resource_type comes from Api.OBJECTS by the content's describeContents() code, as in
        // Api's access calls, and percents_watched goes as a JSON number.
        return ApiClient.post(BaseServerResponse.class, "user/watch_progress", "resource_type", Api.OBJECTS[content.describeContents()],
                "resource_id", content.getId(), "percents_watched", percentsWatched);
    }

    public Observable<OneItemResponse<SecurityManager.SecuritySettings>> getSecuritySettings() {
        return get(ApiClient.oneOf(SecurityManager.SecuritySettings.class), "user/security", null);
    }

    /**
     * Succeeds when the pin is the user's PIN; a wrong one is answered with an error.
     */
    public Observable<BaseServerResponse> checkPin(String pin) {
        return ApiClient.post(BaseServerResponse.class, "user/pin/check", "pin", pin);
    }

    public Observable<ListItemsResponse<ProfileCache.Profile>> getProfiles() {
        return get(listOf(ProfileCache.Profile.class), "user/profiles", null);
    }

    /**
     * Makes the profile the one in use.
     */
    public Observable<OneItemResponse<ProfileCache.Profile>> selectProfile(String profileId) {
        // A POST to the singular user/profile path, unlike the list and update paths under
        // user/profiles.
        return ApiClient.post(ApiClient.oneOf(ProfileCache.Profile.class), "user/profile", "id", profileId);
    }

    public Observable<OneItemResponse<ProfileCache.Profile>> updateProfile(String profileId, String name, String avatar) {
        // A PUT with a JSON body; a null name or avatar is omitted, leaving that field out of the
        // request.
        return ApiClient.put(ApiClient.oneOf(ProfileCache.Profile.class), "user/profiles/" + profileId, "name", name, "avatar", avatar);
    }
}
