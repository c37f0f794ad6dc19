package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Horizontal row of equally wide items inside a horizontal scroll view, where only the items in
 * the visible part exist as child views. Views of items that scroll out are reused for the ones
 * that scroll in. The items come from the VirtualLayoutEvents listener.
 */
public class VirtualLinearLayout extends ViewGroup {
    private VirtualLayoutEvents mListener;
    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final ArrayList<View> mRecycled = new ArrayList<>();
    private int mSpacing;
    private int mCount;
    private int mPendingFirstItem = -1;
    private Integer mFixedItemWidth;
    private int mItemWidth;
    private int mScroll;

    public VirtualLinearLayout(Context context) {
        super(context);
    }

    public VirtualLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int spacing) {
        mSpacing = spacing;
        requestLayout();
    }

    public void setLayoutEventsListener(VirtualLayoutEvents listener) {
        mListener = listener;
    }

    /**
     * @param count          number of items
     * @param firstItem      item scrolled to after the next layout
     * @param fixedItemWidth width of every item, or null to use the measured width of item 0
     */
    public void setVirtualData(int count, int firstItem, Integer fixedItemWidth) {
        mCount = count;
        mPendingFirstItem = firstItem;
        mFixedItemWidth = fixedItemWidth;
    }

    public void setVirtualScroll(int scroll) {
        mScroll = scroll;
        layoutItems();
    }

    /**
     * Drops every item view, so all items are asked for again.
     */
    public void onDataChanged() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mRecycled.add(mItemViews.valueAt(i));
        }
        mItemViews.clear();
        removeAllViewsInLayout();
        if (mListener != null) {
            mListener.onDataChanged(this);
        }
        requestLayout();
    }

    private View obtainView(int index) {
        final View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        final View view = mListener.getView(this, convertView, index);
        if (view.getParent() == null) {
            addViewInLayout(view, -1, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        mItemWidth = 0;
        if (mCount > 0 && mListener != null) {
            final View probe = mItemViews.get(0) != null ? mItemViews.get(0) : obtainView(0);
            mItemViews.put(0, probe);
            probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            mItemWidth = mFixedItemWidth != null ? mFixedItemWidth : probe.getMeasuredWidth();
            height = probe.getMeasuredHeight();
        }
        final int width = mCount == 0 ? 0 : mCount * (mItemWidth + mSpacing) - mSpacing;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        if (mPendingFirstItem >= 0) {
            final int firstItem = mPendingFirstItem;
            mPendingFirstItem = -1;
            ((View) getParent()).setScrollX(firstItem * (mItemWidth + mSpacing));
        }
    }

    /**
     * Lays out the items under the visible part of the parent and recycles the rest.
     */
    private void layoutItems() {
        if (mListener == null || mCount == 0 || mItemWidth + mSpacing <= 0) {
            return;
        }
        final int step = mItemWidth + mSpacing;
        final int visibleWidth = ((View) getParent()).getWidth();
        final int first = Math.max(0, Math.min(mCount - 1, mScroll / step));
        final int last = Math.max(first, Math.min(mCount - 1, (mScroll + visibleWidth) / step));
        for (int i = mItemViews.size() - 1; i >= 0; i--) {
            final int index = mItemViews.keyAt(i);
            if (index < first || index > last) {
                mRecycled.add(mItemViews.valueAt(i));
                mItemViews.removeAt(i);
            }
        }
        for (int index = first; index <= last; index++) {
            View view = mItemViews.get(index);
            if (view == null) {
                view = obtainView(index);
                mItemViews.put(index, view);
            }
            view.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            view.layout(index * step, 0, index * step + mItemWidth, getHeight());
        }
        for (View recycled : mRecycled) {
            if (recycled.getParent() == this) {
                removeViewInLayout(recycled);
            }
        }
    }

    public interface VirtualLayoutEvents {
        View getView(VirtualLinearLayout parent, View convertView, int index);

        void onDataChanged(VirtualLinearLayout parent);
    }
}
