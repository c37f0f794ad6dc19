/*
 * Splash activity that records the launch intent on the shared application, clears its cache and
 * shows a splash layout. On a supported device it calls moveToNextMode, at once when the intent
 * carries a push bundle and otherwise after a delay. Otherwise a dialog is shown whose OK button
 * finishes the activity.
 */
package com.dradanor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.app.EulaActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;

public class SplashScreenActivity extends EulaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogTv.setLogEnable(true);
		super.onSuperCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		mMainLayout = (ViewGroup)findViewById(R.id.main_container);
        ParcelUtil.setClassLoader(getClassLoader());
		ApplicationBase app = ApplicationBase.getInstance();
		Intent intent = getIntent();
		app.setLaunchIntent(intent);
		setContentView(com.velretro.dradanor.R.layout.splash_screen);
        setTitle(com.velretro.dradanor.R.string.app_name);
		app.clearCache();
        if(IsDeviceSupported()) {
			Bundle push = intent.getBundleExtra("app_push_bundle");
			// A launch carrying "app_push_bundle" skips the 1500 ms splash delay.
			if(push != null) {
				moveToNextMode();
			} else {
                // Created in onCreate, this Handler posts to the UI thread's looper, so
                // moveToNextMode runs there.
                Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	moveToNextMode();
                    }
                }, 1500);
			}
		} else {
            new AlertDialog.Builder(this)
            .setTitle(com.velretro.dradanor.R.string.app_name)
            .setIcon(com.velretro.dradanor.R.drawable.icon)
            .setMessage(R.string.unsupported_device )
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Closing the dialog ends the splash without calling moveToNextMode.
                    finish();
                }
            })
            .show();
        }
	}
	
	/**
	 * Traced by API level: 18 and above is always supported; 15 to 17 rejects only the two DISPLAY
	 * strings in the first check; below 15 also rejects the third string.
	 */
	private boolean IsDeviceSupported() {
		// Rejects specific firmware builds on older API levels
        return ((Build.VERSION.SDK_INT > 17) || 
                (!(Build.DISPLAY.equals("G700-U10 V100R001C00B126") || 
                		Build.DISPLAY.equals("JDQ39.I9192XXUAMF7")))) && 
               ((Build.VERSION.SDK_INT >= 15) || 
               (!(Build.DISPLAY.equals("U8825DV100R001C471B962"))));
	}
}
