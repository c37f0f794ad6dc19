package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose items can be moved: a long press picks an item up, dragging moves it over the
 * list (scrolling near the edges) and releasing drops it where it is. The drop listener then
 * moves the item in its data.
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private int mDragFrom = INVALID_POSITION;
    private View mDraggedView;
    private float mDownY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDropListener == null) {
                    return false;
                }
                mDragFrom = position;
                mDraggedView = view;
                // Not recycled while held, so a row scrolled in never takes its look.
                view.setHasTransientState(true);
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragFrom != INVALID_POSITION || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }
        if (mDragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDraggedView.setTranslationY(event.getY() - mDownY);
                final int edge = getHeight() / 8;
                if (event.getY() < edge) {
                    smoothScrollBy(-edge / 2, 0);
                } else if (event.getY() > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Put back first, so the held row does not hide the row under the finger.
                mDraggedView.setTranslationY(0f);
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                if (to == INVALID_POSITION) {
                    to = event.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                final int from = mDragFrom;
                mDraggedView.setAlpha(1f);
                mDraggedView.setHasTransientState(false);
                mDraggedView = null;
                mDragFrom = INVALID_POSITION;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && to != from) {
                    mDropListener.drop(from, to);
                }
                return true;
            default:
                return true;
        }
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
