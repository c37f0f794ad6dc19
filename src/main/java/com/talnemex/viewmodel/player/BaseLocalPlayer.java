package com.talnemex.viewmodel.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

/**
 * A player on this device: creates a TalneMexMediaPlayer for its stream, prepares and starts it,
 * and draws it on the surface it is given. The player may be created and prepared before the
 * surface exists; the picture shows once it does.
 */
public abstract class BaseLocalPlayer implements Player, SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    protected final ViewModelContextDeprecated mContext;
    protected final PlayerController mPlayerController;
    protected final PlayerState mPlayerState = new PlayerState();
    private final ScaleController mScaleController;

    private TalneMexMediaPlayer mPlayer;
    private SurfaceAdapterAbstract mSurface;
    private int mPosition;
    private int mDuration;

    public BaseLocalPlayer(ViewModelContextDeprecated context, PlayerController playerController, ScaleController scaleController) {
        mContext = context;
        mPlayerController = playerController;
        mScaleController = scaleController;
    }

    /** A player with its stream set, or null when it cannot be made. */
    protected abstract TalneMexMediaPlayer createPlayerInstance();

    /** Id of the content played, reported with the stream. */
    public abstract String getContentId();

    @Override
    public PlayerState getState() {
        return mPlayerState;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    public SurfaceAdapterAbstract getSurface() {
        return mSurface;
    }

    /**
     * Draws on this surface from now on (also to take it back from another player). A play that
     * waited for a surface goes on.
     */
    public void setSurface(SurfaceAdapterAbstract surface) {
        mSurface = surface;
        if (surface != null) {
            surface.setCallback(this);
            mScaleController.setVideoView(surface.getView());
            if (mPlayer != null && surface.isSurfaceReady()) {
                surface.setToPlayer(mPlayer);
            }
        }
        if (mPlayer == null && mPlayerState.isPreparing()) {
            play();
        }
    }

    protected boolean isReadyToCreatePlayer() {
        return mSurface != null;
    }

    /**
     * Resumes a paused player; otherwise creates and prepares one (once ready to), and starts it
     * when prepared.
     */
    public void play() {
        if (mPlayer != null) {
            if (mPlayerState.isPaused()) {
                mPlayer.resumeAsync();
                mPlayerState.set(PlayerState.PLAYING);
            }
            return;
        }
        mPlayerState.set(PlayerState.PREPARING);
        if (isReadyToCreatePlayer()) {
            mDuration = 0;
            mPlayer = createPlayerInstance();
            if (mPlayer == null) {
                onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            if (mSurface.isSurfaceReady()) {
                mSurface.setToPlayer(mPlayer);
            }
            mPlayer.prepareAsync();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayerState.isPlaying()) {
            mPlayer.pauseAsync();
            mPlayerState.set(PlayerState.PAUSED);
        }
    }

    public void seekTo(int positionMs) {
        if (mPlayer != null && mPlayerState.isPrepared()) {
            mPlayer.seekToAsync(positionMs);
        }
    }

    /** The position in ms; after a release, where playback stopped. */
    public int getPosition() {
        if (mPlayer != null && mPlayerState.isPrepared()) {
            mPosition = mPlayer.getCurrentPosition();
        }
        return mPosition;
    }

    /** The duration in ms of the stream last prepared; 0 or less for a live stream. */
    public int getDuration() {
        return mDuration;
    }

    protected TalneMexMediaPlayer getPlayer() {
        return mPlayer;
    }

    /** Stops and frees the player; a completed playback stays completed, anything else is idle. */
    public void release() {
        getPosition();
        final boolean hadPlayer = mPlayer != null;
        if (hadPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        if (!mPlayerState.isCompleted()) {
            mPlayerState.set(PlayerState.IDLE);
        }
        if (hadPlayer) {
            onReleaseCompleted();
        }
    }

    protected void onPlayerPreparedInternal() {
        mPlayer.resumeAsync();
        mPlayerState.set(PlayerState.PLAYING);
    }

    protected void onReleaseCompleted() {
    }

    protected void onSurfaceCreated() {
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        mDuration = mPlayer.getDuration();
        onPlayerPreparedInternal();
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        mPosition = mDuration;
        mPlayerState.set(PlayerState.COMPLETED);
        release();
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        release();
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mPlayerState.setBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            return true;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
        mScaleController.onVideoSizeChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mSurface.setToPlayer(mPlayer);
        }
        onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
