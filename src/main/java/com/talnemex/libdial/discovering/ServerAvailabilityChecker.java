/*
 * Rechecks a set of known DIAL servers one at a time on a single AsyncTask, asking
 * ServerInfoHelper.checkServerApp whether each still offers the configured app. Each result is
 * posted through a Handler bound to the constructing thread, and allServersChecked follows once
 * the whole set has been processed; starting a new check cancels any running one.
 */
package com.talnemex.libdial.discovering;

import android.os.AsyncTask;
import android.os.Handler;

import com.talnemex.libdial.data.DialServer;
import com.talnemex.libdial.utils.ServerInfoHelper;
import com.talnemex.utils.LogTv;

import java.util.Collection;

public class ServerAvailabilityChecker {

    private final Callback mCallback;
    private final String mAppId;
    private Handler mHandler;
    private AsyncTask<DialServer, Void, Void> mAsyncTask;

    public interface Callback {
        void serverAvailabilityChecked(DialServer server, boolean isAvailable);

        void allServersChecked();
    }

    public ServerAvailabilityChecker(Callback observer, String appId) {
        mHandler = new Handler();
        mCallback = observer;
        mAppId = appId;
    }

    public void checkAvailabilityAsync(final Collection<DialServer> dialServers) {
        stopChecking();
        mAsyncTask = new AsyncTask<DialServer, Void, Void>() {
            @Override
            protected Void doInBackground(DialServer... params) {
                for (DialServer dialServer : params) {
                    final boolean available = isServerAvailable(dialServer);
                    // The result is computed before this check, so the server being checked when
                    // cancellation happened is not reported, though results already posted may
                    // still arrive.
                    if (isCancelled()) {
                        break;
                    }
                    LogTv.d(this, "Server availability checked ", dialServer.getFriendlyName(), " ", available);
                    final DialServer server = dialServer;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.serverAvailabilityChecked(server, available);
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mAsyncTask = null;
                mCallback.allServersChecked();
            }
        };
        mAsyncTask.execute(dialServers.toArray(new DialServer[dialServers.size()]));
    }

    private boolean isServerAvailable(DialServer dialServer) {
        return ServerInfoHelper.checkServerApp(dialServer, mAppId);
    }

    public void stopChecking() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
    }
}
