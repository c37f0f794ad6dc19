package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;

/**
 * Base of the app's plain receivers.
 */
public abstract class BaseBroadcastReciever extends BroadcastReceiver {
}
