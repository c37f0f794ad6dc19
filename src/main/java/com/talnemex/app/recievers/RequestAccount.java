/*
 * Supplies the account URL to other components over local broadcasts. onReceive answers each
 * delivered intent by rebroadcasting it as ".page_send_url" with a "url" extra. setManualUrl can
 * swap in another URL, and when that differs from the application's default it also sends
 * ".request_account" one second later.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

public class RequestAccount extends BroadcastReceiver
{
    private final LocalBroadcastManager mLocalBroadcast;
    private String mAccountUrl;
    private boolean isDevHostSet = false;

    public RequestAccount(Context ctx)
    {
        if(!isDevHostSet)
            mAccountUrl = ApplicationBase.getInstance().getAccountXmlUrl();
        mLocalBroadcast = LocalBroadcastManager.getInstance(ctx);
    }

    public void setManualUrl(String manualUrl)
    {
        if(!TextUtils.isEmpty(manualUrl))
            mAccountUrl = manualUrl;
        else
            mAccountUrl = ApplicationBase.getInstance().getAccountXmlUrl();
        // True only when the chosen URL differs from the default, so an empty argument restores
        // the default and clears the flag.
        isDevHostSet = !mAccountUrl.equals(ApplicationBase.getInstance().getAccountXmlUrl());
        if(isDevHostSet)
        {
            // Handler() binds to the calling thread's Looper, so setManualUrl must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLocalBroadcast.sendBroadcast(new Intent(".request_account"));
                }
            }, 1000);
        }
    }

    public String getCurrentUrl()
    {
        return mAccountUrl;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The incoming intent is reused, so any extras it already carries travel along with the
        // new action and URL.
        intent.setAction(".page_send_url");
        intent.putExtra("url", isDevHostSet ? mAccountUrl : ApplicationBase.getInstance().getAccountXmlUrl());
        mLocalBroadcast.sendBroadcast(intent);
    }
}
