package com.talnemex.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the app's lists; the binding adapters in AdapterUtils fill it.
 */
public class RecyclerViewTv6 extends RecyclerView {
    public RecyclerViewTv6(Context context) {
        super(context);
    }

    public RecyclerViewTv6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewTv6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
