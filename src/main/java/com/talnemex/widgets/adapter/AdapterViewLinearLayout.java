/*
 * Hosts a VirtualLinearLayout as its single inflated child and drives it from an Adapter.
 * setAdapter passes the item count and start position to the child, and each horizontal scroll
 * passes the new offset. The child calls getView back to get views from the adapter.
 * onFinishInflate must run before setAdapter or any scroll, because it sets mChild.
 */
package com.talnemex.widgets.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

import com.talnemex.app.Application;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.VirtualLinearLayout;

public class AdapterViewLinearLayout extends HorizontalScrollView implements VirtualLinearLayout.VirtualLayoutEvents {

	private static final String TAG = AdapterViewLinearLayout.class.getCanonicalName();

	private ViewGroup mChild;

	private Adapter mAdapter;

	@SuppressWarnings("unused")
	public AdapterViewLinearLayout(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	public AdapterViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public AdapterViewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The first child must be a VirtualLinearLayout, because later casts assume it.
		mChild = (ViewGroup) getChildAt(0);
        ((VirtualLinearLayout)mChild).setSpacing(Application.getConfigParams().gallery_spacing);
    }

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int firstItemPosition) {
		mAdapter = adapter;

        VirtualLinearLayout virt = (VirtualLinearLayout)mChild;

		// A null adapter empties the child by giving it zero items.
		if (adapter == null) {
			virt.setVirtualData(0, 0, null);
		} else {
            virt.setLayoutEventsListener(this);
            virt.setVirtualData(adapter.getCount(), firstItemPosition, null);
		}
        // Called in both branches so the child rebuilds after any adapter change.
        virt.onDataChanged();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		LogTv.d(TAG, "scroll x - " + getScrollX());
        VirtualLinearLayout child = ((VirtualLinearLayout)mChild);
        // Keeps the child's virtual offset equal to this view's own scroll position.
        child.setVirtualScroll(this.getScrollX());
	}

    private final Rect mViewRect = new Rect();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mViewRect.left = l;
        mViewRect.top = t;
        mViewRect.right = r;
        mViewRect.bottom = b;
    }

    @Override
    public void setScrollX(int value) {
        // Goes through scrollTo so the range is clamped and onScrollChanged passes the offset on
        // to the child.
        scrollTo(value, getScrollY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogTv.d(TAG, "on draw");
    }

    @Override
    public View getView(VirtualLinearLayout parent, View convertView, int index) {
        // Passes the child as the parent and hands convertView through, so the adapter can reuse
        // views. This requires a non-null adapter.
        return mAdapter.getView(index, convertView, parent);
    }

    @Override
    public void onDataChanged(VirtualLinearLayout parent) {

    }
}
