/*
 * Supplies pager adapters for event items: each create call returns a new EventPagerAdapter built
 * from the given item view argument and this factory's page width. The result is cast through
 * wildcard types to the caller's generic type.
 */
package com.talnemex.utils;

import android.support.v4.view.ViewPager;

import com.talnemex.viewmodel.item.EventItem;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

public class EventPagerAdapterFactory implements BindingViewPagerAdapterFactory {
	private final float mPageWidth;

	public EventPagerAdapterFactory() {
		// The no-argument form uses a page width of 1.0f.
		mPageWidth = 1.0f;
	}

	public EventPagerAdapterFactory(final float pageWidth) {
		mPageWidth = pageWidth;
	}

	@Override
	public <T> BindingViewPagerAdapter<T> create(final ViewPager viewPager, final ItemViewArg<T> itemViewArg) {
		// Both casts are unchecked, so nothing here verifies at runtime that T is EventItem.
		return (BindingViewPagerAdapter<T>) (BindingViewPagerAdapter<?>) new EventPagerAdapter((ItemViewArg<EventItem>) (ItemViewArg<?>) itemViewArg, mPageWidth);
	}
}
