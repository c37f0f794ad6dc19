/*
 * Forwards the data URI and extras of a VIEW intent unchanged to Deeplink and finishes at once;
 * any other action just finishes.
 */
package com.talnemex.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

public class DeeplinkStartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            Deeplink.getInstance().launch(this, data, getIntent().getExtras());
        }

        // Runs for every action, so the activity never stays open.
        finish();
    }

}
