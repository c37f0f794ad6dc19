/*
 * Keeps a scale mode and the last reported video size; every change to either calls
 * resizeVideoView, which sets the view's layout size from them and the parent's present size.
 * Modes cycle fit, fill, stretch. setScale saves the new mode in default shared preferences,
 * setScale0 switches to fit without saving, and restoreScale reads the saved mode back. The video
 * view must already have a parent, since sizing reads it.
 */
package com.talnemex.widgets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnemex.tv.player.IMediaPlayer;

/**
 * Sizes the video view inside its parent by a scale mode: fit (whole picture), fill (cropped) or
 * stretch. The chosen mode is saved and restored.
 */
public class ScaleController {
    /**
     * Preference key under which the mode index is saved and read back.
     */
    private static final String PREF_SCALE = "player_scale_mode";
    private static final int SCALE_FIT = 0;
    private static final int SCALE_FILL = 1;
    private static final int SCALE_STRETCH = 2;
    /**
     * Number of modes; the modulo in setScale and getNextScaleIcon wraps fit to fill to stretch
     * and back to fit.
     */
    private static final int SCALE_COUNT = 3;

    private final View mVideoView;
    private final SharedPreferences mPreferences;
    private int mScale;
    private int mVideoWidth;
    private int mVideoHeight;

    public ScaleController(Activity activity, View videoView) {
        mVideoView = videoView;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        mScale = mPreferences.getInt(PREF_SCALE, SCALE_FIT);
    }

    /**
     * Modes differ only when the video's aspect ratio differs from the space it is shown in.
     */
    public boolean isScalable() {
        final View parent = (View) mVideoView.getParent();
        // Compares aspect ratios by cross-multiplying, with no division: a 1920×1080 video in a
        // 1280×720 parent gives 1920·720 = 1080·1280, so it is not scalable.
        return mVideoWidth > 0 && mVideoHeight > 0 && parent.getWidth() > 0 && parent.getHeight() > 0
                && mVideoWidth * parent.getHeight() != mVideoHeight * parent.getWidth();
    }

    public int getNextScaleIcon() {
        // Icon for the mode that setScale(0) would switch to, not the current one.
        switch ((mScale + 1) % SCALE_COUNT) {
            case SCALE_FILL:
                return android.R.drawable.ic_menu_crop;
            case SCALE_STRETCH:
                return android.R.drawable.ic_menu_zoom;
            default:
                return android.R.drawable.ic_menu_revert;
        }
    }

    /**
     * Switches to the next mode (step skips that many more) and saves it.
     */
    public void setScale(int step) {
        // Step 0 moves one mode on: from stretch (2), (2 + 1 + 0) % 3 = 0, which is fit.
        mScale = (mScale + 1 + step) % SCALE_COUNT;
        mPreferences.edit().putInt(PREF_SCALE, mScale).apply();
        resizeVideoView();
    }

    /**
     * Fits the picture without changing the saved mode (for example while an advert plays).
     */
    public void setScale0() {
        mScale = SCALE_FIT;
        resizeVideoView();
    }

    public void restoreScale() {
        mScale = mPreferences.getInt(PREF_SCALE, SCALE_FIT);
        resizeVideoView();
    }

    public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        resizeVideoView();
    }

    public void resizeVideoView() {
        final View parent = (View) mVideoView.getParent();
        final ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Stretch, or an unknown video or parent size, fills the parent.
        if (mScale == SCALE_STRETCH || mVideoWidth <= 0 || mVideoHeight <= 0 || parent.getWidth() == 0 || parent.getHeight() == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            final float widthRatio = (float) parent.getWidth() / mVideoWidth;
            final float heightRatio = (float) parent.getHeight() / mVideoHeight;
            // Fill takes the larger ratio, so the picture covers the parent and overflows one
            // side; fit takes the smaller, so all of it shows. A 1280×720 video in a 1080×1080
            // parent has ratios 0.84375 and 1.5: fit gives 1080×608, fill gives 1920×1080.
            final float ratio = mScale == SCALE_FILL ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
            params.width = Math.round(mVideoWidth * ratio);
            params.height = Math.round(mVideoHeight * ratio);
        }
        // Centring applies only inside a FrameLayout, where fill then crops both sides evenly.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        mVideoView.setLayoutParams(params);
    }

    /**
     * The SurfaceView that shows the video, or null when it is drawn another way.
     */
    public SurfaceView getSurfaceView() {
        return findSurfaceView(mVideoView);
    }

    /**
     * Depth-first search that returns the first SurfaceView in child order, the view itself
     * included.
     */
    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
