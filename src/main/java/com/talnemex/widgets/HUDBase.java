/*
 * Runs a bindable service that prepares a floating overlay window and lets the user drag and
 * resize it by touch. openView builds the window layout parameters from the display metrics and a
 * saved width. The inner HUDViewBase updates the same mLayoutParams through the shared
 * WindowManager as the user drags, presses and pinches, and saves the new width for the next
 * openView. LocalBinder gives bound clients the service instance itself. onCreate must run first
 * because it obtains mWindowMng, which every layout update uses.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.talnemex.utils.PreferenceUtil;

public class HUDBase extends Service {
    /**
     * Densities are kept as whole hundredths, so a scale factor of 1.0 is stored as 100.
     */
    protected static final int DENSITY_BASE = 100;

    protected int mDensity;
    DisplayMetrics mDspMetrics = new DisplayMetrics();

    public class LocalBinder extends Binder {
        public HUDBase getService() {
            return HUDBase.this;
        }
    }

    protected final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    protected WindowManager mWindowMng;
    protected ViewGroup mHUDView;
    protected LayoutParams mLayoutParams;

    public static final String VIEW_WIDTH_PREF = "HUD_WIDTH";
    public static final String TAG = "HUD";

    /**
     * For example, density 2.0 gives mDensity 200; a reported density of zero or less falls back
     * to 100.
     */
    void updateDisplayMetrics() {
        mWindowMng.getDefaultDisplay().getMetrics(mDspMetrics);
        if (mDspMetrics.density <= 0)
            mDensity = 100;
        else
            mDensity = (int) (mDspMetrics.density * DENSITY_BASE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowMng = ((WindowManager) getSystemService(WINDOW_SERVICE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        closeView();
    }

    /**
     * This only rebuilds mLayoutParams; closeView detaches any view still held in mHUDView first.
     */
    public void openView() {
        if ( mHUDView != null ) {
            closeView();
        }

        updateDisplayMetrics();
        // The swap makes width the longer side, so the size is computed for landscape whatever the
        // current orientation.
        if (mDspMetrics.widthPixels < mDspMetrics.heightPixels) {
            int t = mDspMetrics.widthPixels;
            mDspMetrics.widthPixels = mDspMetrics.heightPixels;
            mDspMetrics.heightPixels = t;
        }
        // For a 1080x1920 display, the swap gives 1920x1080. With no saved width, width is 960 and
        // height is 1080*960/1920 = 540, which keeps the screen's aspect ratio.
        int width = PreferenceUtil.getInt(VIEW_WIDTH_PREF, mDspMetrics.widthPixels / 2);
        int height = mDspMetrics.heightPixels * width / mDspMetrics.widthPixels;

        // Re-read the metrics, undoing the swap above
        updateDisplayMetrics();

        // Position 0,0 with top-start gravity puts the window at the top-left. The flags pass
        // touches outside the window to what lies behind it, still report those touches as outside
        // events, and keep the window from taking key focus.
        mLayoutParams = new LayoutParams(
                width,
                height,
                0,
                0,
                LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.TOP | Gravity.START;
        mLayoutParams.setTitle(TAG);
    }

    /**
     * Nulling the field makes a repeated call do nothing.
     */
    public void closeView() {
        if ( mHUDView != null ) {
            mWindowMng.removeView(mHUDView);
            mHUDView = null;
        }
    }

    public class BackView extends View {

        @Override
        protected void onDraw(Canvas canvas) {
            // mInvisible is read only while drawing, so a change shows up at the next redraw.
            if (!mInvisible)
                canvas.drawColor(mColor);
        }

        private boolean mInvisible = false;
        private int mColor = Color.BLACK;

        public BackView(Context context, int color) {
            super(context);
            mColor = color;
        }

        public void setInvisible(boolean enable) {
            mInvisible = enable;
        }

    }

    /**
     * Tracks one gesture in mAction. A first pointer starts a click, which becomes a move once the
     * pointer travels. A second pointer starts a pinch scale. A press held still for 1.5 seconds
     * switches dragging into scaling.
     */
    public class HUDViewBase extends ViewGroup {

        public static final int ACTION_CLICK = 0;
        static final int ACTION_MOVE     = 1;
        static final int ACTION_SCALE    = 2;

        protected int mAction;

        Point mSizeStart = new Point();
        Point mPosStart;
        float mTouchStartX;
        float mTouchStartY;

        float mDistanceStart;

        /**
         * This is captured at the first layout, while the window is still at 0,0. getPosition
         * offsets therefore match mLayoutParams.x and y.
         */
        int[] mInitPos = null;

        private View mScaleView;

        private long mActionDownTime = 0;
        private boolean mScaleMode = false;

        public HUDViewBase(Context context) {
            super(context);
            mScaleView = new View(context);
            mScaleView.setBackgroundResource(android.R.drawable.ic_menu_zoom);
            mHandler = new Handler();
        }

        /**
         * This runs after the long-press delay. If the press has not turned into a move, later
         * moves resize instead of drag, and the zoom icon is shown.
         */
        private final Runnable mScaleTimer = new Runnable() {
            @Override
            public void run() {
                if (mAction == ACTION_CLICK) {
                    mScaleMode = true;
                    mScaleView.setVisibility(VISIBLE);
                    addView(mScaleView);
                    requestLayout();
                    invalidate();
                }
            }
        };
        private Handler mHandler;

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            updateDisplayMetrics();
            if (mInitPos == null) {
                mInitPos = new int[2];
                getLocationOnScreen(mInitPos);
            }

            // The zoom icon is 55 density units square and centred; at mDensity 200 it is 110
            // pixels.
            int resize = mDensity * 55 / DENSITY_BASE;//to pixels
            int left = (getWidth() - resize) / 2;
            int top = (getHeight() - resize) / 2;
            mScaleView.layout(left, top, left + resize, top + resize);
        }

        @SuppressLint("InlinedApi")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean res = true;

            // Gestures with more than two pointers get the default handling.
            if (event.getPointerCount() > 2) {
                //let default processor..
                res = super.onTouchEvent(event);
            } else {

                int action = event.getAction() & MotionEvent.ACTION_MASK;
                int pointerIndex = 0;
                // Before API 8 the pointer index bits are not read, so every down event is treated
                // as a first pointer.
                if (Build.VERSION.SDK_INT >= 8)
                    pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    Log.w("HUD", "onTouchEvent ACTION_DOWN x:" + (int) event.getX() + " y: " + (int) event.getY() + " count:" + event.getPointerCount() + " pointerIndex:" + pointerIndex);
                    mSizeStart.x = getWidth();
                    mSizeStart.y = getHeight();
                    if (pointerIndex == 0) {
                        mAction = ACTION_CLICK;
                        mActionDownTime = System.currentTimeMillis();
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        mPosStart = getPosition();
                        mScaleMode = false;

                        // The scale starting distance is measured from the window offset to the
                        // raw touch point, the same reference scale mode uses while moving.
                        int dx = (int) (mTouchStartX - mPosStart.x);
                        int dy = (int) (mTouchStartY - mPosStart.y);
                        mDistanceStart = (float) Math.sqrt(dx * dx + dy * dy);
                        // Lifting or cancelling the touch removes this callback, so only a held
                        // press reaches mScaleTimer.
                        mHandler.postDelayed(mScaleTimer, 1500);
                    } else {
                        mAction = ACTION_SCALE;
                        //ORIGINAL event positions converted to screen
                        float x = event.getX(pointerIndex) - (event.getX() - event.getRawX());
                        float y = event.getY(pointerIndex) - (event.getY() - event.getRawY());
                        float dx = event.getRawX() - x;
                        float dy = event.getRawY() - y;
                        mDistanceStart = (float) Math.sqrt(dx * dx + dy * dy);
                        Log.w("HUD", "onTouchEvent ACTION_DOWN x:" + x + " y:" + y + " d:" + mDistanceStart);
                    }
                }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    // a very short move counts as a click
                    if ( mAction == ACTION_MOVE && System.currentTimeMillis() - mActionDownTime < 200 ) {
                        mAction = ACTION_CLICK;
                    }
                    // Every up or cancel stops the pending long press and takes the zoom icon out
                    // again.
                    mHandler.removeCallbacks(mScaleTimer);
                    mScaleView.setVisibility(INVISIBLE);
                    removeView(mScaleView);
                    requestLayout();
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mAction == ACTION_CLICK || mAction == ACTION_MOVE) {
                        int dx = (int) (event.getRawX() - mTouchStartX);
                        int dy = (int) (event.getRawY() - mTouchStartY);

                        // Moving more than 1 pixel on either axis turns the click into a move,
                        // which also stops the long-press timer from entering scale mode.
                        if ( Math.abs(dx) > 1 || Math.abs(dy) > 1 )
                            mAction = ACTION_MOVE;

                        if (mScaleMode ) {
                            if ( dx != 0 && dy != 0) {
                                // In scale mode, the distance from the window offset to the finger
                                // drives the size, so dragging away from the window's corner
                                // enlarges it.
                                dx = (int) (event.getRawX() - mPosStart.x);
                                dy = (int) (event.getRawY() - mPosStart.y);
                                float d = (float) Math.sqrt(dx * dx + dy * dy);
                                scale(d);
                            }
                        } else {
                            // Dragging sets the window offset to where the press started plus the
                            // finger's total travel, so errors do not build up across move events.
                            HUDBase.this.mLayoutParams.x = mPosStart.x + dx;
                            HUDBase.this.mLayoutParams.y = mPosStart.y + dy;
                            mWindowMng.updateViewLayout(mHUDView, HUDBase.this.mLayoutParams);
                            requestLayout();
                            invalidate();
                        }
                        Log.w("HUD", "onTouchEvent ACTION_MOVE x:" + (int) event.getX() + " y: " + (int) event.getY() + " dx:" + dx + " dy:" + dy + " pointerIndex:" + pointerIndex + " count:" + event.getPointerCount());
                    } else if (mAction == ACTION_SCALE && event.getPointerCount() > 1) {
                        // During a pinch, pointer 1 is converted to screen coordinates the same
                        // way as on its down event.
                        float x = event.getX(1) - (event.getX() - event.getRawX());
                        float y = event.getY(1) - (event.getY() - event.getRawY());
                        float dx = event.getRawX() - x;
                        float dy = event.getRawY() - y;
                        float d = (float) Math.sqrt(dx * dx + dy * dy);
                        scale(d);
                    }
                }
                    break;
                default:
                    Log.w("HUD", "onTouchEvent x:" + (int) event.getX() + " y: " + (int) event.getY() + " act:" + event.getAction() + " count:" + event.getPointerCount() + " x " + HUDBase.this.mLayoutParams.x + " y " + HUDBase.this.mLayoutParams.y);
                }
            }

            return res;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            Log.w("HUD", "onKeyUp keyCode:" + keyCode + " ScanCode: " + event.getScanCode());
            return super.onKeyUp(keyCode, event);
        }

        /**
         * The width changes by the change in distance and is clamped between 140 density units and
         * the display width. For example, a start size of 960x540 with 100 pixels more spread
         * gives 1060x596. If the height would exceed the display height, it is capped and the
         * width is recomputed from it to keep the aspect ratio.
         */
        protected void scale(float d) {
            HUDBase.this.mLayoutParams.width = mSizeStart.x + (int) (d - mDistanceStart);
            if (HUDBase.this.mLayoutParams.width > mDspMetrics.widthPixels)
                HUDBase.this.mLayoutParams.width = mDspMetrics.widthPixels;
            else if (HUDBase.this.mLayoutParams.width < mDensity * 140 / DENSITY_BASE)
                HUDBase.this.mLayoutParams.width = mDensity * 140 / DENSITY_BASE;
            HUDBase.this.mLayoutParams.height = mSizeStart.y * HUDBase.this.mLayoutParams.width / mSizeStart.x;
            if (HUDBase.this.mLayoutParams.height > mDspMetrics.heightPixels) {
                HUDBase.this.mLayoutParams.height = mDspMetrics.heightPixels;
                HUDBase.this.mLayoutParams.width = mSizeStart.x * HUDBase.this.mLayoutParams.height / mSizeStart.y;
            }

            // assume that window position doesn't change
            HUDBase.this.mLayoutParams.x = mPosStart.x;
            HUDBase.this.mLayoutParams.y = mPosStart.y;

            mWindowMng.updateViewLayout(mHUDView, HUDBase.this.mLayoutParams);

            // Saving the width lets the next openView restore this size.
            PreferenceUtil.setInt(VIEW_WIDTH_PREF, HUDBase.this.mLayoutParams.width);
            Log.w("HUD", "onTouchEvent RESIZE d:" + (int) (d - mDistanceStart));
        }

        /**
         * This returns the view's screen location minus mInitPos, in the same units as the
         * window's x and y layout offsets.
         */
        protected Point getPosition() {
            Point res = new Point();
            int[] location = new int[2];
            getLocationOnScreen(location);
            res.x = location[0] - mInitPos[0];
            res.y = location[1] - mInitPos[1];
            return res;
        }
    }
}
