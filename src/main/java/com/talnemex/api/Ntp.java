package com.talnemex.api;

import android.content.Context;

/**
 * Server time. There is no NTP service on the network the app talks to, so the time is taken from
 * the Date header of the API server's answers (ApiClient reports each one here).
 */
public class Ntp {

    /**
     * A Date header is exact to the second, so smaller differences are not corrected.
     */
    private static final long MIN_OFFSET_MS = 2000;

    private static final Ntp INSTANCE = new Ntp();

    private volatile long mOffset;

    public static Ntp getInstance(Context context) {
        return INSTANCE;
    }

    static void onServerTime(long serverTimeMillis) {
        final long offset = serverTimeMillis - System.currentTimeMillis();
        INSTANCE.mOffset = Math.abs(offset) < MIN_OFFSET_MS ? 0 : offset;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + mOffset;
    }
}
