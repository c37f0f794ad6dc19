/*
 * Hosts RegistrationFragmentV11 and two buttons, OK and Skip. The OK button is enabled only while
 * RegistrationUtils judges the stored registration data valid. That check is repeated on each
 * preference change that the fragment forwards to this activity as its listener. Skip first rolls
 * the fragment's fields back to their snapshot, and both buttons then send the main-launch
 * broadcast.
 */
package com.talnemex.baselib.prefs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;

@TargetApi(11)
public class ActivityRegistrationV11 extends Activity implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, RegistrationActivityInterface {

    private View mOk;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item, including home, just closes the activity.
        finish();
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getFragmentManager().beginTransaction()
                .replace(R.id.registration_container, new RegistrationFragmentV11()).commit();
        findViewById(R.id.registration_button_skip).setOnClickListener(this);
        findViewById(R.id.registration_button_ok).setOnClickListener(this);
        mOk = findViewById(R.id.registration_button_ok);
        // Initial enabled state; later updates come through onSharedPreferenceChanged.
        mOk.setEnabled(RegistrationUtils.isRegistrationValid(this));
        mOk.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        // Skip first rolls the fields back to the values captured when the fragment opened. Both
        // buttons then broadcast .activity_main_launch.
        if (viewId == R.id.registration_button_skip) {
            final RegistrationFragmentV11 fr = (RegistrationFragmentV11) getFragmentManager()
                    .findFragmentById(R.id.registration_container);
            if (fr != null) {
                fr.restorePreferences();
            }
        }
        ApplicationBase.getInstance().getLocalBroadcastManager()
                .sendBroadcast(new Intent(".activity_main_launch"));
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
            final String key) {
        // Called by the fragment for every change while it is resumed.
        mOk.setEnabled(RegistrationUtils.isRegistrationValid(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Application parameters are refreshed from the stored values whenever the activity
        // pauses.
        ApplicationBase.getInstance().fillParams();
    }

}
