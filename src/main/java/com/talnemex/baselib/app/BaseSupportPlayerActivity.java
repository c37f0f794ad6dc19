/*
 * Runs playback of one stream at a time in a full-screen player and switches the screen between
 * advertisement, fullscreen, action-bar and channels-list modes. onMarketPlay creates the player
 * and starts the stream at once if the video surface exists; otherwise it parks the URL in
 * m_delayedUrl, and surfaceCreated starts it later. onPrepared reads the track list and resumes
 * playback, while onError, onCompletion, onPause and showHUD save the position and duration held
 * in mPlayerData and then reset them. A fatal error 100 from a native player releases the player
 * but recreates the surface, so the next surfaceCreated builds a new player through
 * createPlayerIfNessesary. Volume, brightness, screen lock and a sleep timer are kept alongside,
 * and a broadcast receiver finishes the activity when the screen turns off or the network drops.
 */
package com.talnemex.baselib.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talnemex.baselib.activity.ActionBarFragmentSupportActivity;
import com.talnemex.baselib.R;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.baselib.fragment.FragmentPlayerBandwidthChoiceList;
import com.talnemex.baselib.fragment.FragmentPlayerSleepTimer;
import com.talnemex.tv.fragments.AudioModeFragment;
import com.talnemex.tv.fragments.BaseHidablePlayerControl;
import com.talnemex.tv.fragments.BasePlayerTutorialControl;
import com.talnemex.tv.fragments.PlayerPreferenceFragment;
import com.talnemex.tv.fragments.TvSystemUiVisibilityController;
import com.talnemex.tv.fragments.VodControls;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerBandwidthCollector;
import com.talnemex.tv.player.PlayerData;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.SurfaceAdapterAbstract;
import com.talnemex.tv.states.IPlayerActivityStates;
import com.talnemex.utils.ApiHelper;
import com.talnemex.utils.ApiUtils;
import com.talnemex.utils.HomeKeyLocker;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;
import com.talnemex.widgets.ScaleController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Registers itself as every player listener in onMediaPlayerCreated and as the listener of the
 * controls and choice fragments. getSourceId, getPlaybackFromStorage, isVideoAdvPlaying,
 * loadSubtitles and showChannels are protected hooks that return null, -1, false or do nothing
 * here.
 */
@SuppressWarnings("deprecation")
public class BaseSupportPlayerActivity extends ActionBarFragmentSupportActivity implements SurfaceHolder.Callback,
		TvSystemUiVisibilityController.OnTvSystemUiVisibilityChangeListener, IMediaPlayer.OnPreparedListener,
		IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener,
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		TvSystemUiVisibilityController.OnVolumeChangeListener,
        IMediaPlayer.OnVideoSizeChangedListener,
		VodControls.OnVodControlsListener, IPlayerActivityStates,
		TvSystemUiVisibilityController.OnBrightnessChangeListener, TvSystemUiVisibilityController.OnUnlockListener,
		FragmentPlayerBandwidthChoiceList.BandwidthChoiceListener,
		DefaultSystemUiVisibilityChangeHandler.OnSystemUiChangeCallbacks, PlayerQOS.IMediaPlayerQOSListener,
        FragmentPlayerSleepTimer.SleepTimerChoiceListener {
    protected static final int MEDIA_INFO_VIDEO_RENDERING_START_V17 = 3;
    /**
     * Tags given to setContainerFragment, so that later callbacks such as onSeekComplete and
     * setBandwidthToChoiceFragment can find the fragment now shown by its tag.
     */
    protected static final String FR_TAG_BANDWIDTH_SELECT = "bandwidthSelect";
    protected static final String FR_TAG_CONTROLS_EMPTY = "contrEmpty";
    protected static final String FR_TAG_VOD_CONTROLS = "vodContr";
    protected static final String FR_TAG_AUDIO_TRACK_SELECT = "audioTrackSelect";
    protected static final String FR_TAG_SLEEP_TIMER_SELECT = "sleeptimerSelect";
    /**
     * Preference key that holds the sleep deadline as absolute epoch milliseconds. The key being
     * present is what counts as an armed timer for the menu icon and for setSleepTimer.
     */
    protected static final String SLEEP_TIMER_PREF = "sleeptimer";
    public static final String KEY_CHANNEL_PLAYED = "chPl";

	private static final String TAG = "BaseSupportPlayerActivity";
    /**
     * One minute: the warning toast appears this long before the deadline, and mSleepTimerNotify
     * reposts mSleepTimer this far ahead.
     */
    private static final long SLEEP_TIMER_NOTIFY_TIME_MS = 1000 * 60;
    /**
     * Marks "not set yet" for mCurrentMode and mCurrentSystemUi, and "no stored position" in
     * loadPlaybackPosition.
     */
    private static final int UNDEFINED = -1;
    /**
     * Message codes for EventHandler. The receiver only sends MSG_FINISH and MSG_CONNECTION, and
     * MSG_SEEK and MSG_CHECK fall through as no-ops.
     */
    private static final int MSG_SEEK = 2;
	private static final int MSG_CHECK = 3;
    private static final int MSG_CONNECTION = 4;
	private static final int MSG_FINISH = 5;

	/**
	 * Window brightness is clamped to this range. The lower bound stays above zero, so the user
	 * cannot dim the screen to black.
	 */
	private static final float BRIGHTNESS_MIN = 0.02f;
	private static final float BRIGHTNESS_MAX = 1.0f;
    /**
     * The system brightness setting is read on a 0..255 scale and divided by this value, so 128
     * becomes about 0.502 on the window's 0..1 scale.
     */
    private static final float MAX_SYSTEM_BRIGHTNESS = 255;
	protected Bundle mLoadingData;
    /**
     * The modes set here are 0 for advertisement, 2 for fullscreen, 3 for action bar with controls
     * and 4 for channels list. Key handling, menu actions and setModeActionBar branch on these
     * values.
     */
    protected int mCurrentMode = UNDEFINED;

    protected int mPreviewWidth;
    protected SurfaceAdapterAbstract mSurface;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onMarketPlay checks it to decide
     * whether to start the stream now or defer it through m_delayedUrl.
     */
    protected boolean m_surfaceReady = false;
    protected ScaleController mScaleController;
    /**
     * Only one player exists at a time: onMarketPlay refuses to create a second one, and
     * releasePlayer nulls the field on the UI thread.
     */
    protected TalneMexMediaPlayer m_player;
    /**
     * Becomes true once buffering is judged complete (see onBufferingUpdate). Each onMarketPlay
     * resets it.
     */
    protected boolean m_bufferingComplete = false;
    /**
     * Set in prepare. Until it is set, getCurrentPosition and getVodDuration return 0 and
     * releasePlayer skips reading the VOD position.
     */
    protected boolean m_playerPrepared = false;
    /**
     * A URL that arrived before the surface existed. surfaceCreated starts it and then clears it.
     */
    protected String m_delayedUrl;
	/**
	 * Derived from the URI scheme in startStream. mIsLocalFile also decides whether a failed start
	 * deletes the file.
	 */
	protected boolean mIsLocalFile = false;
	protected boolean mIsRtsp = false;
	/**
	 * Set by any buffering update and cleared at the start of each stream in startStream.
	 */
	protected boolean mIsBufferingSended;
	/**
	 * Lets mMute and unmute avoid redundant setVolume calls.
	 */
	protected boolean mIsMuted = false;
    protected boolean mIsComplete = false;
    protected AudioManager mAudioManager;
    /**
     * Record shared by playback, saving and HUD code. It holds mUrl, mSourceId, mPlaybackPosition,
     * mVodDuration and mError, and is cleaned in onCreate.
     */
    protected PlayerData mPlayerData = new PlayerData();
    protected PlayerBandwidthCollector mBandwidthCollector = null;
    private PlayerPreferenceFragment mPreferenceView;
    private AudioModeFragment mAudioModeView;
    private String mItemLogoUrl;
    /**
     * Last value forwarded to setBandwidthToChoiceFragment. It lets repeated reports of the same
     * value be ignored.
     */
    private int mLatestStreamBandwidth;
    /**
     * Updated by onNotify from player QOS reports and compared, after division by 8, against the
     * stream value in setBandwidthToChoiceFragment.
     */
    private int mLatestNetworkBandwidth;
    /**
     * Track list of the current player, refreshed in prepare and selectBandwidth. An index from
     * the bandwidth choice list is resolved against this array in onChooseBandwidth.
     */
    protected PlayerTrackInfo[] mTrackInfo;
    protected int m_advertState;
    private HomeKeyLocker mLocker;
    /**
     * Static, so a brightness chosen in one player instance is reapplied by the next one in the
     * same process. NaN means the user has not changed it, and loadBrightnessPreference then
     * leaves the window alone.
     */
    private static float sBrightness = Float.NaN;
    private MenuItem mSelectBandwidthMenuItem;
    /**
     * Last bitmask passed to showSystemUi.
     */
    private int mCurrentSystemUi = UNDEFINED;

    protected static final int RESUME_TIMEOUT = 250;
    /**
     * Filled in onCreate with screen-off and connectivity actions for m_receiver.
     */
    protected final IntentFilter m_intentFilter = new IntentFilter();
	protected final ScheduledExecutorService m_executor = Executors.newSingleThreadScheduledExecutor();
	protected final ExecutorService m_releaseExecutor = Executors.newSingleThreadExecutor();
    /**
     * Wall-clock time at which the latest onMarketPlay began.
     */
    protected long mPlaybackStartTime = 0;

    /**
     * Main-looper handler that runs the delayed mute and the sleep timer runnables.
     * removeCallbacks only works because the same Runnable instances are posted each time.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Translates screen-off and connectivity broadcasts into messages, so the finish decision runs
	 * in EventHandler rather than inside onReceive.
	 */
	protected final BroadcastReceiver m_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Any other action is ignored by the early return below.
			final String action = intent.getAction();
            final int msgCode;
			if (Intent.ACTION_SCREEN_OFF.equals(action))
                msgCode = MSG_FINISH;
			else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                msgCode = MSG_CONNECTION;
            else
                return;
            BaseSupportPlayerActivity.this.mMainHandler.sendEmptyMessage(msgCode);
		}
	};

	/**
	 * Posted by mute() with a one-second delay. unmute removes it, so leaving advertisement mode
	 * within that second cancels the mute.
	 */
	private final Runnable mMute = new Runnable() {
		@Override
		public void run() {
			if (m_player != null && !mIsMuted) {
				m_player.setVolume(0.0f, 0.0f);
				mIsMuted = true;
			}
		}
	};
    /**
     * Only one custom toast is visible at a time: the instance showToast methods cancel this one
     * before showing the next.
     */
    private Toast mToast;
    /**
     * Static and holds the activity only through a WeakReference, so queued messages do not keep a
     * destroyed activity alive.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<BaseSupportPlayerActivity> mTarget;

        public EventHandler(final BaseSupportPlayerActivity activity) {
            mTarget = new WeakReference<BaseSupportPlayerActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case MSG_CHECK:
                break;

            case MSG_CONNECTION:
                // Finishes only when network info exists and reports neither connected nor
                // connecting. With a null result the player keeps running.
                final NetworkInfo networkInfo = ApplicationBase.getConnectedNetworkInfo();
                if (networkInfo != null && !networkInfo.isConnectedOrConnecting())
                    finish();
                break;

            case MSG_SEEK:
                break;

            case MSG_FINISH:
                finish();
                break;

            default:
                super.handleMessage(msg);
                break;
            }
        }

        private void finish() {
            // The reference can already be cleared, in which case the message does nothing.
            final BaseSupportPlayerActivity target = mTarget.get();
            if (target != null)
                target.finish();
        }

    }
    private EventHandler mMainHandler = new EventHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts from an empty record, so no URL, position or error survives from a previous use
        // of the object.
        mPlayerData.cleanup();
        mPreviewWidth = (int) getResources().getDimension(R.dimen.preview_width);

        setRequestedOrientation(Util.getExpandedOrientation(this));

        m_intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        m_intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(m_receiver, m_intentFilter);

        setContentView(R.layout.activity_player);

        // Installs the decor-view listener before showSystemUi, so visibility changes are reported
        // to this activity from the first call onward.
        setOnSystemUiVisibilityChangeListener();
        LogTv.d(TAG, "showSystemUi onCreate");
        // action bar visible
        showSystemUi(1);

        // ---- Setup views

        final View v = findViewById(R.id.fullscreen_main_video);
        mScaleController = new ScaleController(this, v);
        // Must come after mScaleController, because createSurface reads the same video view, and
        // before any playback, which needs mSurface.
        mSurface = createSurface();

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A distance of 0 goes to the int overload. It rewrites the current music volume unchanged
        // and shows no UI.
        onVolumeChange(0, false);

        final View contentView = findViewById(R.id.content);
        Util.setFitsSystemWindows(contentView, false);

        // May be null if the layout lacks the fragment; showPreferenceUi checks for that.
        mPreferenceView = findFragmentById(R.id.preference_view, PlayerPreferenceFragment.class);
        mAudioModeView = new AudioModeFragment(findViewById(R.id.audio_view));
        mLocker = new HomeKeyLocker();
    }



    /**
     * Uses the texture view when the player render setting is non-zero and that view exists in the
     * layout; otherwise it falls back to the surface view.
     */
    protected SurfaceAdapterAbstract createSurface() {
        View v1 = findViewById(R.id.fullscreen_main_video);
        if (PlayerUtils.getPlayerRender() != 0) {
            View v = findViewById(R.id.fullscreen_main_video_texture);
            if (v != null)
                v1 = v;
        }
        return SurfaceAdapterAbstract.createSurface(v1, this);
    }

    protected void showHUD() {
        String url = mPlayerData.mUrl;
        if (!TextUtils.isEmpty(url)) {
            LogTv.d(TAG, "showHUD");
            // When called on the UI thread, releasePlayer runs its body at once, so duration and
            // position are captured from the player before they are saved and passed to the HUD.
            try {
                releasePlayer(true);
                saveCurrentPlaybackPosition();
                ApplicationBase.getInstance().showHUD(getIntent(), url,
                        mPlayerData.mSourceId, mPlayerData.mVodDuration, mPlayerData.mPlaybackPosition);
            } catch (Throwable e) {
                LogTv.e(this, e);
            }
        }
    }

    protected boolean isHudActive() {
        return ApplicationBase.getInstance().isHudActive();
    }

    @Override
    public boolean isLocked() {
        return mLocker.isLocked();
    }

    protected void setContainerFragment(BaseFragment fr, String tag) {
        setContainerFragment(fr, tag, R.id.fullscreen_main_container);
    }

    @Override
    protected void addNoUiFragments(FragmentManager manager) {

    }

    @Override
    protected void addUiFragments(FragmentManager manager) {

    }

    /**
     * Applied only where the API flag allows hiding navigation. Any failure is reported through
     * ApplicationBase.bugsnagNotify instead of aborting onCreate.
     */
    @SuppressLint("NewApi")
    private void setOnSystemUiVisibilityChangeListener() {
        // Set a listener to get notified when the UI visibility changes.
        if (ApiHelper.HAS_VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            try {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                        new DefaultSystemUiVisibilityChangeHandler(this));
            } catch(Throwable ex) {
                ApplicationBase.bugsnagNotify(ex, null);
            }
        }
    }


    @Override
    public void finish() {
        LogTv.d(this, "finish called");
        super.finish();
    }


    /**
     * Rebuilt on every supportInvalidateOptionsMenu call, which mode changes, scale changes and
     * sleep-timer changes trigger.
     */
    @Override
	public boolean onCreateOptionsMenu(final Menu menu) {
        mSelectBandwidthMenuItem = menu.findItem(R.id.menu_select_bandwidth);
        if (mSelectBandwidthMenuItem != null) {
            // True only when the track list contains a video track.
            final boolean hasBandwidth = hasBandwidthSelect();
            mSelectBandwidthMenuItem.setVisible(hasBandwidth);
            setRefreshActionItemState(false);
        }

        final MenuItem scale = menu.findItem(R.id.menu_scale);
        if (scale != null) {
            // When the video cannot be scaled, the scale item is removed instead of hidden.
            if (mScaleController.isScalable())
                scale.setIcon(mScaleController.getNextScaleIcon());
            else
                menu.removeItem(R.id.menu_scale);
        }

        final MenuItem lock = menu.findItem(R.id.menu_lock);
        if (lock != null) {
            lock.setIcon(mLocker.isLocked() ?
                    R.drawable.ic_vpn_key_white_24dp :
                        R.drawable.ic_lock_outline_white_24dp);
        }
        final MenuItem sleepTimer = menu.findItem(R.id.menu_sleep_timer);
        if (sleepTimer != null) {
            // Shows the "off" icon while a deadline is stored, signalling that a tap cancels the
            // timer.
            sleepTimer.setIcon(!PreferenceUtil.hasKey(SLEEP_TIMER_PREF) ?
                    R.drawable.ic_timer_white_24dp :
                        R.drawable.ic_timer_off_white_24dp);
        }

		return super.onCreateOptionsMenu(menu);
	}

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean res = true;
        if (item.getItemId() == R.id.menu_scale) {
            // Scaling is allowed only in mode 2 or higher, so it is ignored during an
            // advertisement.
            if (mCurrentMode >= 2) {
                mScaleController.setScale(0);
                supportInvalidateOptionsMenu();
            }
        } else if (item.getItemId() == R.id.menu_select_bandwidth) {
            selectBandwidth();
        } else if (item.getItemId() == R.id.menu_sleep_timer) {
            setSleepTimer();
        } else if (item.getItemId() == R.id.menu_lock) {
            // Locking passes the saved brightness along. Either way the screen then returns to
            // fullscreen, which removes the controls.
            if (mLocker.isLocked())
                mLocker.unlock(this);
            else
                mLocker.lock(this, sBrightness);

            setModeFullscreen(null);
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Volume keys are consumed here, since they are handled in onKeyDown.
     */
    @SuppressLint("NewApi")
    @Override
	public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        boolean res = false;

		// Volume keys skip super.onKeyUp, and the method returns false for them.
		switch (keyEvent.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            res = false;
            break;
        default:
            res = super.onKeyUp(keyCode, keyEvent);
            break;
        }
        return res;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        LogTv.d(this, "onKeyDown ", keyCode, " : ", keyEvent);
        boolean res = false;

		// The D-pad up and down keys act as volume keys, moving the music stream one step.
		switch (keyEvent.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_DPAD_UP: {
            onVolumeChange(1, true);
            res = true;
            break;
        }
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_DPAD_DOWN: {
            onVolumeChange(-1, true);
            res = true;
            break;
        }
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT: {
            // Left and right open the channel list only in fullscreen; in other modes they are
            // left unhandled.
            if (mCurrentMode == 2) {
                showChannels();
                res = true;
            }
            break;
        }
        case KeyEvent.KEYCODE_BACK: {
            final boolean isLockable = ApiHelper.HAS_HARDWARE_NAVIGATION_BAR;
            // With a hardware navigation bar, Back from action-bar or channels-list mode returns
            // to fullscreen. Otherwise Back finishes the activity unless the screen is locked, and
            // the key is consumed in every case.
            if (isLockable && mCurrentMode > 2) {
                setModeFullscreen(null);
            } else if (!isLocked()) {
                finish();
            }
            res = true;
            break;
        }
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER: {
            // Enter or D-pad center in fullscreen brings up the action bar and controls.
            if (mCurrentMode == 2) {
                setModeActionBar(null);
                res = true;
            }
            break;
        }
        default:
            break;
        }
        return res;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    @Override
	protected void onPause() {
		// Saves the position and then resets it. Any later start reloads the position from
		// storage.
		savePlaybackPosition();

        // Leaves any controls mode, so the screen is in fullscreen when the activity returns.
        setModeFullscreen(null);
        // Removes the pending sleep callbacks. onResume re-arms them from the stored deadline
        // through updateSleepTimer.
        mHandler.removeCallbacks(mSleepTimerNotify);
        mHandler.removeCallbacks(mSleepTimer);
		super.onPause();
		LogTv.d(this, "onPause");
	}

	@Override
	protected void onResume() {
        super.onResume();
        // Closes any HUD that showHUD opened, so the two do not play at once.
        ApplicationBase.getInstance().closeHud();
        loadBrightnessPreference();
        updateSleepTimer();
	}

	@Override
	protected void onStop() {
        // Resets the mode to fullscreen before the activity stops.
        clearControlsBeforeClose();

        // Unlocks with a null context whenever the activity stops.
        mLocker.unlock(null);

		super.onStop();

		LogTv.d(this, "onStop");
	}

	@Override
	public void onDestroy() {
        mToast = null;

		unregisterReceiver(m_receiver);
		// Passes true, so the surface is not recreated while the activity is being destroyed.
		releasePlayer(true);

        if (mSurface != null) {
            mSurface.onDestroy();
        }
		super.onDestroy();

		LogTv.d(this, "onDestroy");
	}

	@Override
	public void showChannels() {
	}

	/**
	 * Method start playback of specified stream.
	 *
	 * @param url
	 *            URI of stream
	 */
	protected Boolean startStream(String url) {
        // Loads the stored position first, so the value passed to setDataSourceAndSelect below
        // comes from storage (-1 when there is no source id).
        loadPlaybackPosition();
        LogTv.d(TAG, "startStream '", url, "'"," mPlaybackPosition=", mPlayerData.mPlaybackPosition + " mSourceId=" + mPlayerData.mSourceId);
        try {
            if (!TextUtils.isEmpty(url)) {
                mIsBufferingSended = false;
                mIsComplete = false;

                final String scheme = Util.getUriScheme(url);
                if (!TextUtils.isEmpty(scheme) && scheme.contentEquals(ContentResolver.SCHEME_FILE)) {
                    mIsRtsp = false;
                    mIsLocalFile = true;
                } else {
                    mIsRtsp = !TextUtils.isEmpty(scheme) && scheme.compareToIgnoreCase("rtsp") == 0;
                    mIsLocalFile = false;
                }

                // Hands over the start position, the preferred audio language and the source id
                // together with the URL.
                m_player.setDataSourceAndSelect(url, mPlayerData.mPlaybackPosition,
                        PreferenceUtil.getAudioTrackDefaultLanguage(), mPlayerData.mSourceId);
                loadSubtitles(url);
            }
            // Prepares asynchronously, so onPrepared arrives later and resumes playback. The
            // stored bandwidth preference is then applied.
            m_player.prepareAsync();
            m_player.selectPlayerBandwidth(PreferenceUtil.getBandwidthValue());
        } catch (Throwable ex) {
            LogTv.e(this, ex);
            // When a local file fails to start, the file is deleted, and false makes the caller
            // treat the start as a failure.
            if (mIsLocalFile) {
                final File fileName = new File(url);
                fileName.delete();
            }
            return false;
        }
		return true;
	}

    protected void loadSubtitles(String url) {

    }

	public void playback(String href) {
        onMarketPlay(href);
	}

	public void onMarketPlay(String url) {
        // Records the start time and URL before the checks, so mPlayerData.mUrl holds even an
        // empty URL.
        mPlaybackStartTime = System.currentTimeMillis();
        mPlayerData.mUrl = url;
        if (TextUtils.isEmpty(url)) {
            onMarketFailure(null, null);
        } else {
            try {
                // A second call while a player exists throws; the catch below logs it and the call
                // has no other effect.
                if (m_player == null) {
                    m_player = createMediaPlayer();

                    // The surface can be attached only once it exists. Otherwise surfaceCreated
                    // attaches it.
                    if (m_surfaceReady) {
                        mSurface.setToPlayer(m_player);
                    }

                    m_player.setLooping(false);
                } else {
                    throw new Exception("Second player creation is not allowed!");
                }

                m_playerPrepared = false;
                m_bufferingComplete = false;

                // Without a surface the URL waits in m_delayedUrl, and surfaceCreated starts it.
                if (m_surfaceReady) {
                    if (!startStream(url)) {
                        onMarketFailure(null, null);
                        return;
                    }
                } else {
                    m_delayedUrl = url;
                }

                // In advertisement mode the player is muted after a one-second delay.
                if (mCurrentMode == 0)
                    mute();
            } catch (final Exception ex) {
                LogTv.e(this, ex);
            }
        }
    }

	/**
	 * Every market result in this class ends the activity.
	 */
	public void onMarketMessage(final String title, final String cancelTitle,
			final String text) {
		finish();
	}

	public void onMarketGotAccountXml() {
		finish();
	}

	public void onMarketCompletePurchase(final boolean status) {
		finish();
	}

	public void onMarketFailure(final String errorId, final String errorText) {
		LogTv.e(this, "On market failure. url - ", errorId, ". Message - ",
					errorText);
		finish();
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// SurfaceHolder callbacks
	//
	// ///////////////////////////////////////////////////////////////////////
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		LogTv.d(TAG, "surfaceCreated");
		try {
			// Marked ready before createPlayerIfNessesary runs, because later calls such as
			// onMarketPlay check the flag.
			m_surfaceReady = true;
			// A true result means a player was rebuilt after error 100 and already has the
			// surface. Otherwise an existing player is attached here and any deferred URL is
			// started.
			if (!createPlayerIfNessesary()) {
				if (m_player != null) {
					mSurface.setToPlayer(m_player);
					if (m_delayedUrl != null) {
						if (!startStream(m_delayedUrl))
							onMarketFailure(null, null);
						m_delayedUrl = null;
					}
				}
			}
		} catch (final Throwable t) {
            // Any failure while attaching or starting ends the activity.
            t.printStackTrace();
			finish();
		}
	}

    @Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		LogTv.d(TAG, "surfaceDestroyed");
		// Releases for good, so no new surface is requested. The flag drops afterwards, and
		// onMarketPlay then defers the next URL until a surface exists.
		releasePlayer(true);
		m_surfaceReady = false;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		LogTv.d(TAG, "surfaceChanged (", width, ",", height, ") ",
							format);
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// MediaPlayer callbacks
	//
	// ///////////////////////////////////////////////////////////////////////

	public void prepare(final IMediaPlayer mp) {
        // Clearing the error code here means a later surfaceCreated will not rebuild the player on
        // its own.
        m_playerPrepared = true;
        mPlayerData.mError = 0;

        // Only TalneMexMediaPlayer instances reach this point, since createMediaPlayer is the
        // place listeners are registered.
        final TalneMexMediaPlayer p = (TalneMexMediaPlayer) mp;
        if (p != null) {
            mTrackInfo = p.getTracks();
        }
        // A duration already known, for example one passed in from storage, is kept. Only zero or
        // negative values are replaced, and never by a video ad's duration.
        if(!isVideoAdvPlaying() && mPlayerData.mVodDuration <= 0) {
            mPlayerData.mVodDuration = getVodDuration();
        }

        // The bandwidth collector is created only for native players and only when player info is
        // enabled.
        if (PlayerUtils.hasPlayerInfo() && PlayerUtils.isNative(m_player)) {
            mBandwidthCollector = new PlayerBandwidthCollector(this, R.id.fullscreen_main,
                    m_player);
        }
    }

	@Override
	public void onPrepared(final IMediaPlayer mp) {
		prepare(mp);
		// Playback starts as soon as preparation ends, without waiting for the user.
		m_player.resumeAsync();
	}

	/**
	 * Example: a native player reports error 100. onError stores the position and calls
	 * releasePlayer(false), which recreates the surface. surfaceCreated then calls this method,
	 * which sees a null player, a URL and mError 100, and builds a new player. The new player
	 * reuses the old URL and the position found in storage.
	 */
	private boolean createPlayerIfNessesary() {
        boolean res = false;
        // recreate the player only after it has died (error 100)
        if (m_player == null && !TextUtils.isEmpty(mPlayerData.mUrl) && mPlayerData.mError == 100) {
            m_player = createMediaPlayer();
            mSurface.setToPlayer(m_player);

            m_player.setLooping(false);

            try {
                // Called after m_player is assigned, because loadPlaybackPosition does nothing
                // while the player is null.
                loadPlaybackPosition();
                LogTv.i(TAG, "url=", mPlayerData.mUrl, " mPlaybackPosition=", mPlayerData.mPlaybackPosition);
                m_player.setDataSourceAndSelect(mPlayerData.mUrl, mPlayerData.mPlaybackPosition,
                        PreferenceUtil.getAudioTrackDefaultLanguage(), mPlayerData.mSourceId);
                m_player.prepareAsync();
                m_player.selectPlayerBandwidth(PreferenceUtil.getBandwidthValue());
                // Stays false if any step above throws. surfaceCreated then attaches the new
                // player itself, and that call path starts any deferred URL.
                res = true;
            } catch (Throwable e) {
                LogTv.e(this, e);
            }
        }

        return res;
    }

	public void releasePlayer(final boolean finaly) {
		if (m_player != null) {
            // Hidden immediately, even though the release below may run later.
            mAudioModeView.hide();
            final BaseSupportPlayerActivity activity = this;
			// runOnUiThread runs the body at once on the UI thread and posts it from other
			// threads. The inner null check covers a second release that was queued first.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    LogTv.d(activity, ">> releasePlayer ", m_player, " is finalize: ", finaly);
					if (m_player != null) {
                        // For VOD, duration and position are captured before stop and reset, which
                        // would discard them.
                        if (isVodPlaying() && m_playerPrepared) {
                            getVodDurationAndPosition();
                        }

						LogTv.d(TAG, "RP: m_player.stop()");
						// Each teardown step has its own try, so a failure in stop does not skip
						// reset or release.
						try {
							if (m_player.isPlaying())
                                m_player.stop();
						} catch (final Throwable ex) {
						}

						try {
							m_player.reset();
						} catch (final Throwable ex) {
						}

						try {
							m_player.release();
						} catch (final Throwable ex) {
						}

						// Detaching listeners stops late callbacks from the released player from
						// reaching this activity.
						m_player.setOnVideoSizeChangedListener(null);
						m_player.setOnPreparedListener(null);
						m_player.setOnCompletionListener(null);
						m_player.setOnSeekCompleteListener(null);
						m_player.setOnBufferingUpdateListener(null);
						m_player.setOnErrorListener(null);
						m_player.setOnInfoListener(null);

						m_player = null;
						// the surface is recreated unless the player is released for good
                        if (!finaly)
                            mSurface.recreateSurface(activity);

						LogTv.d(this, "<< releasePlayer");
					}
				}
			});
		}
	}

    @Override
    public void onChooseSleepTimer(final int minutes, final int titleId) {
        // Epoch milliseconds do not depend on the time zone. For 30 minutes the deadline is now
        // plus 1,800,000 ms.
        final long today = new GregorianCalendar(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        final long future = today + (60 * 1000 * minutes);
        PreferenceUtil.setLong(SLEEP_TIMER_PREF, future);
        // Arms the handler from the stored deadline, the same path onResume uses.
        updateSleepTimer();
        showToast(getString(R.string.sleep_timer) + " " + getText(titleId));
    }

	@Override
	public void onCompletion(final IMediaPlayer mp) {
		// Marks the stream complete, then saves the final position and resets the record.
		mIsComplete = true;

		savePlaybackPosition();
	}

	@Override
	public void onSeekComplete(final IMediaPlayer mp) {
		// Forwards to the VOD controls only while that fragment is shown.
		final VodControls fr = findFragmentByTag(FR_TAG_VOD_CONTROLS, VodControls.class);
		if (fr != null) {
			fr.onSeekComplete();
		}
	}

	@Override
	public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
		mIsBufferingSended = true;

		// After preparation, buffering counts as complete once the player is playing. Before
		// preparation, any positive percentage counts. The |= means the flag never goes back to
		// false within a stream.
		if (m_playerPrepared) {
			final boolean playing = isPlaying();
			if (!m_bufferingComplete && playing) {
				m_bufferingComplete = true;
			}
		} else {
			m_bufferingComplete |= (percent > 0);
		}
	}

	@Override
	public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        // Storing the code lets createPlayerIfNessesary recognise error 100 when the surface comes
        // back.
        mPlayerData.mError = what;
		switch (what) {
		case 100:
			LogTv.e(TAG, "Media player was died in playback position=", extra,
                    " (msec) ", m_player);
            // Only native players are rebuilt. extra carries the position in milliseconds at which
            // the player died.
            if (m_player != null && PlayerUtils.isNative(m_player)) {
                mPlayerData.mPlaybackPosition = extra;
                savePlaybackPosition(); // save before release
                // Passes false, so the surface is recreated and surfaceCreated rebuilds the
                // player.
                releasePlayer(false);
                break;
            }
            // otherwise handled like any other error

        default:
            // Clearing the URL keeps createPlayerIfNessesary from rebuilding this stream before
            // the activity finishes.
            mPlayerData.mUrl = null;
            onMarketFailure(null, null);
            break;
		}

		// Returns true in both branches, reporting the error as handled.
		return true;
	}

	@Override
	public void onVideoSizeChanged(final IMediaPlayer player, final int width,
			final int height) {
		// The menu is rebuilt only when scalability flips, because the scale item is added or
		// removed on that basis.
		final boolean oldScalable = mScaleController.isScalable();
		mScaleController.onVideoSizeChanged(player, width, height);
		if (mScaleController.isScalable() != oldScalable)
			supportInvalidateOptionsMenu();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
	    // Only this info code is acted on: its extra value is forwarded as a stream bandwidth. The
	    // method returns false for every code.
	    if (-1101 == what) {
            setBandwidthToChoiceFragment(extra);
	    }
		return false;
	}

    @Override
    public void onNotify(PlayerQOS qos) {
        mLatestNetworkBandwidth = qos.mNetworkBandwidth;
    }

    private void setBandwidthToChoiceFragment(final int extra) {
        // Repeated reports of the same value do nothing. When the value changes, the choice list
        // is updated first, then the matching track is looked up.
        if(extra != mLatestStreamBandwidth) {
            mLatestStreamBandwidth = extra;
            final Fragment fr = mFrManager.findFragmentByTag(FR_TAG_BANDWIDTH_SELECT);
            if (fr instanceof FragmentPlayerBandwidthChoiceList) {
                final FragmentPlayerBandwidthChoiceList bandChoice = (FragmentPlayerBandwidthChoiceList) fr;
                bandChoice.setActualBandwidth(extra);
            }
            if (this.mTrackInfo == null)
                return;
            // Takes the first track whose bandwidth converts to exactly this value. An audio track
            // shows the audio-mode view with the channel logo, and a video track hides it. With no
            // match the view is left as it is.
            for (final PlayerTrackInfo info : this.mTrackInfo) {
                final int bi = PlayerUtils.getBandwidthInt(info.getBandwidth());
                if (bi == extra) {
                    if (info.isAudio())
                        mAudioModeView.show(mItemLogoUrl, info.getBitrate() != PreferenceUtil.getBandwidthValue() && mLatestNetworkBandwidth / 8 < extra);
                    else
                        mAudioModeView.hide();

                    return;
                }
            }
        }
    }

    @Override
    public void hideControls() {
        // Acts only when not in fullscreen or when locked. It hides every system bar and the
        // action bar, and while locked it also shows how to unlock.
        if (!isFullscreen() || isLocked()) {
            LogTv.d(TAG, "showSystemUi hideControls");
            showSystemUi(0);
            if (isLocked()) {
                showToast(getString(R.string.unlock_message));
            }
        }
    }

    @Override
    public void showControls() {
        setModeActionBar(null);
    }

    @Override
    public boolean onVolumeChange(final float value, final boolean show) {
        // Converts a fraction of the maximum volume into steps, rounding half away from zero. With
        // a maximum of 15, 0.1 gives (int)2.0 = 2 and -0.1 gives (int)-2.0 = -2, while 0.02 gives
        // (int)0.8 = 0, which changes nothing.
        final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int dif;
        if (value < 0) {
            dif = (int)(max * value - 0.5f);
        } else {
            dif = (int)(max * value + 0.5f);
        }
        return onVolumeChange(dif, show);
    }

    private boolean onVolumeChange(final int distance, final boolean show) {
        final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (distance != 0)
            current += distance;
        // Clamped only from below; a value above the maximum is passed to setStreamVolume as it
        // is.
        if (current < 0)
            current = 0;

        final boolean isHeadet = mAudioManager.isWiredHeadsetOn() ||
                mAudioManager.isBluetoothA2dpOn();

        // The system volume panel appears only with a wired headset or Bluetooth A2DP and when
        // show is set. The in-player volume UI below is shown regardless of the output.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, isHeadet && show ? AudioManager.FLAG_SHOW_UI : 0);

        // The in-player UI shows the volume actually applied, as a fraction of the maximum.
        if (show)
            showPreferenceUi(1, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)max);
        return distance != 0;
    }

    @Override
    public boolean onBrightnessChange(final float value) {
        // Applies the change, keeps the clamped result for later instances and shows it, type 0
        // being brightness.
        final float result = changeBrightness(value);
        saveBrightnesPreference(result);
        showPreferenceUi(0, result);
        return value != 0;
    }

    private void saveBrightnesPreference(final float value) {
        sBrightness = value;
    }

    private void loadBrightnessPreference() {
        final float bright = sBrightness;
        if (!Float.isNaN(bright)) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = bright;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * A negative window brightness means the window follows the system setting. In that case the
     * setting is read, for example 200/255 = 0.78, and a change of 0.1 gives 0.88. If the setting
     * is missing, current stays negative and the sum is clamped up to 0.02.
     */
    private float changeBrightness(float value) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        float current = lp.screenBrightness;
        if (current < 0) {
            try {
                current = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / MAX_SYSTEM_BRIGHTNESS;
            } catch (Settings.SettingNotFoundException e) {
                LogTv.e(this, e);
            }
        }
        value = current + value;
        if (value > BRIGHTNESS_MAX)
            value = BRIGHTNESS_MAX;
        if (value < BRIGHTNESS_MIN)
            value = BRIGHTNESS_MIN;

        // The window attributes are written only when the clamped value actually differs.
        if (current != value) {
            lp.screenBrightness = value;
            getWindow().setAttributes(lp);
        }
        return value;
    }

    private void showPreferenceUi(final int visibleTypes, final float value) {
        if(mPreferenceView != null)
            mPreferenceView.show(visibleTypes, value);
    }

    private void selectBandwidth() {
        // Offered only while playing. The track list is re-read, so the choice list matches the
        // live stream.
        if (m_player != null && m_player.isPlaying()) {
            mTrackInfo = m_player.getTracks();
            if (mTrackInfo != null) {
                final FragmentPlayerBandwidthChoiceList newFragment = FragmentPlayerBandwidthChoiceList
                        .newInstance(this.mTrackInfo, this);
                setContainerFragment(newFragment, FR_TAG_BANDWIDTH_SELECT);
            } else {
                LogTv.e(this, "Track info is null");
            }
        }
    }

    private void setSleepTimer() {
        // Works as a toggle: an armed timer is cancelled, and otherwise the minutes chooser is
        // shown.
        if (PreferenceUtil.hasKey(SLEEP_TIMER_PREF)) {
            mHandler.removeCallbacks(mSleepTimerNotify);
            mHandler.removeCallbacks(mSleepTimer);
            PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
            showToast(getString(R.string.sleep_timer_canceled));
            supportInvalidateOptionsMenu();
        } else {
            final FragmentPlayerSleepTimer newFragment = FragmentPlayerSleepTimer.newInstance(this);
            setContainerFragment(newFragment, FR_TAG_SLEEP_TIMER_SELECT);
        }
    }

    private void updateSleepTimer() {
        // Pending callbacks are always removed first, so repeated calls never stack timers.
        mHandler.removeCallbacks(mSleepTimerNotify);
        mHandler.removeCallbacks(mSleepTimer);
        final long time = PreferenceUtil.getLong(SLEEP_TIMER_PREF, 0);
        if (time > 0) {
            final long today = new GregorianCalendar(TimeZone.getTimeZone("GMT")).getTimeInMillis();
            // Example: a deadline 10 minutes ahead posts the warning after 9 minutes, which posts
            // the shutdown a minute later. Within the last minute the shutdown is posted directly,
            // and a deadline already passed is simply deleted.
            if (today >= time) {
                PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
            } else {
                final long notifyTime = time - SLEEP_TIMER_NOTIFY_TIME_MS;
                if (today >= notifyTime) {
                    mHandler.postDelayed(mSleepTimer, time - today);
                } else {
                    mHandler.postDelayed(mSleepTimerNotify, notifyTime - today);
                }
            }
        }
    }

    /**
     * Warns one minute ahead, then schedules the shutdown for the deadline.
     */
    private final Runnable mSleepTimerNotify = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.tv_will_turn_off), Toast.LENGTH_LONG);
            mHandler.postDelayed(mSleepTimer, SLEEP_TIMER_NOTIFY_TIME_MS);
        }
    };

    /**
     * Minimizes the application rather than finishing it, and deletes the deadline so the timer
     * does not fire again.
     */
    private final Runnable mSleepTimer = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.tv_turned_off), Toast.LENGTH_LONG);
            ApplicationBase.getInstance().minimizeApplication();
            PreferenceUtil.removeKey(SLEEP_TIMER_PREF);
        }
    };

    @Override
    public void onTvSystemUiVisibilityChange(int newVisibility) {
        // Ignored once the activity is stopped. Any non-zero visibility is treated as fullscreen.
        if (!isActivityStopped()) {
            final boolean isFullscreen = isFullscreen();
            final boolean newIsFullscreen = newVisibility != 0;

            LogTv.d(TAG, "onVisChange. old/new - ", isFullscreen, "/", newIsFullscreen);
            // While locked the mode is reapplied even when nothing changed, so the locked screen
            // stays in fullscreen.
            if (isFullscreen != newIsFullscreen || isLocked()) {
                if (newIsFullscreen)
                    setModeFullscreen(null);
                else
                    setModeActionBar(null);
            }
        }
    }

    @Override
    public void onSeekTo(int progress) {
        // Seeking and pausing are ignored while the screen is locked, but resuming is not.
        if (m_player != null && !isLocked())
            m_player.seekToAsync(progress);
    }

    @Override
    public void onVodPause() {
        if (m_player != null && !isLocked())
            m_player.pauseAsync();
    }

    @Override
    public void onVodPlay() {
        if (m_player != null)
            m_player.resumeAsync();
    }

    @Override
    public int getCurrentPosition() {
        int res = 0;
        // Returns 0 before preparation and when the player throws.
        if (m_player != null && m_playerPrepared) {
            try {
                res = m_player.getCurrentPosition();
            } catch (Throwable e) {
            }
        }
        return res;
    }

    @Override
    public int getVodDuration() {
        int res = 0;
        if (m_player != null && m_playerPrepared) {
            try {
                res = m_player.getDuration();
            } catch (Throwable e) {
            }
        }
        return res;
    }

    @Override
    public boolean isComplete() {
        return mIsComplete;
    }

    @Override
    public boolean isFullscreen() {
        boolean res = false;
        // Only modes 1 and 2 can count as fullscreen. With immersive mode the window fullscreen
        // flag alone proves it; without immersive mode a missing flag rules it out. Otherwise a
        // hidden action bar decides.
        if (mCurrentMode == 2 || mCurrentMode == 1) {

            final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            final int flags = getWindow().getAttributes().flags;
            if (ApiHelper.HAS_IMMERSIVE_MODE) {
                if ((flags & flag) != 0) {
                    return true;
                }
            } else if ((flags & flag) == 0) {
                return false;
            }

            if (!getSupportActionBar().isShowing()) {
                res = true;
            }
        }
        return res;
    }


    @Override
    public void onChooseBandwidth(final int index) {
        if (m_player != null) {
            // Indexes outside the track list are logged and ignored.
            if (index >= 0 && mTrackInfo != null
                    && index < mTrackInfo.length) {
                final PlayerTrackInfo info = mTrackInfo[index];

                final String resolution = info.getResolution();

                final int bitrate = info.getBitrate();
                m_player.selectPlayerBandwidth(bitrate);

                if (!TextUtils.isEmpty(resolution)) {
                    // A resolution such as "1280x720" splits into two numbers, and the view is
                    // resized at once. "auto" or "audio" yields one part and is skipped.
                    final String[] wh = resolution.split("x");
                    if (wh.length == 2) {
                        try {
                            final int width = Integer.parseInt(wh[0]);
                            final int height = Integer.parseInt(wh[1]);
                            onVideoSizeChanged(m_player, width, height);
                        }
                        catch (NumberFormatException ignored) {
                        }
                    }
                }
                LogTv.d(this, "Track selected with index ", index);
                // Stored, so the next startStream applies the same bandwidth.
                PreferenceUtil.setBandwidthValue(bitrate);
                String stringToToast = getString(R.string.stream_quality_selected);

                if (TextUtils.equals(resolution, "auto")) {
                    stringToToast += " " + getString(R.string.auto);
                } else if (TextUtils.equals(resolution, "audio")) {
                    stringToToast += " " + getString(R.string.audio);
                }  else {
                    // Example: bitrate 2,048,000 is shown as "(2000 kbps)".
                    stringToToast += " " + resolution + " (" + bitrate/1024 + " kbps)";
                }
                Toast.makeText(this, stringToToast, Toast.LENGTH_SHORT).show();
            }
            else {
                LogTv.d(this, "index is out of bounds: ", index);
            }
        }
    }

	@Override
	public void setModeFullscreen(final Bundle data) {
		LogTv.d(this, "set mode fullscreen. Current ", mCurrentMode,
                " m_advertState ", m_advertState);
		// Leaving advertisement mode restores the sound and cancels any pending mute.
		unmute();

		// Removes the advertisement background only when leaving advertisement mode.
		if (isActionBarTransparent() && mCurrentMode == 0) {
			fillBackground(false);
		}

		// Removes whatever controls fragment is shown.
		setContainerFragment(null, null);

        LogTv.d(TAG, "showSystemUi setModeFullscreen");
        showSystemUi(0);

		// The video is resized only when fullscreen mode is being entered, not when it is already
		// active.
		final boolean changeScale = mCurrentMode != 2;
		mCurrentMode = 2;
		if (changeScale) {
			mScaleController.resizeVideoView();
		}

		if (mScaleController.getSurfaceView() != null) {
			mScaleController.getSurfaceView().setZOrderOnTop(true);
			mScaleController.getSurfaceView().setZOrderOnTop(false);
		}
	}

	@Override
	public void setModeActionBar(final Bundle data) {
		LogTv.d(this, "set mode actionBar. Current - ", mCurrentMode);

		// Acts only from fullscreen or from the unset state. In the other modes the call is
		// ignored, which makes repeated calls harmless.
		if (mCurrentMode == 0
				|| mCurrentMode == 1
				|| mCurrentMode == 3
				|| mCurrentMode == 4) {
			return;
		}

        supportInvalidateOptionsMenu();
        LogTv.d(TAG, "showSystemUi setModeActionBar");
        // action bar and navigation bar visible
        showSystemUi(3);
        mCurrentMode = 3;
        // The tutorial is shown once, ever, as a preference marks it seen. After that, a prepared
        // VOD stream gets seek controls and anything else gets the plain hidable controls.
        if (m_player != null && !PreferenceUtil.getBool("player_tutorial", false)) {
            PreferenceUtil.putBool("player_tutorial", true);
            setContainerFragment(BasePlayerTutorialControl.newInstance_2(),
                    FR_TAG_CONTROLS_EMPTY);
        } else if (m_player != null && isVodPlaying() && m_playerPrepared) {
            setContainerFragment(VodControls.newInstance(m_player),
                    FR_TAG_VOD_CONTROLS);
        } else {
            setContainerFragment(BaseHidablePlayerControl.newInstance(),
                    FR_TAG_CONTROLS_EMPTY);
        }
	}

	@Override
	public void setModeChannelsList(final Bundle data) {
		LogTv.d(this, "set mode channels list. Current - ", mCurrentMode);
		mCurrentMode = 4;
		unmute();
	}

	@Override
	public void setModeAdvertisement(final Bundle data) {
		LogTv.d(this, "set mode advertisement. Current - ", mCurrentMode);
		// Fills the video area with the advertisement background, which is visible through a
		// transparent action bar.
		if (isActionBarTransparent()) {
			fillBackground(true);
		}

        // The navigation bar is shown only if the screen was in fullscreen.
        if (isFullscreen()) {
            LogTv.d(TAG, "showSystemUi setModeAdvertisement");
            // navigation bar visible
            showSystemUi(2);
        }

		mCurrentMode = 0;
        // The mute lands one second later unless unmute cancels it first.
        mute();
	}

    public void setChannelLogoUrl(final String item_logo) {
        mItemLogoUrl = item_logo;
    }

	@Override
	public void play(final Bundle data) {
		LogTv.d(this, "Playback. Current state - ", mCurrentMode);
		// The URL is read from the "url" key; a null bundle does nothing.
		if (data != null) {
			final String href = data.getString("url");
			playback(href);
		}
	}

    protected void clearControlsBeforeClose() {
        // Leaves the mode at fullscreen while closing, so setModeActionBar can act again later.
        mCurrentMode = 2;
    }

    public void unmute() {
        mHandler.removeCallbacks(mMute);
        // The volume is restored only if the mute actually ran.
        if ((m_player != null) && (mIsMuted)) {
            m_player.setVolume(1.0f, 1.0f);
        }
        mIsMuted = false;
    }

    public void mute() {
        mHandler.postDelayed(mMute, 1000L);
    }

    protected TalneMexMediaPlayer createMediaPlayer() {
        // The local variable shadows the field, and the caller decides whether to store the
        // result.
        final TalneMexMediaPlayer m_player = ApplicationBase.getInstance().createMediaPlayer();
        onMediaPlayerCreated(m_player);
        return m_player;
    }

    /**
     * Registers every player callback on this activity. releasePlayer detaches them again when the
     * player goes.
     */
    protected void onMediaPlayerCreated(TalneMexMediaPlayer player) {
        player.setOnVideoSizeChangedListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnQOSListener(this);
        PlayerUtils.onSpbPlayerCreated(player);
    }

    @SuppressLint("NewApi")
    protected void showSystemUi(int visibility) {
        LogTv.d(TAG, "showSystemUi ",
                (visibility & 1) != 0 ? "ACTION_BAR_VISIBLE " : "",
                (visibility & 2) != 0 ? "NAVIGATION_BAR_VISIBLE " : "",
                (visibility & 4) != 0 ? "STATUS_BAR_INVISIBLE " : "",
                        visibility == 0 ? "NO_UI_VISIBLE" : ""
            );
        dimStatusBar(visibility);

        if ((visibility & 1) == 0) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
        mCurrentSystemUi = visibility;
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void dimStatusBar(int visibility) {
        // Example: 3 keeps the navigation bar and shows the status bar, and 0 dims the navigation
        // bar.
        boolean dimNavigationBar = (visibility & 2) == 0;
        boolean hideStatusBar = (visibility & 4) != 0;

        // Before Honeycomb only the window fullscreen flag exists, so any dim or hide request sets
        // it.
        if(!ApiHelper.api(Build.VERSION_CODES.HONEYCOMB))  {
            if (dimNavigationBar | hideStatusBar) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            int newSystemUiVisibility = 0;
            // navigation bar bits are applied only without a hardware navigation bar
            int navigationBarBits = 0;

            // Navigation bar hiding:  Backwards compatibility with ICS.
            if (!ApiHelper.HAS_HONEYCOMB_NAVIGATION_BAR && !ApiHelper.api(Build.VERSION_CODES.JELLY_BEAN)) {
                newSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                navigationBarBits |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }

            newSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Dimming sets low profile. Without a Honeycomb-style bar it also hides navigation and
            // the status bar, and adds immersive mode where available.
            if (dimNavigationBar) {
                navigationBarBits |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

                if (!ApiHelper.HAS_HONEYCOMB_NAVIGATION_BAR) {
                    navigationBarBits |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    newSystemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                    if (ApiHelper.HAS_IMMERSIVE_MODE) {
                        newSystemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                }

                if (ApiHelper.HAS_HARDWARE_NAVIGATION_BAR) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                // With the navigation bar kept, the status bar follows bit 4 alone.
                if (!hideStatusBar) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    newSystemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
            }

            if (!ApiHelper.HAS_HARDWARE_NAVIGATION_BAR) {
                newSystemUiVisibility |= navigationBarBits;
            }
            // Applied through the decor view whose listener was installed in onCreate, which then
            // calls back with the new visibility.
            getWindow().getDecorView().setSystemUiVisibility(newSystemUiVisibility);
        }
    }

    protected void getVodDurationAndPosition() {
        if (!isVideoAdvPlaying()) {
            try {
                // Keeps a known duration. The position is taken only when the stream has a
                // positive duration.
                if(mPlayerData.mVodDuration <= 0) {
                    mPlayerData.mVodDuration = m_player.getDuration();
                }
                if(mPlayerData.mVodDuration > 0)
                    mPlayerData.mPlaybackPosition = getCurrentPosition();
                LogTv.d(TAG, "getVodDuration - ", mPlayerData.mVodDuration, " .Vod position - ", mPlayerData.mPlaybackPosition);
            } catch (Throwable th) {
                LogTv.e(TAG, "getVodDurationAndPosition ", th.getMessage());
            }
        }
    }

    protected boolean isVideoAdvPlaying() {
        return false;
    }

    protected boolean isVodPlaying() {
        boolean res = false;
        try {
            // A stream with a positive duration counts as VOD. Live streams and a null player,
            // which throws inside the try, give false.
            res = m_player.getDuration() > 0;
        } catch (Throwable th) {
            LogTv.e(this, th);
        }
        return res;
    }

    protected boolean isPlaying() {
        boolean res = false;
        if (m_player != null) {
            try {
                res = m_player.isPlaying();
            } catch (Throwable th) {
                LogTv.e(this, th);
            }
        }
        return res;
    }

    protected boolean isActionBarTransparent() {
        // API level 14 or above is treated as having a transparent action bar.
        return Build.VERSION.SDK_INT >= 14;
    }

    protected void fillBackground(final boolean value) {
        if (value)
            ApiUtils.setBackground(findViewById(R.id.fullscreen_main_video), getResources().getDrawable(R.color.advertisement_background));
        else
            ApiUtils.setBackground(findViewById(R.id.fullscreen_main_video), null);
    }

    protected void saveCurrentPlaybackPosition() {
        // Saves only when the position is non-negative, the duration is positive and the source id
        // is non-empty. Live streams and cleared records are therefore never written.
        if (!isVideoAdvPlaying() && mPlayerData.mPlaybackPosition >= 0 && mPlayerData.mVodDuration > 0) {
            final String sourceID = getSourceId();
            if (sourceID != null && !TextUtils.isEmpty(sourceID)) {
                ApplicationBase.getInstance().putPlaybackToStorage(sourceID, mPlayerData.mPlaybackPosition, mPlayerData.mVodDuration, false);
            }
        }
    }

    protected void savePlaybackPosition() {

        saveCurrentPlaybackPosition();
        LogTv.i(this, "savePlaybackPosition playback= ", mPlayerData.mPlaybackPosition, " duration= ", mPlayerData.mVodDuration);
        // The reset to null and -1 makes the next stream start clean unless loadPlaybackPosition
        // finds a stored value.
        mPlayerData.mSourceId = null;
        mPlayerData.mPlaybackPosition = -1;
        mPlayerData.mVodDuration = -1;
    }

    protected void loadPlaybackPosition() {
        if (!isVideoAdvPlaying()) {
            final String sourceID = getSourceId();
            // Nothing is loaded while the player is null. Without a source id the position becomes
            // -1.
            if(m_player != null) {
                int res = UNDEFINED;
                if (sourceID != null) {
                    mPlayerData.mSourceId = sourceID;
                    res = getPlaybackFromStorage(sourceID);
                }
                mPlayerData.mPlaybackPosition = res;
            }
        }
    }

    protected String getSourceId() {
        return null;
    }

    protected int getPlaybackFromStorage(final String sourceID) {
        return -1;
    }

    protected boolean hasAudioTrackSelect() {
        boolean res = false;
        if (mTrackInfo != null) {
            for (final PlayerTrackInfo info : mTrackInfo) {
                // audio track
                if (info.getTrackType() == 2) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    protected boolean hasBandwidthSelect() {
        boolean res = false;
        if (mTrackInfo != null) {
            for (final PlayerTrackInfo info : mTrackInfo) {
                // video track
                if (info.getTrackType() == 1) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }


    public void showToast(String text) {
        if(mToast != null)
            mToast.cancel();
        mToast = showToast(this, text,Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        if(mToast != null)
            mToast.cancel();
        mToast = showToast(this, text, duration);
    }

    public static Toast showToast(final Activity activity, final String toastText) {
        return showToast(activity, toastText, Toast.LENGTH_SHORT);
    }

    /**
     * Builds the toast from the custom layout, centred. It returns null, showing nothing, for a
     * null activity or empty text.
     */
    public static Toast showToast(final Activity activity, final String toastText, int duration) {
        Toast toast = null;
        if (activity != null && !TextUtils.isEmpty(toastText)) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            final View layout = inflater.inflate(R.layout.toast,
                    (ViewGroup) activity.findViewById(R.id.toast_layout_root));

            final TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(toastText);
            text.setGravity(Gravity.CENTER_HORIZONTAL);

            toast = new Toast(activity);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(layout);
            toast.show();
        }
        return toast;
    }

    @Override
    public void onUnlock(boolean toast) {
        // With toast set, the method only reminds the user how to unlock, and VOD controls are
        // shown for a VOD stream. Otherwise it unlocks.
        if (mLocker.isLocked()) {
            if (toast) {
                showToast(getString(R.string.unlock_message));
                if (m_player != null && isVodPlaying()) {
                    setContainerFragment(VodControls.newInstance(
                            m_player, 3000),
                            FR_TAG_VOD_CONTROLS);
                }
            } else
                mLocker.unlock(this);
        }
    }
    /**
     * Resets and releases the given player, each step in its own try. The reference is then
     * dropped, so a second run does nothing.
     */
    protected class DelayedPlayerDestoyer implements Runnable {
        private IMediaPlayer mPlayerToDestory;

        public DelayedPlayerDestoyer(final IMediaPlayer player) {
            mPlayerToDestory = player;
        }

        @Override
        public final void run() {
            LogTv.d(TAG, ">> DelayedPlayerDestoyer.run ", mPlayerToDestory);
            if(mPlayerToDestory != null) {
                try {
                    mPlayerToDestory.reset();
                } catch (final Throwable ex) {
                }

                try {
                    mPlayerToDestory.release();
                } catch (final Throwable ex) {
                }
                mPlayerToDestory = null;
            }
            LogTv.d(TAG, "<< DelayedPlayerDestoyer.run ");
        }
    }
}
