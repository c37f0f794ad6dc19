/*
 * A ViewGroup that lays out MarketGridAdapter cells in rows. Cell sizes are counted in units, with
 * mRowUnits units across one row. populate rebuilds every child whenever the adapter changes.
 * onMeasure then places each cell left to right, starts a new row when a cell would overflow the
 * current one, and records the position in the cell's LayoutParams; onLayout only applies those
 * positions. The optional ScrollView is used to scroll to the selected cell and to find which
 * cells are visible. onDestroyView must be called so the adapter observer and the scroll view are
 * released.
 */
package com.talnemex.tv.market.ui.grid;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.talnemex.R;

/**
 * Lays out the cells of a MarketGridAdapter in rows: each cell is as many grid units wide and high
 * as its item says, a row is getRowUnits units across the grid's width, and a cell that does not
 * fit the rest of a row starts the next one. The grid scrolls with the ScrollView it is in.
 */
public class MarketGrid extends ViewGroup {
	private MarketGridAdapter mAdapter;
	private ScrollView mScrollView;
	private boolean mHasTopGutter = true;
	/**
	 * Survives populate, which re-marks the cell at this index as selected after each rebuild.
	 */
	private int mSelection = -1;
	/**
	 * The product of two integer resources, fixed at construction; setDefaultCellSize in the item
	 * classes divides the same product into column widths.
	 */
	private final int mRowUnits;
	private final int mGutter;

	/**
	 * onChanged and onInvalidated both rebuild the whole grid, since no views are recycled.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public MarketGrid(Context context) {
		this(context, null);
	}

	public MarketGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		final Resources res = context.getResources();
		mRowUnits = res.getInteger(R.integer.market_item_aspect_width) * res.getInteger(R.integer.featured_items_width);
		mGutter = res.getDimensionPixelSize(R.dimen.market_details_separator_height);
	}

	public void setHasTopGutter(boolean hasTopGutter) {
		mHasTopGutter = hasTopGutter;
		requestLayout();
	}

	public void setScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	public void setAdapter(MarketGridAdapter adapter) {
		// The old adapter is unregistered first so its data changes no longer rebuild this grid.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(mObserver);
		populate();
	}

	/** Selects the cell of the index and scrolls to it; -1 clears the selection. */
	public void setSelection(int index) {
		mSelection = index;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == index);
		if (index >= 0 && index < getChildCount() && mScrollView != null) {
			final View cell = getChildAt(index);
			// The scroll is posted and the cell's top is read only when the runnable runs, so a
			// layout already queued can move the cell first. mScrollView is checked again because
			// onDestroyView may clear it before the runnable runs.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					if (mScrollView != null)
						mScrollView.smoothScrollTo(0, getOffsetInScrollView() + cell.getTop());
				}
			});
		}
	}

	/**
	 * The index of the first cell seen in the scroll view (the selected cell without a scroll view);
	 * -1 when the grid is hidden or none of its cells is seen.
	 */
	public int getSelectedItemIndexRoughly() {
		if (getVisibility() != VISIBLE || getChildCount() == 0)
			return -1;
		if (mScrollView == null)
			return mSelection;
		// top and bottom are the visible window in grid coordinates. For example, with the grid
		// 300 px into the scroll content, scrollY 500 and height 600 give 200..800, and a cell
		// spanning 150..250 counts as visible.
		final int top = mScrollView.getScrollY() - getOffsetInScrollView();
		final int bottom = top + mScrollView.getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			final View cell = getChildAt(i);
			if (cell.getBottom() > top && cell.getTop() < bottom)
				return i;
		}
		return -1;
	}

	public void onDestroyView() {
		setAdapter(null);
		mScrollView = null;
	}

	public int getRowUnits() {
		return mRowUnits;
	}

	/**
	 * Adds one freshly inflated child per adapter position, so child index i always matches
	 * adapter position i; onMeasure and the selection logic depend on this match.
	 */
	private void populate() {
		removeAllViews();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				final View cell = mAdapter.getView(i, null, this);
				cell.setSelected(i == mSelection);
				addView(cell);
			}
		}
		requestLayout();
	}

	/**
	 * Adds up the top of this view and of each ancestor below the scroll view, giving the grid's y
	 * offset inside the scrolled content; with no scroll view among the ancestors it sums up to
	 * the root.
	 */
	private int getOffsetInScrollView() {
		int offset = 0;
		View view = this;
		while (view != null && view != mScrollView) {
			offset += view.getTop();
			final ViewParent parent = view.getParent();
			view = parent instanceof View && parent != mScrollView ? (View) parent : null;
		}
		return offset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// The pixel size of one unit, never below 1. For example, a width of 1210 with 5 px
		// padding on each side and 12 row units gives 1200 / 12 = 100 px.
		final int unit = Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / mRowUnits);
		int x = 0;
		int rowTop = getPaddingTop() + (mHasTopGutter ? mGutter : 0);
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final MarketGridItem item = mAdapter.getItem(i);
			// A cell wider than a whole row is clamped to the row, so it takes one full row
			// instead of overflowing.
			final int w = Math.min(item.getCellWidth(), mRowUnits);
			// The check x > 0 keeps a wide cell at the start of a row from wrapping onto an empty
			// row. For example, with 12 units, widths 4, 4 and 6 put the third cell at x 8, and 8
			// + 6 > 12 moves it to a new row at x 0.
			if (x > 0 && x + w > mRowUnits) {
				x = 0;
				// The row height is the tallest cell in the row, so a short cell next to a tall
				// one leaves a gap below itself.
				rowTop += rowHeight;
				rowHeight = 0;
			}
			final int cellW = w * unit;
			final int cellH = item.getCellHeight() * unit;
			final View cell = getChildAt(i);
			cell.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
			final LayoutParams params = (LayoutParams) cell.getLayoutParams();
			params.x = getPaddingLeft() + x * unit;
			params.y = rowTop;
			// Tells the item its pixel size on every measure pass, after the cell has been
			// measured exactly to that size.
			item.onMeasureCel(cellW, cellH);
			x += w;
			rowHeight = Math.max(rowHeight, cellH);
		}
		// The height is the top of the last row plus that row's height; with no children it is
		// just the top padding, the gutter and the bottom padding.
		final int height = rowTop + rowHeight + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			final View cell = getChildAt(i);
			final LayoutParams params = (LayoutParams) cell.getLayoutParams();
			cell.layout(params.x, params.y, params.x + cell.getMeasuredWidth(), params.y + cell.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/** Where the grid put the cell. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int x;
		int y;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
