/*
 * Receives a calendar's custom-event intent, passes the URI from its customAppUri extra together
 * with the intent extras to Deeplink, and then closes itself.
 */
package com.talnemex.deeplink;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DeeplinkCalendarStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The calendar custom-event action exists only from Jelly Bean, so older versions go
        // straight to finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ("android.provider.calendar.action.HANDLE_CUSTOM_EVENT".equals(getIntent().getAction())) {
                String deepLink = getIntent().getStringExtra("customAppUri");
                if (deepLink != null) {
                    Deeplink.getInstance().launch(this, Uri.parse(deepLink), getIntent().getExtras());
                }
            }
        }

        // Runs whether or not a link was launched, so the activity leaves no screen behind.
        finish();
    }
}
