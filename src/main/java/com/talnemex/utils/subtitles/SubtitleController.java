/*
 * Shows the subtitle text that matches the player position by walking forward through a
 * SubtitleFileList, and re-syncs from the list whenever the position jumps outside what the walk
 * can follow. Callers set the player and either a listener or a TextView, then setSubtitles and
 * enableSubtitles(true), and then feed onPositionChange. setSubtitles changes the list on a
 * private handler thread, while the position walk and enable flag run on whichever thread calls
 * them. Each change of text goes through the String overload of showSubtitle to the listener, and
 * null or "" means nothing is shown.
 */
package com.talnemex.utils.subtitles;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.TextView;

import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.subtitles.SubtitleFileList.Subtitle;

import java.util.Iterator;

/**
 * This class displays subtitles
 *
 */
public class SubtitleController {
    /**
     * Looper of the HandlerThread made in the constructor; only setSubtitles posts here, so
     * replacing the list never runs on the thread that calls onPositionChange.
     */
    private Handler mHandler;
    private IMediaPlayer m_player;
    private SubtitleFileList mSubtitles;
    private Subtitle mCurrentSubtitle;

    /**
     * Walks the list in order; the current subtitle is the last element taken from it.
     */
    private Iterator<Subtitle> mSubtitlesIterator;
    private boolean mSubtitlesEnabled = false;
    /**
     * End time of the subtitle before the current one, or the position of the last re-sync; it is
     * the lower bound of the gap test, so a position after it and before the current start shows
     * nothing.
     */
    private long mPrevEndTime = -1;

    private OnSubtitilesChangeListener mSubtitilesListener;

    public interface OnSubtitilesChangeListener {
        void onSubtitilesChange(String subtitle);
    }

    /**
     * Keeps only the latest text and posts itself to the view's thread; run reads the field when
     * it executes, so several changes posted before it runs all show the last text.
     */
    private static final class SubtitilesChangeListener implements OnSubtitilesChangeListener, Runnable {
        private final TextView textView;
        private String text;
        public SubtitilesChangeListener(TextView tv) {
            textView = tv;
        }

        @Override
        public void onSubtitilesChange(String newSubtitles) {
            text = newSubtitles;
            textView.post(this);
        }

        @Override
        public void run() {
            textView.setText(text);
        }
    }

    public SubtitleController () {
        final HandlerThread thread = new HandlerThread("subtitleThread");
        thread.start();
        final Looper loopper = thread.getLooper();
        mHandler = new Handler(loopper);
    }

    /**
     * Sets media player
     * @param mediaPlayer - media player
     */
    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        m_player = mediaPlayer;
    }

    /**
     * Sets listener for OnSubtitilesChangeEvent
     * @param listener - listener to set
     */
    public void setSubtitlesChangeListener(OnSubtitilesChangeListener listener) {
        mSubtitilesListener = listener;
    }

    /**
     * Sets view for dysplaying subtitles
     * @param tv - view to set
     */
    public void setTextView (TextView tv) {
        if (tv == null) {
            setSubtitlesChangeListener(null);
            return;
        }
        setSubtitlesChangeListener(new SubtitilesChangeListener(tv));
    }

    /**
     * Sets subtitles to display.
     * @param subs - subtitles to set
     */
    public void setSubtitles(final SubtitleFileList subs) {
        LogTv.d(this, "setSubtitles() called, subs = ", subs);
        // Nulling the iterator makes the next onPositionChange re-sync from its position in the
        // new list, and "" clears the view at once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubtitles = subs;
                mSubtitlesIterator = null;
                showSubtitle("");
            }
        });
    }

    /**
     * Enables subtitles display.
     * @param enabled - whether subtitles are enabled.
     */
    public void enableSubtitles(boolean enabled) {
        LogTv.d(this, "enableSubtitles() called with " + enabled);
        mSubtitlesEnabled = enabled;
        // Disabling clears the view right away; enabling shows nothing until the next
        // onPositionChange.
        if (!mSubtitlesEnabled) {
            showSubtitle("");
        }
    }

    /**
     * Updates the shown subtitle for the current video position.
     * @param positionMs - current video position
     */
    public void onPositionChange(int positionMs) {
        if (mSubtitles != null && m_player != null && mSubtitlesEnabled) {
            // Iterator is null before the first call and after setSubtitles, and the current
            // subtitle is null when the last lookup found nothing; in both cases the walk restarts
            // from the position.
            if (mSubtitlesIterator == null || mCurrentSubtitle == null) {
                receiveIteratorAndShow(positionMs);
            } else {
                showSubtitle(positionMs);
            }
        }
    }

    /**
     * Moves at most one step forward before falling back to a re-sync; e.g. current 1000-3000 and
     * next 4000-6000: position 2000 shows the current text, position 3500 steps to 4000-6000,
     * fails the range test, lies in the gap 3000-4000 and shows nothing.
     */
    private void showSubtitle(int position) {
        LogTv.d(this, "showSubtitles() called with position " + position);
        // Before the list's start position nothing is shown.
        if (mCurrentSubtitle == null || position < mSubtitles.getStartPosition()) {
            showSubtitle(null);
        } else {
            if (isInRange(position)) {
                showSubtitle(mCurrentSubtitle.text);
            } else if (position >= mCurrentSubtitle.endTime) {
                if (mSubtitlesIterator.hasNext()) {
                    LogTv.d(this, "Not in range, getting next subtitle");
                    mPrevEndTime = mCurrentSubtitle.endTime;
                    mCurrentSubtitle = mSubtitlesIterator.next();
                    if (mCurrentSubtitle != null) {
                        // skip subtitles that end before the previous one did
                        while (mPrevEndTime >= mCurrentSubtitle.endTime) {
                            if (mSubtitlesIterator.hasNext()) {
                                mCurrentSubtitle = mSubtitlesIterator.next();
                            } else {
                                showSubtitle(null);
                                return;
                            }
                        }

                        // The new subtitle covers the position, so no re-sync is needed.
                        if (isInRange(position)) {
                            showSubtitle(mCurrentSubtitle.text);
                            return;
                        } else {
                            if (position > mPrevEndTime && position < mCurrentSubtitle.startTime) {
                                showSubtitle(null);
                                return;
                            }
                        }
                        // The position is already past the new subtitle, as after a forward seek,
                        // so the iterator is rebuilt from the position.
                        receiveIteratorAndShow(position);
                    } else {
                        showSubtitle(null);
                    }
                } else {
                    showSubtitle(null);
                }
            } else {
                // Position is before the current start: after the previous end it is a gap,
                // otherwise it jumped back past it; e.g. re-sync at 500 sets the lower bound to
                // 500, so 600 before a start of 1000 shows nothing, but 200 re-syncs.
                if (position > mPrevEndTime && position < mCurrentSubtitle.startTime) {
                    showSubtitle(null);
                } else {
                    receiveIteratorAndShow(position);
                }
            }
        }
    }

    /**
     * Records the seek position after seeking so that the gap test in showSubtitle has a lower
     * bound afterwards.
     */
    private void receiveIteratorAndShow(long position) {
        LogTv.d(this, "receiveIteratorAndShow called with position " + position);
        receiveIterator(position);
        mPrevEndTime = position;
        if (mCurrentSubtitle != null && isInRange(position)) {
            showSubtitle(mCurrentSubtitle.text);
        } else {
            showSubtitle(null);
            if (mCurrentSubtitle == null) LogTv.d(this, "receiveIteratorAndShow: current subtitle = null");
        }
    }

    private boolean isInRange(long position) {
        // Half-open range: with 1000-3000, position 3000 is out of range and belongs to the step
        // forward.
        return position >= mCurrentSubtitle.startTime && (position < mCurrentSubtitle.endTime);
    }

    /**
     * A negative position is replaced by the player's own. If the new iterator is empty,
     * mCurrentSubtitle is set to null.
     */
    private void receiveIterator(long position) {
        if (position < 0) {
            LogTv.d(this, "position less than 0");
            position = m_player.getCurrentPosition();
        }
        mSubtitlesIterator = mSubtitles.iteratorFromPosition(position);
        if (mSubtitlesIterator.hasNext()) {
            mCurrentSubtitle = mSubtitlesIterator.next();
        } else {
            mCurrentSubtitle = null;
        }
    }

    /**
     * null and "" both reach the listener unchanged; the TextView listener sets either directly as
     * the view text.
     */
    private void showSubtitle(String subtitile) {
        if (mSubtitilesListener != null) {
            mSubtitilesListener.onSubtitilesChange(subtitile);
        }
    }
}
