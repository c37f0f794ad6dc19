/*
 * Binding adapters for RecyclerView and ViewPager attributes. Each list setter keeps the view's
 * adapter while the item view arg object is the same and otherwise installs a new one, then hands
 * it the handler and items. Scroll listeners and dividers added to a RecyclerView are kept in weak
 * maps keyed by the view, so the next binding can remove what the last one added before adding its
 * own. Item adapters give each item binding the event handler before the item is bound.
 */
package com.talnemex.adapters;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

/**
 * Binding adapters that put bound items into RecyclerViews and ViewPagers. Item bindings get the
 * item and, when given, the event handler.
 */
public final class AdapterUtils {
    /**
     * Weak keys: the maps do not keep a view alive, and an entry goes away once its view is
     * collected.
     */
    private static final Map<RecyclerView, IdleRecyclerViewScrollListener> sIdleListeners = new WeakHashMap<>();
    private static final Map<RecyclerView, EndlessRecyclerOnScrollListener> sPaginationListeners = new WeakHashMap<>();
    private static final Map<RecyclerView, RecyclerView.ItemDecoration> sDividers = new WeakHashMap<>();

    private AdapterUtils() {
    }

    /**
     * A null handler gives null, which the adapters take as no handler to set on the items.
     */
    public static <T> ItemEventHandlerViewArg<T> toItemHandlerArg(IEventHandler handler) {
        return handler == null ? null : new ItemEventHandlerViewArg<T>(handler);
    }

    /**
     * The adapter is kept while the item view arg stays the same; only items and handler change.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @BindingAdapter({"handler", "idleHandler", "itemView", "items", "divider"})
    public static void setAdapter(RecyclerView recyclerView, ItemEventHandlerViewArg<?> handler,
                                  IdleRecyclerViewScrollListener.IdleHandler idleHandler,
                                  ItemViewArg<?> itemViewArg, List<?> items, Drawable divider) {
        // Without an item view arg nothing is changed: the current adapter, listeners and divider
        // stay as they are.
        if (itemViewArg == null) {
            return;
        }
        HandlerRecyclerViewAdapter adapter = recyclerView.getAdapter() instanceof HandlerRecyclerViewAdapter
                ? (HandlerRecyclerViewAdapter) recyclerView.getAdapter() : null;
        // Identity check: a new but equal arg object still builds a new adapter, so a binding must
        // pass the same instance to keep its adapter.
        if (adapter == null || adapter.getItemViewArg() != itemViewArg) {
            adapter = new HandlerRecyclerViewAdapter(itemViewArg);
            adapter.mEventHandler = handler;
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.mEventHandler = handler;
            adapter.setItems(items);
        }

        // The previous listener is removed even when idleHandler is unchanged, so at most one idle
        // listener per view is attached.
        final IdleRecyclerViewScrollListener oldIdleListener = sIdleListeners.remove(recyclerView);
        if (oldIdleListener != null) {
            recyclerView.removeOnScrollListener(oldIdleListener);
        }
        if (idleHandler != null) {
            final IdleRecyclerViewScrollListener idleListener = new IdleRecyclerViewScrollListener(idleHandler);
            sIdleListeners.put(recyclerView, idleListener);
            recyclerView.addOnScrollListener(idleListener);
            // The first items count as shown once they are laid out.
            final RecyclerView view = recyclerView;
            // Posted so it runs after the first layout; without it onIdle would first fire only
            // after the user scrolls and stops.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    idleListener.onScrollStateChanged(view, view.getScrollState());
                }
            });
        }

        final RecyclerView.ItemDecoration oldDivider = sDividers.remove(recyclerView);
        if (oldDivider != null) {
            recyclerView.removeItemDecoration(oldDivider);
        }
        if (divider != null) {
            // Dividers follow the list direction; a LinearLayoutManager or a subclass such as
            // GridLayoutManager gives its own orientation, any other manager gets vertical.
            final int orientation = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation()
                    : DividerItemDecoration.VERTICAL;
            final DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), orientation);
            decoration.setDrawable(divider);
            sDividers.put(recyclerView, decoration);
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Shows the items in a pager; current selects the page when given.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @BindingAdapter({"currentItem", "handler", "itemView", "items"})
    public static void setAdapter(ViewPager pager, Integer current, ItemEventHandlerViewArg<?> handler,
                                  ItemViewArg<?> itemViewArg, List<?> items) {
        if (itemViewArg == null) {
            return;
        }
        BindPagerAdapter adapter = pager.getAdapter() instanceof BindPagerAdapter
                ? (BindPagerAdapter) pager.getAdapter() : null;
        if (adapter == null || adapter.getItemViewArg() != itemViewArg) {
            adapter = new BindPagerAdapter(itemViewArg);
            adapter.setEventHandlerSelector(handler);
            adapter.setItems(items);
            pager.setAdapter(adapter);
        } else {
            adapter.setEventHandlerSelector(handler);
            adapter.setItems(items);
        }
        // Example: current=3 with 5 pages selects page 3; current=5, a negative value, null or the
        // page already shown leaves the pager as it is.
        if (current != null && current >= 0 && current < adapter.getCount() && current != pager.getCurrentItem()) {
            pager.setCurrentItem(current);
        }
    }

    @BindingAdapter("onReachEnd")
    public static void setPagination(RecyclerView recyclerView, EndlessRecyclerOnScrollListener.OnReachEndListener listener) {
        // Same swap as the idle listener: the old one goes even when the listener is unchanged, so
        // only one is attached.
        final EndlessRecyclerOnScrollListener old = sPaginationListeners.remove(recyclerView);
        if (old != null) {
            recyclerView.removeOnScrollListener(old);
        }
        if (listener != null) {
            final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(listener);
            sPaginationListeners.put(recyclerView, scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @BindingAdapter("hasFixedSize")
    public static void hasFixedSize(RecyclerView recyclerView, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    @BindingAdapter("scrollTo")
    public static void scrollTo(RecyclerView recyclerView, int position) {
        // Negative positions are ignored, so a binding can pass -1 for no scroll.
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Scrolls the point at a fraction (0..1) of the whole list to the list's centre once it is laid out.
     */
    @BindingAdapter("scrollToPercent")
    public static void scrollToPercent(final RecyclerView recyclerView, final float fraction) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: range 2000, extent 400, offset 300, fraction 0.5: scrollBy(1000 - 200 -
                // 300 = 500) gives offset 800, so the view spans 800..1200 with point 1000 in its
                // middle. Values outside 0..1 are clamped first.
                final float clamped = Math.max(0f, Math.min(1f, fraction));
                // With no layout manager, or one that can't scroll sideways, the vertical axis is
                // used.
                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollHorizontally()) {
                    final int range = recyclerView.computeHorizontalScrollRange();
                    recyclerView.scrollBy(Math.round(range * clamped) - recyclerView.computeHorizontalScrollExtent() / 2 - recyclerView.computeHorizontalScrollOffset(), 0);
                } else {
                    final int range = recyclerView.computeVerticalScrollRange();
                    recyclerView.scrollBy(0, Math.round(range * clamped) - recyclerView.computeVerticalScrollExtent() / 2 - recyclerView.computeVerticalScrollOffset());
                }
            }
        });
    }

    /**
     * Replaces the pager's scroller, which sets the page change speed.
     */
    @BindingAdapter("speedController")
    public static void setSpeedController(ViewPager pager, Scroller scroller) {
        try {
            // The pager keeps its scroller in a private field, so it is replaced by reflection; a
            // failed lookup or set is rethrown as IllegalStateException.
            final Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * RecyclerView counterpart of BindPagerAdapter; setAdapter writes its handler field directly.
     */
    private static final class HandlerRecyclerViewAdapter<T> extends BindingRecyclerViewAdapter<T> {
        private ItemEventHandlerViewArg<?> mEventHandler;

        HandlerRecyclerViewAdapter(ItemViewArg<T> arg) {
            super(arg);
        }

        @Override
        public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
            // Set before super binds the item, so the handler variable is already in place when
            // the item variable is set.
            if (mEventHandler != null) {
                mEventHandler.bind(binding);
            }
            super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
        }
    }
}
