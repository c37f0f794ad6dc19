/*
 * Default converter set that turns raw data models (movies, series, channels, banners, episodes,
 * trailers, EPG events and watched content) into display items. It also passes through types that
 * are already items. It is a lazily created singleton, and the channel-logo and movie-poster
 * converter sets fall back to it for types they do not register. Lookup is by exact class, so each
 * mapping here applies only to that precise type.
 */
package com.talnemex.v3.items.converters;

import com.talnemex.data.BannerData;
import com.talnemex.data.ChannelData;
import com.talnemex.data.ExpandedEpisodeData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.MovieData;
import com.talnemex.data.SerialData;
import com.talnemex.data.TrailerData;
import com.talnemex.data.WatchedContent;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.v3.items.BannerItem;
import com.talnemex.v3.items.BannersListItem;
import com.talnemex.v3.items.ChannelCurrentEpgItem;
import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.items.ContinueWatchingItem;
import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.EventItem;
import com.talnemex.v3.items.MovieItem;
import com.talnemex.v3.items.ProductContentSectionItem;
import com.talnemex.v3.items.SearchSectionItem;
import com.talnemex.v3.items.SeriesItem;
import com.talnemex.v3.items.TrailerItem;
import com.talnemex.v3.items.WatchedMovieItem;
import com.talnemex.v3.items.WithWatchProgress;

public class DataConverters extends Converters {
    private static DataConverters sInstance;

    public static DataConverters getInstance() {
        if (sInstance == null) {
            sInstance = new DataConverters();
        }
        return sInstance;
    }

    /**
     * Protected, so a subclass can build on these mappings through super(). Registering the same
     * class again replaces the earlier converter, since the map keeps one converter per class.
     */
    protected DataConverters() {
        registerConverter(MovieData.class, new TypedConverter<MovieData, MovieItem>() {
            @Override
            public MovieItem convert(MovieData data) {
                return new MovieItem(data);
            }
        });
        registerConverter(SerialData.class, new TypedConverter<SerialData, SeriesItem>() {
            @Override
            public SeriesItem convert(SerialData data) {
                return new SeriesItem(data);
            }
        });
        // Channels become current-programme items here, and ChannelCurrentEpgUpdater then fills
        // each one with the event on air.
        registerConverter(ChannelData.class, new TypedConverter<ChannelData, ChannelCurrentEpgItem>() {
            @Override
            public ChannelCurrentEpgItem convert(ChannelData data) {
                return new ChannelCurrentEpgItem(data);
            }
        });
        // CollectionItem, BannersListItem, SearchSectionItem, ProductContentSectionItem and
        // ContinueWatchingItem are already items, so AsIsConverter returns them unchanged. Without
        // these entries, convert would log them as unconvertible and return null.
        registerConverter(CollectionItem.class, new AsIsConverter<>());
        registerConverter(BannersListItem.class, new AsIsConverter<>());
        registerConverter(BannerData.class, new TypedConverter<BannerData, BannerItem>() {
            @Override
            public BannerItem convert(BannerData data) {
                return new BannerItem(data);
            }
        });
        registerConverter(FullEpisodeInfo.class, new TypedConverter<FullEpisodeInfo, EpisodeItem>() {
            @Override
            public EpisodeItem convert(FullEpisodeInfo item) {
                return new EpisodeItem(item);
            }
        });
        registerConverter(TrailerData.class, new TypedConverter<TrailerData, TrailerItem>() {
            @Override
            public TrailerItem convert(TrailerData data) {
                return new TrailerItem(data);
            }
        });
        registerConverter(SearchSectionItem.class, new AsIsConverter<>());
        registerConverter(EventData.class, new TypedConverter<EventData, EventItem>() {
            @Override
            public EventItem convert(EventData data) {
                return new EventItem(null, data, false);
            }
        });
        registerConverter(ProductContentSectionItem.class, new AsIsConverter<>());
        registerConverter(ContinueWatchingItem.class, new AsIsConverter<>());
        // An episode without a prebuilt FullEpisodeInfo gets one from its own series and season,
        // so both episode data types end up as EpisodeItem.
        registerConverter(ExpandedEpisodeData.class, new TypedConverter<ExpandedEpisodeData, EpisodeItem>() {
            @Override
            public EpisodeItem convert(ExpandedEpisodeData data) {
                return new EpisodeItem(new FullEpisodeInfo(data.getSeries(), data.getSeason(), data));
            }
        });
        // Watched content picks its item type from the exact class of the wrapped content:
        // MovieData gives WatchedMovieItem and ExpandedEpisodeData gives EpisodeItem. Any other
        // class, including a subclass of these, yields null, which convert returns without logging
        // and convertAll then drops.
        registerConverter(WatchedContent.class, new TypedConverter<WatchedContent, WithWatchProgress>() {
            @Override
            public WithWatchProgress convert(WatchedContent from) {
                WithWatchProgress result = null;
                if (from.getContent().getClass() == MovieData.class) {
                    result = new WatchedMovieItem((MovieData) from.getContent());
                } else if (from.getContent().getClass() == ExpandedEpisodeData.class) {
                    final ExpandedEpisodeData data = (ExpandedEpisodeData) from.getContent();
                    result = new EpisodeItem(new FullEpisodeInfo(data.getSeries(), data.getSeason(), data));
                }

                if (result != null) {
                    // The stored progress is set on the new item, so its progress is already
                    // known. WatchProgressUpdater requests only ids whose progress is still
                    // unknown.
                    result.getWatchProgress().setProgress(from.getWatchProgress());
                }
                return result;
            }
        });
    }
}
