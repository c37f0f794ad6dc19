package com.talnemex.tv.player;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.talnemex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's player, built on Android's MediaPlayer. It reports to the IMediaPlayer listeners with
 * itself as the player, starts at the position and audio language given with the data source,
 * measures the network bandwidth every second of playback (PlayerQOS) and tells the events listeners (log,
 * statistics, pause ping) about every step. It also saves streams to the offline storage that
 * PlayerUtils.configStreamUrl plays from.
 */
public class TalneMexMediaPlayer implements IMediaPlayer {

	public interface OnSourcePreparedListener {
		void onSourcePrepared();
	}

	/** Told about each step of playback; what and extra are those of the event (see the EVENT_ constants). */
	public interface OnMediaPlayerEventsListener {
		int EVENT_DATA_SOURCE = 0;
		int EVENT_PREPARED = 1;
		int EVENT_START = 2;
		int EVENT_PAUSE = 3;
		int EVENT_SEEK = 4;
		int EVENT_BUFFERING = 5;
		int EVENT_INFO = 6;
		int EVENT_ERROR = 7;
		int EVENT_COMPLETION = 8;
		int EVENT_STOP = 9;
		int EVENT_RELEASE = 10;

		void onMediaPlayerEvent(TalneMexMediaPlayer player, int event, int what, int extra);
	}

	/** onInfo code that reports the bandwidth (bytes per second) of the quality now playing. */
	public static final int MEDIA_INFO_STREAM_BANDWIDTH = -1101;
	/** onError code of a network failure: the stream should be restarted at extra (ms). */
	public static final int MEDIA_ERROR_NEED_RESTART = -2000;
	private static final long QOS_PERIOD_MS = 1000;
	private static final long RESUME_DELAY_MS = 250;
	private static final int LOUDNESS_GAIN_MB = 600;

	private final Context mContext;
	private final MediaPlayer mPlayer = new MediaPlayer();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<OnMediaPlayerEventsListener> mEventsListeners = new CopyOnWriteArrayList<>();
	private final int mPlayerType = PlayerUtils.getPlayerType();
	private final PlayerQOS mQOS = new PlayerQOS();

	private OnPreparedListener mOnPrepared;
	private OnCompletionListener mOnCompletion;
	private OnSeekCompleteListener mOnSeekComplete;
	private OnBufferingUpdateListener mOnBufferingUpdate;
	private OnErrorListener mOnError;
	private OnInfoListener mOnInfo;
	private OnVideoSizeChangedListener mOnVideoSizeChanged;
	private PlayerQOS.IMediaPlayerQOSListener mQOSListener;
	private OnSourcePreparedListener mOnSourcePrepared;

	private String mUrl;
	private String mSourceId;
	private String mAudioLanguage;
	private int mStartPosition = -1;
	private int mBitrate;
	private boolean mPrepared;
	boolean mReleased;
	private LoudnessEnhancer mEnhancer;
	private long mRxBytes = -1;
	private long mRxTime;
	private int mLastPosition;
	private String mSourceUrl;
	private String mSourceName;

	private final Runnable mResume = new Runnable() {
		@Override
		public void run() {
			if (mPrepared && !mReleased && !mPlayer.isPlaying())
				resumeAsync();
		}
	};

	private final Runnable mMeasure = new Runnable() {
		@Override
		public void run() {
			measureBandwidth();
			if (!mReleased && mPlayer.isPlaying())
				mHandler.postDelayed(this, QOS_PERIOD_MS);
		}
	};

	public TalneMexMediaPlayer(Context context) {
		mContext = context;
		final Listener listener = new Listener();
		mPlayer.setOnPreparedListener(listener);
		mPlayer.setOnCompletionListener(listener);
		mPlayer.setOnSeekCompleteListener(listener);
		mPlayer.setOnBufferingUpdateListener(listener);
		mPlayer.setOnErrorListener(listener);
		mPlayer.setOnInfoListener(listener);
		mPlayer.setOnVideoSizeChangedListener(listener);
	}

	public int getPlayerType() {
		return mPlayerType;
	}

	/**
	 * Sets the stream; once prepared, playback starts at playbackPositionMs (when positive) with
	 * the audio track of audioLanguage (ISO 639 code) when the stream has one.
	 */
	public void setDataSourceAndSelect(String url, int playbackPositionMs, String audioLanguage, String sourceId)
			throws IOException {
		mUrl = url;
		mSourceId = sourceId;
		mStartPosition = playbackPositionMs;
		mAudioLanguage = audioLanguage;
		mPrepared = false;
		mPlayer.setDataSource(mContext, Uri.parse(url));
		notifyEvent(OnMediaPlayerEventsListener.EVENT_DATA_SOURCE, playbackPositionMs, 0);
	}

	public String getUrl() {
		return mUrl;
	}

	public String getSourceId() {
		return mSourceId;
	}

	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	public void resumeAsync() {
		mHandler.removeCallbacks(mResume);
		mPlayer.start();
		mHandler.removeCallbacks(mMeasure);
		mRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
		mRxTime = SystemClock.elapsedRealtime();
		mHandler.postDelayed(mMeasure, QOS_PERIOD_MS);
		notifyEvent(OnMediaPlayerEventsListener.EVENT_START, mPlayer.getCurrentPosition(), 0);
	}

	public void pauseAsync() {
		mHandler.removeCallbacks(mResume);
		mPlayer.pause();
		notifyEvent(OnMediaPlayerEventsListener.EVENT_PAUSE, mPlayer.getCurrentPosition(), 0);
	}

	/** Starts and pauses at once, so the first picture shows while playback waits for scheduleResume. */
	public void startPauseAsync() {
		mPlayer.start();
		pauseAsync();
	}

	/** Resumes a paused player shortly, unless it is paused, resumed or released before that. */
	public void scheduleResume() {
		mHandler.removeCallbacks(mResume);
		mHandler.postDelayed(mResume, RESUME_DELAY_MS);
	}

	public void seekToAsync(int positionMs) {
		mPlayer.seekTo(positionMs);
		notifyEvent(OnMediaPlayerEventsListener.EVENT_SEEK, positionMs, 0);
	}

	public void stop() {
		mHandler.removeCallbacks(mResume);
		mPlayer.stop();
		notifyEvent(OnMediaPlayerEventsListener.EVENT_STOP, 0, 0);
	}

	@Override
	public void reset() {
		mHandler.removeCallbacks(mResume);
		mHandler.removeCallbacks(mMeasure);
		mPrepared = false;
		mPlayer.reset();
	}

	@Override
	public void release() {
		mReleased = true;
		mPrepared = false;
		mHandler.removeCallbacks(mResume);
		mHandler.removeCallbacks(mMeasure);
		if (mEnhancer != null) {
			mEnhancer.release();
			mEnhancer = null;
		}
		mPlayer.release();
		notifyEvent(OnMediaPlayerEventsListener.EVENT_RELEASE, 0, 0);
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	/** The duration in ms; 0 or less for a live stream. */
	public int getDuration() {
		return mPlayer.getDuration();
	}

	public void setVolume(float left, float right) {
		mPlayer.setVolume(left, right);
	}

	public void setLooping(boolean looping) {
		mPlayer.setLooping(looping);
	}

	public void setDisplay(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
	}

	public void setSurface(Surface surface) {
		mPlayer.setSurface(surface);
	}

	/** The video and audio tracks of the prepared stream; empty before preparation. */
	public PlayerTrackInfo[] getTracks() {
		final List<PlayerTrackInfo> tracks = new ArrayList<>();
		for (MediaPlayer.TrackInfo info : getTrackInfo()) {
			final int type = info.getTrackType();
			if (type != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO && type != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
				continue;
			final MediaFormat format = info.getFormat();
			int width = 0, height = 0, bitrate = 0;
			if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
				width = mPlayer.getVideoWidth();
				height = mPlayer.getVideoHeight();
			}
			if (format != null) {
				width = getInteger(format, MediaFormat.KEY_WIDTH, width);
				height = getInteger(format, MediaFormat.KEY_HEIGHT, height);
				bitrate = getInteger(format, MediaFormat.KEY_BIT_RATE, 0);
			}
			tracks.add(new PlayerTrackInfo(type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO ? PlayerTrackInfo.TYPE_VIDEO
					: PlayerTrackInfo.TYPE_AUDIO, info.getLanguage(), width, height, bitrate, 0));
		}
		return tracks.toArray(new PlayerTrackInfo[tracks.size()]);
	}

	/**
	 * Plays the video track of this bitrate (bits per second) when the stream has one; 0 or less
	 * leaves the choice to the player. The quality then playing is reported with
	 * MEDIA_INFO_STREAM_BANDWIDTH.
	 */
	public void selectPlayerBandwidth(int bitrate) {
		mBitrate = bitrate;
		if (!mPrepared)
			return;
		final MediaPlayer.TrackInfo[] infos = getTrackInfo();
		int playing = -1;
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO)
				continue;
			final int trackBitrate = infos[i].getFormat() == null ? 0
					: getInteger(infos[i].getFormat(), MediaFormat.KEY_BIT_RATE, 0);
			if (playing < 0)
				playing = trackBitrate;
			if (bitrate > 0 && trackBitrate == bitrate) {
				try {
					mPlayer.selectTrack(i);
					playing = trackBitrate;
				} catch (RuntimeException e) {
					// this stream does not switch its video track
				}
			}
		}
		if (playing > 0)
			dispatchInfo(MEDIA_INFO_STREAM_BANDWIDTH, playing / 8);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPrepared = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletion = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekComplete = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdate = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnError = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfo = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChanged = listener;
	}

	/** The listener gets the network bandwidth every second while the stream plays. */
	public void setOnQOSListener(PlayerQOS.IMediaPlayerQOSListener listener) {
		mQOSListener = listener;
	}

	/** The latest measurement. */
	public PlayerQOS getQOS() {
		return mQOS;
	}

	public void addMediaPlayerEventsListener(OnMediaPlayerEventsListener listener) {
		mEventsListeners.add(listener);
	}

	// ---- audio post-processing (loudness enhancement of the player's audio session)

	public boolean hasAudioPostprocess() {
		return getEnhancer() != null;
	}

	public boolean getAudioPostprocess() {
		return mEnhancer != null && mEnhancer.getEnabled();
	}

	/** Switches the processing on or off; done runs on the main thread afterwards. */
	public void changeAudioPostprocess(Runnable done) {
		final LoudnessEnhancer enhancer = getEnhancer();
		if (enhancer != null)
			enhancer.setEnabled(!enhancer.getEnabled());
		mHandler.post(done);
	}

	public String getAudioProcessingName() {
		return mContext.getString(R.string.audio_processing_name);
	}

	private LoudnessEnhancer getEnhancer() {
		if (mEnhancer == null && !mReleased) {
			try {
				mEnhancer = new LoudnessEnhancer(mPlayer.getAudioSessionId());
				mEnhancer.setTargetGain(LOUDNESS_GAIN_MB);
			} catch (RuntimeException | UnsatisfiedLinkError e) {
				// no such effect on this device
				mEnhancer = null;
			}
		}
		return mEnhancer;
	}

	// ---- offline storage

	public void setSourceOnPreparedListener(OnSourcePreparedListener listener) {
		mOnSourcePrepared = listener;
	}

	/** Makes the storage ready in the background; the listener is then told on the main thread. */
	public void prepareSourceAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File dir = PlayerUtils.getStorageFile(mContext, "").getParentFile();
				if (dir.isDirectory() || dir.mkdirs()) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mOnSourcePrepared != null)
								mOnSourcePrepared.onSourcePrepared();
						}
					});
				}
			}
		}, "playerStorage").start();
	}

	/** What of the stream can be saved: the stream as a whole; its size is that of a copy saved before. */
	public PlayerTrackInfo[] getSourceTracks(String streamUrl, String streamId) {
		mSourceUrl = streamUrl;
		mSourceName = streamId;
		final File saved = PlayerUtils.getStorageFile(mContext, streamUrl);
		return new PlayerTrackInfo[] { new PlayerTrackInfo(PlayerTrackInfo.TYPE_VIDEO, streamId, 0, 0, 0,
				(int) (saved.length() / (1024 * 1024))) };
	}

	/** Downloads the stream of getSourceTracks into the storage, in the background. */
	public void saveSourceToStorage(int index) {
		final String url = mSourceUrl;
		if (url == null || index != 0)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = PlayerUtils.getStorageFile(mContext, url);
				final File part = new File(file.getPath() + ".part");
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
					final byte[] buffer = new byte[64 * 1024];
					for (int n; (n = in.read(buffer)) > 0; )
						out.write(buffer, 0, n);
				} catch (IOException e) {
					part.delete();
					return;
				}
				part.renameTo(file);
			}
		}, "playerStorage " + mSourceName).start();
	}

	// ---- internals

	private MediaPlayer.TrackInfo[] getTrackInfo() {
		try {
			final MediaPlayer.TrackInfo[] infos = mPlayer.getTrackInfo();
			return infos == null ? new MediaPlayer.TrackInfo[0] : infos;
		} catch (RuntimeException e) {
			// not prepared
			return new MediaPlayer.TrackInfo[0];
		}
	}

	private static int getInteger(MediaFormat format, String key, int def) {
		return format.containsKey(key) ? format.getInteger(key) : def;
	}

	private void selectAudioLanguage() {
		if (TextUtils.isEmpty(mAudioLanguage))
			return;
		String iso3;
		try {
			iso3 = new Locale(mAudioLanguage).getISO3Language();
		} catch (RuntimeException e) {
			iso3 = mAudioLanguage;
		}
		final MediaPlayer.TrackInfo[] infos = getTrackInfo();
		for (int i = 0; i < infos.length; i++) {
			final String language = infos[i].getLanguage();
			if (infos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
					&& (mAudioLanguage.equalsIgnoreCase(language) || iso3.equalsIgnoreCase(language))) {
				try {
					mPlayer.selectTrack(i);
				} catch (RuntimeException e) {
					// the track cannot be chosen now
				}
				return;
			}
		}
	}

	private void measureBandwidth() {
		if (mPrepared)
			mLastPosition = mPlayer.getCurrentPosition();
		final long bytes = TrafficStats.getUidRxBytes(Process.myUid());
		final long now = SystemClock.elapsedRealtime();
		if (bytes >= 0 && mRxBytes >= 0 && now > mRxTime) {
			mQOS.mNetworkBandwidth = (int) ((bytes - mRxBytes) * 8 * 1000 / (now - mRxTime));
			if (mQOSListener != null)
				mQOSListener.onNotify(mQOS);
		}
		mRxBytes = bytes;
		mRxTime = now;
	}

	private void notifyEvent(int event, int what, int extra) {
		for (OnMediaPlayerEventsListener listener : mEventsListeners)
			listener.onMediaPlayerEvent(this, event, what, extra);
	}

	private boolean dispatchInfo(int what, int extra) {
		notifyEvent(OnMediaPlayerEventsListener.EVENT_INFO, what, extra);
		return mOnInfo != null && mOnInfo.onInfo(this, what, extra);
	}

	private class Listener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			mPrepared = true;
			if (mStartPosition > 0)
				mPlayer.seekTo(mStartPosition);
			selectAudioLanguage();
			notifyEvent(OnMediaPlayerEventsListener.EVENT_PREPARED, mPlayer.getDuration(), 0);
			mRxBytes = -1;
			if (mOnPrepared != null)
				mOnPrepared.onPrepared(TalneMexMediaPlayer.this);
			selectPlayerBandwidth(mBitrate);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			notifyEvent(OnMediaPlayerEventsListener.EVENT_COMPLETION, mPlayer.getCurrentPosition(), 0);
			if (mOnCompletion != null)
				mOnCompletion.onCompletion(TalneMexMediaPlayer.this);
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mOnSeekComplete != null)
				mOnSeekComplete.onSeekComplete(TalneMexMediaPlayer.this);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			notifyEvent(OnMediaPlayerEventsListener.EVENT_BUFFERING, percent, 0);
			if (mOnBufferingUpdate != null)
				mOnBufferingUpdate.onBufferingUpdate(TalneMexMediaPlayer.this, percent);
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// A died player (100) and a network failure report where playback stopped.
			if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
				what = MEDIA_ERROR_NEED_RESTART;
				extra = mLastPosition;
			} else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				extra = mLastPosition;
			}
			notifyEvent(OnMediaPlayerEventsListener.EVENT_ERROR, what, extra);
			return mOnError != null && mOnError.onError(TalneMexMediaPlayer.this, what, extra);
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return dispatchInfo(what, extra);
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (mOnVideoSizeChanged != null)
				mOnVideoSizeChanged.onVideoSizeChanged(TalneMexMediaPlayer.this, width, height);
		}
	}
}
