/*
 * Builds a horizontally scrolling TV schedule: the constructor takes the current UTC time as the
 * shared time origin, sizes the ruler and attaches an adapter to the list. Channels live in one
 * static list inside the adapter, so every adapter and helper instance sees the same channels;
 * addChannel replaces an entry with the same id, and setCasts appends programmes to it. Rows and
 * the ruler turn times into x positions through ScheduleChannel's fixed scale, shifted by a pixel
 * offset that the adapter accumulates from onOffsetChange and from inertial scrolls. The
 * constructor must run before getView, because it sets the static row height and start time that
 * getView reads.
 */
package com.talnemex.tv.market.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talnemex.R;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleHelper {
	private static final String TAG = "ScheduleHelper";
	private Activity m_Activity;
	private ScheduleRulerView m_ScheduleRulerView;
	private ScheduleCastListView m_ListView;
	private CastListAdapter m_ListAdapter;
	/**
	 * Static, so a second helper moves the origin for rows built by earlier adapters too.
	 */
	private static long mStartTime = 0;
	private static int mRowHeight;

	public static class ScheduleChannel {
		public String m_Id;
		public String m_Name;
		public ArrayList<Cast> m_Casts;
		public Bitmap m_Preview;
		public String m_Url;
		/**
		 * At this scale one hour (3,600,000 ms) spans 720 pixels and a day spans 17,280.
		 */
		public static final double LENGTH_RATIO = 0.0002; // pixels per millisecond

		public ScheduleChannel(String a_Id, String a_Name, ArrayList<Cast> a_Casts, Bitmap a_Preview) {
			m_Id = a_Id;
			m_Name = a_Name;
			m_Casts = a_Casts;
			// A null cast list becomes an empty list, so later code can append to m_Casts without
			// a null check.
			if (m_Casts == null) m_Casts = new ArrayList<Cast>();
			m_Preview = a_Preview;
		}

		public ScheduleChannel(String a_Id, String a_Name, ArrayList<Cast> a_Casts, String a_ImageUrl) {
			m_Id = a_Id;
			m_Name = a_Name;
			m_Casts = a_Casts;
			if (m_Casts == null) m_Casts = new ArrayList<Cast>();
			m_Url = a_ImageUrl;
		}
		
		/**
		 * Example: a time 30 minutes after the start gives 1,800,000 × 0.0002 = 360 pixels; the
		 * cast to int truncates any fraction.
		 */
		public static int toPixels(long a_Millis, long a_StartTime) {
			return (int) ((a_Millis - a_StartTime)*LENGTH_RATIO);
		}
		/**
		 * Inverse of toPixels: 360 pixels maps back to start + 1,800,000 ms.
		 */
		public static long toMillis(int a_Pixels, long a_StartTime) {
			return (long) (a_StartTime + a_Pixels/LENGTH_RATIO);
		}
	}

	public ScheduleHelper(Activity a_Activity,
			ScheduleRulerView a_ScheduleRulerView,
			ScheduleCastListView a_CastListView) {
		LogTv.v(TAG, "ScheduleHelper");
		m_Activity = a_Activity;
		// Written to the static field that getView reads when it sizes newly inflated rows.
		mRowHeight = (int) m_Activity.getResources().getDimension(R.dimen.ROW_HEIGHT);

		Time tm = new Time("UTC");
		tm.setToNow();
		// The ruler gets this same origin, so its hour marks line up with the programme boxes the
		// rows draw.
		mStartTime = tm.toMillis(false);
		// setting time ruler
		m_ScheduleRulerView = a_ScheduleRulerView;
		ViewGroup.LayoutParams lp = m_ScheduleRulerView.getLayoutParams();
		lp.height = (int) m_Activity.getResources().getDimension(R.dimen.RULER_HEIGHT);
		m_ScheduleRulerView.setLayoutParams(lp);
		m_ScheduleRulerView.setStartTime(mStartTime);

		// setting channel list
		m_ListView = a_CastListView;
		// Every adapter wraps the one static SCHEDULE_CHANNELS list, so channels added here appear
		// in any list using this adapter class.
		m_ListAdapter = new CastListAdapter(m_Activity, m_ScheduleRulerView);
		m_ListView.setAdapter(m_ListAdapter);
		LogTv.v(TAG, "ScheduleHelper end");
	}

	public void addChannel(String a_Id, String a_Name, Bitmap a_Preview) {
		LogTv.v(TAG, "Adding channel " + a_Id);
		// Removing the old entry first keeps one entry per id; the new entry is appended at the
		// end, so the channel moves to the bottom and loses its casts.
		ScheduleChannel channel = m_ListAdapter.findChannel(a_Id);
		if (channel != null) {
			CastListAdapter.SCHEDULE_CHANNELS.remove(channel);
		}
		CastListAdapter.SCHEDULE_CHANNELS.add(new ScheduleChannel(a_Id, a_Name, null, a_Preview));
		m_ListAdapter.notifyDataSetChanged();
	}

	public void addChannel(String a_Id, String a_Name, String a_Url) {
		LogTv.v(TAG, "Adding channel " + a_Id);
		ScheduleChannel channel = m_ListAdapter.findChannel(a_Id);
		if (channel != null) {
			CastListAdapter.SCHEDULE_CHANNELS.remove(channel);
		}
		CastListAdapter.SCHEDULE_CHANNELS.add(new ScheduleChannel(a_Id, a_Name, null, a_Url));
		m_ListAdapter.notifyDataSetChanged();
	}

	public void addChannel(String a_Id, String a_Name, String a_Url, ArrayList<Cast> a_Casts) {
		LogTv.v(TAG, "Adding channel " + a_Id);
		// Runs first so that the channel, now with an empty cast list, exists before setCasts
		// looks it up.
		addChannel(a_Id, a_Name, a_Url);
		setCasts(a_Id, a_Casts);
		m_ListAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so calling this twice with the same casts lists them twice; an
	 * unknown channel id is ignored.
	 */
	public void setCasts(String a_ChannelId, ArrayList<Cast> a_Casts) {
		LogTv.v(TAG, "setting casts for " + a_ChannelId + ", casts = " + a_Casts.toString());

		if (m_ListAdapter != null) {
			ScheduleChannel channel = m_ListAdapter.findChannel(a_ChannelId);
			if (channel != null) {
				if (channel.m_Casts != null) {
					channel.m_Casts.addAll(a_Casts);
					m_ListAdapter.notifyDataSetChanged();
				} else {
					LogTv.e(TAG, "error adding casts, channel.m_Casts = null!");
				}
			}
		}
	}

	public static class CastListAdapter extends ArrayAdapter<ScheduleChannel> implements ScheduleRowView.OnOffsetChangeListener {
		private final Context context;
		public int m_Offset;
		private ScheduleRulerView m_ScheduleRulerView;

		/**
		 * Static and passed to the ArrayAdapter constructor as its backing list, so changes made
		 * through SCHEDULE_CHANNELS show up after notifyDataSetChanged.
		 */
		private static final ArrayList<ScheduleChannel> SCHEDULE_CHANNELS = new ArrayList<ScheduleChannel>();

		/**
		 * Linear scan by exact id; returns the first match or null when the id is absent.
		 */
		public ScheduleChannel findChannel(String a_ChannelId) {
			if (SCHEDULE_CHANNELS != null) {
				final int size = SCHEDULE_CHANNELS.size();
				for (int i = 0; i < size; i++) {
					if (SCHEDULE_CHANNELS.get(i).m_Id.contentEquals(a_ChannelId)) return SCHEDULE_CHANNELS.get(i);
				}
			}			
			return null;
		}

		public CastListAdapter(Context context, ScheduleRulerView a_ScheduleRulerView) {
			super(context, R.layout.schedule_row, SCHEDULE_CHANNELS);
			this.context = context;
			this.m_ScheduleRulerView = a_ScheduleRulerView;
			// The executor is static, so every adapter queues on one worker thread and flings run
			// one after another.
			if (m_ExecutorService == null) m_ExecutorService = Executors.newSingleThreadExecutor();
		}

		@Override
		public int getCount() {
			return SCHEDULE_CHANNELS.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are reused through convertView; only a new row is inflated and given the row
			// height.
			ScheduleRowView rowView = (ScheduleRowView) convertView;
			if (rowView == null) {
				try {
					rowView = (ScheduleRowView) inflater.inflate(
							R.layout.schedule_row, parent, false);
					// The inflated layout is searched for the row view by id, so the layout may
					// wrap it.
					rowView = (ScheduleRowView) rowView.findViewById(R.id.schedule_row_view);
					ViewGroup.LayoutParams lp = rowView.getLayoutParams();
					lp.height = mRowHeight;
					rowView.setLayoutParams(lp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each bind passes the current scroll offset, which keeps recycled rows in step with
			// the ruler.
			rowView.setChannelAndOffset(SCHEDULE_CHANNELS.get(position), m_Offset, mStartTime);

			return rowView;
		}

		/**
		 * Positive turns move the view toward later times; the ruler gets the same total so both
		 * stay aligned.
		 */
		public void onOffsetChange(int a_Turn) {
			m_Offset += a_Turn;
			m_ScheduleRulerView.setOffset(m_Offset);
			notifyDataSetChanged();
		}

		static ExecutorService m_ExecutorService = null;

		/**
		 * Starts a fling on the worker thread; a speed of 0.01 or less, including any negative
		 * speed, stops at once.
		 */
		public void inert(float a_Speed) {
			m_ExecutorService.submit(new DrawRunnable(a_Speed, this));
		}

		class DrawRunnable implements Runnable {
			float m_Speed;
			CastListAdapter m_CastListAdapter;
			private long prevTime;

			public DrawRunnable(float a_Speed, CastListAdapter a_CastListAdapter) {
				m_Speed = a_Speed;
				m_CastListAdapter = a_CastListAdapter;
				prevTime = System.currentTimeMillis();
			}

			public void run() {
				LogTv.v(TAG, "DrawRunnable.run m_Speed = " + m_Speed);
				// Spins without sleeping and acts only once more than 30 ms have passed; with a
				// factor of 0.99 per step, a start speed of 1.0 falls below 0.01 after about 459
				// steps, roughly 14 seconds or more.
				while (m_Speed > .01f) {
					long now = System.currentTimeMillis();
					long elapsedTime = now - prevTime; //millis since last updated position
					if (elapsedTime > 30) { //30 milliseconds between position updates
						LogTv.v(TAG, "m_Speed = " + m_Speed);
						prevTime = now;
						m_Speed *= 0.99f; //slowdown multiplicator
						// Speed is pixels per millisecond and the sign is flipped, so speed 1.0
						// with 31 ms elapsed gives a turn of −31, toward earlier times.
						final int turn = (int) (-m_Speed*elapsedTime);
						// Posted to the ruler's UI thread, because onOffsetChange touches views
						// and notifies the adapter.
						m_ScheduleRulerView.post(new Runnable() {
							public void run() {
								m_CastListAdapter.onOffsetChange(turn);
							}
						});
					}
				}
			}
		}
	}
}
