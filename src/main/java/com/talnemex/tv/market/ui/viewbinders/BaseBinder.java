package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A block of layoutId added at the end of the page's parentLayoutId view; bindData fills it. A page
 * without that view gets no block.
 */
public abstract class BaseBinder implements IViewBinder {
	protected final int mParentLayoutId;
	protected final int mLayoutId;

	public BaseBinder(int parentLayoutId, int layoutId) {
		mParentLayoutId = parentLayoutId;
		mLayoutId = layoutId;
	}

	@Override
	public void bindView(View v, LayoutInflater inflater) {
		final ViewGroup parent = (ViewGroup) v.findViewById(mParentLayoutId);
		if (parent != null) {
			final View block = inflater.inflate(mLayoutId, parent, false);
			bindData(block, inflater);
			parent.addView(block);
		}
	}

	/** v is the block's own view. */
	protected abstract void bindData(View v, LayoutInflater inflater);
}
