/*
 * Sends DIAL app commands and fetches device data over HTTP using OkHttp. Each command (play,
 * stop, beacon, remocon) builds a map of form fields that includes COMMAND. It then posts the map
 * through sendPost to the server's app URL for the given DIAL id, without waiting for a reply.
 * sendGet is the blocking counterpart used for reads, and it returns an open Response only on
 * success.
 */
package com.talnemex.libdial.utils;

import com.talnemex.libdial.data.DialServer;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DialServerHelper {
    public static final String EXTRA_COMMAND_BEACON = "BEACON";
    public static final String EXTRA_COMMAND_REMOCON = "REMOCON";
    private static final String TAG = "DialHttpRequestHelper";

    /**
     * Each map entry becomes one form field. enqueue returns at once, and the response or failure
     * arrives on an OkHttp worker thread, where it is only logged, so callers never learn the
     * outcome. The catch covers errors raised while building or enqueueing the call, such as a
     * malformed URL.
     */
    public static void sendPost(String url, Map<String, String> map) {
        OkHttpClient client = new OkHttpClient();
        final FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        try {
            client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogTv.e(TAG, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    LogTv.d(TAG, response);
                    // Closing releases the connection, since the body is never read.
                    response.close();
                }
            });
        } catch (Exception e) {
            LogTv.e(TAG, "Failed to post", e);
        }
    }

    /**
     * Blocks until the response arrives, so it must not run on the Android main thread. A
     * successful response is returned open, and the caller must close it. Exceptions and
     * non-success codes are logged and turned into null, and any failed response is closed first.
     */
    public static Response sendGet(String url) {
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null || !response.isSuccessful()) {
            LogTv.e(TAG, "Failed to get ", response != null ? response.code() + " " + response.body() : null);
            if (response != null) {
                response.close();
            }
            response = null;
        }
        return response;
    }

    public static void play(DialServer server, String dialId, String userId, String originalId, boolean isVod) {
        final Map<String, String> data = new HashMap<>();
        // For example, isVod true with id "42" posts VOD=42, USER set to userId, and COMMAND=PLAY;
        // when isVod is false, the key is LIVE instead.
        final String key = isVod ? "VOD" : "LIVE";
        data.put(key, originalId);
        data.put("USER", userId);
        data.put("COMMAND", "PLAY");
        sendPost(server.getAppUrl(dialId), data);
    }

    public static void stop(DialServer server, String dialId) {
        final Map<String, String> data = new HashMap<>();
        data.put("COMMAND", "STOP");
        sendPost(server.getAppUrl(dialId), data);
    }

    public static void beacon(DialServer server, String dialId, String position) {
        final Map<String, String> data = new HashMap<>();
        data.put("POSITION", position);
        data.put("COMMAND", EXTRA_COMMAND_BEACON);
        sendPost(server.getAppUrl(dialId), data);
    }

    public static void remocon(DialServer server, String dialId) {
        final Map<String, String> data = new HashMap<>();
        data.put("COMMAND", EXTRA_COMMAND_REMOCON);
        sendPost(server.getAppUrl(dialId), data);
    }
}
