/*
 * Contract for a beacon service: playback channel updates go in, data comes back through Callback.
 */
package com.talnemex.libdial;

import android.content.Context;

public interface IMediaDialService {
    void setPlaybackChannelId(String id);

    void startService(Context context);

    void stopService();

    void setCallback(final Callback callback);

    interface Callback {
        void onData(String data);
    }
}
