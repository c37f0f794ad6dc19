/*
 * Horizontal channel strip built on SpbGallery that enlarges items near its center, draws a market
 * button beside the first and last items, and reports taps on that button through a click
 * listener. dispatchDraw builds a cosine table of enlargement per pixel of distance from center,
 * sized from the first child's width, and drawChild reads it for each child; onSizeChanged clears
 * the table so it is rebuilt. drawChild also records where the buttons were drawn, and
 * onInterceptTouchEvent hit-tests touch-downs against those recorded positions. Buttons are drawn
 * and hit-tested only while plus items are not in the list.
 */
package com.talnemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.utils.ApiUtils;
import com.talnemex.utils.LogTv;

public class ChannelsList extends SpbGallery {

	/**
	 * Horizontal fling speed beyond which, in either direction, the selection listener is told
	 * position -1; for example -350 qualifies and 150 does not.
	 */
	private static final int THRESHOLD_VELOCITY = 200;

	/**
	 * Enlargement per pixel of distance between a child's center and the view's center; entry i
	 * holds logo_jump times cos(i·π/(2·mSelectionZone)), falling from the full value at the center
	 * toward zero at the zone's edge.
	 */
	private float[] mItemShift;
	/**
	 * Width in pixels of the zone around the center where children are enlarged, 6/5 of a child's
	 * width; zero means the table must be rebuilt before use.
	 */
	private int mSelectionZone;

	private final Drawable mMarketLogo;
	private final Drawable mMarketLogoBackground;

	// Market logo state
	private int mBeginMarketButtonPos = -1000;
	/**
	 * -1000 parks a button: while the logo is narrower than 1000 pixels, no touch inside the view
	 * falls in [-1000, -1000 + width), so a button that is not drawn cannot be hit.
	 */
	private int mEndMarketButtonPos = -1000;
	/**
	 * Button size, copied once from the first child drawn and reused for every later button and
	 * hit test.
	 */
	private int mMarketLogoWidth;
	private int mMarketLogoHeight;

	/**
	 * When true, no market buttons are drawn or hit-tested.
	 */
	private boolean mPlusItemsInList;

	private int mPadding;

	private View.OnClickListener mOnPlusClickListener;

	private OnKeyListener mKeyListener;

	public ChannelsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMarketLogo = context.getResources().getDrawable(R.drawable.ic_menu_market);
		mMarketLogoBackground = context.getResources().getDrawable(R.drawable.market_logo_selector);
		mMarketLogoWidth = 0;
		mMarketLogoHeight = 0;
		mPadding = 0;
	}

	public ChannelsList(Context context) {
		super(context);
		mMarketLogo = context.getResources().getDrawable(R.drawable.ic_menu_market);
		mMarketLogoBackground = context.getResources().getDrawable(R.drawable.gallery_logo_background_selector);
		mMarketLogoWidth = 0;
		mMarketLogoHeight = 0;
		mPadding = 0;
	}

	@Override
	protected void initProps() {
		super.initProps();
		mPlusItemsInList = false;
		// The same config spacing also places each button one gap beyond the end child in
		// drawChild.
		setSpacing(Application.getConfigParams().gallery_spacing);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		LogTv.d(this, "set adapter. items - ", adapter == null ? "null" : adapter.getCount());
	}

	public void setOnPlusClickListener(View.OnClickListener onPlusClickListener) {
		mOnPlusClickListener = onPlusClickListener;
	}

	public void setItemCenterKeyListener(OnKeyListener keyListener) {
		mKeyListener = keyListener;
	}

	public void setPlusItemsInList(boolean plusItemsInList) {
		mPlusItemsInList = plusItemsInList;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// При быстрой прокрутке вручную уведомляем слушателя выбора (позиция -1)
		if ((velocityX > THRESHOLD_VELOCITY) || (velocityX < -THRESHOLD_VELOCITY)) {
			AdapterView.OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(this, null, -1, -1);
			}
		}

		// The listener is told before the gallery handles the fling, and the fling is passed on
		// either way.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Only touch-down is examined, so a tap on a button takes the whole gesture from its
		// start; other actions pass through.
		if (!mPlusItemsInList && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int xPos = (int) ev.getX();

			// Клик по рыночной кнопке слева списка
			if (( xPos >= mBeginMarketButtonPos && xPos < mBeginMarketButtonPos + mMarketLogoWidth && getFirstVisiblePosition() == 0 )
					// Клик по рыночной кнопке справа списка
					|| (xPos >= mEndMarketButtonPos && xPos < mEndMarketButtonPos + mMarketLogoWidth
							&& getLastVisiblePosition() == getCount() - 1)) {
				// Returning true intercepts the gesture, so the gallery's children do not receive
				// this touch.
				launchMarket();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Built lazily here because child widths are known only once children exist, and
		// super.dispatchDraw below calls drawChild, which reads the table. Example: a child width
		// of 100 gives a zone of 120 and a step of π/240, so entry 0 is logo_jump and entry 119 is
		// about 1% of it.
		if (mSelectionZone <= 0 && getChildCount() > 0) {
			mSelectionZone = (getChildAt(0)).getWidth() * 6 / 5;
			mItemShift = new float[mSelectionZone];
			double dyMax = Application.getConfigParams().logo_jump;
			// mSelectionZone << 1 is twice the zone, so the angle runs from 0 to just under π/2
			// across the table.
			double step = Math.PI / ( mSelectionZone << 1 );
			double alpha = 0;
			for (int i = 0; i < mSelectionZone; i++) {
				mItemShift[i] = (float) ( dyMax*Math.cos(alpha) );
				alpha += step;
			}
		}

		super.dispatchDraw(canvas);
	}

	/**
	 * Shared repaint task; it is removed before each re-post so at most one is pending, and
	 * removed again on detach.
	 */
	private Runnable mInvalidateRunnable = new Runnable() {

		@Override
		public void run() {
			invalidate();
		}
	};

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Absolute distance between the child's center and the view's center: with a width of 800,
		// a child spanning 500 to 600 gives (800 - 1100) >> 1 = -150, which becomes 150.
		int childOffset = ( getWidth() - child.getLeft() - child.getRight() ) >> 1;
		if (childOffset < 0)
			childOffset = -childOffset;

		// The first child drawn sets the button size; mPadding insets the icon equally on all
		// sides, for example a width of 100 and an intrinsic width of 48 give 26.
		if (mMarketLogoWidth == 0) {
			mMarketLogoWidth = child.getRight() - child.getLeft();
			mMarketLogoHeight = child.getBottom() - child.getTop();
			mPadding = ( mMarketLogoWidth - mMarketLogo.getIntrinsicWidth() ) / 2;
		}

		// Relies on each child's tag holding its adapter position as an Integer.
		Integer position = (Integer) child.getTag();
		if (!mPlusItemsInList) {
			if (position == 0) {
				// The left button fits only when the first item has moved right of the view's left
				// edge; it sits one config spacing before that item, centered vertically on it.
				if (child.getLeft() > 0) {
					int x1 = child.getLeft() - mMarketLogoWidth - Application.getConfigParams().gallery_spacing;
					int y1 = child.getTop() + ( child.getHeight() - mMarketLogoHeight ) / 2;
					mMarketLogoBackground.setBounds(x1, y1, x1 + mMarketLogoWidth, y1 + mMarketLogoHeight);
					mBeginMarketButtonPos = x1;

					mMarketLogoBackground.draw(canvas);
					mMarketLogo.setBounds(x1 + mPadding, y1 + mPadding, x1 + mMarketLogoWidth - mPadding, y1
							+ mMarketLogoHeight - mPadding);
					mMarketLogo.draw(canvas);
				} else {
					// Parks the hit area when the button is not drawn.
					mBeginMarketButtonPos = -1000;
				}
			} else if (position == getCount() - 1) {
				// Логотип рисуется справа от последнего элемента, если там есть место
				if (child.getRight() < getWidth()) {
					int x1 = child.getRight() + Application.getConfigParams().gallery_spacing;
					int y1 = child.getTop() + ( child.getHeight() - mMarketLogoHeight ) / 2;
					mMarketLogoBackground.setBounds(x1, y1, x1 + mMarketLogoWidth, y1 + mMarketLogoHeight);
					// Recorded for the hit test in onInterceptTouchEvent.
					mEndMarketButtonPos = x1;

					mMarketLogoBackground.draw(canvas);
					mMarketLogo.setBounds(x1 + mPadding, y1 + mPadding, x1 + mMarketLogoWidth - mPadding, y1
							+ mMarketLogoHeight - mPadding);
					mMarketLogo.draw(canvas);
				} else {
					mEndMarketButtonPos = -1000;
				}
			}
		}

		boolean more = false;
		// Children outside the zone draw normally, as do all children while the table is empty and
		// the zone is 0.
		if (childOffset >= mSelectionZone) {
			more = super.drawChild(canvas, child, drawingTime);
		} else {
			// Items near the center are drawn enlarged
			final int scaleX = (int) ( mItemShift[childOffset] ) << 1;
			final int scaleY = scaleX;
			final int cpt = canvas.save();
			canvas.translate(child.getLeft() - (scaleX >> 1), child.getTop() - (scaleY >> 1));
			canvas.clipRect(0, 0, child.getWidth() + scaleX, child.getHeight() + scaleY);
			canvas.scale(1 + scaleX * 1f / child.getWidth(), 1 + scaleY * 1f / child.getHeight());

			child.draw(canvas);
			// Undoes the translate, clip and scale before the next child is drawn.
			canvas.restoreToCount(cpt);
			// While ApiUtils.isDirty reports false, a redraw is posted 100 ms later so enlarged
			// items keep repainting.
			if (!ApiUtils.isDirty(this)) {
				removeCallbacks(mInvalidateRunnable);
				postDelayed(mInvalidateRunnable, 100);
			}
			// Enlarged children always report that more drawing is needed.
			more = true;
		}
		return more;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mInvalidateRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forces dispatchDraw to rebuild the table for the new size.
		mSelectionZone = 0;
	}

	/**
	 * Сообщает слушателю о нажатии на кнопку маркета
	 */
	private void launchMarket() {
		if (mOnPlusClickListener != null)
			mOnPlusClickListener.onClick(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Center and Enter, on both down and up events, go to the item listener with the
				// selected view when one is set; in that case the listener's result alone decides
				// whether the key is consumed.
				consumed = mKeyListener != null ? mKeyListener.onKey(getSelectedView(), event.getKeyCode(), event) : super.dispatchKeyEvent(event);
				break;

			default:
				consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}
}
