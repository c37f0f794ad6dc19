/*
 * Hosts the full-screen player: it starts a stream, optionally shows an advertisement first, then
 * switches to the main stream, and handles the channel list, key presses and the options menu.
 * onPlayback stores the stream link in a bundle and hands it to setModeAdvertisement, which asks
 * the ads handler fragment for a loading fragment and keeps the bundle in mLoadingData. The later
 * steps, playMainStream, replaceCurrentAd, reselectAd and handleVastAd, all read and edit that
 * same bundle. Player callbacks hide the loading screen once playback really runs, either at once
 * or by polling with mTryHideLoadingScreen. Fragments are found by their tag constants, so they
 * must first be added by addNoUiFragments or setContainerFragment.
 */
package com.talnemex.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportPlayerActivity;
import com.talnemex.tv.fragments.behave.AdvertisementsCacheHandler;
import com.talnemex.tv.fragments.behave.PlayerEventsHandler;
import com.talnemex.tv.fragments.behave.PreviewLoader;
import com.talnemex.tv.fragments.behave.VodChannelLoader;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingBannerBase;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingBannerGif;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingBannerHtml;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingNoBanner;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingVideo;
import com.talnemex.tv.market.ui.vod.MarketPageVodsHorizontal;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.fragments.ChannelsControl;
import com.talnemex.tv.states.StreamOnPausePingService;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Tv3Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the activity, it is the listener for the player handler, ads handler, VOD loader,
 * loading fragment and channel control fragments, and it is the Picasso Target that receives
 * channel preview bitmaps.
 */
public class PlayerActivity extends BaseSupportPlayerActivity
        implements
        PlayerEventsHandler.OnPlaybackListener,
        PlayerEventsHandler.OnChannelsListener,
        Target, AdvertisementsCacheHandler.OnNewStreamListener,
        MarketPageVodsHorizontal.VodListEventListener, VodChannelLoader.OnNewVodVideosListener,
        FullScreenLoadingNoBanner.OnAdvertChangeListener, ChannelsControl.OnChannelsControlListener {
    private static final String TAG = "PlayerActivity";

    /**
     * Fragment tags used with findFragmentByTag across this class; a fragment added under a
     * different tag will not be found by these lookups.
     */
    public static final String FR_TAG_PLAYER_HANDLER = "playerEvHandler";
    public static final String FR_TAG_IMAGE_LOADER = "imageLoader";
    protected static final String FR_TAG_CONTROL_CHANNELS = "contrChannels";
    public static final String FR_TAG_LOADING = "frLoading";
    public static final String FR_TAG_VOD = "frVOD";

    /**
     * Intent extra holding the item being played; isVodPlaying, share, onVodPlay and the debug ad
     * title all read it from the launching intent.
     */
    public static final String KEY_CHANNEL_PLAYED = "chPl";

    /**
     * Polling interval for mTryHideLoadingScreen, passed to Handler.postDelayed and so in
     * milliseconds.
     */
    public static final int PLAY_CHECK_PERIOD = 500;
    /**
     * Error code matched in onError; when it arrives, extra carries the playback position and the
     * stream is restarted through PlayerEventsHandler.
     */
    public static final int MEDIA_ERROR_NEED_RESTART = -2000;
    public static final int REQUEST_STREAM_INTERVAL_MS = 10000;

    /**
     * Video advert for the current playback. While non-null, onError, playback and playMainStream
     * treat the session as having an ad before the main stream. Cleared once the main stream
     * starts.
     */
    private Advertisement mVideoAdvert = null;
    /**
     * Guards hideLoadingScreen so setReadyForHide is sent only once per load; reset whenever a new
     * loading screen is set up.
     */
    private boolean m_LoadingScreenHided = false;
    /**
     * Number of ad replacements since the last onPlayback; replaceCurrentAd allows two before it
     * falls back to the main stream.
     */
    private int m_replaceCount = 0;
    private boolean mVideoAdFailed = false;
    public static final String FR_TAG_ADS_HANDLER = "adsHandler";

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity; every delayed hide, retry and finish below runs through it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Polls until the player reports playing, re-posting itself every PLAY_CHECK_PERIOD.
     * releasePlayer, onBufferingUpdate and buffering-start info remove it, so a pending poll never
     * outlives the player or races buffering.
     */
    private final Runnable mTryHideLoadingScreen = new Runnable() {

        @Override
        public void run() {
            if (isPlaying()) {
                hideLoadingScreen();
            } else {
                mHandler.postDelayed(mTryHideLoadingScreen, PLAY_CHECK_PERIOD);
            }
        }
    };

    /**
     * The superclass state saving is bypassed here; what is written to outState is left to
     * doNotSaveInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        doNotSaveInstanceState(outState);
    }

    /**
     * Fragments are re-added only when the activity is recreated from saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            addUiFragments(mFrManager);
            addNoUiFragments(mFrManager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.player, menu);
        // The channels entry is shown and enabled only while the handler has a selected channel,
        // meaning an index of zero or more; -1 hides it.
        PlayerEventsHandler peh = (PlayerEventsHandler) mFrManager.findFragmentByTag(FR_TAG_PLAYER_HANDLER);
        if (peh != null) {
            MenuItem gallery = menu.findItem(R.id.menu_channels);
            if (gallery != null) {
                boolean isItemSelected = peh.getSelectedChannelIndex() >= 0;
                gallery.setEnabled(isItemSelected);
                gallery.setVisible(isItemSelected);
            }
        }

        // A locked player loses share, HUD and channels entries entirely, not just disabled, so
        // onOptionsItemSelected can never receive them.
        if (isLocked()) {
            if (menu.findItem(R.id.menu_share) != null)
                menu.removeItem(R.id.menu_share);
            if (menu.findItem(R.id.menu_hud) != null)
                menu.removeItem(R.id.menu_hud);
            if (menu.findItem(R.id.menu_channels) != null)
                menu.removeItem(R.id.menu_channels);
        }

        // The icon reflects the current post-processing state. The entry is dropped when there is
        // no player or the player cannot post-process, because hasAudioProcessing returns false in
        // both cases.
        MenuItem audioProcessing = menu.findItem(R.id.menu_audio_processing);
        if (audioProcessing != null) {
            if (hasAudioProcessing()) {
                audioProcessing.setIcon(getAudioProcessing() ? R.drawable.ic_menu_audio_processing_on : R.drawable.ic_menu_audio_processing_off);
            } else {
                menu.removeItem(R.id.menu_audio_processing);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every selection is reported, including those passed on to the superclass.
        Analytics.sendActionMenuItem("Main", "Open Menu", item, getResources(), 0L);
        if (id == R.id.menu_hud) {
            showHUD();
        } else if (id == R.id.menu_channels) {
            showChannels();
        } else if (id == R.id.menu_scale) {
            // Scale is reset only when the player handler exists. Invalidating the menu makes
            // onCreateOptionsMenu run again.
            Fragment fr = mFrManager.findFragmentByTag(FR_TAG_PLAYER_HANDLER);
            if (fr != null) {
                mScaleController.setScale(0);
                supportInvalidateOptionsMenu();
            }
        } else if (id == R.id.menu_share) {
            // Sends a local broadcast with action ".share" carrying the played item from the
            // intent under "channel"; whatever receives it does the sharing.
            Intent shareIntent = new Intent(".share");
            ItemUi playedItem = (ItemUi) getIntent().getParcelableExtra(KEY_CHANNEL_PLAYED);
            shareIntent.putExtra("channel", playedItem);
            LocalBroadcastManager.getInstance(this).sendBroadcast(shareIntent);
        } else if (id == R.id.menu_skip) {
            FullScreenLoadingNoBanner loading = findFragmentByTag(FR_TAG_LOADING, FullScreenLoadingNoBanner.class);
            if (loading != null) {
                loading.handleSkip();
            }
        } else if (id == R.id.menu_audio_processing) {
            setAudioProcessing();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        toCacheAd();
        // Position is read only for a prepared VOD player; live streams and unprepared players
        // have no meaningful duration or position to save.
        if (m_player != null && isVodPlaying() && m_playerPrepared) {
            getVodDurationAndPosition();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        int chanelNum = -1;
        PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
        // keys 1..9 select channels 0..8
        if (8 <= event.getKeyCode() && event.getKeyCode() <= 16) {
            chanelNum = event.getKeyCode() - 8;
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0:
                    // Zero is the tenth channel, index 9. The letter cases below reach indices 10
                    // to 19.
                    chanelNum = 9;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // channels list mode
                    if (mCurrentMode == 4) {
                        ChannelsControl cc = findFragmentByTag(FR_TAG_CONTROL_CHANNELS, ChannelsControl.class);
                        if (cc != null) {
                            // In the channel list mode, Enter acts as a click on the list and the
                            // key is consumed at once, bypassing the superclass.
                            cc.onClick(null);
                            return handled;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_A:
                    chanelNum = 19;
                    break;
                case KeyEvent.KEYCODE_E:
                    chanelNum = 11;
                    break;
                case KeyEvent.KEYCODE_I:
                    chanelNum = 16;
                    break;
                case KeyEvent.KEYCODE_O:
                    chanelNum = 17;
                    break;
                case KeyEvent.KEYCODE_P:
                    chanelNum = 18;
                    break;
                case KeyEvent.KEYCODE_Q:
                    chanelNum = 10;
                    break;
                case KeyEvent.KEYCODE_R:
                    chanelNum = 12;
                    break;
                case KeyEvent.KEYCODE_T:
                    chanelNum = 13;
                    break;
                case KeyEvent.KEYCODE_U:
                    chanelNum = 15;
                    break;
                case KeyEvent.KEYCODE_W:
                    chanelNum = 10;
                    break;
                case KeyEvent.KEYCODE_Y:
                    chanelNum = 14;
                    break;
                case KeyEvent.KEYCODE_SPACE:
                    // Moves to the next channel. With nothing selected the handler returns -1, so
                    // Space plays index 0.
                    if (peh != null) {
                        chanelNum = peh.getSelectedChannelIndex() + 1;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // These branches only toggle VOD playback. chanelNum stays -1, so the key is
                    // still passed to super.onKeyDown and its result returned.
                    if (isPlaying() && isVodPlaying()) {
                        onVodPause();
                    } else if (!isPlaying() && isVodPlaying()) {
                        onVodPlay();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (isPlaying() && isVodPlaying()) {
                        // Steps back a tenth of the duration. With duration 600 and position 100
                        // the target is 40; a target of zero or less is ignored, not clamped.
                        int seek_pos = getCurrentPosition() - getVodDuration() / 10;
                        if (seek_pos > 0)
                            onSeekTo(seek_pos);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (isPlaying() && isVodPlaying()) {
                        // Steps forward a tenth of the duration and skips the seek when the target
                        // would reach or pass the end.
                        int seek_pos = getCurrentPosition() + getVodDuration() / 10;
                        if (seek_pos < getVodDuration())
                            onSeekTo(seek_pos);
                    }
                    break;
                default:
                    break;
            }
        }
        // Without a player handler even digit keys fall through to the superclass.
        if (peh != null && chanelNum >= 0) {
            peh.playItem(chanelNum);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void showChannels() {
        LogTv.d(this, "show channels. current mode - ", mCurrentMode);
        // Mode 4 means the channel list is already showing, so asking again does nothing.
        if (mCurrentMode != 4) {
            PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
            if (peh != null)
                peh.showChannelsGallery();
        }
    }

    @Override
    protected void addNoUiFragments(FragmentManager manager) {
        super.addNoUiFragments(manager);
        // All three fragments go into one transaction. The ads handler gets load_cache false, and
        // these tags are what later lookups depend on.
        FragmentTransaction frTr = manager.beginTransaction();
        frTr.add(TvApplication.getSupportFragment(FR_TAG_PLAYER_HANDLER, this), FR_TAG_PLAYER_HANDLER);
        Bundle args = new Bundle(2);
        args.putBoolean("load_cache", false);
        Tv3Utils.addFragment(frTr, this, FR_TAG_ADS_HANDLER, args);
        frTr.add(new PreviewLoader(), FR_TAG_IMAGE_LOADER);
        frTr.commit();
    }

    @Override
    public void onPlayback(String href, int bitrate, Bundle data) {
        // Callers may pass null data; an empty bundle is used so the stream link can still be
        // stored.
        if (data == null)
            data = new Bundle();
        if (m_player != null) {
            // The old player is released and its position saved before the new stream replaces the
            // session state.
            releasePlayer(false);
        }
        savePlaybackPosition();
        m_advertState = 0;
        // Resetting the counter gives each new playback a fresh allowance of two ad replacements.
        m_replaceCount = 0;
        // setModeAdvertisement reads the link back from this key, and onAdvertStateChanged checks
        // it in state 0.
        data.putString("streams_href", href);
        setChannelLogoUrl(data.getString("chLogo"));
        setModeAdvertisement(data);
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        LogTv.d(TAG, "onPrepared");
        super.prepare(mediaPlayer);
        m_LoadingScreenHided = false;
        // The resource flag selects delayed hiding: RTSP waits 5000 before the first poll unless
        // buffering has already been reported, and other streams hide now if playing or start
        // polling. Without the flag the loading screen is told to hide at once.
        if (getResources().getBoolean(R.bool.digivive)) {
            if (mIsRtsp) {
                if (!mIsBufferingSended) {
                    mHandler.postDelayed(mTryHideLoadingScreen, 5000);
                }
            } else {
                if (isPlaying()) {
                    hideLoadingScreen();
                } else {
                    mHandler.postDelayed(mTryHideLoadingScreen, PLAY_CHECK_PERIOD);
                }
            }
        } else {
            hideLoadingScreen();
        }
        PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
        if (peh != null) {
            peh.onStartPlay();
        }
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_LOADING);
        // A VOD behind a banner loading fragment starts paused when no video ad or HUD is up, so
        // the banner stays over a still picture; every other case resumes playback.
        if (isVodPlaying() && !isVideoAdvPlaying() && !isHudActive() && fr instanceof FullScreenLoadingBannerBase) {
            m_player.startPauseAsync();
        } else {
            m_player.resumeAsync();
        }
    }

    /**
     * Synchronized with a flag, so repeated triggers from polling, buffering, info or size
     * callbacks reach the loading fragment only once per load.
     */
    private synchronized void hideLoadingScreen() {
        if (!m_LoadingScreenHided) {
            LogTv.d(TAG, "vvv HideLoadingScreen");
            m_LoadingScreenHided = true;
            FullScreenLoadingNoBanner loading = findFragmentByTag(FR_TAG_LOADING, FullScreenLoadingNoBanner.class);
            if (loading != null) {
                loading.setReadyForHide();
            }
        }
    }

    /**
     * Switches from the finished or failed video ad to the content. It does nothing when no video
     * ad is set, and finishes the activity when no content link was stored.
     */
    private void playMainStream() {
        LogTv.d(TAG, "playMainStream");
        mScaleController.restoreScale();
        if (mVideoAdvert != null) {
            releasePlayer(false);
            // The player is released and the ad cached before mVideoAdvert is cleared, because
            // toCacheAd reads it.
            m_advertState = 1;
            toCacheAd();
            mVideoAdvert = null;
            // Removing the ad keys lets the next loading fragment, built from the same bundle,
            // show no ad.
            mLoadingData.remove("advert");
            mLoadingData.remove("adVideo");
            String href = mLoadingData.getString("VideoHref");
            if (TextUtils.isEmpty(href)) {
                finish();
            } else {
                // Removing the key also means onError's VideoHref check cannot send a later error
                // back here.
                mLoadingData.remove("VideoHref");
                Fragment fr = mFrManager.findFragmentByTag(FR_TAG_LOADING);
                if (fr != null) {
                    FullScreenLoadingNoBanner loading = ((FullScreenLoadingNoBanner) fr);
                    // The old loading fragment is told to prepare for hiding before the plain
                    // loading fragment replaces it.
                    loading.prepareToHide();
                }
                setContainerFragment(FullScreenLoadingNoBanner.newInstance(mLoadingData), FR_TAG_LOADING);
                LogTv.d(TAG, "showSystemUi playMainStream");
                showSystemUi(2);
                onMarketPlay(href);
            }
        }
    }

    private void toCacheAd() {
        // Caches the ad video link only when the ad has not failed, has inline content, and its
        // embedded value is 3 or 0.
        if (mVideoAdvert != null && !mVideoAdFailed && mVideoAdvert.mInLine != null
                && (mVideoAdvert.mAdRules.mVideoEmbedded == 3
                || (mVideoAdvert.mAdRules.mVideoEmbedded == 0))) {
            AdCacheManager.toCacheUrl(mVideoAdvert.mInLine.getVideoHref());

        }
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        LogTv.d(TAG, "OnCompletion");
        // An ad ending leads to the main stream. A finished VOD saves its full duration as the
        // position and reopens the channel gallery. A live stream ending does nothing here.
        if (isVideoAdvPlaying()) {/*Advert completed*/
            playMainStream();
        } else if (isVodPlaying()) {/*film completed*/
            releasePlayer(false);
            mPlayerData.mPlaybackPosition = mPlayerData.mVodDuration;
            savePlaybackPosition();
            PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
            if (peh != null) {
                peh.showChannelsGallery();
            }
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        super.onBufferingUpdate(mediaPlayer, percent);

        // Any buffering report cancels the pending poll, since buffering progress now drives
        // hiding.
        mHandler.removeCallbacks(mTryHideLoadingScreen);
        if (percent == 100) {
            hideLoadingScreen();
        }
        Fragment ff = mFrManager.findFragmentByTag(FR_TAG_LOADING);
        // Progress is forwarded only while the loading screen is up. At 100 the flag is already
        // set, so the fragment gets 99 or less but never 100.
        if (ff != null && !m_LoadingScreenHided) {
            FullScreenLoadingNoBanner bb = (FullScreenLoadingNoBanner) ff;
            bb.setProgress(percent);
            LogTv.d(TAG, "set Progress");
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        boolean res = super.onInfo(mp, what, extra);
        // 701 - buffering start, 702 - buffering end
        if (what == 701) {
            // Buffering start cancels the poll so the screen is not hidden mid-buffer; the
            // superclass result is returned unchanged.
            mHandler.removeCallbacks(mTryHideLoadingScreen);
        } else if (what == 702) {
            hideLoadingScreen();
        }
        return res;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        super.onVideoSizeChanged(mp, width, height);
        // Size changes before preparation are ignored for hiding.
        if (m_playerPrepared) {
            hideLoadingScreen();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        super.onSeekComplete(mediaPlayer);
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        LogTv.e(TAG, "vvv Error (" + what + ", " + extra + ")");
        boolean handled;
        // An ad failure is reported as VAST error 405, and sendVastError then replaces the ad. The
        // details read, for example, "player_error:1,-1004; time:3200; prepared", where time is
        // the time since mPlaybackStartTime.
        if (isVideoAdvPlaying()) {/*error while advert playing*/
            sendVastError(405L,
                    "player_error:" + what + "," + extra + "; time:" + (System.currentTimeMillis() - mPlaybackStartTime) + (m_playerPrepared ? "; prepared" : ""));
            handled = true;
        } else if (mVideoAdvert != null && mLoadingData != null && mLoadingData.containsKey("VideoHref")) {
            playMainStream();
            handled = true;
        } else {
            if (what == MEDIA_ERROR_NEED_RESTART) {
                PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
                if (isVodPlaying()) {
                    // extra carries the playback position to restart from
                    mPlayerData.mPlaybackPosition = extra;
                    savePlaybackPosition();
                }
                // A successful restart consumes the error. Otherwise, or when there is no handler,
                // the superclass decides.
                if (peh != null && peh.restartStream()) {
                    return true;
                }
            }
            handled = super.onError(mediaPlayer, what, extra);
        }
        return handled;
    }

    /**
     * Reports the error to the ad through the loading fragment's category, channel and elapsed
     * time.
     */
    private void sendVastError(long error, String errorDetails) {
        try {
            if (isVideoAdvPlaying()) {
                Fragment fr = mFrManager.findFragmentByTag(FR_TAG_LOADING);
                if (fr != null) {
                    if (errorDetails == null)
                        errorDetails = "";
                    if (mIsLocalFile)
                        errorDetails += " ;cashed";
                    FullScreenLoadingNoBanner loading = ((FullScreenLoadingNoBanner) fr);
                    mVideoAdvert.sendEventError(loading, loading.getCategoryId(), loading.getChannelId(), loading.getTimeElapsed(), errorDetails, error);
                }
            }
        } catch (Throwable e) {
        }
        replaceCurrentAd();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Preview bitmaps are used only while the channel control fragment is present; otherwise
        // they are dropped.
        ChannelsControl channels = findFragmentByTag(FR_TAG_CONTROL_CHANNELS, ChannelsControl.class);
        if (channels != null) {
            channels.setImagePreview(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // do nothing
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // do nothing
    }

    @Override
    public void onAdvertStateChanged(int state, Bundle data) {
        LogTv.d(TAG, "vvv onAdvertStateChanged - " + state);
        // States 0 and 3 clear the fullscreen_main container and make sure the route behavior
        // fragment exists.
        if (state == 0 || state == 3) {
            setContainerFragment((Fragment) null, null, R.id.fullscreen_main);
            addRoutePlayerBehavior();
        }
        // Stored before branching, so setModeFullscreen in state 0 already sees 0 and is not
        // blocked by its own guard.
        m_advertState = state;
        if (state == 3) {
            String href = mLoadingData.getString("VideoHref");
            // If the content link is already what the player is playing, only the loading screen
            // is hidden; otherwise the main stream is started.
            if (href != null && href.equals(mPlayerData.mUrl)) {
                FullScreenLoadingNoBanner loading = findFragmentByTag(FR_TAG_LOADING, FullScreenLoadingNoBanner.class);
                if (loading != null) {
                    loading.requestHide();
                }
            } else {
                playMainStream();
            }
        } else if (state == 0) {
            String stream = mLoadingData.getString("streams_href");
            // Finishes the activity when there is neither a stream link nor a video ad.
            if (TextUtils.isEmpty(stream) && mVideoAdvert == null) {
                finish();
            } else {
                mScaleController.restoreScale();
                setModeFullscreen(null);
                if (isVodPlaying() && m_playerPrepared && m_player != null)
                    m_player.scheduleResume();
            }
        } else if (state == 2) {
            setModeAdvertisementVideo(data);
            if (m_playerPrepared && m_player != null)
                m_player.scheduleResume();
        } else if (state == 4) {
            // Calls the superclass fullscreen mode directly to get past the override's guard, then
            // finishes 300 after releasing the player.
            setContainerFragment((Fragment) null, null, R.id.fullscreen_main);
            super.setModeFullscreen(null);
            releasePlayer(false);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 300);
        } else if (state == 5) {
            if (m_player != null) {
                m_player.pauseAsync();
            }
        } else if (state == 6) {
            if (m_player != null) {
                m_player.resumeAsync();
            }
        }
    }

    // adds the route behavior fragment once, unless the activity is finishing
    private void addRoutePlayerBehavior() {
        // Looking the fragment up by tag first prevents duplicates when states 0 and 3 arrive more
        // than once.
        Fragment routeBehave = findFragmentByTag("tag_route_player_behavior", Fragment.class);
        if (routeBehave == null) {
            routeBehave = ApplicationBase.getSupportFragment("tag_route_player_behavior", this);
            if (routeBehave != null && !isFinishing()) {
                getSupportFragmentManager().beginTransaction()
                        .add(routeBehave, "tag_route_player_behavior")
                        .commit();
            }
        }
    }

    @Override
    public void onChannelsListShow(List<ItemUi> channels, String selectedItemId) {
        // Locked players never show the list. The selected index comes from searching the list by
        // id, and the list is copied into an ArrayList so it can go in the bundle.
        if (!isLocked()) {
            Bundle args = new Bundle(2);
            args.putParcelableArrayList("items", new ArrayList<>(channels));
            args.putInt("selected", ItemsUtils.searchItemById(channels, selectedItemId));
            setModeChannelsList(args);
        }
    }

    @Override
    public void onItemPlay(ItemBrowsable item) {
        playChannel(item);
    }

    @Override
    public void onVODItemClick(ItemBrowsable item) {
        playChannel(item);
    }

    @Override
    public void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent) {
        LogTv.d(TAG, "new VodVideos. parent - " + parent);
        ChannelsControl channels = findFragmentByTag(FR_TAG_CONTROL_CHANNELS, ChannelsControl.class);
        if (channels != null) {
            channels.onNewVodVideos(videos, parent);
        }
    }

    @Override
    public void onVODRequest() {
    }

    @Override
    public void onVodPlay() {
        super.onVodPlay();
        // A VOD play request with no player, such as after onCompletion released it, starts the
        // intent's item again.
        if (m_player == null) {
            ItemBrowsable item = (ItemBrowsable) getIntent().getParcelableExtra(KEY_CHANNEL_PLAYED);
            playChannel(item);
        }
    }

    @Override
    public void onChannelDataRequest(ItemUi item) {
        PreviewLoader prLoader = findFragmentByTag(FR_TAG_IMAGE_LOADER, PreviewLoader.class);
        // A null item stops preview loading. A VOD market channel requests its data, and a live
        // one loads the preview sized to mPreviewWidth. Any other item type is treated like VOD.
        if (item == null) {
            if (prLoader != null)
                prLoader.stopLoading();
        } else if (item instanceof MarketChannel) {
            MarketChannel channel = (MarketChannel) item;
            if (channel.isVOD()) {
                requestVodData(item);
            } else if (prLoader != null)
                prLoader.startLoading(channel.getBestPreview(mPreviewWidth).mUrl);
        } else {
            requestVodData(item);
        }
    }

    @Override
    public void onMarketCall() {
        // Leaves the current mode for fullscreen before the local broadcast asks for the market
        // page.
        setModeFullscreen(null);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(".page_launch_market"));
    }

    @Override
    public void onChannelSelect(ItemUi channel) {
    }

    @Override
    public void onVodCategoriesOpen(Bundle page) {
        onItemsOpen(page);
    }

    @Override
    public void onVodChannelOpen(Bundle page) {
        onItemsOpen(page);
    }

    @Override
    public void onItemsOpen(Bundle page) {
        // Category and channel pages are handed to the channel control fragment; without that
        // fragment they are dropped.
        ChannelsControl channels = findFragmentByTag(FR_TAG_CONTROL_CHANNELS, ChannelsControl.class);
        if (channels != null) {
            channels.setData(page);
        }
    }

    @Override
    public void releasePlayer(boolean finaly) {
        // The poll is removed first so it cannot fire against a released player.
        mHandler.removeCallbacks(mTryHideLoadingScreen);
        super.releasePlayer(finaly);
    }

    @Override
    public void setModeAdvertisement(Bundle data) {
        super.setModeAdvertisement(data);
        // Reads the link stored by onPlayback. mVideoAdvert is cleared before the handler supplies
        // a new ad.
        String videoHref = data.getString("streams_href");
        mVideoAdvert = null;
        FullScreenLoadingNoBanner loading = null;
        Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ADS_HANDLER);
        if (fr != null) {
            AdvertisementsCacheHandler adHandler = ((AdvertisementsCacheHandler) fr);
            loading = (FullScreenLoadingNoBanner) adHandler.getLoadingFragment(data, videoHref);
            mVideoAdvert = (Advertisement) data.getParcelable("adVideo");
            // From here this bundle is the shared session data that the ad steps edit.
            mLoadingData = data;
            // In ad debug mode the channel title becomes "Ad:" plus the ad id, followed by the
            // channel name when the intent has one; the banner ad is preferred over the video ad.
            if (Application.getInstance_2().isAdvDubugEnabled()) {
                Advertisement aAdvert = (Advertisement) data.getParcelable("advert");
                if (aAdvert == null) {
                    aAdvert = mVideoAdvert;
                }
                if (aAdvert != null) {
                    MarketChannel played = (MarketChannel) getIntent().getParcelableExtra(KEY_CHANNEL_PLAYED);
                    String aTitle = "Ad:" + aAdvert.mId;
                    if (played != null)
                        aTitle += " " + played.mName;
                    data.putString("chName", aTitle);
                }
            }

            if (loading != null) {
                m_LoadingScreenHided = false;
                // With no link and no video ad nothing will play, so the loading screen is hidden
                // after 500.
                if (TextUtils.isEmpty(videoHref) && mVideoAdvert == null) {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideLoadingScreen();
                        }
                    }, 500);
                }
                LogTv.d(TAG, "showSystemUi setModeAdvertisement");
                showSystemUi(3);
            }
        } else {
            // Without the ads handler the stream plays directly. loading stays null, so the
            // container below is emptied.
            playback(videoHref);
        }
        setContainerFragment(loading, FR_TAG_LOADING);
    }

    @Override
    public void setModeFullscreen(Bundle args) {
        LogTv.d(this, "set mode fullscreen");
        // Blocked only when an ad state is active and the mode is 1, which
        // setModeAdvertisementVideo sets, so a running video ad is not displaced.
        if (m_advertState == 0 || mCurrentMode != 1)
            super.setModeFullscreen(args);
    }

    @Override
    protected void clearControlsBeforeClose() {
        super.clearControlsBeforeClose();
        // Clearing these makes isVideoAdvPlaying false during teardown.
        m_advertState = 0;
        mVideoAdvert = null;
    }

    @Override
    public void setModeChannelsList(Bundle args) {
        LogTv.d(this, "set mode channels list. Current - ", mCurrentMode);
        // Runs only outside modes 0 and 4. A missing "selected" defaults to 0; a negative index or
        // empty list falls back to action bar mode.
        if (mCurrentMode != 0 && mCurrentMode != 4) {
            List<ItemUi> channels = args.getParcelableArrayList("items");
            int selectedItemIndex = args.getInt("selected", 0);
            if (selectedItemIndex >= 0 && channels != null && !channels.isEmpty()) {
                if (selectedItemIndex >= 0) {
                    setContainerFragment(ChannelsControl.newInstance(channels, selectedItemIndex), FR_TAG_CONTROL_CHANNELS);
                }
                mCurrentMode = 4;
            } else {
                setModeActionBar(null);
            }
        }
    }

    protected void setModeAdvertisementVideo(Bundle args) {
        LogTv.d(TAG, "setModeAdvertisementVideo " + mCurrentMode);
        // Only mode 0 switches to the video ad. The old container is cleared before the video
        // loading fragment goes into fullscreen_main, then the mode becomes 1 and sound is
        // unmuted.
        if (mCurrentMode == 0) {
            if (isActionBarTransparent())
                fillBackground(false);
            LogTv.d(TAG, "showSystemUi setModeAdvertisementVideo");
            showSystemUi(6);
            mScaleController.setScale0();
            setContainerFragment((Fragment) null, null);
            setContainerFragment(FullScreenLoadingVideo.newInstanceVideo(args, this), FR_TAG_LOADING, R.id.fullscreen_main);
            mCurrentMode = 1;
            mVideoAdFailed = false;
            unmute();
            LogTv.d(TAG, "setModeAdvertisementVideo END");
        }
    }

    private void playChannel(ItemBrowsable item) {
        PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
        // The second argument is true for live channels. The system UI is updated only when the
        // handler accepted the item.
        if (peh != null && peh.playItem(item, !isVodPlaying())) {
            LogTv.d(TAG, "playCurrentChannel " + mCurrentMode + " m_advertState " + m_advertState);
            onTvSystemUiVisibilityChange(4);
        }
    }

    @Override
    protected boolean isVideoAdvPlaying() {
        // A video ad counts as playing unless its rules are missing or their embedded value is 1.
        return mVideoAdvert != null && mVideoAdvert.mAdRules != null && mVideoAdvert.mAdRules.mVideoEmbedded != 1;
    }

    @Override
    protected boolean isVodPlaying() {
        // Decided from the intent item: none defers to the superclass, a market channel reports
        // its own VOD flag, and any other item counts as VOD.
        ItemUi ch = (ItemUi) getIntent().getParcelableExtra(KEY_CHANNEL_PLAYED);
        boolean vodPlaying;
        if (ch == null) {
            vodPlaying = super.isVodPlaying();
        } else if (ch instanceof MarketChannel) {
            MarketChannel mch = ((MarketChannel) ch);
            vodPlaying = mch.isVOD();
        } else
            vodPlaying = true;
        return vodPlaying;
    }

    @Override
    protected void onMediaPlayerCreated(TalneMexMediaPlayer player) {
        super.onMediaPlayerCreated(player);
        if (isVodPlaying()) {
            // Only VOD players get the pause ping listener.
            player.addMediaPlayerEventsListener(new StreamOnPausePingService());
        }
    }

    private void requestVodData(ItemUi parent) {
        PlayerEventsHandler peh = findFragmentByTag(FR_TAG_PLAYER_HANDLER, PlayerEventsHandler.class);
        if (peh != null) {
            peh.requestItemData(parent);
        }
    }

    @Override
    protected String getSourceId() {
        String sourceID = mPlayerData.mSourceId;
        // Falls back to "contId" in the intent's "bundle" extra when the player data has no source
        // id.
        if (sourceID == null || TextUtils.isEmpty(sourceID)) {
            Bundle streams = getIntent().getBundleExtra("bundle");
            if (streams != null)
                sourceID = streams.getString("contId");
        }
        return sourceID;
    }

    @Override
    protected int getPlaybackFromStorage(String sourceID) {
        // -1 is returned when no position is stored for the source.
        return PlaybackPositions.get().getPosition(sourceID, -1);
    }

    @Override
    public void playback(String href) {
        LogTv.d(this, "playback: ", href, ". VideoAdvert - ", mVideoAdvert);
        // Besides real links, three fixed strings route to ad handling. The null check comes first
        // because compareTo would throw on null, and null with a video ad goes to the main stream.
        if (href == null) {
            if (mVideoAdvert != null) {
                playMainStream();
            } else {
                super.playback(href);
            }
        } else if (href.compareTo("replaceAd") == 0) {
            replaceCurrentAd();
        } else if (href.compareTo("reselectAd") == 0) {
            reselectAd();
        } else if (href.compareTo("vastAd") == 0) {
            handleVastAd();
        } else {
            super.playback(href);
        }
    }

    @Override
    public void onMarketFailure(String url, String message) {
        // A market failure during a video ad is reported and replaced like a player error.
        if (isVideoAdvPlaying()) {
            sendVastError(405L, message);
        } else {
            super.onMarketFailure(url, message);
        }
    }

    private void replaceCurrentAd() {
        // Records for this ad id a time 600000 ms (ten minutes) ahead of now in the
        // "adLastShowTime" cache entry.
        BundlesCache bc = new BundlesCache();
        Bundle lastShow = bc.get("adLastShowTime");
        lastShow.putLong(mVideoAdvert.mId, System.currentTimeMillis() + 600000L);
        bc.put("adLastShowTime", lastShow, true);

        // With the resource flag, at most two replacements per playback rebuild the ad from the
        // same bundle: the counter goes 0, 1, 2, and a third failure plays the main stream.
        if (getResources().getBoolean(R.bool.digivive) && m_replaceCount < 2) {
            LogTv.d(TAG, "replaceCurrentAd " + mVideoAdvert.mId);
            m_replaceCount++;
            toCacheAd();
            releasePlayer(false);
            setModeAdvertisement(mLoadingData);
        } else {
            playMainStream();
        }
    }

    private void reselectAd() {
        FullScreenLoadingNoBanner loading = findFragmentByTag(FR_TAG_LOADING, FullScreenLoadingNoBanner.class);
        if (loading != null) {
            // The current loading screen is told it may hide now; 500 later the player is released
            // and a new ad is chosen from the same bundle.
            loading.setReadyForHide();
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                releasePlayer(false);
                setModeAdvertisement(mLoadingData);
            }
        }, 500);
    }

    private void handleVastAd() {
        // Turns the video ad into a banner: the ad moves from "adVideo" to "advert" and the base
        // setup runs directly, so the override does not read it back as a video ad.
        Advertisement videoAdvert = (Advertisement) mLoadingData.getParcelable("adVideo");
        if (videoAdvert != null) {
            mLoadingData.putParcelable("advert", videoAdvert);
            mLoadingData.remove("adVideo");
            setModeAdvertisementSuper(mLoadingData);

            final String videoHref = mLoadingData.getString("streams_href");
            Advertisement advert = (Advertisement) mLoadingData.getParcelable("advert");
            LogTv.d(TAG, "vastAd " + advert.mId);
            // Clearing mVideoAdvert makes isVideoAdvPlaying false, so the hide check below depends
            // only on the link.
            mVideoAdvert = null;

            FullScreenLoadingNoBanner banner = null;
            Fragment fr = mFrManager.findFragmentByTag(FR_TAG_ADS_HANDLER);
            if (fr != null) {
                // Types 0 and 1 use the GIF banner, 4 the HTML banner, and all others the plain
                // loading fragment. Without the ads handler banner stays null and the container is
                // emptied.
                if (advert.mType == 0) {
                    banner = FullScreenLoadingBannerGif.newInstanceGIF(mLoadingData);
                } else if (advert.mType == 1) {
                    banner = FullScreenLoadingBannerGif.newInstanceGIF(mLoadingData);
                } else if (advert.mType == 4) {
                    banner = FullScreenLoadingBannerHtml.newInstanceHTML(mLoadingData);
                } else {
                    banner = FullScreenLoadingNoBanner.newInstance(mLoadingData);
                }
                if (banner != null) {
                    m_LoadingScreenHided = false;
                    if (TextUtils.isEmpty(videoHref) && mVideoAdvert == null) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideLoadingScreen();
                            }
                        }, 500);
                    }
                    LogTv.d(TAG, "showSystemUi handleVastAd");
                    showSystemUi(3);
                }
            }
            FullScreenLoadingNoBanner loading = findFragmentByTag(FR_TAG_LOADING, FullScreenLoadingNoBanner.class);
            if (loading != null) {
                // The outgoing loading fragment drops its system UI listener before it is
                // replaced.
                loading.resetSystemUiListener();
            }
            setContainerFragment(banner, FR_TAG_LOADING);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    playback(videoHref);
                }
            }, advert.mType == 4 ? 2500 : 500);
        }
    }

    private void setModeAdvertisementSuper(Bundle data) {
        // Gives handleVastAd the base implementation, skipping this class's override.
        super.setModeAdvertisement(data);
    }


    protected boolean hasAudioProcessing() {
        return m_player != null && m_player.hasAudioPostprocess();
    }

    protected boolean getAudioProcessing() {
        return m_player != null && m_player.getAudioPostprocess();
    }

    private void setAudioProcessing() {
        // Toggles only while playing. The callback re-checks the player, which may be released by
        // then, then shows the new state and rebuilds the menu so the icon updates.
        if (m_player != null && m_player.isPlaying()) {
            m_player.changeAudioPostprocess(new Runnable() {
                @Override
                public void run() {
                    if (m_player != null) {
                        String msg = m_player.getAudioProcessingName() + " " +
                                (!m_player.getAudioPostprocess() ? getString(R.string.disabled) : getString(R.string.enabled));
                        showToast(msg);
                        supportInvalidateOptionsMenu();
                    }
                }
            });
        }
    }
}
