package com.talnemex.utils;

import com.talnemex.api.Api;
import com.talnemex.data.ConfigData;

/**
 * The server's configuration (GET config). Until it has arrived, getConfig gives the resource
 * defaults; each getInstance call while none has arrived asks the server again.
 */
public class ConfigManager {

    private static ConfigManager sInstance;

    private volatile ConfigData mConfig;
    private volatile boolean mLoading;

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        if (sInstance.mConfig == null && !sInstance.mLoading) {
            sInstance.load();
        }
        return sInstance;
    }

    public ConfigData getConfig() {
        final ConfigData config = mConfig;
        return config == null ? ConfigData.EMPTY : config;
    }

    private void load() {
        mLoading = true;
        new Api().getConfig().subscribe(response -> {
            mConfig = response.getData();
            mLoading = false;
        }, error -> mLoading = false);
    }
}
