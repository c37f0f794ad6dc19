/*
 * Adds, under the page's parentLayoutId view, an optional promotion header and then one block for
 * each SubscriptionBinder, in the order they were added. Each block is a fresh subscription item
 * layout that its binder fills before the block is attached. setOnPageCallListener reaches only
 * the binders added so far, so all addSubscription calls must come first.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions that include an item, after the promotion text when there is one; each
 * subscription is a block of its SubscriptionBinder.
 */
public class SubscriptionsGroupBinder implements IViewBinder {
	private final int mParentLayoutId;
	private final String mPromotion;
	private final List<SubscriptionBinder> mSubscriptions = new ArrayList<>();

	public SubscriptionsGroupBinder(int parentLayoutId, String promotion) {
		mParentLayoutId = parentLayoutId;
		mPromotion = promotion;
	}

	public void addSubscription(SubscriptionBinder binder) {
		// Null binders are skipped, so the loops below never have to check for them.
		if (binder != null)
			mSubscriptions.add(binder);
	}

	/**
	 * Binders added after this call do not get the listener.
	 */
	public void setOnPageCallListener(OnPageCallListener listener) {
		for (SubscriptionBinder binder : mSubscriptions)
			binder.setOnPageCallListener(listener);
	}

	@Override
	public void bindView(View container, LayoutInflater inflater) {
		final ViewGroup parent = (ViewGroup) container.findViewById(mParentLayoutId);
		if (parent == null)
			return;
		// Reuses the header block layout for the promotion; a null or empty promotion adds no
		// header.
		if (!TextUtils.isEmpty(mPromotion)) {
			final View header = inflater.inflate(R.layout.legacy_market_header_block, parent, false);
			((TextView) header.findViewById(R.id.market_details_header)).setText(mPromotion);
			parent.addView(header);
		}
		for (SubscriptionBinder binder : mSubscriptions) {
			final View block = inflater.inflate(R.layout.legacy_market_subscription_item, parent, false);
			// The block itself is the binder's container, so the binder works inside its own
			// subscription item and not in the whole page.
			binder.bindView(block, inflater);
			parent.addView(block);
		}
	}
}
