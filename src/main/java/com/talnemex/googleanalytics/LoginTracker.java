/*
 * Rebuilds all trackers with the "user_id" extra as user id; an empty or missing id gives trackers
 * without one.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.utils.LogTv;

public class LoginTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
       String id = intent.getStringExtra("user_id");
       LogTv.d(this,"onReceive(): new userId ", id);
       TvTracker.recreateInstance(id);
    }
}
