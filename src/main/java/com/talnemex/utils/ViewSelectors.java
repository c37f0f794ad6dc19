/*
 * Maps item classes to layout resources for the binding collection adapter. Two fixed selectors
 * are built with the nested Builder, one for vertical lists and one for horizontal rows. Each
 * selector binds an item as BR.model with the layout registered for its class or for its nearest
 * registered superclass. An item whose class chain has no entry gets no layout set by select.
 */
package com.talnemex.utils;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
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

import java.util.HashMap;
import java.util.Map;

import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

/** Item layouts chosen by the class of the item; each item is bound as "model". */
public final class ViewSelectors {

	/** Vertical lists (list pages, sections list, continue watching). */
	public static final ItemViewArg<Object> ITEMS = new Builder<Object>()
			.registerType(MovieItemView.class, R.layout.item_movie)
			.registerType(WatchedMovieItemView.class, R.layout.item_watched_movie)
			.registerType(SeriesItemView.class, R.layout.item_series)
			.registerType(MoviePosterItemView.class, R.layout.item_movie_poster)
			.registerType(ChannelItemView.class, R.layout.item_channel_icon)
			.registerType(ChannelCurrentEpgItemView.class, R.layout.item_channel_current_epg)
			.registerType(EpisodeItemView.class, R.layout.item_episode)
			.registerType(EventItemView.class, R.layout.item_event_v3)
			.registerType(TrailerItemView.class, R.layout.item_trailer)
			.registerType(HeaderItemView.class, R.layout.item_header)
			.registerType(SectionItemView.class, R.layout.item_section)
			.registerType(BannersListItemView.class, R.layout.item_banners_list)
			.registerType(BannerItemView.class, R.layout.item_banner)
			.build();

	/** Horizontal rows of a section and the banner pager. */
	public static final ItemViewArg<Object> ITEMS_HORIZONTAL = new Builder<Object>()
			.registerType(MovieItemView.class, R.layout.item_movie_horizontal)
			.registerType(WatchedMovieItemView.class, R.layout.item_watched_movie_horizontal)
			.registerType(SeriesItemView.class, R.layout.item_series_horizontal)
			.registerType(MoviePosterItemView.class, R.layout.item_movie_poster_horizontal)
			.registerType(ChannelItemView.class, R.layout.item_channel_icon_horizontal)
			.registerType(ChannelCurrentEpgItemView.class, R.layout.item_channel_current_epg_horizontal)
			.registerType(EpisodeItemView.class, R.layout.item_episode_horizontal)
			.registerType(EventItemView.class, R.layout.item_event_horizontal)
			.registerType(TrailerItemView.class, R.layout.item_trailer)
			.registerType(BannerItemView.class, R.layout.item_banner)
			.build();

	private ViewSelectors() {
	}

	/**
	 * Collects class-to-layout pairs. Registering the same class twice keeps the last layout,
	 * because the map entry is overwritten.
	 */
	public static class Builder<T> {
		private final Map<Class<?>, Integer> mLayouts = new HashMap<>();

		public Builder<T> registerType(Class<?> type, int layoutRes) {
			mLayouts.put(type, layoutRes);
			return this;
		}

		/** Looks up the item's class, then its superclasses. */
		public ItemViewArg<T> build() {
			// The copy means later registerType calls on the same builder cannot change a selector
			// that is already built.
			final Map<Class<?>, Integer> layouts = new HashMap<>(mLayouts);
			return ItemViewArg.of(new ItemViewSelector<T>() {
				@Override
				public void select(ItemView itemView, int position, T item) {
					// Walks up the superclass chain, so a subclass of MovieItemView with no entry
					// of its own uses MovieItemView's layout. Interfaces are not checked. item
					// must not be null, since getClass is called on it.
					for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
						Integer layout = layouts.get(type);
						if (layout != null) {
							// The first match wins and select returns at once, so an entry for the
							// exact class shadows any entry for its superclasses.
							itemView.set(BR.model, layout);
							return;
						}
					}
				}

				@Override
				public int viewTypeCount() {
					// Counts registered classes, not distinct layouts. For ITEMS_HORIZONTAL that
					// is 10.
					return layouts.size();
				}
			});
		}
	}
}
