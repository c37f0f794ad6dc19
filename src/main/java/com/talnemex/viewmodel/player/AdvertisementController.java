package com.talnemex.viewmodel.player;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.data.ConfigData;
import com.talnemex.utils.ConfigManager;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pre-roll advertising: before the content, the VAST answer of the configured ad server (ads_path)
 * is fetched and its media file is played by an AdPlayer; the content follows when the ad ends,
 * fails, or does not start in time. Without an ad server, or with ads off, the content starts at
 * once.
 */
public class AdvertisementController extends BaseObservable {
    private static final long DEFAULT_TIMEOUT_MS = 5000;

    private final AdPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAdsEnabled = true;
    private boolean mIdle = true;
    private String mStream;
    private int mOffset;
    private Runnable mOnFinished;
    private Subscription mLoading;

    private final Runnable mPreparingTimeout = new Runnable() {
        @Override
        public void run() {
            mStream = null;
            mPlayer.release();
            finish();
        }
    };

    AdvertisementController(ViewModelContextDeprecated context, PlayerController playerController) {
        mPlayer = new AdPlayer(context, playerController);
    }

    public AdPlayer getPlayer() {
        return mPlayer;
    }

    /** The ad's media file; null until it is known, and after the ad. */
    public String getStream() {
        return mStream;
    }

    /** Where the ad resumes (ms) after it was interrupted. */
    public int getOffset() {
        return mOffset;
    }

    /** No ad is loading or playing. */
    @Bindable
    public boolean isIdle() {
        return mIdle;
    }

    public void setAdsEnabled(boolean enabled) {
        mAdsEnabled = enabled;
    }

    /**
     * Plays the pre-roll on surfaceOf's surface, then runs onFinished. An ad interrupted earlier
     * goes on where it stopped.
     */
    void playPreroll(BaseLocalPlayer surfaceOf, Runnable onFinished) {
        final ConfigData config = ConfigManager.getInstance().getConfig();
        mOnFinished = onFinished;
        if (!mIdle) {
            startPlayer(surfaceOf);
            return;
        }
        if (!mAdsEnabled || TextUtils.isEmpty(config.getAdsPath())) {
            finish();
            return;
        }
        setIdle(false);
        final Long timeout = config.getAdVastResolvingTimeout();
        mLoading = Observable.fromCallable(() -> loadMediaFile(config.getAdsPath()))
                .subscribeOn(Schedulers.io())
                .timeout(timeout != null ? timeout : DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    mStream = stream;
                    mOffset = 0;
                    if (stream == null) {
                        finish();
                    } else {
                        AnalyticsManager.getInstance().sendEvent(AnalyticsManager.PREROLL, AnalyticsManager.PLAY, stream, 0);
                        startPlayer(surfaceOf);
                    }
                }, error -> finish());
    }

    private void startPlayer(BaseLocalPlayer surfaceOf) {
        final Long timeout = ConfigManager.getInstance().getConfig().getAdViewPreparingTimeout();
        mHandler.postDelayed(mPreparingTimeout, timeout != null ? timeout : DEFAULT_TIMEOUT_MS);
        mPlayer.setSurface(surfaceOf.getSurface());
        mPlayer.play();
    }

    /** Stops the ad (it resumes from here on the next pre-roll). */
    void pause() {
        if (mLoading != null && !mLoading.isUnsubscribed()) {
            mLoading.unsubscribe();
            setIdle(true);
        }
        mHandler.removeCallbacks(mPreparingTimeout);
        mPlayer.release();
    }

    /** Drops the ad and its pending content without running it. */
    void cancel() {
        if (mLoading != null) {
            mLoading.unsubscribe();
        }
        mOnFinished = null;
        mStream = null;
        pause();
        setIdle(true);
    }

    public void handlePlayerPrepared() {
        mHandler.removeCallbacks(mPreparingTimeout);
    }

    /** The ad is skipped. */
    public boolean handlePlayerError() {
        mStream = null;
        mPlayer.release();
        finish();
        return true;
    }

    public void handlePlayerComplete() {
        mStream = null;
    }

    public void handlePlayerReleased() {
        if (mStream == null) {
            finish();
        } else {
            mOffset = mPlayer.getPosition();
        }
    }

    private void finish() {
        mHandler.removeCallbacks(mPreparingTimeout);
        setIdle(true);
        final Runnable onFinished = mOnFinished;
        mOnFinished = null;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    private void setIdle(boolean idle) {
        if (mIdle != idle) {
            mIdle = idle;
            notifyChange();
        }
    }

    /** The first media file of the VAST document at url, or null when it has none. */
    private static String loadMediaFile(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
            return null;
        }
    }
}
