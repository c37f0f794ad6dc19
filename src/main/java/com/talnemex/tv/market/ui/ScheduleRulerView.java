/*
 * Draws the time axis above the rows, using the same time origin and pixel offset: a green marker
 * at the current time, hour labels in the lower band, and date labels centred on each day in the
 * upper band. The start time is static, so setStartTime affects every ruler instance.
 */
package com.talnemex.tv.market.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.talnemex.R;
import com.talnemex.tv.market.ui.ScheduleHelper.ScheduleChannel;

import java.util.TimeZone;

public class ScheduleRulerView extends View {

	public ScheduleRulerView(Context context) {
		super(context);
		adjustMetrics();
	}

	public ScheduleRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adjustMetrics();
	}

	public ScheduleRulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adjustMetrics();
	}
	
	public static final int RULER_FREQUENCY_MILLIS = 3600000;
	public static int mRulerHeight;
	public static int mRulerPadding;
	public static int mRulerTextSize;
	public static int mNowLineWidth;
	/**
	 * 24 × 3,600,000 = 86,400,000 ms, which is one day.
	 */
	public static long day = 24 * RULER_FREQUENCY_MILLIS;
	int m_Offset;
	static long mStartTime = 0;

	int m_BackColor;

	void adjustMetrics() {
		mNowLineWidth = (int) getResources().getDimension(R.dimen.NOW_LINE_WIDTH);
		mRulerHeight = (int) getResources().getDimension(R.dimen.RULER_HEIGHT);
		mRulerPadding = (int) getResources().getDimension(R.dimen.RULER_PADDING);
		mRulerTextSize = (int) getResources().getDimension(R.dimen.RULER_TEXT_SIZE);
		m_BackColor = getContext().getResources().getColor(R.color.schedule_back);
	}

	public void setOffset(int a_Offset) {
		m_Offset = a_Offset;
		invalidate();
	}

	public void setStartTime(long a_StartTime) {
		mStartTime = a_StartTime;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(m_BackColor);
		Time tm = new Time("UTC");
		tm.setToNow();
		long tm_long = tm.toMillis(false);
		Paint now_paint = new Paint();
		now_paint.setColor(Color.GREEN);
		int now_line_pos = ScheduleChannel.toPixels(tm_long + TimeZone.getDefault().getOffset(tm_long), mStartTime) - m_Offset;
		RectF rect = new RectF(now_line_pos, 0, now_line_pos + mNowLineWidth, mRulerHeight );
		canvas.drawRect(rect, now_paint);
		Paint paint = new Paint();
		Paint text_paint = new Paint();
		int surf_width = getWidth();
		paint.setColor(Color.WHITE);
		text_paint.setColor(Color.BLACK);
		text_paint.setTextSize(mRulerTextSize);
		// The visible time span comes from converting the left and right pixel edges back to
		// milliseconds.
		long left_bound = ScheduleChannel.toMillis(m_Offset, mStartTime);
		long right_bound = ScheduleChannel.toMillis(m_Offset + surf_width, mStartTime);
		// Rounds down to a whole hour in epoch time, for example 10,000,000 becomes 7,200,000, so
		// the first label may sit just off the left edge.
		long cur_sign = left_bound - left_bound % RULER_FREQUENCY_MILLIS;
		long cur_date_sign = left_bound - left_bound % day;
		// A do-while draws at least one label and continues up to the right edge; each label is
		// centred on its hour mark.
		do {
			// tm is in UTC, so the labels show UTC clock times.
			tm.set(cur_sign);
			String time_str = tm.format("%H:%M");
			Rect text_bounds = new Rect();
			text_paint.getTextBounds(time_str, 0, time_str.length(), text_bounds);
			canvas.drawText(time_str, ScheduleChannel.toPixels(cur_sign, mStartTime)- text_bounds.width()/2 - m_Offset, mRulerPadding * 2 + mRulerTextSize*2 , text_paint);
			cur_sign += RULER_FREQUENCY_MILLIS;
		} while (cur_sign <= right_bound);
		
		// Each date label is placed at the middle of its day, using day/2, with the same pixel
		// centring as the hour labels.
		do {
			tm.set(cur_date_sign);
			String time_str = tm.format("%Y/%m/%d");
			Rect text_bounds = new Rect();
			text_paint.getTextBounds(time_str, 0, time_str.length(), text_bounds);
			canvas.drawText(time_str, ScheduleChannel.toPixels(cur_date_sign + day/2, mStartTime)- text_bounds.width()/2 - m_Offset, mRulerPadding + mRulerTextSize , text_paint);
			cur_date_sign += day;
		} while (cur_date_sign <= right_bound);
	}
}
