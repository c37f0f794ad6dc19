/*
 * Runs a floating overlay log window whose text view receives messages only from the currently
 * selected stream. The add methods queue a LogMessage on the handler, and each one later appends a
 * timestamped, styled line and scrolls to the end. HUDView builds the overlay and lets touches
 * scroll the log, show the stream buttons and copy the log. The outer class and its inner classes
 * share mStream, mTextView, mScrollStart and mTime, and mTextView stays null while no view is
 * open.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;

public class HUDDebug extends HUDBase {
    /**
     * Character limit on the log text, enforced only when auto-erase was requested at bind time.
     */
    private static final int MAX_LOG_SIZE = 3000;
    private static final String NEW_LINE = "\n";

    private final Handler mHandler = new Handler();
    private int mAutoErase;
    public static final String AUTO_ERASE = "AUTO_ERASE";

    @Override
    public IBinder onBind(Intent p_intent) {
        // A missing extra gives 0, which turns off trimming in moveScrollToEnd.
        mAutoErase = p_intent.getIntExtra(AUTO_ERASE, 0);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openView() {
        super.openView();
        // Restarting the clock here makes each timestamp count from the moment the view opened.
        mTime = System.currentTimeMillis();
        mHUDView = new HUDView(this);
        mWindowMng.addView(mHUDView, mLayoutParams);
    }

    @Override
    public void closeView() {
        // Clearing mTextView makes LogMessage runnables still queued on the handler skip their
        // work.
        if (mHUDView != null) {
            mWindowMng.removeView(mHUDView);
            mHUDView = null;
            mTextView = null;
        }
    }

    // background of every other log line
    private static final int EVAN_COLOR = 0x5AFFFFA0;

    public void add(int streamId, String message) {
        if (streamId == mStream) {
            // The append happens later on the handler's thread, so callers never touch the
            // TextView directly.
            mHandler.post(new LogMessage(message));
        }
    }

    public void addRed(int streamId, String message) {
        if (streamId == mStream)
            mHandler.post(new LogMessage(message, 0xFF0000));
    }

    /**
     * A color of 0 is drawn as plain text, and Color.WHITE (-1) is parsed as HTML, so neither
     * value gives a colored line.
     */
    public void addColor(int streamId, int color, String message) {
        if (streamId == mStream)
            mHandler.post(new LogMessage(message, color));
    }

    // color -1 marks the message as HTML
    public void addHtml(int streamId, String message) {
        if (streamId == mStream)
            mHandler.post(new LogMessage(message, Color.WHITE));
    }

    /**
     * Carries one message and its color mode: 0 means plain with alternating background,
     * Color.WHITE means HTML, and any other value is an RGB foreground.
     */
    private class LogMessage implements Runnable {
        String mMessage;
        int mColor;

        LogMessage(String message, int color) {
            mMessage = message;
            mColor = color;
        }

        LogMessage(String message) {
            mMessage = message;
            mColor = 0;
        }

        @Override
        public void run() {
            if (mTextView != null) {
                // Toggled before styling, so the first message gets no background and the second
                // gets EVAN_COLOR.
                mEven = !mEven;
                // Adding 50 ms rounds to the nearest tenth: 1234 ms becomes 1284 and shows "1.2",
                // while 1250 becomes 1300 and shows "1.3".
                long time = System.currentTimeMillis() - mTime + 50;
                String stime = "<b>" + time / 1000 + "." + (time % 1000) / 100 + "</b> ";
                mTextView.append(Html.fromHtml(stime));
                switch (mColor) {
                    case 0:
                        if (mEven)
                            mTextView.append(mMessage + NEW_LINE);
                        else {
                            Spannable msg = new SpannableString(mMessage + NEW_LINE);
                            // The span stops before the newline, so the highlight does not run
                            // past the end of the line.
                            msg.setSpan(new BackgroundColorSpan(EVAN_COLOR), 0, mMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTextView.append(msg);
                        }
                        moveScrollToEnd();
                        break;
                    case Color.WHITE:
                        mTextView.append(Html.fromHtml(mMessage + NEW_LINE));
                        moveScrollToEnd();
                        break;
                    default:
                        Spannable msg = new SpannableString(mMessage + NEW_LINE);
                        // OR-ing in full alpha makes a plain RGB value opaque, for example
                        // 0xFF0000 becomes 0xFFFF0000.
                        msg.setSpan(new ForegroundColorSpan(0xFF000000 | mColor), 0, mMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (!mEven)
                            msg.setSpan(new BackgroundColorSpan(EVAN_COLOR), 0, mMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.append(msg);
                        moveScrollToEnd();
                        break;
                }
            }
        }
    }

    /**
     * Shared by every rendered message, so the striping alternates across all colors and modes.
     */
    private boolean mEven = false;

    /**
     * Runs only after layout exists and while no manual scroll is in effect. mScrollStart stays
     * positive after a drag until the hide-controls runnable resets it.
     */
    private void moveScrollToEnd() {
        Layout layout = mTextView.getLayout();
        if (layout != null && mScrollStart <= 0) {
            // Trims an extra twelfth so trimming does not repeat on every message: a
            // 3100-character log loses its first 350 characters and keeps 2750.
            if (mAutoErase != 0 && mTextView.getText().length() > MAX_LOG_SIZE)
                mTextView.getEditableText().delete(0, mTextView.getText().length() - MAX_LOG_SIZE + MAX_LOG_SIZE / 12);
            // Aligns the top of the last line with the bottom edge, and falls back to 0 while the
            // text is shorter than the view.
            int scrollAmount = layout.getLineTop(mTextView.getLineCount() - 1) - mTextView.getHeight();
            if (scrollAmount > 0)
                mTextView.scrollTo(0, scrollAmount);
            else
                mTextView.scrollTo(0, 0);
        }
    }

    public static void log(final int streamId, final String message) {
        // Forwards to the application instance, which decides where the message goes.
        ApplicationBase.getInstance().log(streamId, message);
    }

    public static void log(final int streamId, final int color, final String message) {
        ApplicationBase.getInstance().log(streamId, color, message);
    }

    /**
     * Preference key that keeps the chosen stream across openings of the view.
     */
    private static final String LOG_ID_PREF = "HUD_LOG_ID";
    private static final int BUTTON_SIZE = 50;

    private class HUDView extends HUDViewBase {
        private static final int CONTROLS_HIDE_PERIOD = 4000;
        private BackView mBackView;
        private Button[] mStreamButtons = new Button[2];

        @SuppressLint("NewApi")
        public HUDView(Context p_context) {
            super(p_context);
            mStream = PreferenceUtil.getInt(LOG_ID_PREF, 0);
            if (mStream >= mStreamButtons.length)
                mStream = 0;
            mBackView = new BackView(getContext(), Color.WHITE);
            mTextView = new TextView(getContext());
            mTextView.setTextColor(Color.BLACK);
            for (int n = mStreamButtons.length - 1; n >= 0; n--) {
                mStreamButtons[n] = new Button(getContext());
                // Buttons start hidden and appear only after a tap toggles the controls on.
                mStreamButtons[n].setVisibility(View.INVISIBLE);
                mStreamButtons[n].setBackgroundResource(android.R.drawable.radiobutton_off_background);
                mStreamButtons[n].setOnClickListener(new StreamButtonListener(n));
            }
            mStreamButtons[mStream].setBackgroundResource(android.R.drawable.radiobutton_on_background);
            try {
                Util.setAlpha(mBackView, 0.7f);
            } catch (Throwable e) {}
            addView(mBackView);
            addView(mTextView);
            for (Button button : mStreamButtons)
                addView(button);
        }

        private class StreamButtonListener implements Button.OnClickListener {
            private int mValue;

            StreamButtonListener(int streamId) {
                mValue = streamId;
            }

            @Override
            public void onClick(View view) {
                // Switching streams clears the log, because earlier lines belong to the other
                // stream.
                mTextView.setText("");
                mStream = mValue;
                for (Button button : mStreamButtons)
                    button.setBackgroundResource(android.R.drawable.radiobutton_off_background);
                mStreamButtons[mValue].setBackgroundResource(android.R.drawable.radiobutton_on_background);
                // Stores the choice so the next HUDView constructor selects this button again.
                PreferenceUtil.setInt(LOG_ID_PREF, mValue);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Background and text fill the whole overlay, and the buttons sit in a top-left row.
            super.onLayout(changed, l, t, r, b);
            int width = this.getWidth();
            int height = this.getHeight();
            if (mBackView != null)
                mBackView.layout(0, 0, width, height);
            if (mTextView != null)
                mTextView.layout(0, 0, width, height);
            if (mLastWidth != width) {
                mLastWidth = width;
                // Setting the same text again makes the text view lay it out for the new width.
                if (mTextView != null)
                    mTextView.setText(mTextView.getText());
            }
            // Each button is a square of side BUTTON_SIZE * mDensity / 100. For example, mDensity
            // 200 gives 100-pixel buttons at x 0 and 100.
            for (int n = mStreamButtons.length - 1; n >= 0; n--)
                mStreamButtons[n].layout(n * BUTTON_SIZE * mDensity / 100, 0, (n + 1) * BUTTON_SIZE * mDensity / 100, mDensity * BUTTON_SIZE / 100);
        }

        private int mVisible = View.INVISIBLE;
        private int mLastWidth = 0;

        @Override
        @SuppressLint("InlinedApi")
        public boolean onTouchEvent(MotionEvent motionEvent) {
            boolean ret;
            // While the controls are hidden, the base class also sees the event, but its result is
            // discarded.
            if (mVisible == View.INVISIBLE)
                super.onTouchEvent(motionEvent);
            // Gestures with three or more pointers are left entirely to the base class.
            if (motionEvent.getPointerCount() > 2)
                ret = super.onTouchEvent(motionEvent);
            else {
                ret = true;
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK, index = 0;
                if (Build.VERSION.SDK_INT >= 8)
                    index = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (mVisible == View.VISIBLE) {
                    // Any touch while the controls are shown restarts the 4-second hide timer.
                    mHandler.removeCallbacks(mHideCotrols);
                    mHandler.postDelayed(mHideCotrols, CONTROLS_HIDE_PERIOD);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // Only the first pointer records the drag origin and the scroll offset
                            // that moves are measured from.
                            if (index == 0) {
                                mAction = 0;
                                mTouchStartX = (int) motionEvent.getRawX();
                                mTouchStartY = (int) motionEvent.getRawY();
                                mPosStart = getPosition();
                                mScrollStart = mTextView.getScrollY();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            int addX = (int) (motionEvent.getRawX() - mTouchStartX);
                            int addY = (int) (motionEvent.getRawY() - mTouchStartY);
                            // Movement of more than 1 pixel on either axis counts as a drag, which
                            // scrolls the log vertically and stops the release from toggling the
                            // controls.
                            if (Math.abs(addX) > 1 || Math.abs(addY) > 1) {
                                mAction = 1;
                                mTextView.scrollTo(0, mScrollStart + addY);
                            }
                        }
                        break;
                    }
                }
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // A release that was not a drag toggles the controls. Showing them also
                        // copies the whole log to the clipboard.
                        if (mAction == 0) {
                            mHandler.removeCallbacks(mHideCotrols);
                            if (mVisible == View.VISIBLE) {
                                mVisible = View.INVISIBLE;
                                mHandler.post(mHideCotrols);
                            } else {
                                mVisible = View.VISIBLE;
                                for (Button button : mStreamButtons)
                                    button.setVisibility(View.VISIBLE);
                                requestLayout();
                                invalidate();
                                mHandler.postDelayed(mHideCotrols, CONTROLS_HIDE_PERIOD);
                                copyToClipboard(mTextView.getText());
                            }
                        }
                        break;
                    default:
                        mTextView.requestLayout();
                        break;
                }
            }
            return ret;
        }

        /**
         * Resets mScrollStart to 0 so moveScrollToEnd resumes following new messages.
         */
        private final Runnable mHideCotrols = new Runnable() {
            @Override
            public void run() {
                for (Button button : mStreamButtons)
                    button.setVisibility(View.INVISIBLE);
                mVisible = View.INVISIBLE;

                mScrollStart = 0;
                HUDView.this.requestLayout();
                HUDView.this.invalidate();
            }
        };
    }

    /**
     * Index of the stream whose messages are shown. The add methods compare against it, and the
     * stream buttons set it.
     */
    private int mStream = 0;
    private long mTime = 0;
    /**
     * Scroll offset captured at touch-down. While it is positive, auto-scroll is paused.
     */
    private int mScrollStart = 0;
    private TextView mTextView;

    /**
     * copy text to clipboard
     *
     * @param text text to copy
     */
    @SuppressLint({"ServiceCast", "NewApi"})
    public void copyToClipboard(CharSequence text) {
        try {
            // Empty or null text leaves the clipboard unchanged.
            if (!TextUtils.isEmpty(text)) {
                // Before Honeycomb only the text-package clipboard exists. Newer releases take a
                // labeled ClipData.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard =
                            (android.text.ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }
                else {
                    android.content.ClipboardManager clipboard =
                            (android.content.ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip =
                            android.content.ClipData.newPlainText("HUD", text);
                    clipboard.setPrimaryClip(clip);
                }
            }
        } catch (Exception e) {}
    }
}
