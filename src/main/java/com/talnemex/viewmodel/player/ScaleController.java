/*
 * Keeps the video view letterboxed inside its parent. setVideoView attaches a layout listener to
 * the parent, and both that listener and onVideoSizeChanged lead to resizeVideoView. That method
 * scales the known video size by the smaller of the two parent-to-video ratios and centres the
 * result. Until both the video size and the parent size are known, the view simply fills the
 * parent.
 */
package com.talnemex.viewmodel.player;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes the video view to the video's aspect ratio, the whole picture fitted and centred in the
 * view's parent.
 */
public class ScaleController {
    private View mVideoView;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Watches the parent so that a rotation or window resize re-fits the video; layout passes that
     * keep the same width and height are ignored.
     */
    private final View.OnLayoutChangeListener mParentLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Resized after this layout pass, not during it.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                v.post(mResize);
            }
        }
    };

    private final Runnable mResize = new Runnable() {
        @Override
        public void run() {
            resizeVideoView();
        }
    };

    /**
     * The listener comes off the old view's parent before the new view is stored, so a replaced
     * view's parent stops triggering resizes.
     */
    void setVideoView(View videoView) {
        if (mVideoView != null && mVideoView.getParent() instanceof View) {
            ((View) mVideoView.getParent()).removeOnLayoutChangeListener(mParentLayoutListener);
        }
        mVideoView = videoView;
        if (videoView != null && videoView.getParent() instanceof View) {
            ((View) videoView.getParent()).addOnLayoutChangeListener(mParentLayoutListener);
        }
        resizeVideoView();
    }

    void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        resizeVideoView();
    }

    private void resizeVideoView() {
        if (mVideoView == null || !(mVideoView.getParent() instanceof View) || mVideoView.getLayoutParams() == null) {
            return;
        }
        final View parent = (View) mVideoView.getParent();
        final ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || parent.getWidth() == 0 || parent.getHeight() == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // The smaller ratio makes both sides fit: a 1080x1920 parent with a 1920x1080 video
            // gives min(0.5625, 1.78) = 0.5625, so the view becomes 1080x608.
            final float ratio = Math.min((float) parent.getWidth() / mVideoWidth, (float) parent.getHeight() / mVideoHeight);
            params.width = Math.round(mVideoWidth * ratio);
            params.height = Math.round(mVideoHeight * ratio);
        }
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        mVideoView.setLayoutParams(params);
    }
}
