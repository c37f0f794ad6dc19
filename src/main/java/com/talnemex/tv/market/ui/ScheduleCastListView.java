/*
 * A ListView whose horizontal drags and flings are not scrolled by the list itself but passed as
 * pixel offsets to its ScheduleHelper.CastListAdapter through the overridden scrollTo. Each touch
 * goes first to ListView and then to a GestureDetector. The detector's listener sends drag
 * distances straight to scrollTo and starts a Scroller fling, whose per-frame deltas computeScroll
 * then sends on. A new touch-down stops a running fling. The adapter must be a CastListAdapter, or
 * the cast in scrollTo throws.
 */
package com.talnemex.tv.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Scroller;

import com.talnemex.utils.LogTv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleCastListView extends ListView {

	public static final float SLOWDOWN_MULTIPLICATOR = 0.99f;

	private static final long MAX_INERTION_ELAPSE = 3000;

	private static final String TAG = "ScheduleCastListView";
	
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	private float touchTurn = 0;
	private float touchTurnUp = 0;
	private int mLastFlingX = 0;
	ExecutorService m_ExecutorService = null;

	public ScheduleCastListView(Context context) {
		super(context);
		// All three constructors set up the same executor, detector and scroller.
		m_ExecutorService = Executors.newSingleThreadExecutor();
		gestureDetector = new GestureDetector(context, new ScheduleGestureListener());
		scroller = new Scroller(context);
	}

	public ScheduleCastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_ExecutorService = Executors.newSingleThreadExecutor();
		gestureDetector = new GestureDetector(context, new ScheduleGestureListener());
		scroller = new Scroller(context);
	}

	public ScheduleCastListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_ExecutorService = Executors.newSingleThreadExecutor();
		gestureDetector = new GestureDetector(context, new ScheduleGestureListener());
		scroller = new Scroller(context);
	}

	/**
	 * While a fling runs, each frame passes the change of the scroller's position since the
	 * previous frame to scrollTo.
	 */
	@Override
	public void computeScroll() {
		
		LogTv.v("scroll", "ScheduleCastListView::computeScroll, 1");
		
		if (scroller.computeScrollOffset()) {
			
			LogTv.v("scroll", "ScheduleCastListView::computeScroll, 2");
			
			final int x = (int) scroller.getCurrX();
			final int y = (int) scroller.getCurrY();
			// Only the change since the last frame is sent. For example, x going 0, 120, 200 sends
			// offsets 120 and then 80.
			scrollTo(x - mLastFlingX, y);
			mLastFlingX = x;
			// Invalidating schedules the next computeScroll, which keeps the fling running until
			// the scroller finishes.
			invalidate();
		}
	}

	/**
	 * Does not move the list. The x value goes to the adapter as an offset, and y is ignored.
	 */
	@Override
	public void scrollTo(int x, int y) {
		
		LogTv.v("scroll", "ScheduleCastListView::scrollTo, x = "+x);
		
		touchTurn = x;

		touchTurn = x / 1.f;

		((ScheduleHelper.CastListAdapter)getAdapter()).onOffsetChange((int)touchTurn);

		touchTurn = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// ListView handles the event first, so vertical list scrolling still works.
		super.onTouchEvent(me);
		
		if ((me.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
		}

		if (gestureDetector.onTouchEvent(me)) {
		}

		// Every event is reported as consumed.
		return true;
	}

	private class ScheduleGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			
			LogTv.v("scroll", "ScheduleGestureListener::onScroll, distanceX = "+distanceX);
			// The drag distance since the last move event is used as the offset.
			ScheduleCastListView.this.scrollTo((int) distanceX, (int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			
			LogTv.v("scroll", "ScheduleGestureListener::onFling, velocityX = "+velocityX);
			
			// Velocities are negated so content follows the finger. The fling starts at 0, and
			// computeScroll sends per-frame deltas of x, which is held within -1000..1000.
			mLastFlingX = 0;
			ScheduleCastListView.this.scroller.fling(0, 0, -(int) velocityX, -(int) velocityY, -1000, 1000, 0, 10000);
			ScheduleCastListView.this.invalidate();
			return true;
		}
	}

	/**
	 * Moves the event's x by speed times the elapsed time at most about every 30 ms, keeps only
	 * 99% of the speed each step, and replays the event through onTouchEvent. A speed of 1 falls
	 * below 0.01 after 459 steps, which is over 13 seconds.
	 */
	class DrawRunnable implements Runnable {
		MotionEvent m_StartMe;
		float m_Speed;
		private long prevTime;

		public DrawRunnable(float speed, MotionEvent me) {
			m_Speed = speed;
			m_StartMe = me;
			// The caller's MotionEvent is itself changed into a move event and reused.
			m_StartMe.setAction(MotionEvent.ACTION_MOVE);
			prevTime = System.currentTimeMillis();
		}

		public void run() {
			while (m_Speed > (float) 0.01) {
				long now = System.currentTimeMillis();
				long elapsedTime = now - prevTime;
				if (elapsedTime > 30) {
					prevTime = now;

					m_Speed = m_Speed * 0.99f;

					m_StartMe.setLocation(m_StartMe.getX() + m_Speed	* elapsedTime, m_StartMe.getY());

					ScheduleCastListView.this.onTouchEvent(m_StartMe);
				}
			}
		}
	}

	float start_xpos;
	float xpos;
	float ypos;
	long start_elapsed_time;
}
