/*
 * Handles incoming cloud-messaging intents on the IntentService worker thread and turns each
 * regular message carrying a "message" text into a status-bar notification. The notification's tap
 * action relaunches the app with the whole push bundle attached under "app_push_bundle", which
 * ActivityEventsTracker.processPushLaunchIntent later reads back from the launch intent.
 * Send-error and deleted-message types are only logged.
 */
package com.norvolin.tv.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talnemex.app.Analytics;
import com.talnemex.utils.LogTv;

public class GCMIntentService extends IntentService {
    /**
     * Fixed notification id, so a new push replaces any notification of this service still showing
     * instead of stacking.
     */
    private static final int NOTIFICATION_SIGN = 369366801;
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        String messageType = gcm.getMessageType(intent);
        // With empty extras every branch is skipped, but completeWakefulIntent below still runs.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                LogTv.d(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                LogTv.d(TAG, "Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Bundle extra = intent.getExtras();
                String message = extra == null ? null : extra.getString("message");
                // A regular message without a "message" string gets no notification.
                if (message != null) sendNotification(message, extra);
            }
        }
        SpbGCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String message, Bundle extra) {
        Intent launchIntent = this.getPackageManager()
                .getLaunchIntentForPackage(this.getPackageName());
        // The push payload rides on the launch intent so the opened app can replay it.
        launchIntent.putExtra("app_push_bundle", extra);
        // With request code 0 and FLAG_UPDATE_CURRENT, one pending intent is reused and its extras
        // are overwritten, so a tap always opens with the latest push bundle.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(getText(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setColor(getResources().getColor(R.color.default_accent_color))
                        .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(PendingIntent.getActivity(this, 0,
                                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.notify(NOTIFICATION_SIGN, mBuilder.build());

        Analytics.sendAction("Push", "Notification receive", message, 0L);
    }
}
