/*
 * Requests and receives TV casts for a channel over the local broadcast manager, then hands them
 * to the UI in a deferred task. requestCasts registers the one-shot receiver with the tag as
 * category and sends the request, and the receiver accepts only replies whose channel id matches
 * the current channel. setCastsInternal wraps the list in a task that runs from queueIdle and
 * calls the subclass hooks in a fixed order: preCastsSet, adapter update, switchToCasts,
 * onCastsSet. Subclasses supply the view switching and hasCasts.
 */
package com.talnemex.tv.fragments.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;

import java.util.List;

public abstract class PageCastsBase extends PageFragmentBase {

	protected static final String INTENT_ACTION_CASTS_REQUEST = ".requests_casts";
	protected static final String INTENT_ACTION_CASTS_RECIEVE = ".casts";

	protected static final String TAG = "PageCasts";
	/**
	 * Day window offsets: 5 h and 29 h after midnight, so a day runs from 05:00 to 05:00 the next
	 * day.
	 */
	public static final long DAILY_CASTS_INTERVAL_START = 1000 * 60 * 60 * 5;
	public static final long DAILY_CASTS_INTERVAL_END = 1000 * 60 * 60 * 29;
	public static final long EXPIRES_INTERVAL = 1000 * 60 * 60;
	
	protected MarketChannel mCurrentChannel;
	protected CastsListAdapter mCastsAdapter;
	/**
	 * Uses the current time zone and is reused by getCurrentTime and requestCasts.
	 */
	private final Time mTime = new Time(Time.getCurrentTimezone());

	private final BroadcastReceiver mCastReciever = new BroadcastReceiver() {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {

			String chId = intent.getStringExtra("chId");
			// Replies for other channels are ignored and leave the receiver registered; a matching
			// reply unregisters it, so each request is answered once.
			if (ItemsUtils.checkIdEquals(mCurrentChannel, chId)) {

				unregisterLocalReciever(mCastReciever);

				List<Cast> casts = intent.getParcelableArrayListExtra("casts");
				int selectedItem = intent.getIntExtra("selCast", -1);
				// The reply's fraction is scaled to a percentage, e.g. 0.25 becomes 25.
				int progress = (int) (intent.getFloatExtra("pgs", 0) * 100);
				setCasts(casts, selectedItem, progress, chId);
			}

		}
	};
	private Runnable mCurrentUpdateUiTask;

	public void setCasts(List<Cast> casts, int selectedItem, int progress,
			String channelId) {

		// Drops lists for any channel other than the current one.
		if (ItemsUtils.checkIdEquals(mCurrentChannel, channelId)) {
			setCastsInternal(casts, selectedItem, progress);
		}
	}

	protected long getCurrentTime() {
		mTime.setToNow();
		return mTime.toMillis(false);
	}

	/**
	 * Sets the given Julian day, zeroes the time of day and normalizes, giving that day's
	 * midnight.
	 */
	protected Time getCurrentDay(int gulianDay) {
		Time time = new Time();
		time.setJulianDay(gulianDay);
		time.allDay = true;
		time.hour = 0;
		time.minute = 0;
		time.second = 0;
		time.normalize(false);
		return time;
	}

	private void setCastsInternal(List<Cast> casts, final int selectedItem,
			final int progress) {

		// An empty list switches to the description at once; a non-empty one is applied later,
		// when the queue is idle.
		if (!casts.isEmpty()) {

			final List<Cast> currentList = casts;
			final int cSelElem = selectedItem;
			final int cProgress = progress;

			Runnable task = new Runnable() {

				@Override
				public void run() {

					// Runs before setData so a trimmed list is what reaches the adapter.
					preCastsSet(currentList);
					if (mCastsAdapter != null) {
						mCastsAdapter.setData(currentList, cSelElem, cProgress);
					}

					switchToCastsInternal();
					onCastsSet(currentList, cSelElem, cProgress);
				}
			};
			scheduleUpdateUiTask(task);
			requestIdleHandler();

		} else {
			switchToDescription();
		}
	}

	protected void onCastsSet(List<Cast> currentList, int selectedItem,
			int progress) {
	}

	/**
	 * Replaces any pending task, so only the last scheduled update runs.
	 */
	protected synchronized void scheduleUpdateUiTask(Runnable task) {
		mCurrentUpdateUiTask = task;
	}

	/**
	 * Runs the pending task at most once, then clears it.
	 */
	protected synchronized void executeCurrentUiTask() {
		if (mCurrentUpdateUiTask != null) {
			mCurrentUpdateUiTask.run();
			mCurrentUpdateUiTask = null;
		}
	}

	protected void preCastsSet(List<Cast> casts) {
	}

	protected abstract void switchToDescription();

	protected abstract void switchToCasts();

	@Override
	public boolean queueIdle() {
		executeCurrentUiTask();
		return super.queueIdle();
	}

	@Override
	public void onStop() {
		// Unregistered so no reply arrives after the fragment stops.
		unregisterLocalReciever(mCastReciever);
		super.onStop();
	}

	private void switchToCastsInternal() {

		switchToCasts();
		if (mCastsAdapter != null) {
			mCastsAdapter.notifyDataSetChanged();
		}
	}

	protected void requestCasts(String channelId, long from, long to,
			long expires, String castsTag) {
		// Unregistering first drops the previous request's filter, so only the newest tag is
		// listened for.
		unregisterLocalReciever(mCastReciever);

		IntentFilter casts = new IntentFilter(INTENT_ACTION_CASTS_RECIEVE);
		casts.addCategory(castsTag);
		mLocalBroadcast.registerReceiver(mCastReciever, casts);

		mTime.setToNow();
		Intent data = new Intent(INTENT_ACTION_CASTS_REQUEST);
		data.putExtra("chId", channelId);
		data.putExtra("tFrom", from);
		data.putExtra("tTo", to);
		data.putExtra("exp", expires);
		data.putExtra("recTag", castsTag);
		data.putExtra("tag", castsTag);
		// Stamps the request with the current time in ms.
		data.putExtra("tSel", mTime.toMillis(false));

		mLocalBroadcast.sendBroadcast(data);
	}

	protected abstract boolean hasCasts();

}
