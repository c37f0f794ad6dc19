/*
 * Tracks one playback of a stream and reports it. open stamps the start and bumps a session
 * counter kept in preferences, play records the time to first playback as buffering, and close
 * derives the watched time and adds it to the application statistics. getStatsUrl fills a
 * statistics template from session and device values, and sendAnalytic sends the duration as a
 * timing event.
 */
package com.talnemex.tv;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.Time;

import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.Stream;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.PreferenceUtil;

import java.util.Locale;

public class VideoSession {

    private static final String PREF_SESSION_ID = "sessionId";
    private static final String PREF_GENDER = "gender";
    private static final String PREF_BIRTHDAY = "birthday";
    private static final String PREF_DEVICE = "device";
    private static final String PREF_IMSI = "imsi";
    private static final String EMPTY_STRING = new String();
    private long mBufferingTime;
    private long mDuration;
    private long mTimeStart;
    private int mSessionId;
    private String mChannelId;
    private String mStatisticsTemplate;

    /**
     * Fixed at construction; gender, birthday, device and imsi come from preferences and default
     * to an empty string.
     */
    private final String mDeviceId;
    private final String mStorefront;
    private final String mConnectionType;
    private final String mGender;
    private final String mBirthday;
    private final String mDevice;
    private final String mImsi;
    private final String mVersionName;
    private final String mVersionCode;
    private final String mApi;
    private boolean mIsOpen;

    public VideoSession(String statisticsTemplate, String deviceId, String storefront,
                        String connectionType, String versionName, int versionCode, int apiLevel) {
        this.mStatisticsTemplate = statisticsTemplate;
        this.mDeviceId = deviceId;
        this.mStorefront = storefront;
        this.mConnectionType = connectionType;
        this.mGender = PreferenceUtil.getString(PREF_GENDER, EMPTY_STRING);
        this.mBirthday = PreferenceUtil.getString(PREF_BIRTHDAY, EMPTY_STRING);
        this.mDevice = PreferenceUtil.getString(PREF_DEVICE, EMPTY_STRING);
        this.mImsi = PreferenceUtil.getString(PREF_IMSI, EMPTY_STRING);
        this.mVersionName = versionName;
        this.mVersionCode = String.valueOf(versionCode);
        this.mApi = "AndroidAPI" + String.valueOf(apiLevel);
        this.mIsOpen = false;
    }

    /**
     * getStatsUrl replaces each placeholder with the value at the same index, so both arrays must
     * keep the same 22-entry order.
     */
    private static final String[] STATS_TEMPLATE_FIELDS = new String[]{"$CHANNEL", "$VOD_CLIP",
            "$START", "$DURATION",
            "$BUFFERING", "$BANDWIDTH", "$FORMAT", "$SF", "$CONNECTION",
            "$GENDER", "$BIRTHDAY", "$SESSION",
            "$UNIQUEPLAYID", "$OID", "$TRAFFIC",
            "$IS_TRIAL", "$DEVICE", "$LANGUAGE", "$VERSION", "$BUILD", "$OS", "$DID"};

    private Stream mStream;

    public void setTemplate(String template) {
        this.mStatisticsTemplate = template;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * Returns null without a template. Needs open to have set mStream, whose bitrate and protocol
     * are read. The clip and traffic slots stay empty and the trial slot is always the text false.
     */
    public String getStatsUrl() {
        if (mStatisticsTemplate == null) {
            return null;
        }
        String vodClip = EMPTY_STRING;
        String Buffering = Long.toString(mBufferingTime);
        String Duration = Long.toString(mDuration);
        String Format = mStream.mProtocol;
        String id = DeviceIdUtils.getUniqPlayId();
        String[] values = new String[]{mChannelId, vodClip, formatTimeStart(), Duration, Buffering,
                Integer.toString(mStream.mBitrate), Format, mStorefront,
                mConnectionType, mGender, mBirthday, Integer.toString(mSessionId), id,
                mImsi, EMPTY_STRING, EMPTY_STRING + false, mDevice, Locale.getDefault().getLanguage(),
                mVersionName, mVersionCode, mApi, mDeviceId};

        CharSequence result = TextUtils.replace(mStatisticsTemplate, STATS_TEMPLATE_FIELDS, values);
        return result.toString();
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    @SuppressLint("DefaultLocale")
    private String formatTimeStart() {
        final Time tm = new Time();
        tm.set(mTimeStart);
        // gmtoff is in seconds, so this is whole minutes. Example: 19800 gives 330 minutes,
        // written 05:30; -16200 gives 270 with a leading minus. A plus sign is written
        // percent-encoded as %2B.
        final int offset = Math.abs((int) tm.gmtoff) / 60;
        return String.format(Locale.US, "%s%s%02d:%02d",
                tm.format("%Y-%m-%dT%H:%M:%S"), tm.gmtoff < 0 ? "-" : "%2B", offset / 60, offset % 60);
    }

    public void open(Stream stream) {
        if (stream != null) {
            // A stored 4 becomes 5 and is written back before use. A null stream changes nothing.
            mSessionId = PreferenceUtil.getInt(PREF_SESSION_ID, 0);
            mSessionId++;
            PreferenceUtil.setInt(PREF_SESSION_ID, mSessionId);

            mTimeStart = System.currentTimeMillis();
            mDuration = 0;
            mBufferingTime = 0;
            mStream = stream;
            mChannelId = EMPTY_STRING;
            mIsOpen = true;
        }
    }

    public void play() {
        // Example: open at 0 ms and play at 1500 ms give 1500; a later play overwrites it.
        mBufferingTime = System.currentTimeMillis() - mTimeStart;
        if (mStream != null) mIsOpen = true;
    }

    public void close() {
        if (mBufferingTime > 0) {
            // Continuing the example, closing at 61500 ms gives 61500 - 1500 = 60000. Without
            // play, buffering and duration both stay 0.
            mDuration = System.currentTimeMillis() - mTimeStart - mBufferingTime;
        }
        mIsOpen = false;
        Application.getInstance().addToStatistics(mDuration, isHttpProtocol());
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Any protocol containing http, https included, counts as HTTP.
     */
    public boolean isHttpProtocol() {
        return mStream.mProtocol.contains("http");
    }

    public void sendAnalytic() {
        // A zero duration, such as a stream that never played, is reported as a failure labelled
        // by protocol.
        if (mDuration > 0) {
            Analytics.sendTiming("Playback", mDuration, isHttpProtocol() ? "Http" : "Rtsp", mChannelId);
        } else {
            Analytics.sendTiming("Playback", 0, isHttpProtocol() ? "Fail http" : "Fail rtsp", mChannelId);
        }
    }
}
