/*
 * Builds one shared registry that maps data item classes to converters producing their view
 * counterparts. The private constructor fills it through the inherited registerConverter, one call
 * per item class, and each converter just wraps the item it receives in a new view object. Callers
 * reach the registry only through getInstance, which creates it on first use and returns that same
 * object afterwards, so the registrations run once. Several section-like item classes share
 * SectionItemView as their output, and adding a new item type means adding one more
 * registerConverter call here together with its view class.
 */
package com.talnemex.v3;

import com.talnemex.v3.items.BannerItem;
import com.talnemex.v3.items.BannersListItem;
import com.talnemex.v3.items.ChannelCurrentEpgItem;
import com.talnemex.v3.items.ChannelItem;
import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.items.ContinueWatchingItem;
import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.EventItem;
import com.talnemex.v3.items.HeaderTitleItem;
import com.talnemex.v3.items.MovieItem;
import com.talnemex.v3.items.MoviePosterItem;
import com.talnemex.v3.items.ProductContentSectionItem;
import com.talnemex.v3.items.SearchSectionItem;
import com.talnemex.v3.items.SeriesItem;
import com.talnemex.v3.items.TrailerItem;
import com.talnemex.v3.items.WatchedMovieItem;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.converters.TypedConverter;
import com.talnemex.v3.view.items.BannerItemView;
import com.talnemex.v3.view.items.BannersListItemView;
import com.talnemex.v3.view.items.ChannelCurrentEpgItemView;
import com.talnemex.v3.view.items.ChannelItemView;
import com.talnemex.v3.view.items.EpisodeItemView;
import com.talnemex.v3.view.items.EventItemView;
import com.talnemex.v3.view.items.HeaderItemView;
import com.talnemex.v3.view.items.MovieItemView;
import com.talnemex.v3.view.items.MoviePosterItemView;
import com.talnemex.v3.view.items.SectionItemView;
import com.talnemex.v3.view.items.SeriesItemView;
import com.talnemex.v3.view.items.TrailerItemView;
import com.talnemex.v3.view.items.WatchedMovieItemView;

public class ItemConverters extends Converters {
    /**
     * Holds the single registry; null until the first getInstance call, and only getInstance
     * assigns it.
     */
    private static ItemConverters mInstance;

    /**
     * Creates the registry lazily on the first call and returns the same object on every later
     * call, so the constructor's registrations happen once per process.
     */
    public static ItemConverters getInstance() {
        if (mInstance == null)
            mInstance = new ItemConverters();
        return mInstance;
    }

    /**
     * Private so converters are obtained only through getInstance. Each registration pairs an item
     * class, used as the key, with a converter whose convert method does nothing but construct the
     * matching view; there is no null check, so a null item reaches the view constructor as it is.
     */
    private ItemConverters() {
        registerConverter(MovieItem.class, new TypedConverter<MovieItem, MovieItemView>() {
            @Override
            public MovieItemView convert(MovieItem target) {
                return new MovieItemView(target);
            }
        });

        registerConverter(SeriesItem.class, new TypedConverter<SeriesItem, SeriesItemView>() {
            @Override
            public SeriesItemView convert(SeriesItem target) {
                return new SeriesItemView(target);
            }
        });

        registerConverter(ChannelItem.class, new TypedConverter<ChannelItem, ChannelItemView>() {
            @Override
            public ChannelItemView convert(ChannelItem target) {
                return new ChannelItemView(target);
            }
        });

        registerConverter(ChannelCurrentEpgItem.class, new TypedConverter<ChannelCurrentEpgItem, ChannelCurrentEpgItemView>() {
            @Override
            public ChannelCurrentEpgItemView convert(ChannelCurrentEpgItem target) {
                return new ChannelCurrentEpgItemView(target);
            }
        });

        registerConverter(MoviePosterItem.class, new TypedConverter<MoviePosterItem, MoviePosterItemView>() {
            @Override
            public MoviePosterItemView convert(MoviePosterItem target) {
                return new MoviePosterItemView(target);
            }
        });
        // CollectionItem has no view type of its own: it becomes a SectionItemView, the same
        // output used below for SearchSectionItem, ProductContentSectionItem and
        // ContinueWatchingItem, so SectionItemView must have a constructor accepting each of these
        // four item types.
        registerConverter(CollectionItem.class, new TypedConverter<CollectionItem, SectionItemView>() {
            @Override
            public SectionItemView convert(CollectionItem target) {
                return new SectionItemView(target);
            }
        });
        registerConverter(BannersListItem.class, new TypedConverter<BannersListItem, BannersListItemView>() {
            @Override
            public BannersListItemView convert(BannersListItem target) {
                return new BannersListItemView(target);
            }
        });
        // BannerItem and BannersListItem are separate keys with separate view types, so a single
        // banner and a list of banners convert to different views.
        registerConverter(BannerItem.class, new TypedConverter<BannerItem, BannerItemView>() {
            @Override
            public BannerItemView convert(BannerItem target) {
                return new BannerItemView(target);
            }
        });
        registerConverter(TrailerItem.class, new TypedConverter<TrailerItem, TrailerItemView>() {
            @Override
            public TrailerItemView convert(TrailerItem target) {
                return new TrailerItemView(target);
            }
        });
        registerConverter(EpisodeItem.class, new TypedConverter<EpisodeItem, EpisodeItemView>() {
            @Override
            public EpisodeItemView convert(EpisodeItem target) {
                return new EpisodeItemView(target);
            }
        });
        registerConverter(SearchSectionItem.class, new TypedConverter<SearchSectionItem, SectionItemView>() {
            @Override
            public SectionItemView convert(SearchSectionItem target) {
                return new SectionItemView(target);
            }
        });
        registerConverter(EventItem.class, new TypedConverter<EventItem, EventItemView>() {
            @Override
            public EventItemView convert(EventItem target) {
                return new EventItemView(target);
            }
        });
        registerConverter(ProductContentSectionItem.class, new TypedConverter<ProductContentSectionItem, SectionItemView>() {
            @Override
            public SectionItemView convert(ProductContentSectionItem target) {
                return new SectionItemView(target);
            }
        });
        // ContinueWatchingItem maps to a section view, not to the WatchedMovieItemView registered
        // below; the two item classes are separate keys with separate outputs.
        registerConverter(ContinueWatchingItem.class, new TypedConverter<ContinueWatchingItem, SectionItemView>() {
            @Override
            public SectionItemView convert(ContinueWatchingItem target) {
                return new SectionItemView(target);
            }
        });
        registerConverter(HeaderTitleItem.class, new TypedConverter<HeaderTitleItem, HeaderItemView>() {
            @Override
            public HeaderItemView convert(HeaderTitleItem target) {
                return new HeaderItemView(target);
            }
        });
        registerConverter(WatchedMovieItem.class, new TypedConverter<WatchedMovieItem, WatchedMovieItemView>() {
            @Override
            public WatchedMovieItemView convert(WatchedMovieItem target) {
                return new WatchedMovieItemView(target);
            }
        });
    }
}
