/*
 * Holds pages (view model, title, layout) together with optional listeners and a start index, and
 * a data binding adapter that builds a BindPagerAdapter from them the first time a pager is bound.
 * Binding links the TabLayout found by id, registers the listeners and an analytics tracker, and
 * selects the start page. The page position is the shared index into the item, title and layout
 * lists.
 */
package com.talnemex.utils;

import android.databinding.BindingAdapter;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.talnemex.adapters.BindPagerAdapter;
import com.talnemex.adapters.ItemEventHandlerViewArg;
import com.talnemex.analytics.PagerAnalyticsTracker;
import com.talnemex.smartphone.BR;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

public class PagerBinder {
	/**
	 * This is the builder's own list, not a copy, so pages added to the builder after build() also
	 * appear here.
	 */
	private final ArrayList<Page> mPages;
	private ViewPager.OnPageChangeListener mPageChangeListener;
	private int mCurrentItem;
	private TabLayout.OnTabSelectedListener mTabSelectedListener;

	public static Builder builder() {
		return new Builder();
	}

	public PagerBinder(final ArrayList<Page> pages, final ViewPager.OnPageChangeListener pageChangeListener, final TabLayout.OnTabSelectedListener tabSelectedListener, final int currentItem) {
		mPages = pages;
		mPageChangeListener = pageChangeListener;
		mTabSelectedListener = tabSelectedListener;
		mCurrentItem = currentItem;
	}

	/**
	 * Used for layouts that set no handler attribute; delegates with a null handler.
	 */
	@BindingAdapter({"pages", "tabLayout"})
	public static void bindPager(final ViewPager pager, final PagerBinder pagerBinder, final @IdRes int tabLayoutId) {
		bindPager(pager, pagerBinder, tabLayoutId, null);
	}

	@BindingAdapter({"pages", "tabLayout", "handler"})
	public static void bindPager(final ViewPager pager, final PagerBinder pagerBinder, final @IdRes int tabLayoutId, final ItemEventHandlerViewArg<Object> handler) {
		final TabLayout tabLayout = ModelUtils.findViewById(pager, tabLayoutId);
		// Setup runs only while the pager has no adapter, so once an adapter is set, later
		// PagerBinder values are ignored. A null binder or an unresolved tab layout skips setup
		// entirely.
		if (pagerBinder != null && pager.getAdapter() == null && tabLayout != null) {
			// Three parallel lists indexed by page position, read later by LayoutSelector and
			// Titles.
			final ArrayList<Object> items = new ArrayList<>();
			final ArrayList<CharSequence> pageTitles = new ArrayList<>();
			final ArrayList<Integer> layouts = new ArrayList<>();
			for (final Page page : pagerBinder.mPages) {
				items.add(page.viewModel);
				pageTitles.add(page.title);
				layouts.add(page.layoutRes);
			}
			final ItemViewArg<Object> itemViewArg = ItemViewArg.of(new LayoutSelector(layouts));
			final BindPagerAdapter<Object> adapter = new BindPagerAdapter<>(itemViewArg);
			adapter.setItems(items);
			adapter.setPageTitles(new Titles(pageTitles));
			if (handler != null) {
				adapter.setEventHandlerSelector(handler);
			}
			pager.setAdapter(adapter);
			// Called after setAdapter so the tabs are created from the adapter's page titles.
			tabLayout.setupWithViewPager(pager);
			if (pagerBinder.mPageChangeListener != null) {
				pager.addOnPageChangeListener(pagerBinder.mPageChangeListener);
			}
			if (pagerBinder.mTabSelectedListener != null) {
				tabLayout.addOnTabSelectedListener(pagerBinder.mTabSelectedListener);
			}
			// The tracker is registered before setCurrentItem, so a jump to the start page reaches
			// it and the page change listener.
			pager.addOnPageChangeListener(new PagerAnalyticsTracker(layouts, pager.getCurrentItem()));
			// Position 0 is the pager's default, so only positive indices are applied.
			if (pagerBinder.mCurrentItem > 0) {
				pager.setCurrentItem(pagerBinder.mCurrentItem);
			}
		}
	}

	public static final class Builder {
		private final ArrayList<Page> mPages = new ArrayList<>();
		private ViewPager.OnPageChangeListener mPageChangeListener;
		private TabLayout.OnTabSelectedListener mTabSelectedListener;
		/**
		 * Defaults to 0, the first page.
		 */
		private int mCurrentItemIndex;

		public Builder page(final Object viewModel, final CharSequence title, final @LayoutRes int layoutRes) {
			mPages.add(new Page(viewModel, title, layoutRes));
			return this;
		}

		public Builder onPageChangeListener(final ViewPager.OnPageChangeListener pageChangeListener) {
			mPageChangeListener = pageChangeListener;
			return this;
		}

		public Builder setCurrent(final int itemIndex) {
			mCurrentItemIndex = itemIndex;
			return this;
		}

		public Builder onTabSelectedListener(final TabLayout.OnTabSelectedListener tabSelectedListener) {
			mTabSelectedListener = tabSelectedListener;
			return this;
		}

		public PagerBinder build() {
			return new PagerBinder(mPages, mPageChangeListener, mTabSelectedListener, mCurrentItemIndex);
		}
	}

	private static final class Page {
		private final Object viewModel;
		private final CharSequence title;
		private final int layoutRes;

		private Page(final Object viewModel, final CharSequence title, final int layoutRes) {
			this.viewModel = viewModel;
			this.title = title;
			this.layoutRes = layoutRes;
		}
	}

	private static final class Titles implements BindingViewPagerAdapter.PageTitles<Object> {
		private final ArrayList<CharSequence> mTitles;

		private Titles(final ArrayList<CharSequence> titles) {
			mTitles = titles;
		}

		@Override
		public CharSequence getPageTitle(final int position, final Object item) {
			// The position indexes the title list built in page order, so it must be below the
			// page count.
			return mTitles.get(position);
		}
	}

	private static final class LayoutSelector implements ItemViewSelector<Object> {
		private final ArrayList<Integer> mLayouts;

		private LayoutSelector(final ArrayList<Integer> layouts) {
			mLayouts = layouts;
		}

		@Override
		public void select(final ItemView itemView, final int position, final Object item) {
			// The page's view model is bound to the BR.model variable of the layout for that
			// position.
			itemView.set(BR.model, mLayouts.get(position));
		}

		@Override
		public int viewTypeCount() {
			// One view type per page, even when pages share a layout.
			return mLayouts.size();
		}
	}

}
