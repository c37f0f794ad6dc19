/*
 * Gives BaseLocalPlayer the stream URL, start position, audio language and content id it needs to
 * build a TalneMexMediaPlayer. No player is made until both a surface and a stream are set. A
 * network restart error rebuilds the player at the position the error reports. The floating-window
 * part adds a TextureView overlay, makes it the player's surface and registers with HudPlayer;
 * closeAndReleasePlayer removes the window, tells HudPlayer and releases the player.
 */
package com.talnemex.viewmodel.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.talnemex.app.TvApplication;
import com.talnemex.content.IContent;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.hud.HudPlayer;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.io.IOException;

/**
 * The player of the content's stream on this device. It can move into a floating (HUD) window over
 * other apps.
 */
public class LocalPlayer extends BaseLocalPlayer implements HudPlayer.Hud {

    public interface OverlayPermissionCallback {
        void requestOverlayPermission();
    }

    private String mStream;
    private int mStartPosition;
    /**
     * Read once when the player is built, so a later change of the preference is not seen here.
     */
    private String mAudioLanguage = PreferenceUtil.getAudioTrackDefaultLanguage();
    private boolean mHudAvailable = true;
    /**
     * Set only when showHud had to ask for the overlay permission, so onOverlayPermissionGranted
     * opens the window only for a request that waited.
     */
    private boolean mHudRequested;
    private OverlayPermissionCallback mOverlayPermissionCallback;
    private View mHudView;

    public LocalPlayer(ViewModelContextDeprecated context, PlayerController playerController) {
        super(context, playerController, new ScaleController());
    }

    /** The stream the next play opens, from positionMs; null forgets it. */
    void setStream(String url, int positionMs) {
        mStream = url;
        mStartPosition = positionMs;
    }

    String getStream() {
        return mStream;
    }

    @Override
    protected boolean isReadyToCreatePlayer() {
        // If either is missing, play() leaves the state at PREPARING; a later setSurface, or
        // another play(), then creates the player.
        return super.isReadyToCreatePlayer() && mStream != null;
    }

    @Override
    protected TalneMexMediaPlayer createPlayerInstance() {
        // Declared outside the try so the catch can release a player whose data source failed to
        // open.
        TalneMexMediaPlayer player = null;
        try {
            player = TvApplication.getInstance().createMediaPlayer();
            PlayerUtils.onSpbPlayerCreated(player);
            player.setDataSourceAndSelect(mStream, mStartPosition, mAudioLanguage, getContentId());
            player.selectPlayerBandwidth(PreferenceUtil.getBandwidthValue());
            return player;
        } catch (IOException e) {
            if (player != null) {
                player.release();
            }
            // A null result makes BaseLocalPlayer.play report MEDIA_ERROR_UNKNOWN through onError,
            // which releases the player and sets it IDLE.
            return null;
        }
    }

    @Override
    public String getContentId() {
        // Read from the controller's PlayerContent on each call, not stored together with the
        // stream.
        final IContent content = mPlayerController.getPlayerContent().getPlayableContent();
        return content == null ? null : content.getId();
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        // A network failure restarts the stream where it stopped.
        if (what == TalneMexMediaPlayer.MEDIA_ERROR_NEED_RESTART) {
            // release() records the position and drops the player. The position from extra then
            // replaces the start, and play() builds a fresh player because mPlayer is now null.
            release();
            mStartPosition = extra;
            play();
            return true;
        }
        return super.onError(player, what, extra);
    }

    // ---- the floating window

    public void setHudAvailable(boolean available) {
        mHudAvailable = available;
    }

    public void setOverlayPermissionCallback(OverlayPermissionCallback callback) {
        mOverlayPermissionCallback = callback;
    }

    public void onOverlayPermissionGranted() {
        if (mHudRequested) {
            mHudRequested = false;
            showHud();
        }
    }

    /**
     * Moves the playing stream into a floating window over other apps; asks for the overlay
     * permission first when it is missing. A tap on the window closes it and stops playback.
     */
    public void showHud() {
        // There is nothing to move while idle, and no second window is added while one is shown.
        if (!mHudAvailable || getState().isIdle() || mHudView != null) {
            return;
        }
        final Context context = TvApplication.getInstance();
        // Settings.canDrawOverlays exists only from API 23, so older systems skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            mHudRequested = true;
            if (mOverlayPermissionCallback != null) {
                mOverlayPermissionCallback.requestOverlayPermission();
            }
            return;
        }
        // Half the screen width at 16:9. For example, a 1080 px wide display gives 540 x 303 (540
        // * 9 / 16 = 303.75, truncated).
        final int width = context.getResources().getDisplayMetrics().widthPixels / 2;
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE leaves key
        // input with the app underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        final TextureView view = new TextureView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HudPlayer.getInstance().closeHudAndReleasePlayer();
            }
        });
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        mHudView = view;
        // setSurface attaches the running player to the TextureView once its surface is ready, and
        // points the scale controller at the new view.
        setSurface(SurfaceAdapterAbstract.createSurface(view, this));
        HudPlayer.getInstance().setHudPlayer(this);
    }

    /** Whether playback runs in the floating window. */
    public boolean isInHud() {
        return mHudView != null;
    }

    @Override
    public void closeAndReleasePlayer() {
        // HudPlayer is told and the player released even when no window was open.
        if (mHudView != null) {
            ((WindowManager) mHudView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mHudView);
            mHudView = null;
        }
        HudPlayer.getInstance().onHudClosed(this);
        release();
    }
}
