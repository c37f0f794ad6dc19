/*
 * Paints one channel row: a background, a rounded box with the title for each visible programme, a
 * green line at the current time, and the channel icon in a square at the left. The adapter feeds
 * the channel, scroll offset and time origin through setChannelAndOffset, and setOffset redraws
 * after a scroll; positions come from ScheduleChannel.toPixels minus the offset. The icon comes
 * from the channel's bitmap when one is set, otherwise from its URL through Picasso, whose result
 * is cached per view and checked against the latest URL. Touches are not consumed, which leaves
 * scrolling to the list and its adapter.
 */
package com.talnemex.tv.market.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.R;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.ui.ScheduleHelper.ScheduleChannel;
import com.talnemex.utils.LogTv;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.TimeZone;

public class ScheduleRowView extends View {
	private static final String TAG = "ScheduleRowView";
	Paint mIconBackPaint;

	public ScheduleRowView(Context context) {
		super(context);
		adjustMetrics();
	}

	public ScheduleRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		adjustMetrics();
	}

	public ScheduleRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adjustMetrics();
	}
	
	Paint paint, text_paint, now_paint;
	/**
	 * These metrics are static and each constructor rewrites them from resources, so all rows
	 * share the values.
	 */
	public static int mRowRounding;
	public static int mRowHeight;
	public static int mCastHeight;
	public static int mRowTextSize;
	public static int mRowDelimiterSize;
	public static int mNowLineWidth;
	int m_BackColor;

	void adjustMetrics() {
		mRowRounding = (int) getResources().getDimension(R.dimen.ROW_ROUNDING);
		mNowLineWidth = (int) getResources().getDimension(R.dimen.NOW_LINE_WIDTH);
		mRowHeight = (int) getResources().getDimension(R.dimen.ROW_HEIGHT);
		mCastHeight = (int) getResources().getDimension(R.dimen.CAST_HEIGHT);
		mRowTextSize = (int) getResources().getDimension(R.dimen.ROW_TEXT_SIZE);	
		mRowDelimiterSize = (int) getResources().getDimension(R.dimen.ROW_DELIMITER_SIZE);
		paint = new Paint();
		now_paint = new Paint();
		now_paint.setColor(Color.GREEN);
		text_paint = new Paint();
		paint.setColor(Color.WHITE);
		text_paint.setColor(Color.BLACK);
		text_paint.setTextSize(mRowTextSize);
		
		mIconBackPaint = new Paint();
		mIconBackPaint.setColor(0xFFAAAAAA);
		m_BackColor = getContext().getResources().getColor(R.color.schedule_back);
	}
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		LogTv.v("MotionEventRow", me.toString());
		// Returning false lets the touch pass on to the parent list.
		return false;
	}

	ScheduleChannel m_Channel = null;
	int m_Offset = 0;
	long m_StartTime = 0;
	int m_CurWidth = 0;
	int m_CurHeight = 0;

	/**
	 * Does not invalidate; the list redraws rows it has just bound through getView.
	 */
	public void setChannelAndOffset(ScheduleChannel a_Channel, int a_Offset, long a_StartTime) { //TODO bad style, static?		
		m_Channel = a_Channel;
		m_Offset = a_Offset;
		m_StartTime = a_StartTime;
	}

	public void setOffset(int a_Offset) {
		m_Offset = a_Offset;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(m_BackColor);
		int surf_width = getWidth();
		if (m_Channel.m_Casts != null) {
			int start, finish;
			for (Cast cast : m_Channel.m_Casts) {
				// Example: a cast starting 1,800,000 ms after the origin with offset 100 begins at
				// 360 − 100 = 260 pixels.
				start = ScheduleChannel.toPixels(cast.mBegin, m_StartTime) - m_Offset;
				finish = ScheduleChannel.toPixels(cast.mEnd, m_StartTime) - m_Offset;
				// draw only casts that are at least partly visible
				if ((start > 0 && start < surf_width) || (finish > 0 && finish < surf_width)
						|| (start <= 0 && finish >= surf_width)) {
					// Short casts get at least the delimiter width, so the rectangle never has a
					// negative width.
					if (finish - mRowDelimiterSize - start < 0) {
						LogTv.e(TAG, "Zero length cast rect!");
						finish = start + mRowDelimiterSize;
					}
					// The right edge is pulled in by the delimiter size, which leaves a gap
					// between neighbouring programmes.
					RectF rect = new RectF(start, 0, finish - mRowDelimiterSize, mCastHeight );
					canvas.drawRoundRect(rect, mRowRounding, mRowRounding, paint);
					TextPaint mTextPaint = new TextPaint(text_paint);
					StaticLayout mTextLayout = null;
					int width = finish - start;
					try {
						// The text width excludes the rounding inset on both sides and is clamped
						// at zero.
						width -= 2 * mRowRounding;
						if (width < 0) {
							width = 0;
							LogTv.e(TAG, "Zero length cast!");
						}
						mTextLayout = new StaticLayout(cast.mName, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
						final float sz = mTextLayout.getLineTop(1);
						final int lines_count = mTextLayout.getLineCount();
						if (lines_count * sz > mCastHeight - mRowRounding*2) {
							final int trunc_offset = mTextLayout.getLineStart((int) ((mCastHeight - mRowRounding*2)/sz));
							tr = cast.mName;
							tr = tr.substring(0, trunc_offset - 4); //-... to fit in ellipsize
							tr += "...";
							mTextLayout = new StaticLayout(tr, mTextPaint, finish - start - 2 * mRowRounding, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}

					canvas.save();
					// The text starts inside the rounded corner on both axes.
					canvas.translate(start + mRowRounding, mRowRounding);
					mTextLayout.draw(canvas);
					canvas.restore();
				}
			}
		}
		Time tm = new Time("UTC");
		tm.setToNow();
		long tm_long = tm.toMillis(false);
		
		// The origin is UTC now, while this adds the device's zone offset, so with a +3 h zone the
		// line sits 2,160 pixels right of the origin at offset 0.
		int now_line_pos = ScheduleChannel.toPixels(tm_long + TimeZone.getDefault().getOffset(tm_long), m_StartTime) - m_Offset;
		RectF rect = new RectF(now_line_pos, 0, now_line_pos + mNowLineWidth, mRowHeight );
		canvas.drawRect(rect, now_paint);
		
		// The icon square covers the start of the row and is drawn after the casts, so it stays on
		// top of them.
		RectF IconBackRc = new RectF(0, 0, mRowHeight, mRowHeight );
		canvas.drawRect(IconBackRc, mIconBackPaint);
		if (m_Channel.m_Preview != null) {
			float h = m_Channel.m_Preview.getHeight();
			// Scales the preview bitmap to the cast height and keeps its aspect ratio.
			float scale = mCastHeight/h;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			canvas.drawBitmap(m_Channel.m_Preview, matrix, null);
		} else if (!TextUtils.isEmpty(m_Channel.m_Url)){
			// A new URL starts a load and draws nothing this pass; the bitmap is shown on the
			// redraw that onBitmapLoaded triggers.
			if (!m_Channel.m_Url.equals(mIconUrl)) {
				loadIcon(m_Channel.m_Url);
			} else if (mIconBitmap != null) {
				BitmapDrawable img = new BitmapDrawable(getResources(), mIconBitmap );
				img.setBounds(0, 0, mCastHeight, mCastHeight);
				img.draw(canvas);
			}
		}
	}

	private String mIconUrl;
	private Bitmap mIconBitmap;
	/**
	 * Held in a field so the target stays reachable while Picasso loads into it.
	 */
	private Target mIconTarget;

	private void loadIcon(final String a_Url) {
		mIconUrl = a_Url;
		mIconBitmap = null;
		mIconTarget = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				// A recycled row may have moved on to another URL; stale results are dropped.
				if (a_Url.equals(mIconUrl)) {
					mIconBitmap = bitmap;
					invalidate();
				}
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		Picasso.with(getContext()).load(a_Url).into(mIconTarget);
	}

	Drawable img;
	float xpos, ypos;
	String tr = "";

	public interface OnOffsetChangeListener {
		public void onOffsetChange(int a_Turn);
	}
	OnOffsetChangeListener mOnOffsetChangeListener = null;

	public void setOnOffsetChangeListener(
			OnOffsetChangeListener a_OnOffsetChangeListener) {
		mOnOffsetChangeListener = a_OnOffsetChangeListener;		
	}

	boolean m_NeedRedraw = true;
}
