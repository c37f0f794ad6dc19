/*
 * Plays a screen's content. play() asks the gate (Accessibility) and either calls verifyPinAndPlay
 * at once or sets mPlayRequested, which the gate's next property change consumes. The gate calls
 * back into startPlayback. That picks the cast player when a route is connected; otherwise it
 * reuses the stored stream or zips a fresh stream URL with the start position. It then hands
 * mPlayContent to the pre-roll as its finish step. A main-content change resets the gate, and a
 * playable-content change calls stop(). onPause and onResume carry a pending resume through
 * mResumeOnResume. Progress is saved from the local player's state callback and from stop().
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.text.TextUtils;
import android.util.Pair;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.api.Api;
import com.talnemex.api.ApiUser;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.content.IContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.EpisodeData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.LiveStream;
import com.talnemex.data.MovieData;
import com.talnemex.data.VideoFile;
import com.talnemex.data.WatchProgressData;
import com.talnemex.handlers.WatchProgressManager;
import com.talnemex.smartphone.BR;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.PlayerContent;
import com.talnemex.utils.UserChangeNotifier;
import com.talnemex.v3.items.PlayableContent;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import java.util.List;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The player of a screen: plays the playable content of its PlayerContent once the watch gate
 * (sign-in, purchase, age, PIN, EULA) lets it, after the pre-roll ad, on this device or on the TV
 * chosen for casting. Movies and episodes resume from the saved watch progress and save it when
 * paused, completed or left.
 */
public class PlayerController extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    /** From this share watched a movie or episode starts again from the beginning. */
    private static final int WATCHED_PERCENT = 95;

    private final PlayerContent mPlayerContent;
    private final ContentModel mContent;
    private final PlayerControls mControls = new PlayerControls();
    private final ViewCallbackListeners mListeners;
    private final LocalPlayer mLocalPlayer;
    private final ChromecastPlayer mChromecastPlayer = new ChromecastPlayer();
    private final AdvertisementController mAdvertisementController;
    private final VolumeModel mVolumeModel;
    private final OrientationController mOrientationController;
    private final ScreenLocker mScreenLocker;
    private final Accessibility mAccessibility;

    /** The content whose stream the local player holds. */
    private IContent mPlayingContent;
    /**
     * Id of the main content last handed to the gate; null when there is none.
     */
    private String mGateContentId;
    /**
     * True from a content change until the gate's next property change, so an old ready status
     * cannot let play() through.
     */
    private boolean mGateStatusStale;
    /**
     * A play() that came while the gate was closed or stale; the gate callback plays it once the
     * gate is ready or asks for a PIN.
     */
    private boolean mPlayRequested;
    /**
     * Set in onPause when something was playing, preparing, loading or showing an ad, so that
     * onResume calls play() again.
     */
    private boolean mResumeOnResume;
    private Subscription mStreamLoading;

    /**
     * Passed to playPreroll as onFinished. It runs after the ad ends, fails or times out, or at
     * once when there is no ad.
     */
    private final Runnable mPlayContent = new Runnable() {
        @Override
        public void run() {
            // Takes the surface back from the ad player.
            mLocalPlayer.setSurface(mLocalPlayer.getSurface());
            mLocalPlayer.play();
        }
    };

    public PlayerController(ViewModelContextDeprecated context, PlayerContent playerContent) {
        super(context);
        mPlayerContent = playerContent;
        mContent = new ContentModel(playerContent);
        mListeners = new ViewCallbackListeners(this);
        mLocalPlayer = new LocalPlayer(context, this);
        mAdvertisementController = new AdvertisementController(context, this);
        mVolumeModel = new VolumeModel(context.getViewContext());
        mOrientationController = new OrientationController(context.getActivity());
        mScreenLocker = new ScreenLocker(context.getActivity());
        mAccessibility = new Accessibility(context, this::startPlayback);
        // Hands the first main content to the gate before any listener below is registered. With
        // no main content the id stays null and nothing is sent.
        onGateContentChanged();

        mAccessibility.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The first status after a content change is the new content's.
                mGateStatusStale = false;
                // Any property change lands here, including ones that leave the gate closed; in
                // that case the request keeps waiting.
                if (mPlayRequested && mAccessibility.isReadyOrRequirePin()) {
                    mPlayRequested = false;
                    mAccessibility.verifyPinAndPlay();
                }
            }
        });
        playerContent.registerListener(new PlayerContent.SimpleOnContentChangedListener() {
            @Override
            public void onMainContentChanged() {
                onGateContentChanged();
            }

            @Override
            public void onPlayableContentChanged() {
                // The old stream, ad and cast session are dropped, so the next play() loads the
                // new content.
                stop();
            }
        });
        mLocalPlayer.getState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                final PlayerState state = mLocalPlayer.getState();
                AnalyticsManager.getInstance().setPlayerState(state.isIdle());
                // Progress is saved on each pause and completion while the content stays the same.
                if (state.isPaused() || state.isCompleted()) {
                    saveProgress();
                }
            }
        });
        mControls.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only the maximized property drives orientation.
                if (propertyId == BR.maximized) {
                    mOrientationController.onMaximizedChanged(mControls.isMaximized());
                }
            }
        });
    }

    //region --- Parts ---
    public PlayerContent getPlayerContent() {
        return mPlayerContent;
    }

    @Bindable
    public ContentModel getContent() {
        return mContent;
    }

    /** The state of the player now playing: the TV while casting, else this device. */
    @Bindable
    public PlayerState getState() {
        return getActivePlayer().getState();
    }

    public Player getActivePlayer() {
        // Decided by the cast player's state, not by isConnected, so casting stays active until
        // stop() sets it idle.
        return mChromecastPlayer.getState().isIdle() ? mLocalPlayer : mChromecastPlayer;
    }

    public LocalPlayer getLocalPlayer() {
        return mLocalPlayer;
    }

    public ChromecastPlayer getChromecastPlayer() {
        return mChromecastPlayer;
    }

    public AdvertisementController getAdvertisementController() {
        return mAdvertisementController;
    }

    public Accessibility getAccessibility() {
        return mAccessibility;
    }

    @Bindable
    public PlayerControls getControls() {
        return mControls;
    }

    @Bindable
    public ViewCallbackListeners getListeners() {
        return mListeners;
    }

    public VolumeModel getVolumeModel() {
        return mVolumeModel;
    }

    public OrientationController getOrientationController() {
        return mOrientationController;
    }

    public ScreenLocker getScreenLocker() {
        return mScreenLocker;
    }
    //endregion

    /**
     * Plays the playable content, or resumes it. While the watch gate is closed or its status not
     * yet known, the request waits and plays when the gate opens; a PIN is asked first if needed.
     */
    public void play() {
        // Without playable content no request is remembered.
        if (mPlayerContent.getPlayableContent() == null) {
            return;
        }
        // A stale status belongs to the previous content, so even a ready one waits for the gate's
        // next report.
        if (!mGateStatusStale && mAccessibility.isReadyOrRequirePin()) {
            mAccessibility.verifyPinAndPlay();
        } else {
            mPlayRequested = true;
        }
    }

    @Override
    public void onResume() {
        // Cleared before play() so a second resume does not play again.
        if (mResumeOnResume) {
            mResumeOnResume = false;
            play();
        }
    }

    @Override
    public void onPause() {
        // The floating window keeps playing while the activity is paused.
        if (mLocalPlayer.isInHud()) {
            return;
        }
        final Activity activity = getContext().getActivity();
        // A finishing activity will not resume, so everything is stopped and progress saved
        // instead of paused.
        if (activity != null && activity.isFinishing()) {
            stop();
            return;
        }
        final PlayerState state = mLocalPlayer.getState();
        // Evaluated before the unsubscribe below, which would make the loading test false and lose
        // the resume.
        mResumeOnResume = state.isPlaying() || state.isPreparing() || !mAdvertisementController.isIdle()
                || mStreamLoading != null && !mStreamLoading.isUnsubscribed();
        if (mStreamLoading != null) {
            mStreamLoading.unsubscribe();
        }
        // pause() acts only while playing, so a preparing player is released instead. Its duration
        // is still 0, so startPlayback keeps its original start position.
        if (state.isPreparing()) {
            mLocalPlayer.release();
        } else {
            mLocalPlayer.pause();
        }
        // An ad being played stays non-idle here, so the next playPreroll restarts its player
        // instead of loading a new ad.
        mAdvertisementController.pause();
    }

    private void onGateContentChanged() {
        final IContent content = mPlayerContent.getMainContent();
        final String id = content == null ? null : content.getId();
        // TextUtils.equals treats two nulls as equal, so only a real change of id resets the gate.
        if (!TextUtils.equals(id, mGateContentId)) {
            mGateContentId = id;
            // The status shown is still the previous content's until the gate reports again.
            mGateStatusStale = mAccessibility.isReadyOrRequirePin();
            mAccessibility.onContentChanged(content);
        }
    }

    /** Runs once the gate lets the content play. */
    private void startPlayback() {
        final IContent content = mPlayerContent.getPlayableContent();
        if (content == null) {
            return;
        }
        // The local player is released, and notifyChange refreshes bindings because
        // getActivePlayer switches once the cast state leaves IDLE.
        if (mChromecastPlayer.isConnected()) {
            mLocalPlayer.release();
            mChromecastPlayer.play(content);
            notifyChange();
            return;
        }
        if (mLocalPlayer.getStream() != null) {
            // Again or on: a completed stream reopens from the start, a stopped VOD where it stopped.
            if (mLocalPlayer.getState().isCompleted()) {
                // Position 0 replaces the start the stream was first opened with.
                mLocalPlayer.setStream(mLocalPlayer.getStream(), 0);
            } else if (mLocalPlayer.getState().isIdle() && mLocalPlayer.getDuration() > 0) {
                mLocalPlayer.setStream(mLocalPlayer.getStream(), mLocalPlayer.getPosition());
            }
            mAdvertisementController.playPreroll(mLocalPlayer, mPlayContent);
            return;
        }
        // A URL request already in flight will start the pre-roll itself, so no second request is
        // made.
        if (mStreamLoading != null && !mStreamLoading.isUnsubscribed()) {
            return;
        }
        // getAvailableDrms may return null when the content has no stream record.
        final String drm = ConfigManager.getInstance().getConfig().getAllowedDrm(getAvailableDrms(content));
        // zip waits for both the URL and the start position. If either fails, the empty error
        // handler drops the request, and nothing plays until play() is called again.
        mStreamLoading = rx.Observable.zip(new Api().getStreamUrl(content, drm), getStartPosition(content).toObservable(),
                (String url, Integer position) -> Pair.create(url, position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    mLocalPlayer.setStream(stream.first, stream.second);
                    // Set only once the stream is known, so saveProgress reports nothing while the
                    // URL is still loading.
                    mPlayingContent = content;
                    final PlayableContent playable = toPlayableContent(content);
                    if (playable != null) {
                        AnalyticsManager.getInstance().eventPlay(playable);
                    }
                    mAdvertisementController.playPreroll(mLocalPlayer, mPlayContent);
                }, error -> { });
    }

    /** Stops everything played for the previous content. */
    private void stop() {
        // Saved first, while mPlayingContent and the player's position still describe the old
        // content.
        saveProgress();
        // Pending play and resume requests belonged to the old content.
        mPlayRequested = false;
        mResumeOnResume = false;
        if (mStreamLoading != null) {
            mStreamLoading.unsubscribe();
        }
        mAdvertisementController.cancel();
        if (!mChromecastPlayer.getState().isIdle()) {
            mChromecastPlayer.stop();
            notifyChange();
        }
        mLocalPlayer.release();
        // With the stream cleared, startPlayback must fetch a new URL for the next content.
        mLocalPlayer.setStream(null, 0);
        mPlayingContent = null;
    }

    /** Where a movie or episode resumes (ms): its saved progress, unless (almost) watched. */
    private Single<Integer> getStartPosition(IContent content) {
        // Channels and other content have no duration and start at 0.
        final int durationMs = getDurationSeconds(content) * 1000;
        if (durationMs <= 0) {
            return Single.just(0);
        }
        // Example: a 5400000 ms movie watched to 40 percent starts at 2160000 ms; at 95 percent or
        // more, or once completed, it starts at 0. The long cast keeps durations above about six
        // hours from overflowing.
        return WatchProgressManager.get().getProgress(content.getId()).map((WatchProgressData progress) ->
                progress == null || progress.isCompleted() || progress.getPercentsWatched() >= WATCHED_PERCENT
                        ? 0 : (int) ((long) durationMs * progress.getPercentsWatched() / 100));
    }

    private void saveProgress() {
        final IContent content = mPlayingContent;
        final int duration = mLocalPlayer.getDuration();
        // Nothing is saved for channels, for a player not yet prepared, or for a signed-out user.
        if (content == null || getDurationSeconds(content) <= 0 || duration <= 0
                || !TokenAuthenticator.getInstance().isUserAuthorized()) {
            return;
        }
        // Uses the player's duration. Example: 1800000 ms of 3600000 ms gives 50; the cap holds
        // 100 if the position passes the reported duration.
        final int percents = (int) Math.min(100, (long) mLocalPlayer.getPosition() * 100 / duration);
        // Success refreshes last-watched listeners; failures are dropped.
        new ApiUser().setWatchProgress(content, percents)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> UserChangeNotifier.getInstance().onLastWatch(), error -> { });
    }

    /** The length of a movie or an episode; 0 for other content. */
    private static int getDurationSeconds(IContent content) {
        if (content instanceof MovieData) {
            return ((MovieData) content).getDuration();
        } else if (content instanceof FullEpisodeInfo) {
            return ((FullEpisodeInfo) content).getEpisode().getDuration();
        } else if (content instanceof EpisodeData) {
            return ((EpisodeData) content).getDuration();
        }
        return 0;
    }

    /** The DRMs the content's stream record allows: a channel's live stream, a movie's or an episode's video file. */
    private static List<String> getAvailableDrms(IContent content) {
        VideoFile file = null;
        if (content instanceof ChannelData) {
            final LiveStream stream = ((ChannelData) content).getLiveStream();
            // A channel without a live stream gives null, as does content of any other type.
            return stream == null ? null : stream.getAllowed_drms();
        } else if (content instanceof MovieData) {
            file = ((MovieData) content).getVideoFile();
        } else if (content instanceof FullEpisodeInfo) {
            file = ((FullEpisodeInfo) content).getEpisode().getVideoFile();
        } else if (content instanceof EpisodeData) {
            file = ((EpisodeData) content).getVideoFile();
        }
        return file == null ? null : file.getAllowed_drms();
    }

    private static PlayableContent toPlayableContent(IContent content) {
        // EVENT is reported by its id rather than a slug. Other types give null, and startPlayback
        // then sends no play event.
        switch (content.describeContents()) {
            case IContent.CHANNEL:
                return new PlayableContent(PlayableContent.Type.CHANNEL, ((ChannelData) content).getSlug());
            case IContent.MOVIE:
                return new PlayableContent(PlayableContent.Type.MOVIE, ((MovieData) content).getSlug());
            case IContent.EPISODE_INFO:
                return new PlayableContent(PlayableContent.Type.EPISODE, ((FullEpisodeInfo) content).getEpisode().getSlug());
            case IContent.EVENT:
                return new PlayableContent(PlayableContent.Type.CATCHUP, content.getId());
            default:
                return null;
        }
    }
}
