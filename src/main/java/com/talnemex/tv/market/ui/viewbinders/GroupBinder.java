/*
 * Combines several IViewBinders into one, and each bindView call passes the same container and
 * inflater to every binder in insertion order.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds its binders in the order they were added.
 */
public class GroupBinder implements IViewBinder {
	private final List<IViewBinder> mBinders = new ArrayList<>();

	public void add(IViewBinder binder) {
		mBinders.add(binder);
	}

	@Override
	public void bindView(View container, LayoutInflater inflater) {
		// The order of add calls is the order in which their blocks are added to a shared parent.
		for (IViewBinder binder : mBinders)
			binder.bindView(container, inflater);
	}
}
