package com.dradanor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talnemex.app.TvApplication;
import com.talnemex.handlers.WatchProgressManager;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

import java.util.Locale;

public class DradaNorApplication extends TvApplication {

	@Override
	public boolean isEulaAccepted() { 
		return true;// no eula here
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Keeps the watch progress cache fresh while the app is in the foreground.
		registerActivityLifecycleCallbacks(new ForegroundBackgroundSwitchHandler(this, WatchProgressManager.get()));
	}

	public static void updateLanguage(Context context) {
	    String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("locale_ui_override", "");
	    updateLanguage(context, lang);
	}
	
	public static void updateLanguage(Context context, String lang) {
		Configuration cfg = new Configuration();
        if (!TextUtils.isEmpty(lang)) {
            cfg.locale = new Locale(lang);
            // The process-wide default also changes, so a later call with an empty lang keeps this
            // locale.
            Locale.setDefault(cfg.locale);
        } else
            cfg.locale = Locale.getDefault();
        
        // Only the locale is set on this fresh Configuration.
        context.getResources().updateConfiguration(cfg, null);
        
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty lang is stored too, which clears the saved override.
		sharedPreferences.edit().putString("locale_ui_override", lang).apply();
	}
}
