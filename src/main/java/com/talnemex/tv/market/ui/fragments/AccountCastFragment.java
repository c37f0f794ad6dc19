/*
 * Lists the casts of one channel over a window of time chosen by the subclass. setChannel or
 * onStart first registers for ".casts" replies in the page's tag category, then sends a
 * ".requests_casts" broadcast with the channel, the window, an expiry and the tag. A reply for the
 * current channel replaces the list, the selected index and the progress, and updateUi hands these
 * to the adapter. Requests go out only between onStart and onStop, and at most one receiver
 * registration is held at a time.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.fragments.pages.CastsListAdapter;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.MarketChannel;

import java.util.ArrayList;

/**
 * Base of the pages that list the programmes (casts) of the chosen channel. The casts from
 * getCastsStartTime over getCastInterval are asked for with ".requests_casts" and come back as
 * ".casts" under the page's channel tag; the programme on air is selected.
 */
public abstract class AccountCastFragment extends BaseFragment implements View.OnClickListener {
	private static final String ACTION_REQUEST = ".requests_casts";
	private static final String ACTION_CASTS = ".casts";

	protected CastsListAdapter mAdapter;
	protected ListView mList;
	protected ArrayList<Cast> mCasts = new ArrayList<>();
	protected String mCurrentChannelId;
	protected final Time mTime = new Time();
	/**
	 * -1 means no cast is selected; setCurrentCastSelected ignores it, and any index outside
	 * mCasts.
	 */
	private int mSelected = -1;
	private int mProgress;
	private LocalBroadcastManager mBroadcast;
	private boolean mRegistered;
	private boolean mStarted;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The channel is checked again, so only replies for the channel now shown change the
			// list.
			if (TextUtils.equals(intent.getStringExtra("chId"), mCurrentChannelId)) {
				final ArrayList<Cast> casts = intent.getParcelableArrayListExtra("casts");
				mCasts = casts == null ? new ArrayList<Cast>() : casts;
				mSelected = intent.getIntExtra("selCast", -1);
				// pgs is a fraction turned into a truncated percent: 0.375 becomes 37.
				mProgress = (int) (intent.getFloatExtra("pgs", 0) * 100);
				updateUi();
				setCurrentCastSelected();
			}
		}
	};

	protected abstract View inflateLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract View inflateItem(LayoutInflater inflater, ViewGroup container);

	/** When the casts asked for go stale (ms since the epoch). */
	protected abstract long getExpires();

	/** Distinguishes this page's requests from those of other pages for the same channel. */
	protected abstract int getViewId();

	protected abstract long getCastInterval();

	protected abstract long getCastsStartTime();

	public void setChannel(MarketChannel channel) {
		// A null channel, or the one already shown, changes nothing, so repeated calls do not
		// repeat the request. While stopped, only the id is stored, and onStart asks for its
		// casts.
		if (channel != null && !TextUtils.equals(channel.mId, mCurrentChannelId)) {
			mCurrentChannelId = channel.mId;
			mCasts = new ArrayList<>();
			mSelected = -1;
			if (mStarted)
				requestCasts(mCurrentChannelId);
			updateUi();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBroadcast = LocalBroadcastManager.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateLayout(inflater, container);
	}

	@Override
	public void onStart() {
		super.onStart();
		mStarted = true;
		if (mCurrentChannelId != null)
			requestCasts(mCurrentChannelId);
		updateUi();
	}

	@Override
	public void onStop() {
		mStarted = false;
		unregister();
		super.onStop();
	}

	/** Nothing else of the base page is clickable. */
	@Override
	public void onClick(View v) {
	}

	protected String getChannelTag() {
		// With channel "42" and view id 3 the tag is "42/3/", so two pages on one channel receive
		// separate replies.
		return mCurrentChannelId + "/" + getViewId() + "/";
	}

	protected void requestCasts(String channelId) {
		if (channelId == null || mBroadcast == null)
			return;
		// Any earlier registration is dropped first, so replies for a channel left behind stop
		// arriving.
		unregister();
		final String tag = getChannelTag();
		final IntentFilter filter = new IntentFilter(ACTION_CASTS);
		filter.addCategory(tag);
		// Registered before the request is sent, so no reply can come before the receiver is in
		// place.
		mBroadcast.registerReceiver(mReceiver, filter);
		mRegistered = true;
		final long from = getCastsStartTime();
		mTime.setToNow();
		final Intent request = new Intent(ACTION_REQUEST);
		request.putExtra("chId", channelId);
		request.putExtra("tFrom", from);
		request.putExtra("tTo", from + getCastInterval());
		request.putExtra("exp", getExpires());
		request.putExtra("recTag", tag);
		request.putExtra("tag", tag);
		// The current time in milliseconds, taken when the request is made.
		request.putExtra("tSel", mTime.toMillis(false));
		mBroadcast.sendBroadcast(request);
	}

	/** Shows mCasts with the selected programme and its progress. */
	protected void updateUi() {
		if (mAdapter != null) {
			mAdapter.setData(mCasts, mSelected, mProgress);
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void setCurrentCastSelected() {
		if (mList != null && mSelected >= 0 && mSelected < mCasts.size())
			mList.setSelection(mSelected);
	}

	private void unregister() {
		// The flag stops a second unregister, such as one from onStop after another call, from
		// reaching the manager.
		if (mRegistered) {
			mBroadcast.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}
}
