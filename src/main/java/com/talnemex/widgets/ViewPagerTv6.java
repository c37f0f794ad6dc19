package com.talnemex.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the app's pages; the binding adapters in AdapterUtils and PagerBinder fill it.
 */
public class ViewPagerTv6 extends ViewPager {
    public ViewPagerTv6(Context context) {
        super(context);
    }

    public ViewPagerTv6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
