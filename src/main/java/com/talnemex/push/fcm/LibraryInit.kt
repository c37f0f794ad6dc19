/*
 * Sets up the push library when the broadcast arrives. The token manager gets the application's
 * shared preferences and an InstanceIdTokenProvider, and then PushManager registers the
 * application for activity lifecycle callbacks. The intent's contents are not read.
 */
package com.talnemex.push.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.norvolin.tv.push.v2.gcm.InstanceIdTokenProvider
import com.norvolin.tv.push.v2.interfaces.PushTokenManager
import com.talnemex.baselib.app.ApplicationBase

/**
 * Initializes the push notifications library when the broadcast is received.
 */
class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushTokenManager.getInstance().apply {
            setSharedPreferences(ApplicationBase.getInstance().sharedPreferences)
            setPushTokenProvider(InstanceIdTokenProvider())
        }
        PushManager.getInstance().registerActivityLifecycleCallback(ApplicationBase.getInstance())
    }
}
