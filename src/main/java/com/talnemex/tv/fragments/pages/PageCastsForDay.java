/*
 * Shows a full list of casts for one channel on one Julian day, or the channel description until
 * casts arrive. setItem stores the channel, requests casts from 05:00 of that day to 05:00 the
 * next day, and queues the description. When casts arrive, preCastsSet drops a leading cast that
 * began before the requested start and onCastsSet scrolls either to a saved position or to the
 * selected cast. Tapping a cast navigates to its link.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talnemex.R;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.utils.LogTv;

import java.util.List;

public class PageCastsForDay extends PageCastsBase {

	public static final String KEY_GULIAN_DAY = "date";
	public static final String KEY_CHANNEL = "channel";

	/**
	 * A position given by setScrollPosition, used once and reset to -1, meaning none.
	 */
	private int mScrollPosition = -1;
	private ViewSwitcher mSwitcher;
	private TextView mDescription;
	private ListView mCastsList;
	private final Time mTime = new Time();
	/**
	 * Start of the last requested window; read once by preCastsSet and then reset to 0.
	 */
	private long mRequestStartInterval;

	public static PageCastsBase newInstance(MarketChannel channel, int gulianDay) {
		Bundle data = new Bundle();
		data.putParcelable(KEY_CHANNEL, channel);
		data.putInt(KEY_GULIAN_DAY, gulianDay);
		return newInstance(data);
	}

	public static PageCastsForDay newInstance(Bundle data) {
		PageCastsForDay instance = new PageCastsForDay();
		instance.setArguments(data);
		return instance;
	}

	public void setData(Bundle data) {
		if (data != null) {
			final MarketChannel ch = data.getParcelable(KEY_CHANNEL);
			mTime.setToNow();
			// Without a day in the bundle, today's Julian day is used.
			int gulianDay = data.getInt(KEY_GULIAN_DAY,
					Time.getJulianDay(mTime.toMillis(false), mTime.gmtoff));
			setItem(ch, gulianDay);
		}
	}

	public void setItem(MarketChannel channel, int gulianDay) {
		// Only the channel id is compared, so a call with the same channel and another day is
		// ignored.
		if (!ItemsUtils.checkIdEquals(mCurrentChannel, channel)) {

			mCurrentChannel = channel;
			final String s;

			if (channel == null) {
				s = null;
			} else {
				// The request goes out before the description task, and the list replaces the
				// description once casts arrive.
				requestCastsForDay(channel.mId, gulianDay);
				s = channel.mDescription;
			}

			Runnable task = new Runnable() {

				@Override
				public void run() {
					mDescription.setText(s);
					switchToDescription();
				}
			};
			scheduleUpdateUiTask(task);
			requestIdleHandler();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();
		if (data != null) {
			setData(data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_preview_casts_full,
				container, false);

		mCastsAdapter = new CastsListAdapter(inflater) {

			@Override
			protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
				View view = inflater.inflate(R.layout.cast_item_full, parent, false);
				return view;
			}

		};

		mSwitcher = (ViewSwitcher) view.findViewById(R.id.preview_cast_switcher);
		mDescription = (TextView) view.findViewById(R.id.preview_cast_text);

		mCastsList = (ListView) view.findViewById(R.id.preview_cast_list);
		// The list is set up only if the layout has one.
		if (mCastsList != null) {
			mCastsList.setAdapter(mCastsAdapter);
			mCastsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Cast cast = (Cast) mCastsAdapter.getItem(position);
					// Passes the tapped cast's link to navigateTo.
					navigateTo(cast.mHref, null);

				}
			});
		}


		return view;
	}

	public void setScrollPosition(int scrollPosition) {
		mScrollPosition = scrollPosition;
	}

	@Override
	protected void onCastsSet(List<Cast> currentList, int selectedItem,
			int progress) {

		if (mCastsList != null) {
			// A saved position wins once, after which the reply's selected cast is used.
			if (mScrollPosition != -1) {
				mCastsList.setSelection(mScrollPosition);
				mScrollPosition = -1;
			} else {
				mCastsList.setSelection(selectedItem);
			}
		}
	}

	/**
	 * Returns 0 when there is no list; the value can be given back through setScrollPosition.
	 */
	public int getFirstVisibleCastPosition() {
		return mCastsList != null ? mCastsList.getFirstVisiblePosition() : 0;
	}

	@Override
	protected void preCastsSet(List<Cast> casts) {

		if (casts != null && !casts.isEmpty()) {
			Cast cast = casts.get(0);
			// Example: the window starts at 05:00, so a first cast from 04:30 to 06:00 is dropped;
			// only the first cast is checked.
			if (cast != null && cast.mBegin < mRequestStartInterval) {
				casts.remove(0);
			}
			mRequestStartInterval = 0;
		}
	}

	@Override
	protected void switchToCasts() {

		if (mSwitcher != null) {
			mSwitcher.setDisplayedChild(1);
		}
	}

	@Override
	protected void switchToDescription() {

		if (mSwitcher != null) {
			mSwitcher.setDisplayedChild(0);
		}
	}

	@Override
	public boolean hasCasts() {
		return mSwitcher != null && mSwitcher.getDisplayedChild() == 1;
	}

	private void requestCastsForDay(String channelId, int gulianDay) {
		try {
			Time day = getCurrentDay(gulianDay);
			long from = day.toMillis(false);
			mRequestStartInterval = from + DAILY_CASTS_INTERVAL_START;
			// The tag joins the channel id and day of month, e.g. id "ch7" on the 14th gives
			// "ch714", so different days get different replies.
			String castsTag = channelId + day.monthDay;
			requestCasts(channelId, mRequestStartInterval,
					from + DAILY_CASTS_INTERVAL_END,
					getCurrentTime() + EXPIRES_INTERVAL, castsTag);
		} catch (Exception e) {
			// Any failure is logged and no request is sent.
			LogTv.e(TAG, e);
		}
	}

}
