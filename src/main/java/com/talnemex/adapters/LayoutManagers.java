/*
 * Layout manager factories for binding layouts: three pass straight to the library and two build
 * their managers here. A factory creates its manager only when the RecyclerView asks for one, so
 * headerGrid's span lookup reads the view's adapter at layout time, not when the factory is made.
 */
package com.talnemex.adapters;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter.LayoutManagers.LayoutManagerFactory;

/**
 * The library's layout manager factories plus two of the app's own.
 */
public final class LayoutManagers {
    private LayoutManagers() {
    }

    public static LayoutManagerFactory linear() {
        return me.tatarka.bindingcollectionadapter.LayoutManagers.linear();
    }

    public static LayoutManagerFactory linear(int orientation, boolean reverseLayout) {
        return me.tatarka.bindingcollectionadapter.LayoutManagers.linear(orientation, reverseLayout);
    }

    public static LayoutManagerFactory grid(int spanCount) {
        return me.tatarka.bindingcollectionadapter.LayoutManagers.grid(spanCount);
    }

    /**
     * A vertical list sized by its items, for lists inside another scrolling view.
     */
    public static LayoutManagerFactory linearWrapContent() {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                // Turned off so the enclosing scrolling view handles the scroll instead of this
                // list.
                recyclerView.setNestedScrollingEnabled(false);
                return new LinearLayoutManager(recyclerView.getContext());
            }
        };
    }

    /**
     * A grid where items of the header layout take a whole row.
     */
    public static LayoutManagerFactory headerGrid(final int spanCount, @LayoutRes final int headerLayout) {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(final RecyclerView recyclerView) {
                final GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), spanCount);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // Works when the adapter uses item layout ids as view types. Example:
                        // spanCount 3 gives a header item 3 spans, a full row, and each other item
                        // 1; with no adapter yet every item gets 1.
                        return adapter != null && adapter.getItemViewType(position) == headerLayout ? spanCount : 1;
                    }
                });
                return manager;
            }
        };
    }
}
