package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.ui.fragments.MarketBaseUiFragment;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;

/**
 * Base of the legacy content pages (programme and VOD details, promo, schedules). Work queued
 * with requestIdleHandler runs in queueIdle once the main thread is idle; items open through the
 * host's OnItemBrowseListener, pages through navigateTo.
 */
public abstract class PageFragmentBase extends BaseLibUiFragment implements MessageQueue.IdleHandler,
		OnPageCallListener {
	protected LocalBroadcastManager mLocalBroadcast;
	private boolean mIdleRequested;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mLocalBroadcast = LocalBroadcastManager.getInstance(activity);
	}

	protected void unregisterLocalReciever(BroadcastReceiver receiver) {
		if (mLocalBroadcast != null)
			mLocalBroadcast.unregisterReceiver(receiver);
	}

	/** queueIdle runs once, the next time the main thread is idle. */
	protected void requestIdleHandler() {
		if (!mIdleRequested) {
			mIdleRequested = true;
			Looper.getMainLooper().getQueue().addIdleHandler(this);
		}
	}

	@Override
	public boolean queueIdle() {
		mIdleRequested = false;
		return false;
	}

	public void browseItem(ItemBrowsable item) {
		final OnItemBrowseListener listener = castActivity(OnItemBrowseListener.class);
		if (listener != null && item != null)
			listener.browseItem(item);
	}

	/**
	 * Opens the page of url: through the host's page requests when it takes them, else as a
	 * ".page_send_url" request with the extras.
	 */
	@Override
	public void navigateTo(String url, Bundle extras) {
		final MarketBaseUiFragment.OnMarketPageRequestListener listener =
				castActivity(MarketBaseUiFragment.OnMarketPageRequestListener.class);
		if (listener != null) {
			listener.urlSend(url, extras);
		} else {
			final Bundle request = extras == null ? new Bundle() : new Bundle(extras);
			request.putString("url", url);
			send(request);
		}
	}

	/** fade false shows the image at once instead of fading it in. */
	protected void requestImage(ImageView view, String url, boolean fade) {
		if (TextUtils.isEmpty(url))
			return;
		final RequestCreator request = Picasso.with(getActivity()).load(url);
		if (!fade)
			request.noFade();
		request.into(view);
	}
}
