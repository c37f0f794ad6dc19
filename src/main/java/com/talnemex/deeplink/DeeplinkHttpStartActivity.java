/*
 * Turns a web VIEW intent into an app deep link by cutting the authority out of the URI, hands the
 * result to Deeplink, then finishes.
 */
package com.talnemex.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

public class DeeplinkHttpStartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            Uri originUri = getIntent().getData();
            String host = originUri.getAuthority();
            String deepLink = originUri.toString().replace(host + "/", "");
            Deeplink.getInstance().launch(this, Uri.parse(deepLink), getIntent().getExtras());
        }

        finish();
    }
}
