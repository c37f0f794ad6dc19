/*
 * Builds share texts from templates. The constructor formats a default template from the app's
 * short name and hash tag. getMessage fills a template with cast name, channel name and a
 * '#'-prefixed short name, then renders it. The same template objects are changed on every call,
 * so each returned string reflects only that call's arguments.
 */
package com.talnemex.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.utils.DataTemplate;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataTemplateReciever extends BroadcastReceiver {
    private final Map<String, DataTemplate> mTemplates;
    private final DataTemplate mDefaultTemplate;
    private Context mContext;

    public DataTemplateReciever(Context ctx) {
        mTemplates = new HashMap<String, DataTemplate>(8);
        mContext = ctx;

        String appName = ctx.getString(R.string.app_name_short);
        String hash = ctx.getString(R.string.app_hash_tag);
        // With no hash tag resource, one is derived from the short name without spaces, lowercased
        // in the default locale: 'My App' becomes 'myapp'.
        if (TextUtils.isEmpty(hash)) {
            hash = ctx.getString(R.string.app_name_short).replaceAll(" ", "").toLowerCase(Locale.getDefault());
        }
        String templateDefault = ctx.getString(R.string.template_default, appName, hash);
        mDefaultTemplate = new DataTemplate(templateDefault);
    }

    public String getMessage(String socialType, String castName, String channelName) {
        // Looked up by social type; a type with no entry uses the default template.
        DataTemplate current = mTemplates.get(socialType);
        if (current == null) {
            current = mDefaultTemplate;
        }
        current.setChCast(castName);
        current.setChName(channelName);
        current.setHash("#"+mContext.getResources().getString(R.string.app_name_short)); //TODO: make hash tags
        return current.getString();
    }

    public String getMessage(String castName, String channelName) {
        DataTemplate current = mDefaultTemplate;
        current.setChCast(castName);
        current.setChName(channelName);
        current.setHash("#" + mContext.getResources().getString(R.string.app_name_short)); //TODO: make hash tags
        return current.getString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getParcelableExtra("accountBundle");
    }
}
