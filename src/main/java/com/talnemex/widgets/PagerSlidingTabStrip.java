/*
 * Builds one TextView tab per adapter page in a single horizontal LinearLayout and draws an accent
 * bar under them. setViewPager must come before notifyDataSetChanged, which reads the pager's
 * adapter. The scroll listener it adds stores the page position and offset, scrolls the strip to
 * keep the current tab centred, and redraws. onDraw reads the same stored values to place the bar,
 * blending from the current tab toward the next.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of the pager's page titles with a line under the current one that follows the
 * pager while it scrolls. Tapping a title shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mPager;
    private int mPosition;
    private float mOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the strip's width when there are too few tabs to scroll.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the bar is drawn there.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        final TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        mIndicatorPaint.setColor(accent.data);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                final View tab = mTabs.getChildAt(position);
                if (tab != null) {
                    // Centres the tab being left, moved on by the scrolled part of its width: left
                    // 200, width 100, offset 0.5 and a 400 px strip give 200 + 50 - 150 = 100.
                    smoothScrollTo(tab.getLeft() + Math.round(tab.getWidth() * positionOffset) - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        // Starts from the pager's current page, so the bar is placed before the first scroll
        // callback.
        mPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        // A pager without an adapter gives an empty strip.
        final int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        final int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            final TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final View tab = mTabs.getChildAt(mPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        final View next = mTabs.getChildAt(mPosition + 1);
        // Both edges move toward the next tab: at offset 0.25, from a tab spanning 0–100 to one
        // spanning 100–250, the bar spans 25–137.5.
        if (next != null && mOffset > 0f) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // Drawn along the bottom edge in content coordinates, so it scrolls with the tabs.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
