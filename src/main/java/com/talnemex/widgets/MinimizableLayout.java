/*
 * Keeps a three-value mState and changes it only through moveTo, which animates translation, scale
 * and alpha from a top-left pivot and tells the listener when the state value changes. Touch
 * handling has three steps: onInterceptTouchEvent decides when the frame takes a gesture from its
 * content, the GestureDetector adds up drag offsets in mDragX and mDragY, and onTouchEvent settles
 * the gesture on release by dismissing, minimizing or snapping back. minimize stores the corner
 * translation and, when resizing, the former layout size that maximize restores. The frame must
 * sit directly in a ViewGroup, since sibling hiding and corner positions read the parent.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Player frame that is either maximized (its place in the layout) or minimized to a small window
 * at the bottom right of its parent, where the views beside it are hidden. Dragging it down
 * minimizes it; when minimized a tap maximizes it and a sideways swipe dismisses it (closed).
 * It starts closed, so the first maximize() is reported to the listener.
 * Scaling is used on devices that draw the player scaled; otherwise the frame is really resized
 * and its content can be hidden while that happens.
 */
public class MinimizableLayout extends FrameLayout {
    /**
     * State values returned by getState and passed to OnStateChangedListener.
     */
    public static final int STATE_MINIMIZED = 1;
    public static final int STATE_MAXIMIZED = 2;
    public static final int STATE_CLOSED = 3;

    /**
     * Minimized size as a fraction of the layout width and height; it also sets the swipe
     * distances: the fade completes over half the width, and a dismiss needs more than a quarter.
     */
    private static final float MINIMIZED_SCALE = 0.5f;
    private static final long ANIMATION_MILLIS = 250;

    private final int mTouchSlop;
    private final GestureDetector mGestureDetector;
    private int mState = STATE_CLOSED;
    private boolean mTouchEnabled = true;
    private boolean mHorizontalAlphaEffect;
    private boolean mHideContentWhenResize;
    private boolean mResizeWhenMinimized;
    private OnStateChangedListener mOnStateChangedListener;
    /**
     * True while the layout params hold the halved size; tells maximize to restore mMaximizedWidth
     * and mMaximizedHeight.
     */
    private boolean mResized;
    private int mMaximizedWidth;
    private int mMaximizedHeight;
    /**
     * Translation that moves the frame from its laid-out position to the bottom-right corner.
     */
    private float mMinimizedX;
    private float mMinimizedY;
    /**
     * Where the latest ACTION_DOWN landed, used to judge whether a move is a downward drag.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Drag offsets summed by onScroll since the last down; X is used only while minimized, Y only
     * while maximized.
     */
    private float mDragX;
    private float mDragY;

    public MinimizableLayout(Context context) {
        this(context, null);
    }

    public MinimizableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector tracking the gesture, so tap and
                // scroll callbacks follow.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mState == STATE_MINIMIZED) {
                    maximize();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mState == STATE_MINIMIZED) {
                    // distanceX is the old position minus the new one, so subtracting it adds the
                    // finger's movement: a 30 px move right gives distanceX -30 and mDragX +30.
                    mDragX -= distanceX;
                    setTranslationX(mMinimizedX + mDragX);
                    if (mHorizontalAlphaEffect) {
                        // Linear fade: with a 400 px width it spans 200 px, so a 100 px drag gives
                        // alpha 0.5 and 200 px or more gives 0.
                        setAlpha(Math.max(0f, 1f - Math.abs(mDragX) / (getWidth() * MINIMIZED_SCALE)));
                    }
                } else {
                    // Clamped at zero, so the maximized frame can only be pulled down, never above
                    // its place.
                    mDragY = Math.max(0f, mDragY - distanceY);
                    setTranslationY(mDragY);
                }
                return true;
            }
        });
    }

    public int getState() {
        return mState;
    }

    public boolean isMaximized() {
        return mState == STATE_MAXIMIZED;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        mTouchEnabled = touchEnabled;
    }

    public void setEnableHorizontalAlphaEffect(boolean enabled) {
        mHorizontalAlphaEffect = enabled;
    }

    public void setHideContentWhenResize(boolean hide) {
        mHideContentWhenResize = hide;
    }

    public void setResizeWhenMinimized(boolean resize) {
        mResizeWhenMinimized = resize;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void maximize() {
        // Puts back the saved layout size before animating to translation 0 and scale 1.
        if (mResized) {
            mResized = false;
            final ViewGroup.LayoutParams params = getLayoutParams();
            params.width = mMaximizedWidth;
            params.height = mMaximizedHeight;
            setLayoutParams(params);
        }
        setSiblingsVisible(true);
        moveTo(0f, 0f, 1f, 1f, STATE_MAXIMIZED);
    }

    public void minimize() {
        // Before layout there is no size to place the corner by, so minimize does nothing.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mState == STATE_MINIMIZED) {
            return;
        }
        setSiblingsVisible(false);
        final View parent = (View) getParent();
        // Translation that brings the scaled frame's right edge to the parent's: a parent 1080
        // wide with the frame at left 0 and 1080 wide gives 1080 - 0 - 540 = 540. The Y value
        // works the same way with heights.
        mMinimizedX = parent.getWidth() - getLeft() - getWidth() * MINIMIZED_SCALE;
        mMinimizedY = parent.getHeight() - getTop() - getHeight() * MINIMIZED_SCALE;
        if (mResizeWhenMinimized) {
            final ViewGroup.LayoutParams params = getLayoutParams();
            mResized = true;
            // Saves the params values, which may be MATCH_PARENT or WRAP_CONTENT, so maximize
            // restores them exactly.
            mMaximizedWidth = params.width;
            mMaximizedHeight = params.height;
            params.width = Math.round(getWidth() * MINIMIZED_SCALE);
            params.height = Math.round(getHeight() * MINIMIZED_SCALE);
            setLayoutParams(params);
            moveTo(mMinimizedX, mMinimizedY, 1f, 1f, STATE_MINIMIZED);
        } else {
            // Without resizing, the layout size stays and the frame shrinks by scale around the
            // top-left pivot that moveTo sets.
            moveTo(mMinimizedX, mMinimizedY, MINIMIZED_SCALE, 1f, STATE_MINIMIZED);
        }
    }

    /**
     * Slides out sideways and closes.
     */
    public void dismiss() {
        // Leaves toward the side it was dragged: at or right of the corner it goes past the
        // parent's right edge, otherwise past the left by its own width; scale is kept and alpha
        // goes to 0.
        final float target = getTranslationX() >= mMinimizedX ? ((View) getParent()).getWidth() : -getWidth();
        moveTo(target, getTranslationY(), getScaleX(), 0f, STATE_CLOSED);
    }

    /**
     * Follows an opening drawer of the given width.
     */
    public void slideHorizontally(float offset, int left, int width) {
        // Only the maximized frame follows the drawer; offset 0.5 with a 600 px width shifts it
        // 300 px.
        if (mState == STATE_MAXIMIZED) {
            setTranslationX(offset * width);
        }
    }

    private void moveTo(float x, float y, float scale, float alpha, final int state) {
        // Children are hidden only if asked and not when closing; the end action shows them again
        // in every case.
        if (mHideContentWhenResize && state != STATE_CLOSED) {
            setChildrenVisible(false);
        }
        // A top-left pivot keeps that corner fixed while scaling, which the corner translation in
        // minimize relies on.
        setPivotX(0f);
        setPivotY(0f);
        animate().translationX(x).translationY(y).scaleX(scale).scaleY(scale).alpha(alpha)
                .setDuration(ANIMATION_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setChildrenVisible(true);
                        if (state == STATE_CLOSED) {
                            // After closing, the transform is reset so the next maximize starts
                            // from the laid-out position.
                            setTranslationX(0f);
                            setTranslationY(0f);
                            setScaleX(1f);
                            setScaleY(1f);
                            setAlpha(1f);
                        }
                    }
                });
        // State and listener change when the animation starts, not when it ends; a snap-back to
        // the same state notifies nothing.
        if (mState != state) {
            mState = state;
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChanged(state);
            }
        }
    }

    private void setChildrenVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Siblings that are shown become invisible while minimized; gone ones stay gone.
     */
    private void setSiblingsVisible(boolean visible) {
        final ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View sibling = parent.getChildAt(i);
            // GONE siblings are skipped so maximize does not show them; siblings that were
            // INVISIBLE before minimizing become VISIBLE on maximize.
            if (sibling != this && sibling.getVisibility() != GONE) {
                sibling.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * When maximized only a downward drag is taken from the content; when minimized every touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mState == STATE_CLOSED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragX = 0f;
                mDragY = 0f;
                // The down is fed to the detector here because onTouchEvent may never see it when
                // a child takes it; later events reach the detector once the frame intercepts.
                mGestureDetector.onTouchEvent(event);
                // Minimized, the frame takes the gesture at once; maximized, the children keep it
                // until a move qualifies.
                return mState == STATE_MINIMIZED;
            case MotionEvent.ACTION_MOVE:
                final float dy = event.getY() - mDownY;
                // A maximized move is taken only when it goes down past the touch slop and is more
                // vertical than horizontal: with slop 24, dy 30 and dx 10 is taken, while dy 30
                // and dx 40 is not.
                return mState == STATE_MINIMIZED || (dy > mTouchSlop && dy > Math.abs(event.getX() - mDownX));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off or the frame closed, the default handling applies.
        if (!mTouchEnabled || mState == STATE_CLOSED) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release: a sideways drag past a quarter width dismisses, a shorter one snaps back
            // to the corner; a downward drag past a third of the height (300 px on a 900 px frame)
            // minimizes, a shorter one snaps back.
            if (mState == STATE_MINIMIZED && Math.abs(mDragX) > getWidth() * MINIMIZED_SCALE / 2) {
                dismiss();
            } else if (mState == STATE_MINIMIZED && mDragX != 0f) {
                moveTo(mMinimizedX, mMinimizedY, getScaleX(), 1f, STATE_MINIMIZED);
            } else if (mState == STATE_MAXIMIZED && mDragY > getHeight() / 3f) {
                // The drag offset is cleared first, so the corner animation starts from the
                // laid-out top.
                setTranslationY(0f);
                minimize();
            } else if (mState == STATE_MAXIMIZED && mDragY != 0f) {
                moveTo(0f, 0f, 1f, 1f, STATE_MAXIMIZED);
            }
            mDragX = 0f;
            mDragY = 0f;
        }
        // Always consumes, so the rest of the gesture keeps arriving here.
        return true;
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }
}
